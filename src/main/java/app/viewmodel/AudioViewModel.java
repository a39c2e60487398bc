/*
 * Runs FFmpeg commands through the RxFFmpegInvoke singleton and uploads files to OSS, reporting
 * outcomes through LiveData. convertAudio, resampleAudio, encodeAudio and trimAudio each build an
 * argument list and start it. Each routes finish, clamped progress, cancel and error into the same
 * four fields, so a post does not say which job sent it. uploadLrc and uploadAudio name each
 * object from an MD5 of a fresh UUID plus the current time. They push it with
 * BaseApplication.ossClient, post baseUrl plus the key on success, and both post failures to
 * lrcError.
 */
package app.viewmodel;

import android.util.Log;

import androidx.lifecycle.MutableLiveData;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.yz.android.wzx.base.BaseApplication;

import api.AppUtils;

import app.config.AppConfig;
import app.util.AppUtil;
import app.util.DateFormat;
import app.util.Md5Util;

import base.BaseViewModel;

import io.microshow.rxffmpeg.RxFFmpegCommandList;
import io.microshow.rxffmpeg.RxFFmpegInvoke;
import io.microshow.rxffmpeg.RxFFmpegSubscriber;

public class AudioViewModel extends BaseViewModel {
    /**
     * finished, progress, cancelled and errorMessage are written by every FFmpeg job in this class
     * and also by ConvertSubscriberA, B and C.
     */
    public MutableLiveData<Boolean> finished = new MutableLiveData<>();
    public MutableLiveData<Integer> progress = new MutableLiveData<>();
    public MutableLiveData<Boolean> cancelled = new MutableLiveData<>();
    public MutableLiveData<String> errorMessage = new MutableLiveData<>();
    /**
     * Shared by uploadLrc and uploadAudio, so it holds whichever upload reported last.
     */
    public MutableLiveData<Integer> uploadProgress = new MutableLiveData<>();
    /**
     * Set only by uploadAudio on success; uploadLrc posts its URL to lrcUrl instead.
     */
    public MutableLiveData<String> audioUrl = new MutableLiveData<>();
    /**
     * lrcUrl and lrcError are created in the constructor, not here; lrcUrl receives baseUrl plus
     * the object key after uploadLrc succeeds.
     */
    public MutableLiveData<String> lrcUrl;
    public MutableLiveData<String> lrcError;

    // 页面使用的另一组名称，与上面是同一个对象
    public MutableLiveData<Boolean> processResult = finished;
    public MutableLiveData<Boolean> convertData = finished;
    public MutableLiveData<Integer> processProgress = progress;
    public MutableLiveData<Integer> convertProgressData = progress;
    public MutableLiveData<Boolean> processCancelled = cancelled;
    public MutableLiveData<Boolean> convertCancelData = cancelled;
    public MutableLiveData<String> processError = errorMessage;
    public MutableLiveData<String> convertErrorData = errorMessage;
    public MutableLiveData<String> uploadUrl = audioUrl;
    public MutableLiveData<String> uploadData = audioUrl;
    public MutableLiveData<Integer> uploadProgressData = uploadProgress;
    // 上传失败（uploadAudio 发到 lrcError）
    public MutableLiveData<String> uploadError;
    public MutableLiveData<String> uploadErrorData;

    public AudioViewModel() {
        // created but never kept
        new MutableLiveData<>();
        lrcUrl = new MutableLiveData<>();
        lrcError = new MutableLiveData<>();
        // uploadError and uploadErrorData must be set here, once lrcError exists: a field
        // initializer runs before the constructor body and would copy null. Giving lrcError a new
        // object later would not move these aliases.
        uploadError = lrcError;
        uploadErrorData = lrcError;
    }

    /**
     * 取消音频处理
     */
    public void cancel() {
        // Goes through the process-wide RxFFmpegInvoke instance rather than a per-job handle, so
        // it stops whatever command that instance is running, whichever method started it.
        RxFFmpegInvoke.getInstance().exit();
    }

    /**
     * cancelTask and cancelConvert are other names for cancel with the same effect.
     */
    public void cancelTask() {
        cancel();
    }

    public void cancelConvert() {
        cancel();
    }

    /**
     * processAudio is resampleAudio under another name: the output is 16000 Hz mono.
     */
    public void processAudio(String inputPath, String outputPath) {
        resampleAudio(inputPath, outputPath);
    }
    
