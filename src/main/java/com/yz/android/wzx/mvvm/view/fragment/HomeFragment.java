/*
 * Runs the home screen: a banner carousel and a coupon countdown in the list header, and below
 * them the user's audio files, each of which can be played, renamed, deleted, converted, uploaded
 * or ordered for transcription. initViews wires LiveData observers on four view models; initData
 * builds the header, the empty-state footer, the adapter and the player, then requests banners and
 * the first page of audio. Taps and dialogs set shared fields such as currentAudio, pendingAction,
 * payType and playingIndex, and the observers read those fields later to choose a toast, a screen
 * or a list row. The list is cleared and reloaded on every resume, pull-to-refresh and
 * UpdateOrdersEvent. initListeners needs couponLayout, recordButton, importButton, adapter and
 * mediaPlayer to be assigned already, and initData is where they are assigned.
 */
package com.yz.android.wzx.mvvm.view.fragment;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.uber.autodispose.ObservableSubscribeProxy;
import com.youth.banner.Banner;
import com.youth.banner.transformer.ZoomOutPageTransformer;
import com.yz.android.wzx.R;
import com.yz.android.wzx.base.BaseApplication;
import com.yz.android.wzx.event.UpdateOrdersEvent;
import com.yz.android.wzx.event.UpdateUserInfoEvent;
import com.yz.android.wzx.mvvm.model.AudioResponse;
import com.yz.android.wzx.mvvm.model.BannerResponse;
import com.yz.android.wzx.mvvm.model.BaseResponse;
import com.yz.android.wzx.mvvm.model.CouponResponse;
import com.yz.android.wzx.mvvm.view.activity.ImportAudioActivity;
import com.yz.android.wzx.mvvm.view.activity.OpenVipActivity;
import com.yz.android.wzx.mvvm.view.activity.PayAccomplishActivity;
import com.yz.android.wzx.mvvm.view.activity.RechargeActivity;
import com.yz.android.wzx.mvvm.view.activity.RecordActivity;
import com.yz.android.wzx.mvvm.view.activity.RttDetailActivity;
import com.yz.android.wzx.mvvm.view.adapter.HomeAdapter;

import api.ApiClient;
import api.ApiService;
import api.AppUtils;
import base.LoadingFragment;
import adapter.BannerImageAdapter;
import app.ui.dialog.ChoiceDialog;
import app.ui.dialog.ConfirmDialog;
import app.ui.dialog.DownloadProgressDialog;
import app.ui.dialog.ImageActionDialog;
import app.ui.dialog.RenameFileDialog;
import app.ui.listener.HomeBannerClickListener;
import app.ui.listener.HomeDeleteListener;
import app.ui.listener.HomeRenameListener;
import app.ui.listener.HomeVipListener;
import app.viewmodel.AudioViewModel;
import app.viewmodel.CouponViewModel;
import app.main.core.common.mvvm.viewmodel.HomeListObserver;
import app.main.core.common.mvvm.viewmodel.HomeViewModel;
import app.viewmodel.OrderViewModel;
import app.util.CouponTimer;
import app.util.FileUtils;
import app.util.NetworkUtils;
import app.util.ToastUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @类描述：首页
 */
