/*
 * Shows a paged list of gold bill records with pull-to-refresh and load-more. requestData sends
 * page and size to the API service, parses the reply, and hands it to BillGoldObserver, which
 * fills the view model. The fragment observes three LiveData streams: rows, errors and logout.
 * Rows replace or extend the adapter depending on pageNum. requestData needs viewModel from
 * initViews, and the row observer needs adapter from initData.
 */
package com.yz.android.wzx.mvvm.view.fragment;

import android.view.LayoutInflater;
import android.view.View;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import base.LoadingFragment;
import app.common.android.core.data.viewmodel.BillGoldObserver;
import app.common.android.core.data.viewmodel.BillViewModel;
import api.ApiClient;
import app.common.android.core.net.ResponseParser;
import api.AppUtils;
import app.util.ToastUtil;

import butterknife.BindView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.yz.android.wzx.R;
import com.yz.android.wzx.mvvm.view.adapter.BillGoldAdapter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;

public class BillGoldFragment extends LoadingFragment implements OnRefreshListener, OnLoadMoreListener {
    @BindView(R.id.recycler_view)
    public RecyclerView mRecyclerView;
    @BindView(R.id.smart_refresh)
    public SmartRefreshLayout mSmartRefresh;
    /**
     * Page number starting at 1. When it is 1, the next response replaces the rows. A higher value
     * makes the response append. onRefresh resets it and onLoadMore raises it.
     */
    public int pageNum = 1;
    public int pageSize = 10;
    /**
     * Updated from each response. It is false until the first reply, so load-more is allowed
     * before any data arrives.
     */
    public boolean lastPage;
    public View emptyView;
    public BillViewModel viewModel;
    public BillGoldAdapter adapter;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_bill;
    }

    @Override
    public void initViews() {
        viewModel = new ViewModelProvider(getViewModelStore(), new ViewModelProvider.NewInstanceFactory()).get(BillViewModel.class);
        // Uses pageNum as it stands when the reply arrives. Example: after a refresh, pageNum 1
        // replaces the list with ten rows. After one load-more, pageNum 2 appends the next ten.
        viewModel.goldResponseLiveData.observe(this, bean -> {
            lastPage = bean.isLastPage();
            if (pageNum == 1) {
                adapter.setNewData(bean.getList());
            } else {
                adapter.addData(bean.getList());
            }
        });
        // Every error is shown as a toast except code 999, which is passed over silently.
        viewModel.errorLiveData.observe(this, errorBean -> {
            if (errorBean.getErrorCode() != 999) {
                showToast(errorBean.getErrorMsg());
            }
        });
        // A logout event only hides the loading indicator. Its value is not used.
        viewModel.logoutLiveData.observe(this, logout -> dismissLoading());

    }

    @Override
    public void initData() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(hostActivity));
        mRecyclerView.setHasFixedSize(true);
        DividerItemDecoration divider = new DividerItemDecoration(hostActivity, DividerItemDecoration.VERTICAL);
        divider.setDrawable(getResources().getDrawable(R.drawable.recyclerview_divider));
        mRecyclerView.addItemDecoration(divider);
        // Inflated with the list as parent for its layout params, but not attached to it.
        emptyView = LayoutInflater.from(hostActivity).inflate(R.layout.empty_view, mRecyclerView, false);
        adapter = new BillGoldAdapter();
        adapter.setEmptyView(emptyView);
        mRecyclerView.setAdapter(adapter);

        requestData();
    }

    @Override
    public void initListeners() {
        mSmartRefresh.setOnRefreshListener(this);
        mSmartRefresh.setOnLoadMoreListener(this);
    }

    public final void requestData() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("page", pageNum);
        map.put("rows", pageSize);
        // This list filters on opercodefrom, where the cash list filters on status.
        map.put("opercodefrom", "");
        // The network work runs on io, and delivery happens on the main thread. The observer's
        // writes into viewModel therefore reach the LiveData callbacks above on that thread.
        ApiClient.getService().getGoldBillList(map)
                .map(ResponseParser::parseGoldBill)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(AppUtils.bindToLifecycle(this))
                .subscribe(new BillGoldObserver(viewModel, viewModel));
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // The refresh indicator closes after 1000 ms, independent of the request's outcome.
        mSmartRefresh.finishRefresh(1000);
        pageNum = 1;
        requestData();
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // Example: once a reply has set lastPage, a further pull sends no request. It shows the
        // message and marks the footer as having no more data.
        mSmartRefresh.finishLoadMore(1000);
        if (!lastPage) {
            pageNum++;
            requestData();
        } else {
            ToastUtil.showErrorToast(getActivity(), "没有更多数据了");
            refreshLayout.finishLoadMoreWithNoMoreData();
        }
    }
}
