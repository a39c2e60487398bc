/*
 * Runs the launch sequence. initView records the launch date, ages the stored active flags and
 * sends a boot-up request whose result goes to a TokenResultObserver built on splashViewModel. It
 * may also fetch remote configuration, then either shows the agreement dialog on first launch or
 * counts the launch and asks for permissions. Whatever the permission outcome,
 * registerDeviceAndEnterMain may bind the device and, two seconds later, opens MainActivity and
 * closes this screen. The observers set up in initPresenter persist the token, configuration and
 * device id, so initPresenter must have run before initView, which uses splashViewModel.
 */
package com.yz.android.wzx.mvvm.view.activity;

import com.yz.android.wzx.R;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import androidx.lifecycle.ViewModelProvider;

import app.config.AppConfig;
import app.ui.callback.SplashAgreementListener;
import com.example.android.app.mvvm.viewmodel.TokenResultObserver;
import app.viewmodel.TokenViewModel;
import app.viewmodel.UserViewModel;
import api.ApiClient;
import api.AppUtils;
import com.example.android.app.net.ResponseConverter;
import app.util.AppUtil;
import app.util.DateFormat;
import app.util.DeviceIdUtils;
import app.util.NetworkUtils;
import app.util.ToastUtil;
import com.google.gson.Gson;
import com.uber.autodispose.ObservableSubscribeProxy;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.runtime.option.RuntimeOption;
import com.yz.android.wzx.base.BaseActivity;
import com.yz.android.wzx.base.BaseApplication;
import com.yz.android.wzx.mvvm.model.AppBootUpResponse;
import com.yz.android.wzx.mvvm.model.BaseResponse;
import com.yz.android.wzx.mvvm.model.DeviceInfoResponse;
import com.yz.android.wzx.mvvm.model.TokenResponse;
import com.yz.android.wzx.mvvm.view.dialog.AgreementDialogFragment;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;

import okhttp3.ResponseBody;

public class SplashActivity extends BaseActivity {
   public static final String TAG = SplashActivity.class.getSimpleName();
   /**
    * Holds the number of past launches read in initView. It is incremented and stored only in the
    * non-first-launch branch, so a stored 3 becomes 4.
    */
   public int launchTimes = 0;
   public UserViewModel deviceViewModel;
   public TokenViewModel splashViewModel;

   // Gives classes outside this package access to the activity's context.
   public static Context contextOf(SplashActivity activity) {
      return activity.context;
   }

   /**
    * Device binding happens only with the phone-state permission, and only when no device id is
    * stored yet but a "bimei" value is. The deviceInfo observer stores any did the view model
    * publishes, and once a did is stored this branch is skipped.
    */
   public final void registerDeviceAndEnterMain() {
      if (AppUtil.hasPermission(this, "android.permission.READ_PHONE_STATE")) {
         DeviceIdUtils.init(this);
         String did = NetworkUtils.getPref(this.context, "did", "");
         String imei = NetworkUtils.getPref(this.context, "bimei", "");
         if (TextUtils.isEmpty(did) && !TextUtils.isEmpty(imei)) {
            String networkType = AppUtil.getNetworkType(this.context);
            String brand = Build.BRAND;
            String model = Build.MODEL;
            String deviceId = String.valueOf(DeviceIdUtils.getDeviceId(this.context));
            this.deviceViewModel.bindDevice(this, "1", networkType, brand, model, deviceId, "");
         }
      }

      (new Handler()).postDelayed(new Runnable() {
         @Override
         public void run() {
            if (!AppUtils.isNetworkAvailable(SplashActivity.this)) {
               ToastUtil.showErrorToast(SplashActivity.this, "对不起，网络可能开小差了~");
            }

            SplashActivity.this.openActivity(MainActivity.class);
            SplashActivity.this.exitActivity();
         }
      }, 2000L);
   }

   @Override
   public int getLayoutId() {
      return R.layout.activity_splash;
   }

   @Override
   public void initData() {
   }