    /**
     * 转换音频格式
     */
    public void convertAudio(String inputPath, String outputPath) {
        RxFFmpegCommandList cmdList = new RxFFmpegCommandList();
        // -i comes first so inputPath is read as the input; the options appended after it apply to
        // the output file.
        cmdList.append("-i").append(inputPath);
        
        // The extension test is case-insensitive, so "voice.AMR" also gets 8000 Hz mono. For any
        // other output extension no -ar or -ac is passed and FFmpeg picks rate and channels
        // itself.
        if (outputPath.toLowerCase().endsWith(".amr")) {
            cmdList.append("-ar").append("8000").append("-ac").append("1");
        }
        
        cmdList.append("-y").append(outputPath);
        // build() turns the appended tokens into the argument array that runCommandRxJava takes,
        // one token per element.
        String[] commands = cmdList.build();
        
        RxFFmpegInvoke.getInstance()
                .runCommandRxJava(commands)
                .subscribe(new RxFFmpegSubscriber() {
                    @Override
                    public void onFinish() {
                        // postValue may be called from any thread and delivers on the main thread;
                        // several quick posts can collapse so observers see only the last.
                        finished.postValue(true);
                    }

                    @Override
                    public void onProgress(int progress, long progressTime) {
                        // Clamp: a negative report becomes 0 and anything over 100 becomes 99,
                        // while exactly 100 passes through, e.g. -1 -> 0, 150 -> 99, 100 -> 100.
                        int value = progress;
                        if (value < 0) {
                            value = 0;
                        } else if (value > 100) {
                            value = 99;
                        }
                        // The qualified name is needed because the progress parameter shadows the
                        // field.
                        AudioViewModel.this.progress.postValue(value);
                    }

                    @Override
                    public void onCancel() {
                        cancelled.postValue(true);
                    }

                    @Override
                    public void onError(String message) {
                        errorMessage.postValue(message);
                    }
                });
    }
    
    /**
     * 音频重采样
     */
    public void resampleAudio(String inputPath, String outputPath) {
        RxFFmpegCommandList cmdList = new RxFFmpegCommandList();
        // The output format is fixed at one channel and 16000 Hz whatever the input, with the
        // container taken by FFmpeg from outputPath's extension.
        cmdList.append("-i").append(inputPath)
                .append("-ac").append("1")
                .append("-ar").append("16000")
                .append("-y").append(outputPath);
        String[] commands = cmdList.build();

        // Uses the same callbacks and the same clamp as convertAudio, writing to the same shared
        // fields.
        RxFFmpegInvoke.getInstance()
                .runCommandRxJava(commands)
                .subscribe(new RxFFmpegSubscriber() {
                    @Override
                    public void onFinish() {
                        finished.postValue(true);
                    }

                    @Override
                    public void onProgress(int progress, long progressTime) {
                        int value = progress;
                        if (value < 0) {
                            value = 0;
                        } else if (value > 100) {
                            value = 99;
                        }
                        AudioViewModel.this.progress.postValue(value);
                    }

                    @Override
                    public void onCancel() {
                        cancelled.postValue(true);
                    }

                    @Override
                    public void onError(String message) {
                        errorMessage.postValue(message);
                    }
                });
    }
    
    /**
     * 编码音频
     */
    public void encodeAudio(String inputPath, String outputPath, 
                           String sampleRate, String bitRate, String channels) {
        // The three strings go to FFmpeg unchecked as the -ar, -ab and -ac values, e.g. "44100",
        // "128" (kb/s, passed as "128k"), "2".
        RxFFmpegCommandList cmdList = new RxFFmpegCommandList();
        cmdList.append("-i").append(inputPath)
                .append("-ar").append(sampleRate)
                .append("-ab").append(bitRate + "k")
                .append("-ac").append(channels)
                .append("-y").append(outputPath);
        String[] commands = cmdList.build();

        // Results go to the same shared fields with the same clamp as convertAudio.
        RxFFmpegInvoke.getInstance()
                .runCommandRxJava(commands)
                .subscribe(new RxFFmpegSubscriber() {
                    @Override
                    public void onFinish() {
                        finished.postValue(true);
                    }

                    @Override
                    public void onProgress(int progress, long progressTime) {
                        int value = progress;
                        if (value < 0) {
                            value = 0;
                        } else if (value > 100) {
                            value = 99;
                        }
                        AudioViewModel.this.progress.postValue(value);
                    }

                    @Override
                    public void onCancel() {
                        cancelled.postValue(true);
                    }

                    @Override
                    public void onError(String message) {
                        errorMessage.postValue(message);
                    }
                });
    }
    
    /**
     * 剪切音频
     */
    public void trimAudio(String inputPath, String startTime, String duration, String outputPath) {
        RxFFmpegCommandList cmdList = new RxFFmpegCommandList();
        // -acodec copy cuts without re-encoding. -ss and -t follow -i, so they apply to the
        // output: startTime is the offset and duration the length kept, both passed verbatim, e.g.
        // "00:00:10" and "30". -y overwrites an existing outputPath instead of stopping at
        // FFmpeg's prompt.
        cmdList.append("-i").append(inputPath)
                .append("-acodec").append("copy")
                .append("-ss").append(startTime)
                .append("-t").append(duration)
                .append("-y").append(outputPath);
        String[] commands = cmdList.build();

        // Same shared callbacks as the other jobs, so a trim's finish is indistinguishable from a
        // conversion's.
        RxFFmpegInvoke.getInstance()
                .runCommandRxJava(commands)
                .subscribe(new RxFFmpegSubscriber() {
                    @Override
                    public void onFinish() {
                        finished.postValue(true);
                    }

                    @Override
                    public void onProgress(int progress, long progressTime) {
                        int value = progress;
                        if (value < 0) {
                            value = 0;
                        } else if (value > 100) {
                            value = 99;
                        }
                        AudioViewModel.this.progress.postValue(value);
                    }

                    @Override
                    public void onCancel() {
                        cancelled.postValue(true);
                    }

                    @Override
                    public void onError(String message) {
                        errorMessage.postValue(message);
                    }
                });
    }
    
