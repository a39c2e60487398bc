/*
 * Downloads an update package and hands it to the system installer. The URL, an image for the
 * release notes and an auto flag arrive as intent extras. With the auto flag set, or on a tap of
 * the download button, startDownload requests the file, and the response body arrives through
 * updateViewModel.downloadData. That observer starts a worker thread running downloadRunnable,
 * which streams the body to apkPath and posts progress, completion or failure codes to
 * UpdateHandler. UpdateHandler updates the views and fires the install intent, and onDestroy drops
 * pending messages and interrupts the worker.
 */
package com.yz.android.wzx.mvvm.view.activity;

import com.yz.android.wzx.R;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.lifecycle.ViewModelProvider;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.example.android.app.mvvm.viewmodel.DownloadResultObserver;
import app.viewmodel.VersionViewModel;
import api.ApiClient;
import api.AppUtils;
import app.util.FileUtils;
import app.util.ToastUtil;
import com.uber.autodispose.ObservableSubscribeProxy;
import com.yz.android.wzx.base.BaseActivity;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;

import okhttp3.ResponseBody;

public class UpdateActivity extends BaseActivity {
   public static final String TAG = UpdateActivity.class.getSimpleName();
   @BindView(R.id.btn_download)
   public Button btnDownload;
   public String downloadUrl;
   @BindView(R.id.iv_update_info)
   public ImageView ivUpdateInfo;
   public boolean isAuto;
   @BindView(R.id.progressBar)
   public ProgressBar progressBar;
   public VersionViewModel updateViewModel;
   @BindView(R.id.tv_update_text)
   public TextView tvUpdateText;
   @BindView(R.id.tv_version_code)
   public TextView tvVersionCode;
   public ResponseBody responseBody;
   /**
    * Both paths are computed once at construction from FileUtils.appDirectory; the directory is
    * created before each download if absent.
    */
   public String apkDirectory = FileUtils.appDirectory;
   public String apkPath = apkDirectory + "/yz_lyzl.apk";
   public Thread downloadThread;
   public String updateInfo = "";
   /**
    * Created during construction on the main thread, so its messages are handled there, where
    * views may be touched.
    */
   public UpdateActivity.UpdateHandler updateHandler = new UpdateActivity.UpdateHandler(this);
   // Writes the downloaded body to apkPath and reports progress (100), completion (200) or failure (300).
   public Runnable downloadRunnable = new Runnable() {
      @Override
      public void run() {
         // The body is read in 2048-byte chunks, with one progress message posted per chunk.
         byte[] buffer = new byte[2048];
         FileOutputStream output = null;
         InputStream input = null;
         try {
            input = UpdateActivity.this.responseBody.byteStream();
            long contentLength = UpdateActivity.this.responseBody.contentLength();
            File file = new File(UpdateActivity.this.apkPath);
            output = new FileOutputStream(file);
            long downloaded = 0L;
            // The interrupt flag is checked before each read, so after onDestroy the worker stops
            // at the next chunk boundary. The finally block still closes both streams.
            while (true) {
               if (Thread.currentThread().isInterrupted()) {
                  return;
               }
               int read = input.read(buffer);
               if (read == -1) {
                  break;
               }
               output.write(buffer, 0, read);
               downloaded += (long) read;
               Message message = Message.obtain();
               message.what = 100;
               // Gives the percent of bytes so far, for example 250000 of 1000000 gives 25. When
               // the length is unknown (-1) or zero, 0 is sent instead of dividing.
               message.obj = contentLength > 0L ? (int) (downloaded * 1.0F / contentLength * 100.0F) : 0;
               UpdateActivity.this.updateHandler.sendMessage(message);
            }
            output.flush();
            Message message = Message.obtain();
            message.what = 200;
            // The handler does not read this path; it rebuilds the file from activity.apkPath.
            message.obj = file.getAbsolutePath();
            UpdateActivity.this.updateHandler.sendMessage(message);
            UpdateActivity.this.responseBody.close();
         } catch (Exception e) {
            Message message = Message.obtain();
            message.what = 300;
            UpdateActivity.this.updateHandler.sendMessage(message);
            e.getMessage();
         } finally {
            if (input != null) {
               try {
                  input.close();
               } catch (IOException e) {
                  e.getMessage();
               }
            }
            if (output != null) {
               try {
                  output.close();
               } catch (IOException e) {
                  e.getMessage();
               }
            }
         }
      }
   };

   @Override
   public int getLayoutId() {
      return R.layout.activity_update;
   }

   @Override
   public void initData() {
   }