public class HomeFragment extends LoadingFragment implements View.OnClickListener, OnRefreshListener,
        BaseQuickAdapter.OnItemClickListener, BaseQuickAdapter.OnItemChildClickListener, BaseQuickAdapter.OnItemLongClickListener,
        ChoiceDialog.OptionListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener {

    /**
     * Bound through ButterKnife's BindView annotation from the fragment_home layout that
     * getLayoutId returns.
     */
    @BindView(R.id.mRecyclerView) public RecyclerView mRecyclerView;
    @BindView(R.id.mSmartRefresh) public SmartRefreshLayout mSmartRefresh;
    @BindView(R.id.statusBar) public View statusBar;

    /**
     * Taken from headerView in initData rather than bound from the layout. It is started in
     * onStart, stopped in onStop and destroyed in onDestroyView.
     */
    public Banner banner;

    // 进度弹窗
    public DownloadProgressDialog progressDialog;

    /**
     * Replaced as a whole by each bannerList emission, and a new BannerImageAdapter is built
     * around it.
     */
    public List<BannerResponse> banners = new ArrayList<>();
    public BannerImageAdapter bannerAdapter;

    /**
     * Holds the rows the adapter shows. playingIndex and the position checks in the click handlers
     * index into this list, so it must stay in step with the adapter data.
     */
    public List<AudioResponse> audios = new ArrayList<>();
    public HomeAdapter adapter;
    /**
     * headerView holds the banner, the coupon block and both buttons and is added as the adapter
     * header. footerView is the empty-state view, shown only when a load returns no items.
     */
    public View headerView, recordButton, importButton, footerView;

    public TextView couponPriceText;
    public TextView couponDescText;
    public TextView hourText;
    public TextView minuteText;
    public TextView secondText;
    public TextView msText;
    public ConstraintLayout couponLayout;

    /**
     * At most one timer runs at a time. The coupon observers cancel the old timer before starting
     * a new one, so two timers never write to the same TextViews.
     */
    public CouponTimer couponTimer;

    /**
     * Only read in the code shown, so every load asks for page 1 with up to 20 items.
     */
    public int page = 1;
    public int pageSize = 20;

    /**
     * Set just before resampling starts and read by the finished observer once conversion ends.
     */
    public String outputPath;

    /**
     * The row last tapped, long-pressed or child-clicked. Rename, delete, upload and order results
     * all act on this item, so it must be set before any of those flows begins.
     */
    public AudioResponse currentAudio;

    // 播放相关
    public MediaPlayer mediaPlayer;
    /**
     * -1 means no row is active. Any other value is an index into audios whose row is preparing
     * (status 1) or playing (status 2).
     */
    public int playingIndex = -1;

    /**
     * localUrl, workId, workName and audioUrl are copied from currentAudio on each row tap. The
     * audioUrl observer later overwrites audioUrl with the uploaded file's remote address.
     */
    public String localUrl = "";
    public String workId;
    public String workName;
    public String audioUrl = "";
    /**
     * userId and payType are passed unchanged to createOrder. The orderResult observer acts only
     * when payType is "0".
     */
    public String userId = "0";
    public String payType = "0";
    public String newName;
    public String downloadDir = FileUtils.downloadDir;
    /**
     * Records the last action started: "0" delete, "1" rename, "2" upload. The operationData
     * observer reads it to choose its success toast.
     */
    public String pendingAction;

    /**
     * homeViewModel, orderViewModel and audioViewModel are scoped to this fragment.
     * couponViewModel is scoped to the host activity so that it shares coupon data with it.
     */
    public HomeViewModel homeViewModel;
    public CouponViewModel couponViewModel;
    public OrderViewModel orderViewModel;
    public AudioViewModel audioViewModel;

    /**
     * The coupon shown in the header, chosen by one of the two coupon observers.
     */
    public CouponResponse selectedCoupon;

    /**
     * Shows a loading dialog, then asks homeViewModel to update currentAudio with the given status
     * and the fragment's newName. The caller must set currentAudio, and newName as well when
     * renaming. The isLoading observer dismisses the dialog.
     */
    public static void updateAudio(HomeFragment fragment, String loadingText, String status) {
        fragment.showLoading(loadingText);
        fragment.homeViewModel.updateAudioInfo(fragment, fragment.currentAudio.getWkid(), fragment.newName, status,
                "", "", "", "", "", "", "", "", "");
    }

    /**
     * Static bridge so that helper classes holding only a fragment reference can check login
     * state.
     */
    public static boolean checkStatus(HomeFragment fragment) {
        return fragment.checkStatus();
    }

    // 是否已登录
    public boolean checkStatus() {
        return NetworkUtils.isLoggedIn(getContext());
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_home;
    }

    @Override
    public boolean isEventBusEnabled() {
        return true;
    }

    /**
     * Every target here is created in initData (couponLayout, both buttons, adapter, mediaPlayer).
     * If this runs before them, a NullPointerException follows.
     */
    @Override
    public void initListeners() {
        couponLayout.setOnClickListener(this);
        recordButton.setOnClickListener(this);
        importButton.setOnClickListener(this);
        mSmartRefresh.setOnRefreshListener(this);
        adapter.setOnItemClickListener(this);
        adapter.setOnItemLongClickListener(this);
        adapter.setOnItemChildClickListener(this);
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnCompletionListener(this);
    }

    /**
     * Only registers observers. The lambdas read banner, adapter, footerView and the coupon views,
     * which initData assigns, so those must exist before any value is delivered.
     */
    @Override
    public void initViews() {
        // 首页ViewModel
        homeViewModel = new ViewModelProvider(this, new ViewModelProvider.NewInstanceFactory()).get(HomeViewModel.class);
        // 优惠券ViewModel（与 MainActivity 共用，Main 取到的优惠券在这里显示倒计时）
        couponViewModel = new ViewModelProvider(requireActivity(), new ViewModelProvider.NewInstanceFactory()).get(CouponViewModel.class);
        // 订单ViewModel
        orderViewModel = new ViewModelProvider(this, new ViewModelProvider.NewInstanceFactory()).get(OrderViewModel.class);
        // 音频处理ViewModel
        audioViewModel = new ViewModelProvider(this, new ViewModelProvider.NewInstanceFactory()).get(AudioViewModel.class);

        // Every emission builds a new adapter, restarts the banner with the zoom-out transformer
        // and a 10/10 gallery effect, and attaches the click listener to the new adapter.
        homeViewModel.bannerList.observe(this, bannerList -> {
            banners = bannerList;
            bannerAdapter = new BannerImageAdapter(banners);
            banner.setAdapter(bannerAdapter)
                    .addPageTransformer(new ZoomOutPageTransformer())
                    .setBannerGalleryEffect(10, 10)
                    .start();
            // 轮播图点击事件
            bannerAdapter.setOnBannerListener(new HomeBannerClickListener(HomeFragment.this));
        });
        // observe live和ui生命周期绑定，避免了内存泄漏等问题
        homeViewModel.audiosData.observe(this, audioList -> {
            // The non-empty branch replaces the contents of audios with the page and hands the
            // adapter the page list itself. Every caller of loadAudios clears audios first, so both end up holding the
            // same items. An empty or null page clears the list and shows footerView as the
            // empty-state view.
            List<AudioResponse> bean = audioList.getList();
            if (bean != null && bean.size() > 0) {
                audios.clear();
                audios.addAll(bean);
                adapter.setNewData(bean);
                adapter.removeFooterView(footerView);
            } else {
                audios.clear();
                adapter.setNewData(null);
                adapter.setFooterView(footerView);
            }
        });
        // An unknown or null pendingAction shows no toast, but UpdateOrdersEvent is posted in
        // every case. onMessage below handles that event by clearing and reloading the list.
        homeViewModel.operationData.observe(this, response -> {
            if ("0".equals(pendingAction)) {
                ToastUtil.showErrorToast(getActivity(), "音频删除成功");
            } else if ("1".equals(pendingAction)) {
                ToastUtil.showErrorToast(getActivity(), "音频名称已更改");
            } else if ("2".equals(pendingAction)) {
                ToastUtil.showErrorToast(getActivity(), "音频上传成功");
            }
            EventBus.getDefault().post(new UpdateOrdersEvent(true));
        });
        // Error code 999 is swallowed silently. Any other code shows its message.
        homeViewModel.errorData.observe(this, bean -> {
            if (bean.getErrorCode() != 999) showToast(bean.getErrorMsg());
        });
        // Any loading value, true or false, dismisses the loading dialog.
        homeViewModel.isLoading.observe(this, res -> dismissLoading());

        //优惠券信息
        couponViewModel.coupons.observe(this, coupon -> {
            // Picks the first coupon whose cjsubtype is 1001, 1002 or 1101, in list order, without
            // checking its status. If none matches, or the list is null or empty, the coupon block
            // is hidden.
            if (coupon != null && coupon.size() > 0) {
                if (couponTimer != null) {
                    couponTimer.cancel();
                    couponTimer = null;
                }

                selectedCoupon = null;
                for (CouponResponse c : coupon) {
                    if ("1001".equals(c.getCjsubtype())
                            || "1002".equals(c.getCjsubtype())
                            || "1101".equals(c.getCjsubtype())) {
                        selectedCoupon = c;
                        break;
                    }
                }

                if (selectedCoupon != null) {
                    // For VIP users the visibility is left unchanged here, but the texts and timer
                    // below are still updated.
                    if (!NetworkUtils.isVip(getContext()))
                        couponLayout.setVisibility(View.VISIBLE);
                    // The price is truncated, not rounded: an rmb of "19.9" becomes 19.9 and is
                    // shown as ¥19元. A non-numeric rmb makes parseDouble throw.
                    double price = Double.parseDouble(selectedCoupon.getRmb());
                    couponDescText.setText(selectedCoupon.getDesp());
                    couponPriceText.setText("¥" + ((int) price) + "元");

                    // 启动倒计时
                    long totalMillis = Long.parseLong(selectedCoupon.getMint()) * 1000;
                    // mint is taken as seconds: "3600" gives 3,600,000 ms, counted down in 1000 ms
                    // ticks. When the timer finishes it hides the coupon block.
                    couponTimer = new CouponTimer(hostActivity,hourText, minuteText, secondText, msText, totalMillis, 1000);
                    couponTimer.setOnTimerFinishListener(() ->couponLayout.setVisibility(View.GONE));
                    couponTimer.start();
                } else {
                    couponLayout.setVisibility(View.GONE);
                }
            } else {
                couponLayout.setVisibility(View.GONE);
            }
        });
        // Same handling as the coupons observer, except that a coupon must also have status "1" to
        // be chosen.
        couponViewModel.couponList.observe(this, coupon -> {
            if (coupon != null && coupon.size() > 0) {
                if (couponTimer != null) {
                    couponTimer.cancel();
                    couponTimer = null;
                }

                selectedCoupon = null;
                for (CouponResponse c : coupon) {
                    if ("1".equals(c.getStatus()) &&
                    ("1001".equals(c.getCjsubtype())
                            || "1002".equals(c.getCjsubtype())
                            || "1101".equals(c.getCjsubtype()))) {
                        selectedCoupon = c;
                        break;
                    }
                }

                if (selectedCoupon != null) {
                    if (!NetworkUtils.isVip(getContext()))
                        couponLayout.setVisibility(View.VISIBLE);
                    double price = Double.parseDouble(selectedCoupon.getRmb());
                    couponDescText.setText(selectedCoupon.getDesp());
                    couponPriceText.setText("¥" + ((int) price) + "元");

                    // 启动倒计时
                    long totalMillis = Long.parseLong(selectedCoupon.getMint()) * 1000;
                    couponTimer = new CouponTimer(hostActivity,hourText, minuteText, secondText, msText, totalMillis, 1000);
                    couponTimer.setOnTimerFinishListener(() ->couponLayout.setVisibility(View.GONE));
                    couponTimer.start();
                } else {
                    couponLayout.setVisibility(View.GONE);
                }
            } else {
                couponLayout.setVisibility(View.GONE);
            }
        });
        // Codes 999 and -999 are both swallowed.
        couponViewModel.errorData.observe(this, bean -> {
            if (bean.getErrorCode() != 999
                    && bean.getErrorCode() != -999)
                showToast(bean.getErrorMsg());
        });
        couponViewModel.isLoading.observe(this, isLoading -> {
            dismissLoading();
        });

        // Runs only for payType "0". It opens the completion screen with is_free "1" and the
        // current audio, posts a user-info refresh, then reports the funnel step and the audio's
        // source type.
        orderViewModel.orderResult.observe(this, result -> {
            if ("0".equals(payType)) {
                Bundle bundle = new Bundle();
                bundle.putString("is_free", "1");
                bundle.putParcelable("audio_model", currentAudio);
                navigateToWithBundle(PayAccomplishActivity.class, bundle);
                EventBus.getDefault().post(new UpdateUserInfoEvent(true, false));
                // 上报漏斗
                AppUtils.reportTransferFunnel("step3-转文字下单成功", "首页step3");
                // 上报音频的来源
                AppUtils.reportAudioSource(currentAudio.getType());
            }
        });
        // Same rule as the home errors: 999 is silent.
        orderViewModel.errorData.observe(this, bean -> {
            if (bean.getErrorCode() != 999) showToast(bean.getErrorMsg());
        });
        orderViewModel.isLoading.observe(this, isLoading -> {
            dismissLoading();
        });

        // Ignored until a progress dialog has been created. On success, an output file that is
        // missing is treated as a cancel. A false result only closes the dialog, because errors
        // arrive through errorMessage.
        audioViewModel.finished.observe(this, success -> {
            if (progressDialog == null) {
                return;
            }
            progressDialog.dismiss();
            if (success) {
                // The converted file is scanned and then passed to uploadLocalAudio, which
                // replaces progressDialog with a new upload dialog.
                if (FileUtils.exists(outputPath)) {
                    FileUtils.scanFile(getContext(), outputPath);
                    uploadLocalAudio(outputPath);
                } else {
                    ToastUtil.showErrorToast(getActivity(), "已取消");
                }
            }
        });
        // Conversion progress and upload progress both drive the same dialog, and only while it is
        // showing.
        audioViewModel.progress.observe(this, progress -> {
            if (progressDialog != null && progressDialog.isShowing())
                progressDialog.setProgress(progress);
        });
        // Closes the dialog on any value, but shows the cancel toast only for true.
        audioViewModel.cancelled.observe(this, cancelled -> {
            if (progressDialog == null) {
                return;
            }
            progressDialog.dismiss();
            if (cancelled)
                ToastUtil.showErrorToast(getActivity(), "已取消");
        });
        audioViewModel.errorMessage.observe(this, error -> {
            if (progressDialog == null) {
                return;
            }
            progressDialog.dismiss();
            showToast("音频处理失败：" + error);
        });

        audioViewModel.uploadProgress.observe(this, progress -> {
            if (progressDialog != null && progressDialog.isShowing())
                progressDialog.setProgress(progress);
        });

        // Marks the action as an upload so that the success toast matches. It then stores the
        // remote URL and updates the record with status "1" and that URL.
        audioViewModel.audioUrl.observe(this, audioUrl -> {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }

            pendingAction = "2";
            HomeFragment.this.audioUrl = audioUrl;
            // 上报漏斗
            AppUtils.reportUploadAudio("首页最近文件");

            // 上传成功后调用更新接口
            showLoading("更新数据...");

            // The extra "1" is sent only for a non-free, type "1" item of a user who is not a free
            // user. The conversion path runs only for free users, so an upload that comes from
            // conversion takes the else branch.
            if ("0".equals(currentAudio.getIsitfree())
                    && "1".equals(currentAudio.getType()) && !NetworkUtils.isFreeUser(getContext())) {
                homeViewModel.updateAudioInfo(
                        this,
                        currentAudio.getWkid(),
                        "",
                        "1",
                        audioUrl,
                        "",
                        "",
                        "1",
                        "",
                        "",
                        "",
                        "",
                        ""
                );
            } else {
                homeViewModel.updateAudioInfo(
                        this,
                        currentAudio.getWkid(),
                        "",
                        "1",
                        audioUrl,
                        "",
                        "",
                        "",
                        "",
                        "",
                        "",
                        "",
                        ""
                );
            }
        });

        // Upload failure: closes the dialog if it is showing and shows the error text.
        audioViewModel.lrcError.observe(this, error -> {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            showToast("音频上传失败：" + error);
        });
    }

    // 初始化播放器
    public final void initPlayer() {
        // Reuses an existing player. Only the settings are reapplied, and the current data source
        // is not cleared.
        if (mediaPlayer == null)
            mediaPlayer = new MediaPlayer();
        mediaPlayer.setVolume(1f, 1f);
        mediaPlayer.setLooping(false); // 不循环播放
        mediaPlayer.setScreenOnWhilePlaying(true); // 设置播放预览时候屏幕常亮
    }

    //加载列表中文件
    public final void loadAudios() {
        // The result arrives through the audiosData observer, which replaces the whole list.
        homeViewModel.fetchAudios(
                this,
                page,
                pageSize,    // 每页20条
                "",
                "0"
        );
    }

    // 停止播放
    public void stopPlayback() {
        // This acts only while an item is playing or preparing. playingIndex must then be a valid
        // index into audios, and it is reset to -1 only when the list is non-empty.
        if (mediaPlayer != null && (mediaPlayer.isPlaying() || playingIndex != -1)) {
            // stop is called only when playing, but reset runs in both cases. reset returns the
            // player to its idle state, ready for a new data source.
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            mediaPlayer.reset();

            if (audios != null && audios.size() > 0) {
                // Marks the row idle. Every row is redrawn because only the status field changes.
                audios.get(playingIndex).setPlayStatus(0);
                adapter.notifyDataSetChanged();
                playingIndex = -1;
            }
        }
    }

    /**
     * Creates header, footer, adapter and player in the order the listeners and observers need
     * them, then starts both network requests.
     */
    @Override
    public void initData() {
        // 状态栏占位
        AppUtils.setViewsHeight(new View[]{statusBar});

        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // Sets fixed size because the RecyclerView's own size does not depend on its adapter
        // contents.
        mRecyclerView.setHasFixedSize(true);

        DividerItemDecoration divider = new DividerItemDecoration(hostActivity,
                DividerItemDecoration.VERTICAL);
        divider.setDrawable(getResources().getDrawable(R.drawable.divider_line));
        mRecyclerView.addItemDecoration(divider);

        // Inflated against mRecyclerView without attaching, so it gets the right layout params.
        // adapter.setHeaderView then adds it as the header row.
        headerView = LayoutInflater.from(getContext()).inflate(R.layout.item_header_view,
                mRecyclerView, false);
        // 顶部轮播图
        banner = headerView.findViewById(R.id.banner);
        // 优惠券绑定
        couponPriceText = headerView.findViewById(R.id.couponPriceText);
        couponDescText = headerView.findViewById(R.id.couponDescText);
        hourText = headerView.findViewById(R.id.hourText);
        minuteText = headerView.findViewById(R.id.minuteText);
        secondText = headerView.findViewById(R.id.secondText);
        msText = headerView.findViewById(R.id.msText);
        couponLayout = headerView.findViewById(R.id.couponLayout);

        // 录音按钮
        recordButton = headerView.findViewById(R.id.recordButton);
        // 导入音频
        importButton = headerView.findViewById(R.id.importButton);

        // Kept detached until an empty load sets it as the adapter footer.
        footerView = LayoutInflater.from(hostActivity).inflate(R.layout.layout_empty, mRecyclerView, false);

        // Built around audios. Later loads pass the page list to setNewData, which holds the same
        // items.
        adapter = new HomeAdapter(audios);
        adapter.setHeaderView(headerView);
        mRecyclerView.setAdapter(adapter);

        // 初始化播放器
        initPlayer();

        // 请求网络数据
        HashMap map = new HashMap<>();
        ((ObservableSubscribeProxy<BaseResponse>) ApiClient.getApi().getBanners(map)
                .map((Function<ResponseBody, BaseResponse>) ApiService::parseResponse)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(AppUtils.bindToLifecycle(this)))
                .subscribe(new HomeListObserver(homeViewModel, homeViewModel));
        // The chain above parses the banner response on an io thread, delivers it on the main
        // thread, disposes with the fragment lifecycle through AutoDispose, and feeds
        // homeViewModel through HomeListObserver.
        loadAudios();
    }

    // 播放音频
    public final void playAudio(String path) {
        // Callers must set playingIndex first. onPrepared and the catch block both index audios
        // with it.
        try {
            if (mediaPlayer == null)
                initPlayer();
            // Reset first so the player can take a new source whatever state it is in.
            // prepareAsync returns at once, and playback starts in onPrepared. An IOException is
            // logged, the item is set back to 0 and a toast is shown.
            mediaPlayer.reset();
            mediaPlayer.setDataSource(path);
            mediaPlayer.prepareAsync();
        } catch (IOException e) {
            e.printStackTrace();
            // On failure the row goes back to idle and no row is active any more.
            audios.get(playingIndex).setPlayStatus(0);
            adapter.notifyDataSetChanged();
            playingIndex = -1;
            showToast("音频播放失败");
        }
    }

    @Override
    public void onClick(View v) {
        // Each button opens its screen and reports a tap with its own label. Other view ids are
        // ignored.
        switch (v.getId()) {
            case R.id.recordButton:
                navigateTo(RecordActivity.class);
                AppUtils.reportRecordButton("开始录音");
                break;
            case R.id.importButton:// 导入音频
                navigateTo(ImportAudioActivity.class);
                AppUtils.reportRecordButton("导入音频");
                break;
            case R.id.couponLayout://优惠券
                // A logged-in VIP goes to recharge, and anyone else goes to open VIP. Both screens
                // get a key_data map naming the home page and the coupon countdown as source.
                if (NetworkUtils.isLoggedIn(getContext()) && NetworkUtils.isVip(getContext())) {
                    Intent intent = new Intent(getContext(), RechargeActivity.class);
                    HashMap<String, String> data = new HashMap<>();
                    data.put("page_source", "home");
                    data.put("analytics_source", "首页-优惠券倒计时");
                    intent.putExtra("key_data", data);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(getContext(), OpenVipActivity.class);
                    HashMap<String, String> data = new HashMap<>();
                    data.put("page_source", "home");
                    data.put("analytics_source", "首页-优惠券倒计时");
                    intent.putExtra("key_data", data);
                    startActivity(intent);
                }
                break;
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // The refresh spinner ends after a fixed 1000 ms delay, whether or not the load has
        // finished.
        mSmartRefresh.finishRefresh(1000);
        audios.clear();
        // 加载音频列表
        loadAudios();
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Bounds are checked against audios but the item is read from the adapter data. After any
        // load both hold the same items, so the check covers both.
        if (audios.size() == 0 || position < 0 || position >= audios.size())
            return;

        List<AudioResponse> adapterData = adapter.getData();
        currentAudio = adapterData.get(position);
        localUrl = adapterData.get(position).getAudiolocalurl();
        workId = currentAudio.getWkid();
        workName = currentAudio.getWkname();
        audioUrl = currentAudio.getAudiourl();

        // 校验文件是否有效
        if (TextUtils.isEmpty(localUrl)
                || (!FileUtils.exists(localUrl)
                && TextUtils.isEmpty(audioUrl))){
            // Rule: the local path must be set. The file is also accepted if it exists on disk or
            // if a remote URL is known. Example: a missing local file with an empty audioUrl is
            // rejected, and the same file with a remote URL passes.
            ToastUtil.showErrorToast(getActivity(), "无效文件，请检查手机文件管理器");
            return;
        }

        // 跳转详情页
        Bundle bundle = new Bundle();
        // The detail screen receives only the work id and name.
        bundle.putString("work_id", workId);// 作品id
        bundle.putString("work_name", workName);// 作品名称
        navigateToWithBundle(RttDetailActivity.class, bundle);
    }

    @Override
    public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
        // This returns true after showing the options dialog, and also when the position is out
        // of range.
        if (audios.size() != 0 && position >= 0 && position < audios.size()) {
            // Stores the row so that onOptionSelected and the dialog listeners act on it.
            // Returning true consumes the long press, so no normal click follows.
            List<AudioResponse> adapterData = adapter.getData();
            currentAudio = adapterData.get(position);
            // 更多选项
            ChoiceDialog dialog = new ChoiceDialog(getContext());
            dialog.setOnMoreListener(HomeFragment.this);
            dialog.show();
            return true;
        }
        return true;
    }

    @Override
    public void onOptionSelected(int option) {
        // Option 1 renames and option 2 deletes; any other option is ignored. pendingAction is set
        // before the dialog opens and stays set even if the dialog is dismissed.
        switch (option) {
            case 1:
                pendingAction = "1";
                // 重命名
                RenameFileDialog dialog = new RenameFileDialog(getContext());
                dialog.setTitleText("重命名");
                dialog.setInitialText(currentAudio.getWkname()); // 设置初始文本
                dialog.setCancelText("取消");
                dialog.setConfirmText("确定");
                dialog.setOnClickBottomListener(new HomeRenameListener(HomeFragment.this));
                dialog.show();
                break;
            case 2:
                pendingAction = "0";
                // 删除
                ConfirmDialog confirmDialog = new ConfirmDialog(getContext());
                // The confirm slot is labelled 取消 and the cancel slot 删除. HomeDeleteListener's
                // handling of the two buttons decides which one deletes.
                confirmDialog.setTitleText("删除后文件不可恢复是否确认删除？");
                confirmDialog.setConfirmText("取消");
                confirmDialog.setCancelText("删除");
                confirmDialog.setOnClickBottomListener(new HomeDeleteListener(HomeFragment.this));
                confirmDialog.show();
                break;
        }
    }

    /**
     * Delivered on the main thread because it touches the list and adapter.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(UpdateOrdersEvent event) {
        // 刷新列表
        audios.clear();
        loadAudios();
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // Called after prepareAsync completes. Playback starts and the row at playingIndex moves
        // from preparing (1) to playing (2).
        mediaPlayer.start();
        audios.get(playingIndex).setPlayStatus(2);
        adapter.notifyDataSetChanged();
    }

    public final void uploadLocalAudio(String path) {
        // Each upload creates a new dialog and stores it in the field, so the progress observers
        // always update the newest dialog. The result comes back through the audioUrl or lrcError
        // observer.
        if (!FileUtils.exists(path)) {
            ToastUtil.showErrorToast(getActivity(), "无效文件，请检查手机文件管理器");
            return;
        }

        // 显示上传进度对话框
        progressDialog = new DownloadProgressDialog(getContext());
        progressDialog.setTitleText("音频上传中");
        progressDialog.show();

        // 使用ViewModel上传
        audioViewModel.uploadAudio(path);
    }

    // 播放完成
    @Override
    public void onCompletion(MediaPlayer mp) {
        // The item is marked idle and playingIndex goes back to -1.
        if (audios != null && audios.size() > 0 && playingIndex < audios.size()) {
            audios.get(playingIndex).setPlayStatus(0);
            playingIndex = -1;
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * The timer is cancelled so that it stops writing to the header views. The player is stopped,
     * reset, released and set to null so that a later playAudio would build a new one. The
     * parent's cleanup runs last.
     */
    @Override
    public void onDestroyView() {
        // 1. 销毁 Banner（核心！）
        banner.destroy();

        // 2. 取消倒计时（核心！）
        if (couponTimer != null) {
            couponTimer.cancel();
            couponTimer = null;
        }

        // 3. 释放 MediaPlayer（核心！）
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
        }

        super.onDestroyView();
    }

    /**
     * Checks isVisible() rather than the hidden argument, so playback also stops when the fragment
     * is no longer visible for any reason.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        // 仅当Fragment变为隐藏时停止播放
        if (!isVisible()) {
            stopPlayback();
        }
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // Same bounds and file-validity rules as onItemClick, and it updates currentAudio and the
        // copied URL fields the same way.
        if (audios.size() == 0 || position < 0 || position >= audios.size())
            return;

        List<AudioResponse> adapterData = adapter.getData();
        currentAudio = adapterData.get(position);
        localUrl = adapterData.get(position).getAudiolocalurl();
        workId = currentAudio.getWkid();
        workName = currentAudio.getWkname();
        audioUrl = currentAudio.getAudiourl();

        // 校验文件是否有效
        if (TextUtils.isEmpty(localUrl)
                || (!FileUtils.exists(localUrl)
                && TextUtils.isEmpty(audioUrl))){
            ToastUtil.showErrorToast(getActivity(), "无效文件，请检查手机文件管理器");
            return;
        }

        switch (view.getId()) {
            case R.id.playButton:
                // A non-idle row (1 or 2) stops playback. Otherwise this row becomes the preparing
                // row and all others are set idle. Example: tapping row 3 while row 1 plays sets
                // row 1 to 0, row 3 to 1 and playingIndex to 3, and playAudio resets the player.
                // The remote URL is preferred over the local file.
                if (audios.get(position).getPlayStatus() != 0) {
                    stopPlayback();
                } else {
                    playingIndex = position;
                    for (int i = 0; i < audios.size(); i++) {
                        if (i == position) {
                            audios.get(i).setPlayStatus(1);
                        } else {
                            audios.get(i).setPlayStatus(0);
                        }
                    }

                    if (TextUtils.isEmpty(audioUrl)) {
                        playAudio(localUrl);
                    } else {
                        playAudio(audioUrl);
                    }
                }
                adapter.notifyDataSetChanged();
                break;
            case R.id.operationButton:
                // Statuses 0 and 1 go to ordering. Equal time counts as not enough: a balance of
                // 60 against an audio length of 60 shows the top-up path.
                if ("0".equals(currentAudio.getQrystatus())
                        || "1".equals(currentAudio.getQrystatus())) {
                    //判断金额
                    int audiosc = currentAudio.getAudiosc();
                    int balance = NetworkUtils.getBalance(getContext());

                    // 账户时长不足
                    if (balance <= audiosc) {
                        // 上报漏斗
                        AppUtils.reportTransferFunnel("step2-账户时长不足", "首页step2");
                        // Not logged in: shows a non-cancelable dialog whose buttons are handled
                        // by HomeVipListener.
                        if (NetworkUtils.isLoggedIn(BaseApplication.appContext)) {
                            // 跳转到充值引导页面
                            Intent intent = new Intent(getContext(), RechargeActivity.class);
                            HashMap<String, String> data = new HashMap<>();
                            data.put("page_source", "home");
                            data.put("analytics_source", "首页-转文字");
                            intent.putExtra("key_data", data);
                            startActivity(intent);
                        } else {
                            ImageActionDialog dialog = new ImageActionDialog(hostActivity);
                            dialog.setCancelable(false);
                            // 添加底部按钮点击事件
                            dialog.setOnClickBottomListener(new HomeVipListener(HomeFragment.this, dialog));
                            dialog.show();
                        }
                        return;
                    }

                    // 上报漏斗
                    AppUtils.reportTransferFunnel("step1-转文字下单", "首页step1");
                    // 创建订单
                    showLoading("提交中...");
                    // The audio length is sent as text. Success is handled by the orderResult
                    // observer and failure by orderViewModel's errorData observer.
                    orderViewModel.createOrder(
                            this,
                            userId,
                            payType,
                            "3",
                            "",
                            String.valueOf(audiosc),
                            workId,
                            workName,
                            ""
                    );
                } else if ("2".equals(currentAudio.getQrystatus())) {
                    // Status 2 uploads the audio. For a non-free, type "1" item of a free user,
                    // the local file is first resampled to mp3, and the finished observer uploads
                    // the result; every other case uploads the local file directly.
                    if ("0".equals(currentAudio.getIsitfree())
                            && "1".equals(currentAudio.getType())
                            && NetworkUtils.isFreeUser(getContext())) {
                        String inputPath = localUrl;
                        // 确保输出目录存在
                        if (!FileUtils.exists(downloadDir)) {
                            FileUtils.createDirectory(downloadDir);
                        }

                        // 输出文件路径
                        String outputFileName = currentAudio.getWkname();
                        // Example: a name of "meeting" gives downloadDir + "/meeting.mp3". A file
                        // with the same name is targeted again on later conversions.
                        outputPath = downloadDir + "/" + outputFileName + ".mp3";

                        progressDialog = new DownloadProgressDialog(getContext());
                        progressDialog.setTitleText("音频处理中...");
                        progressDialog.show();

                        // 使用AudioViewModel处理音频转换
                        audioViewModel.resampleAudio(inputPath, outputPath);

                        // 设置取消监听
                        progressDialog.setOnCancelListener(dialog -> audioViewModel.cancel());
                    } else {
                        uploadLocalAudio(localUrl);
                    }
                } else if ("3".equals(currentAudio.getQrystatus())
                        || "4".equals(currentAudio.getQrystatus())
                        || "5".equals(currentAudio.getQrystatus())) {
                    // 跳转详情页
                    Bundle bundle = new Bundle();
                    bundle.putString("work_id", workId);// 作品id
                    bundle.putString("work_name", workName);// 作品名称
                    navigateToWithBundle(RttDetailActivity.class, bundle);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onStart() {
        // Restarts the carousel that onStop paused.
        super.onStart();
        // 开启轮播
        banner.start();
    }

    @Override
    public void onStop() {
        // Pauses the carousel and stops any playing row while the screen is hidden.
        super.onStop();
        // 在界面不可见时停止轮播，并停止音频播放
        banner.stop();
        stopPlayback();
    }

    @Override
    public void onResume() {
        // Reloads on every resume, so returning from a screen this fragment opened refreshes the
        // list. Each load's result replaces the whole list.
        super.onResume();
        audios.clear();
        // 加载音频列表
        loadAudios();
    }
}
