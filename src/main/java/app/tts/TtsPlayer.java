/*
 * Downloads synthesized speech from a URL, caches it as a file named by HttpUtils.signUrl, and
 * plays it with one MediaPlayer at a time. fetchAndPlay moves itself off the main thread, then
 * either plays a cached file directly or downloads it first, and finally calls playFile. The
 * fields currentUrl, lastUrl and requestTag describe the request in flight: lastUrl blocks a
 * second download of the same request, and currentUrl lets a finished download detect that a newer
 * call replaced it. notifyError and the completion callback both end in reset, which reports to
 * the listener, clears that state and releases the player.
 */
package app.tts;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Environment;
import android.os.Looper;
import android.text.TextUtils;

import common.log.LogUtils;
import app.common.view.helper.StringJoiner;

import app.request.HttpUtils;
import app.request.RequestParams;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Map;

public class TtsPlayer {

    public static TtsPlayer instance;

    public String currentUrl;
    public String lastUrl;
    public MediaPlayer player;
    public String requestTag;
    public BasePlayer.Listener listener;
    public String cacheDir;

    /**
     * Uses the app-specific external files directory when storage is mounted and the directory is
     * available, and falls back to internal files storage otherwise. Either path gets a trailing
     * slash and is created if missing.
     */
    public TtsPlayer(Context context) {
        String dirPath = null;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            File externalFile = context.getExternalFilesDir("");
            if (externalFile != null) {
                dirPath = externalFile.getAbsolutePath() + "/";
            }
        }
        if (dirPath == null) {
            dirPath = context.getFilesDir().getAbsolutePath() + "/";
        }
        File fileDir = new File(dirPath);
        if (!fileDir.exists()) {
            fileDir.mkdirs();
        }
        fileDir = new File(StringJoiner.concat(dirPath, ""));
        if (!fileDir.exists()) {
            fileDir.mkdirs();
        }
        // cacheDir is the directory where fetchAndPlay looks for downloaded files and stores new
        // ones.
        cacheDir = fileDir.getAbsolutePath();
    }

    /**
     * Releases any previous MediaPlayer first, so only one is held at a time. When playback
     * completes, reset(true) reports success and releases this player.
     */
    public final void playFile(String path) {
        if (player != null) {
            player.release();
        }
        try {
            player = new MediaPlayer();
            player.setOnCompletionListener(mp -> reset(true));
            player.setDataSource(path);
            player.prepare();
            player.start();
        } catch (Exception e) {
            e.printStackTrace();
            // The file is deleted because fetchAndPlay plays any existing cache file without
            // downloading it again. An unplayable file left in place would make every later
            // request for it fail the same way.
            new File(path).delete();
            notifyError(1050, 0);
            LogUtils.log("TTSPlayer", "TTS文件播放失败：" + path);
        }
    }


    /**
     * Reports results only through notifyError and reset. When params is null, the URL is
     * requested as given.
     */
    public void fetchAndPlay(String url, Map<String, String> params, String handle) {
        // 主线程里面不能发起网络请求, 切到子线程执行
        if (Looper.getMainLooper() == Looper.myLooper()) {
            // On the main thread, this starts a new thread that re-enters the method with the same
            // arguments and returns at once. That thread has no Looper, so the check fails there
            // and the fetch proceeds.
            final Thread fetchTh = new Thread(() -> fetchAndPlay(url, params, handle));
            String tag = StringJoiner.builder("").append(Math.random()).toString();
            fetchTh.setName(tag);
            fetchTh.start();
            return;
        }

        if (TextUtils.isEmpty(url)) {
            notifyError(1040, 0);
            return;
        }
        RequestParams backParams = new RequestParams(params);
        String requestUrl = HttpUtils.appendQuery(url, backParams);
        // Set before any download, so a later call overwrites it and this call can tell it was
        // superseded.
        currentUrl = requestUrl;
        requestTag = handle;
        // The cache name is signed from the base url, not requestUrl, so the volatile parameters
        // do not change it. An existing file is played without any network access.
        File file = new File(cacheDir, HttpUtils.signUrl(url, backParams));
        if (!file.exists()) {
            file.getName();
            // reset clears lastUrl, so after a failure or after playback ends the same request can
            // be fetched again.
            if (requestUrl.equals(lastUrl)) {
                return;// 同一请求正在下载
            }
            if (!file.getParentFile().exists()) {
                try {
                    if (!file.getParentFile().mkdirs()) {
                        notifyError(1060, 0);
                        return;
                    }
                } catch (Exception e) {
                    notifyError(1060, 0);
                    return;
                }
            }
            lastUrl = requestUrl;
            HttpUtils httpUtils = new HttpUtils();
            // The target is the cache file itself, so the download branch below writes to that
            // file rather than collecting a string body.
            backParams.url = file.getAbsolutePath();
            if (TextUtils.isEmpty(backParams.url)) {
                String dirPath = Environment.getExternalStorageDirectory().getPath() + "/acme/translate/cache";
                backParams.url = dirPath + "/" + HttpUtils.signUrl(requestUrl, backParams);
            }
            int status = 0;
            Exception ex = null;
            String body = null;
            File outFile = null;
            Map<String, List<String>> header = null;
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(requestUrl).openConnection();
                // Connection attempts give up after 5000 ms.
                connection.setConnectTimeout(5000);
                TextUtils.isEmpty("GET");
                connection.setRequestMethod("GET");
                status = connection.getResponseCode();
                header = connection.getHeaderFields();
                long totalLen = connection.getContentLength();
                // A non-2xx response skips reading and leaves outFile null, so the check after the
                // try reports a failure.
                if (status >= 200 && status < 300) {
                    InputStream inStream = connection.getInputStream();
                    String cacheToFile = backParams.url;
                    if (TextUtils.isEmpty(cacheToFile)) {
                        // 读取网络数据, 保存到字符串中
                        BufferedReader reader = new BufferedReader(new InputStreamReader(inStream));
                        StringBuilder buffer = new StringBuilder();
                        String line;
                        while ((line = reader.readLine()) != null) {
                            buffer.append(line);
                        }
                        body = buffer.toString();
                        HttpUtils.closeQuietly(reader);
                    } else {
                        File tempFile;
                        outFile = new File(cacheToFile);
                        // Data goes to name.tmp and is renamed only after the read finishes. The
                        // exists check at the top therefore never treats a partly written file as
                        // a cache hit.
                        tempFile = new File(outFile.getParent(), outFile.getName() + ".tmp");
                        // 准备输出文件
                        if (outFile.exists()) {
                            outFile.delete();
                        } else if (!outFile.getParentFile().exists()) {
                            outFile.getParentFile().mkdirs();
                        }
                        if (tempFile.exists()) {
                            tempFile.delete();
                        }
                        FileOutputStream outStream = new FileOutputStream(tempFile);
                        // 读取网络数据, 保存到文件中
                        byte[] tmp = new byte[4096];
                        int mReadedBytes = 0;
                        long anoy = 0;
                        // Each read copies up to 4096 bytes. The loop ends at the end of the
                        // stream or when cancelled is set.
                        while ((mReadedBytes = inStream.read(tmp)) != -1 && !httpUtils.cancelled) {
                            outStream.write(tmp, 0, mReadedBytes);
                            anoy += mReadedBytes;
                            long progress = anoy * 100 / (totalLen == 0 ? -1 : totalLen);
                        }
                        try {
                            outStream.flush();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        HttpUtils.closeQuietly(outStream);
                        // A cancelled download is reported with status 410 Gone, and its partial
                        // temporary file is removed.
                        if (httpUtils.cancelled) {
                            httpUtils.cancelled = false;
                            status = HttpURLConnection.HTTP_GONE;
                            tempFile.delete();// 删除文件
                        } else {
                            tempFile.renameTo(outFile);
                        }
                    }
                    HttpUtils.closeQuietly(inStream);
                }
                connection.disconnect();
            } catch (Exception e) {
                ex = e;
                e.printStackTrace();
            }
            // status stays 0 when the connection throws before a response arrives, so the error
            // message then has no status suffix. A 404, for example, appends "(status: 404)".
            if (!(status >= 200 && status < 300) || ex != null || (body == null && outFile == null)) {
                if (file.exists()) {
                    file.delete();
                }
                notifyError(1030, status);
                LogUtils.log("TTSPlayer", "TTS文件下载失败：" + requestUrl);
                return;
            }
            String contentType = null;
            if (header != null) {
                List<String> headers = header.get("Content-Type");
                if (headers != null && headers.size() > 0) {
                    contentType = headers.get(0);
                }
            }
            // A missing type, any audio/ type, or any application/ type other than
            // application/json counts as playable, so a JSON error body is not passed to the
            // player.
            boolean legal = contentType == null || contentType.startsWith("audio/") ||
                    (contentType.startsWith("application/") && !contentType.equals("application/json"));
            // currentUrl differs when a newer call replaced it or reset cleared it. The result is
            // then dropped without any report, even for a non-audio response, but the downloaded
            // file stays in the cache for a later call.
            if (!requestUrl.equals(currentUrl)) {
                return;// 已被新的请求替换
            }
            if (!legal) {
                notifyError(1050, status);
                LogUtils.log("TTSPlayer", "TTS文件不是音频：" + contentType + "  " + requestUrl);
                return;
            }
            // outFile has the same path as file, because backParams.url was set from it.
            file = outFile;
        }
        file.getPath();
        playFile(file.getPath());
    }


    /**
     * Reports at most once per listener, because the listener is cleared after onError.
     * reset(false) then clears the request state and releases the player without reporting
     * success.
     */
    public final void notifyError(int errorType, int status) {
        String errorMsg = "";
        switch (errorType) {
            case 1010:
                errorMsg = "";
                break;
            case 1020:
                errorMsg = "";
                break;
            case 1030:
                errorMsg = "";
                break;
            case 1040:
                errorMsg = "";
                break;
            case 1050:
                errorMsg = "";
                break;
            case 1060:
                errorMsg = "";
                break;
        }
        if (status != 0) {
            errorMsg += "(status: " + status + ")";
        }
        if (listener != null) {
            listener.onError(requestTag, errorType, errorMsg);
            listener = null;
        }
        reset(false);
    }


    /**
     * play is true only when called from the playback completion callback, which is therefore the
     * only place onSuccess is sent. Clearing lastUrl allows the same request to be downloaded
     * again. Clearing currentUrl makes any download still running treat its result as superseded.
     */
    public void reset(boolean play) {
        if (listener != null) {
            if (play) {
                listener.onSuccess(requestTag);
            }
        }
        lastUrl = null;
        currentUrl = null;
        requestTag = null;
        listener = null;

        if (player != null) {
            player.release();
            player = null;
        }
    }
}