   @Override
   public void initPresenter() {
      this.splashViewModel = (new ViewModelProvider(this, new ViewModelProvider.NewInstanceFactory())).get(TokenViewModel.class);
      this.deviceViewModel = (new ViewModelProvider(this, new ViewModelProvider.NewInstanceFactory())).get(UserViewModel.class);
      // Any config response marks app_active as "0". Each of the four AppConfig values is
      // overwritten only when non-empty, so blanks in the response keep earlier values.
      this.splashViewModel.appConfigData.observe(this, (AppBootUpResponse response) -> {
         NetworkUtils.putPref(this, "app_active", "0");
         String configJson = (new Gson()).toJson(response);
         String wxAppId = response.getWxappid();
         String aliyunLoginSecret = response.getAlyloginsec();
         String ossBucket = response.getOssbucket();
         String ossEndpoint = response.getOssendpoint();
         if (!TextUtils.isEmpty(configJson)) {
            NetworkUtils.putPref(this, "app_config", configJson);
         }

         if (!TextUtils.isEmpty(wxAppId)) {
            AppConfig.wxAppId = wxAppId;
         }

         if (!TextUtils.isEmpty(aliyunLoginSecret)) {
            AppConfig.aliyunLoginSecret = aliyunLoginSecret;
         }

         if (!TextUtils.isEmpty(ossBucket)) {
            AppConfig.ossBucket = ossBucket;
         }

         if (!TextUtils.isEmpty(ossEndpoint)) {
            AppConfig.ossEndpoint = ossEndpoint;
         }
      });
      this.splashViewModel.tokenData.observe(this, (TokenResponse response) -> {
         long expireTime = response.getExpiretime();
         String token = response.getToken();
         // A zero or negative expiry and an empty token are ignored, keeping whatever was stored
         // before.
         if (expireTime > 0L) {
            NetworkUtils.putPref(this, "expire_time", expireTime);
         }

         if (!TextUtils.isEmpty(token)) {
            NetworkUtils.putPref(this, "access_token", token);
         }
      });
      this.deviceViewModel.deviceInfo.observe(this, (DeviceInfoResponse response) -> {
         String did = response.getDid();
         if (!TextUtils.isEmpty(did)) {
            NetworkUtils.putPref(this.context, "did", did);
         }
      });
   }

   @Override
   public void initView() {
      // Reads from the application context and defaults to 0 on a fresh install.
      this.launchTimes = NetworkUtils.getPref(BaseApplication.appContext, "app_launch_times", 0);
      String lastLaunchTime = this.getSharedPreferences("sp_store_ly", 0).getString("last_launch_time", "");
      String pattern = DateFormat.ONLY_DAY.getPattern();
      SimpleDateFormat dateFormat = new SimpleDateFormat(pattern, Locale.CHINA);
      // today uses the day-only pattern, so two launches on the same date compare equal.
      // lastLaunchTime is empty on the first run, so the block below also runs then.
      String today = dateFormat.format(Calendar.getInstance().getTime());
      // On the first launch of a new day, active flags set to "0" become "2".
      if (!lastLaunchTime.equals(today)) {
         String appActive = this.getSharedPreferences("sp_store_ly", 0).getString("app_active", "");
         String userActive = this.getSharedPreferences("sp_store_ly", 0).getString("user_active", "");
         if ("0".equals(appActive)) {
            NetworkUtils.putPref(this, "app_active", "2");
         }

         if ("0".equals(userActive)) {
            NetworkUtils.putPref(this, "user_active", "2");
         }
      }

      // This is written on every launch, so the day check fires at most once per day.
      NetworkUtils.putPref(this, "last_launch_time", today);
      HashMap params = new HashMap();
      // Defaults to "1" when app_active was never written. After a config response it is "0", and
      // on the first launch of a later day it has become "2".
      params.put("active", NetworkUtils.getPref(BaseApplication.appContext, "app_active", "1"));
      ((ObservableSubscribeProxy) ApiClient.getService().appBootUp(params)
              .map((Function<ResponseBody, BaseResponse>) ResponseConverter::toBaseResponse)
              .subscribeOn(Schedulers.io())
              .observeOn(AndroidSchedulers.mainThread())
              .as(AppUtils.bindToLifecycle(this)))
              .subscribe(new TokenResultObserver(this.splashViewModel, this.splashViewModel));
      // The remote config fetch is skipped when AppUtil reports an active subscription.
      if (!AppUtil.isSubscriptionActive()) {
         this.splashViewModel.fetchAppConfig(this);
      }

      // first_launch defaults to true, so a missing key shows the dialog. The else branch is the
      // only place launchTimes is incremented.
      if (this.context.getSharedPreferences("sp_store_ly", 0).getBoolean("first_launch", true)) {
         AgreementDialogFragment fragment = new AgreementDialogFragment();
         Bundle arguments = new Bundle();
         fragment.setArguments(arguments);
         fragment.setOnClickAgreementListener(new SplashAgreementListener(this));
         fragment.show(this.getSupportFragmentManager(), "AgreementDialogFragment");
      } else {
         int times = 1 + this.launchTimes;
         this.launchTimes = times;
         NetworkUtils.putPref(this, "app_launch_times", times);
         this.requestStartupPermissions();
      }
   }

   @Override
   public boolean shouldRequestPermissions() {
      return false;
   }

   // 同意协议
   public void onAgreementAccepted() {
      this.requestStartupPermissions();
   }

   // 不同意协议，退出
   public void onAgreementRefused() {
      this.exitActivity();
   }

   /**
    * The rationale step continues immediately without showing any explanation. Both granted and
    * denied lead to registerDeviceAndEnterMain, so a refusal still enters MainActivity, just
    * without device binding when phone-state is refused.
    */
   public void requestStartupPermissions() {
      RuntimeOption option = AndPermission.with(this).runtime();
      String[] permissions = {"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE",
              "android.permission.READ_PHONE_STATE"};
      option.permission(permissions)
              .rationale((ctx, data, executor) -> executor.execute())
              .onGranted(data -> registerDeviceAndEnterMain())
              .onDenied(data -> registerDeviceAndEnterMain())
              .start();
   }
}
