/*
 * Loads one web page in an in-app WebView and sets the title bar from the title extra. initView
 * reads the extras and configures the settings. It then installs a WebViewClient that keeps link
 * navigation in this view and a WebChromeClient that drives the progress bar and full-screen
 * playback, and loads the page. Full-screen content is swapped into framelayout while the WebView
 * is hidden, and onConfigurationChanged switches the window's full-screen flags with orientation.
 * onDestroy destroys the WebView.
 */
package com.yz.android.wzx.mvvm.view.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import butterknife.BindView;

import com.yz.android.wzx.R;
import com.yz.android.wzx.base.BaseActivity;

import api.AppUtils;

/**
 * In-app web page. url and titleText come from the extras set by start; the field values are
 * defaults.
 */
public class WebViewActivity extends BaseActivity {
    public String url = "https://mp.weixin.qq.com/s/-T3VLpsuFfsSRSnQoU4H-Q";
    public String titleText = "新手教程";
    public static final String TAG = WebViewActivity.class.getSimpleName();
    @BindView(R.id.webview)
    public WebView webview;
    @BindView(R.id.progressBar)
    public ProgressBar progressBar;
    @BindView(R.id.framelayout)
    public FrameLayout framelayout;

    /**
     * HTML5实现全屏会调用的方法
     */
    public static void setPortrait(WebViewActivity activity) {
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    /**
     * The extra keys set here must match the ones initView reads.
     */
    public static void start(Context context, String url, String title) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("titleText", title);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_web_view;
    }

    @Override
    public void initData() {

    }


    @Override
    public void initView() {
        Intent intentUrl = getIntent();
        if (intentUrl != null) {
            url = intentUrl.getStringExtra("url");
            titleText = intentUrl.getStringExtra("titleText");
        }
        initTitleBar(titleText);
        WebSettings settings = webview.getSettings();
        // JavaScript is enabled and may open windows on its own. File access from the page and
        // from file URLs is turned off.
        settings.setJavaScriptEnabled(true);

        settings.setPluginState(WebSettings.PluginState.ON);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);//不使用缓存


        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        //自适应屏幕
        settings.setUseWideViewPort(true);
        //和setLoadWithOverviewMode(true)一起用,当内容宽度大于webview的宽度时,自适应
        settings.setAllowFileAccess(false);
        settings.setAllowFileAccessFromFileURLs(false);
        settings.setAllowUniversalAccessFromFileURLs(false);
        settings.setSupportZoom(true);
        settings.setLoadWithOverviewMode(true);

        // setMixedContentMode exists only from API 21, hence the check. With NEVER_ALLOW, an HTTPS
        // page does not load HTTP subresources.
        if (Build.VERSION.SDK_INT >= 21) {
            webview.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }

        webview.setWebViewClient(new WebViewClient() {
            // Links followed inside the page are loaded into this same WebView and true is
            // returned, so no external browser is launched.
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                view.loadUrl(url);//不跳出自己的界面
                return true;

            }
        });
        //辅助WebView处理Javascript的对话框、网站图标、网站标题等
        webview.setWebChromeClient(new WebChromeClient() {


            //当WebView进度改变时更新窗口进度
            public void onProgressChanged(WebView view, int newProgress) {
                // At 100 the bar hides. Any lower value shows the bar and sets that progress, for
                // example 40.
                if (newProgress == 100) {
                    //隐藏进度条
                    progressBar.setVisibility(View.GONE);
                } else {
                    progressBar.setVisibility(View.VISIBLE);
                    progressBar.setProgress(newProgress);
                }

                super.onProgressChanged(view, newProgress);
            }
            //全屏播放退出

            @Override
            public void onHideCustomView() {
                setPortrait(WebViewActivity.this);
                webview.setVisibility(View.VISIBLE);
                framelayout.setVisibility(View.GONE);
                // Removing the views empties the container, so the next onShowCustomView starts
                // with only its own view.
                framelayout.removeAllViews();
                super.onHideCustomView();
            }

            @Override
            public void onShowCustomView(View view, CustomViewCallback callback) {
                setPortrait(WebViewActivity.this);
                // The page's full-screen view, such as a video, replaces the WebView inside
                // framelayout until onHideCustomView reverses the swap.
                webview.setVisibility(View.GONE);
                framelayout.setVisibility(View.VISIBLE);
                framelayout.addView(view);
                super.onShowCustomView(view, callback);
            }
        });

        webview.loadUrl(url);

    }


    @Override
    public void initPresenter() {

    }

    @Override
    public void initStatusBar() {
        AppUtils.setStatusBarTransparent(this, false);
    }

    @Override
    public boolean shouldRequestPermissions() {
        return false;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        switch (newConfig.orientation) {
            case Configuration.ORIENTATION_LANDSCAPE://横向
                // The opposite flag is cleared before the new one is added, so landscape ends with
                // only FULLSCREEN and portrait with only FORCE_NOT_FULLSCREEN.
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                break;
            case Configuration.ORIENTATION_PORTRAIT://竖向
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                break;
        }
    }

    @Override
    public void onDestroy() {
        // The null check covers a destroy that comes before the view was bound. The WebView is
        // destroyed before super.onDestroy runs.
        if (webview != null) {
            webview.destroy();
        }

        super.onDestroy();
    }
}