   @Override
   public void initPresenter() {
      this.updateViewModel = (new ViewModelProvider(this, new ViewModelProvider.NewInstanceFactory())).get(VersionViewModel.class);
      this.updateViewModel.downloadData.observe(this, (ResponseBody body) -> {
         // A second body arriving while a download is still running is closed and dropped, so only
         // one worker writes to apkPath at a time.
         if (this.downloadThread != null && this.downloadThread.isAlive()) {
            body.close();
            return;
         }
         this.responseBody = body;
         this.downloadThread = new Thread(this.downloadRunnable);
         this.downloadThread.start();
      });
   }

   @Override
   public void initView() {
      this.initTitleBar("版本更新");
      Intent intent = this.getIntent();
      if (intent != null) {
         this.downloadUrl = intent.getStringExtra("url");
         this.updateInfo = intent.getStringExtra("updateInfo");
         this.isAuto = intent.getBooleanExtra("isAuto", false);
      }

      // updateInfo is loaded as an image, with the launcher icon shown while loading and on error.
      if (!TextUtils.isEmpty(this.updateInfo)) {
         ((RequestBuilder)((RequestBuilder)((RequestBuilder)((RequestBuilder)Glide.with(this).load(this.updateInfo).centerCrop()).placeholder(R.mipmap.ic_launcher)).error(R.mipmap.ic_launcher)).diskCacheStrategy(DiskCacheStrategy.RESOURCE)).into(this.ivUpdateInfo);
      }

      // Without the auto flag, nothing is downloaded until the button is tapped.
      if (this.isAuto) {
         if (!FileUtils.exists(this.apkDirectory)) {
            FileUtils.createDirectory(this.apkDirectory);
         }

         this.startDownload();
      }

   }

   @Override
   public void initStatusBar() {
      AppUtils.setStatusBarTransparent(this, false);
   }

   @OnClick({R.id.btn_download})
   public void onClick(View view) {
      if (view.getId() == R.id.btn_download) {
         if (!FileUtils.exists(this.apkDirectory)) {
            FileUtils.createDirectory(this.apkDirectory);
         }

         this.startDownload();
      }

   }

   @Override
   public void onDestroy() {
      this.updateHandler.removeCallbacksAndMessages(null);
      if (this.downloadThread != null) {
         this.downloadThread.interrupt();
      }
      super.onDestroy();
   }

   public final void startDownload() {
      // An empty or missing url only shows an error toast; no request is made.
      if (TextUtils.isEmpty(this.downloadUrl)) {
         ToastUtil.showErrorToast(this, "无效的下载链接");
      } else {
         ((ObservableSubscribeProxy) ApiClient.getService().downloadFile(this.downloadUrl)
                 .subscribeOn(Schedulers.io())
                 .observeOn(AndroidSchedulers.mainThread())
                 .as(AppUtils.bindToLifecycle(this)))
                 .subscribe(new DownloadResultObserver(this.updateViewModel, this.updateViewModel));
      }
   }

   /**
    * Holds the activity weakly so queued messages do not keep a destroyed activity alive; messages
    * arriving after it is collected are ignored.
    */
   public static class UpdateHandler extends Handler {
      public WeakReference<UpdateActivity> activityRef;

      public UpdateHandler(UpdateActivity activity) {
         this.activityRef = new WeakReference<>(activity);
      }

      @Override
      public void handleMessage(Message message) {
         super.handleMessage(message);
         UpdateActivity activity = this.activityRef.get();
         if (activity != null) {
            switch (message.what) {
               case 100:
                  // The first progress message hides the button and shows the bar and text; later
                  // ones only update the value from 0 to 100.
                  activity.btnDownload.setVisibility(8);
                  activity.progressBar.setVisibility(0);
                  activity.tvUpdateText.setVisibility(0);
                  int progress = (Integer) message.obj;
                  activity.progressBar.setProgress(progress);
                  return;
               case 200:
                  String apkPath = activity.apkPath;
                  if (!TextUtils.isEmpty(apkPath)) {
                     File apkFile = new File(apkPath);
                     Intent intent = new Intent("android.intent.action.VIEW");
                     intent.addFlags(268435456);
                     // From API 24 on, the file is passed as a content URI from FileProvider under
                     // the listed authority; older versions use a plain file URI.
                     if (Build.VERSION.SDK_INT >= 24) {
                        intent.addFlags(1);
                        Uri contentUri = FileProvider.getUriForFile(activity, "com.yz.android.wzx.fileProvider", apkFile);
                        intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
                     } else {
                        Uri fileUri = Uri.fromFile(apkFile);
                        intent.setDataAndType(fileUri, "application/vnd.android.package-archive");
                     }

                     activity.startActivity(intent);
                     return;
                  }
                  break;
               // Failure restores the button and resets the bar so the user can try again.
               case 300:
                  ToastUtil.showErrorToast(activity, "下载失败，请稍后再试！");
                  activity.btnDownload.setVisibility(0);
                  activity.progressBar.setVisibility(8);
                  activity.tvUpdateText.setVisibility(8);
                  activity.progressBar.setProgress(0);
            }

         }
      }
   }
}
