/*
 * Screen for importing one audio file, with two pages (local directory and smart import) in a
 * ViewPager under a sliding tab layout. Each page reports the chosen file through its listener
 * interface, and both routes end in importFile. importFile wraps the file in a one-item JSON list
 * and hands it to the view model's createAudio. The view model's LiveData then either navigates to
 * the main screen or closes this one, depending on whether a folder id was passed in. initData
 * uses the fragments created in initView, so initView must run before it.
 */
package com.yz.android.wzx.mvvm.view.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import androidx.fragment.app.FragmentPagerAdapter;

import com.flyco.tablayout.SlidingTabLayout;
import com.google.gson.Gson;
import com.yz.android.wzx.R;
import com.yz.android.wzx.base.BaseActivity;
import com.yz.android.wzx.event.UpdateOrdersEvent;
import com.yz.android.wzx.mvvm.model.CreateAudioRequest;
import com.yz.android.wzx.mvvm.model.SecondFileBean;
import com.yz.android.wzx.mvvm.view.fragment.ImportLocalFragment;
import com.yz.android.wzx.mvvm.view.fragment.ImportSmartFragment;

import api.AppUtils;
import base.LoadingFragment;
import app.shared.android.core.mvvm.viewmodel.ImportAudioViewModel;
import app.util.AppUtil;
import app.util.NetworkUtils;
import app.util.ToastUtil;
import app.widget.Condition;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ImportAudioActivity extends BaseActivity implements ImportLocalFragment.OnImportLocalClickListener, ImportSmartFragment.OnImportSmartClickListener {
    public static final String TAG = ImportAudioActivity.class.getSimpleName();
    @BindView(R.id.tv_support_format)
    public TextView tvSupportFormat;
    @BindView(R.id.tab_layout)
    public SlidingTabLayout mTabLayout;
    @BindView(R.id.view_pager)
    public ViewPager mViewPager;
    /**
     * The order matches fragmentList: index 0 is the local page and index 1 is the smart page.
     * getPageTitle indexes this array directly.
     */
    public String[] tabTitles = new String[]{"本地目录", "智能导入"};

    public ImportLocalFragment localFragment;
    public ImportSmartFragment smartFragment;
    public List<LoadingFragment> fragmentList;

    /**
     * This comes from the optional intent extra. Null or empty means a plain import, and any other
     * value files the audio into that folder and changes the success handling.
     */
    public String folderId;
    public ImportAudioViewModel importViewModel;

    @Override
    public int getLayoutId() {
        return R.layout.activity_import_audio;
    }

    @Override
    public void initView() {
        initTitleBar("导入音频");
        folderId = getIntent().getStringExtra("folder_id");
        // The span offsets below are fixed character positions in this string resource. setSpan
        // throws if an end exceeds the text length, so any edit to the string must keep it long
        // enough and keep the grey ranges aligned.
        SpannableString sp = new SpannableString(getResources().getString(R.string.text_import_support_format));
        // two parts of the hint are drawn in grey
        sp.setSpan(new ForegroundColorSpan(Color.parseColor("#666666")), 10, 38, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        sp.setSpan(new ForegroundColorSpan(Color.parseColor("#666666")), 41, sp.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvSupportFormat.setText(sp);

        // The list is filled before the adapter is attached, so the pager's first getCount call
        // sees both pages.
        fragmentList = new ArrayList<>();
        localFragment = new ImportLocalFragment();
        localFragment.setArguments(new Bundle());
        smartFragment = new ImportSmartFragment();
        smartFragment.setArguments(new Bundle());
        fragmentList.add(localFragment);
        fragmentList.add(smartFragment);
        mViewPager.setAdapter(pagerAdapter);
        mTabLayout.setViewPager(mViewPager);
    }

    @Override
    public void initData() {
        // The activity registers itself as the callback of both pages. onImport and onImport2 both
        // lead to importFile.
        localFragment.setOnImportLocalClickListener(this);
        smartFragment.setOnImportSmartClickListener(this);
    }

    @Override
    public void initPresenter() {
        // NewInstanceFactory builds the view model through its no-argument constructor, and the
        // model is scoped to this activity.
        importViewModel = new ViewModelProvider(this, new ViewModelProvider.NewInstanceFactory()).get(ImportAudioViewModel.class);
        importViewModel.importResult.observe(this, data -> {
            // For example, with no folder_id extra, success shows a toast and opens MainActivity
            // with position 1. With any folder id, the activity closes and posts an
            // UpdateOrdersEvent so other screens refresh.
            if (TextUtils.isEmpty(folderId)) {
                ToastUtil.show(getResources().getString(R.string.toast_import_success));
                Bundle bundle = new Bundle();
                bundle.putInt("position", 1);
                openActivityWithExtras(MainActivity.class, bundle);
            } else {
                exitActivity();
                EventBus.getDefault().post(new UpdateOrdersEvent(true));
            }
            // The creation type is reported after either branch.
            AppUtils.reportCreateType("导入音频");
        });
        importViewModel.errorEvent.observe(this, errorBean -> {
            // error code 999 is not shown to the user
            if (errorBean.getErrorCode() != 999) {
                ToastUtil.showMessage(this, errorBean.getErrorMsg());
            }
        });
        // The boolean is ignored: any loading event hides the dialog that importFile turned on.
        importViewModel.loadingEvent.observe(this, isShow -> hideLoadingDialog());
    }

    @Override
    public void onImport(SecondFileBean fileBean) {
        importFile(fileBean);
    }

    @Override
    public void onImport2(SecondFileBean fileBean) {
        importFile(fileBean);
    }

    public final void importFile(SecondFileBean fileBean) {
        String sourceApp = NetworkUtils.getString(context, "transfer_model", "chiandeng");
        String deviceId = NetworkUtils.getDeviceId(context);
        List<CreateAudioRequest> audios = new ArrayList<>();
        String fileName = AppUtil.getDisplayName(fileBean.getFileName());
        // Only the name, duration, path, source app, device id and folder id vary. The other
        // arguments are fixed literals for every import.
        CreateAudioRequest audioBean = new CreateAudioRequest(fileName, "1", fileBean.getFileDuration(),
                "", fileBean.getFilePath(), sourceApp, deviceId,
                "", "default", "", folderId);
        audios.add(audioBean);
        // The request body is always a JSON array, even for a single file, for example one object
        // inside brackets.
        String toJson = new Gson().toJson(audios);
        // Loading is shown before the call. The loadingEvent observer is what hides it again.
        setLoadingVisible(true);
        importViewModel.createAudio(this, toJson);
    }

    /**
     * This is a field initializer, so it runs before initView. getCount() returns 0 while fragmentList is
     * still null.
     */
    public final FragmentPagerAdapter pagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_SET_USER_VISIBLE_HINT) {
        @Override
        public int getCount() {
            return fragmentList == null ? 0 : fragmentList.size();
        }

        @Override
        public Fragment getItem(int position) {
            // After initView the position is 0 or 1, matching tabTitles.
            return fragmentList.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabTitles[position];
        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // the current page may consume the back key first
            Object fragment = pagerAdapter.instantiateItem(mViewPager, mViewPager.getCurrentItem());
            if (fragment instanceof Condition) {
                boolean isProcessed = ((Condition) fragment).check();
                // When the page has handled back itself, the key is consumed and the activity
                // stays open. Otherwise the default handling runs.
                if (isProcessed) return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
