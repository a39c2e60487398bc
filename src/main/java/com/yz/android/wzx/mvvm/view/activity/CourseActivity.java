/*
 * Shows a titled screen of four entries, and each entry opens WebViewActivity with a fixed course
 * URL and its matching title string. BaseActivity drives setup through getLayoutId, initView and
 * initStatusBar, and the click wiring is done by the generated binding class.
 */
package com.yz.android.wzx.mvvm.view.activity;

import android.view.View;

import butterknife.OnClick;

import api.AppUtils;

import com.yz.android.wzx.R;
import com.yz.android.wzx.base.BaseActivity;

public class CourseActivity extends BaseActivity {

  @Override
  public int getLayoutId() {
    return R.layout.activity_course;
  }

  @Override
  public void initPresenter() {

  }

  @Override
  public void initView() {
    initTitleBar(getResources().getString(R.string.course));
  }

  @Override
  public void initData() {

  }

  @Override
  public void initStatusBar() {
    AppUtils.setStatusBarTransparent(this, false);
  }

  /**
   * Each id here must exist in activity_course; the binding looks all four up and fails if one is
   * missing.
   */
  @OnClick({ R.id.item1, R.id.item2, R.id.item3, R.id.item4})
  public void onViewClicked(View view) {
    // Each case pairs a URL with the string resource that has the same number. An id not listed
    // reaches no case and does nothing.
    switch (view.getId()) {
      case R.id.item1:
        WebViewActivity.start(context,
            "http://articles.example/course1",
                getResources().getString(R.string.course1));

        break;
      case R.id.item2:
        WebViewActivity.start(context, "http://articles.example/course2",
            getResources().getString(R.string.course2));
        break;
      case R.id.item3:
        WebViewActivity.start(context, "http://articles.example/course3",
            getResources().getString(R.string.course3));
        break;
      case R.id.item4:
        WebViewActivity.start(context, "http://articles.example/course4",
            getResources().getString(R.string.course4));
        break;
    }
  }
}