    /**
     * 上传歌词文件
     */
    public void uploadLrc(String filePath) {
        // One timestamp feeds both the name seed and the folder, so the folder matches the moment
        // the name was made.
        long timestamp = System.currentTimeMillis();
        String uuid = AppUtil.newUuid();
        // The UUID plus millisecond time is hashed so the object name does not reuse the local
        // file name; ".lrc" is always appended to the hash.
        String baseStr = uuid + timestamp;
        
        Md5Util md5Util = new Md5Util();
        String fileName = md5Util.md5(baseStr) + ".lrc";
        // objectKey has no leading slash: recordfile/lrc/, then the AppUtils.formatTime folder,
        // then the hashed name. The success callback captures it to build the URL.
        String objectKey = "recordfile/lrc/" + AppUtils.formatTime(timestamp, DateFormat.ALL_TIME_H) + "/" + fileName;
        
        // The bucket is the one the boot-up config gave (SplashActivity stores it in AppConfig.ossBucket).
        PutObjectRequest putObjectRequest = new PutObjectRequest(
                AppConfig.ossBucket, objectKey, filePath);
        
        // The percent is computed in float and truncated by the int cast, e.g. 512 of 2048 bytes
        // -> 25 and 2047 of 2048 -> 99. With a totalSize of 0, the result is NaN (cast to 0) when
        // currentSize is 0, and Infinity (cast to Integer.MAX_VALUE) otherwise.
        putObjectRequest.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
            @Override
            public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
                Log.d("UploadViewModel", "currentSize: " + currentSize + " totalSize: " + totalSize);
                uploadProgress.postValue((int) ((float) currentSize / totalSize * 100.0F));
            }
        });
        
        // asyncPutObject returns at once; the two callbacks arrive later, possibly off the main
        // thread, which is why they use postValue.
        BaseApplication.ossClient.asyncPutObject(putObjectRequest, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                Log.d("UploadViewModel", "-----UploadSuccess-----");
                // The public URL is plain concatenation, so AppConfig.baseUrl must end with the
                // separator that objectKey lacks.
                String url = AppConfig.baseUrl + objectKey;
                lrcUrl.postValue(url);
            }
            
            @Override
            public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                // info stays empty when neither exception is set; when both are set, the service
                // exception is checked last and its text wins.
                String info = "";
                if (clientException != null) {
                    clientException.printStackTrace();
                    info = clientException.toString();
                }
                if (serviceException != null) {
                    serviceException.printStackTrace();
                    info = serviceException.toString();
                }
                Log.d("UploadViewModel", "-----onFailure-----" + info);
                lrcError.postValue(info);
            }
        });
    }
    
    /**
     * 上传音频文件
     */
    public void uploadAudio(String filePath) {
        // The extension is appended exactly as getAudioExtension returns it, with no dot added
        // here.
        String suffix = AppUtil.getAudioExtension(filePath);
        long timestamp = System.currentTimeMillis();
        String uuid = AppUtil.newUuid();
        String baseStr = uuid + timestamp;
        
        Md5Util md5Util = new Md5Util();
        String fileName = md5Util.md5(baseStr) + suffix;
        // Same key layout as uploadLrc, but under recordfile/audio/.
        String objectKey = "recordfile/audio/" + AppUtils.formatTime(timestamp, DateFormat.ALL_TIME_H) + "/" + fileName;
        
        PutObjectRequest putObjectRequest = new PutObjectRequest(
                AppConfig.ossBucket, objectKey, filePath);
        
        putObjectRequest.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
            @Override
            public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
                Log.d("UploadViewModel", "currentSize: " + currentSize + " totalSize: " + totalSize);
                uploadProgress.postValue((int) ((float) currentSize / totalSize * 100.0F));
            }
        });
        
        BaseApplication.ossClient.asyncPutObject(putObjectRequest, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                Log.d("UploadViewModel", "-----UploadSuccess-----");
                String url = AppConfig.baseUrl + objectKey;
                // Success goes to audioUrl, which uploadUrl and uploadData also reference.
                audioUrl.postValue(url);
            }
            
            @Override
            public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                String info = "";
                if (clientException != null) {
                    clientException.printStackTrace();
                    info = clientException.toString();
                }
                if (serviceException != null) {
                    serviceException.printStackTrace();
                    info = serviceException.toString();
                }
                Log.d("UploadViewModel", "-----onFailure-----" + info);
                // Failures land in the same lrcError as uploadLrc's, so a failure seen there may
                // come from either upload.
                lrcError.postValue(info);
            }
        });
    }
}
