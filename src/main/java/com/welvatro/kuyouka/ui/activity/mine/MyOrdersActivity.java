/*
 * Shows the user's orders as a paged list. afterOnCreate wires a RecyclerView, with
 * MyOrderRcAdapter over mDatas, then loads page 1. LoadMoreScrollListener asks for more while
 * isNoMoreData is false. Each request sends the token, the currency from UI and mPage. A non-empty
 * page is appended, mPage advances and the server's more flag is recorded. Each new request
 * disposes the previous one through mLoading. A result of RESULT_OK for request code 100 reloads
 * the list from page 1.
 */
package com.welvatro.kuyouka.ui.activity.mine;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.gturedi.views.StatefulLayout;
import com.welvatro.kuyouka.R;
import com.welvatro.kuyouka.adapter.MyOrderRcAdapter;
import com.welvatro.kuyouka.base.BaseBarActivity;
import com.welvatro.kuyouka.entity.remote.OrderListEntity;
import com.welvatro.kuyouka.net.HttpManager;
import com.welvatro.kuyouka.net.HttpObserver;
import com.welvatro.kuyouka.utils.LoadMoreScrollListener;
import com.welvatro.kuyouka.utils.util.UI;
import com.welvatro.kuyouka.widget.CustomItemDecoration;
import com.welvatro.kuyouka.widget.EmptyStateOption;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * <pre>
 *      des:我的订单
 * </pre>
 */
public class MyOrdersActivity extends BaseBarActivity {

    private StatefulLayout mViewStatus;
    private MyOrderRcAdapter mAdapter;
    /**
     * Shared with the adapter and changed in place, so every change must be followed by a notify
     * call.
     */
    private List<OrderListEntity.DataBean> mDatas;

    /**
     * Next page to request, starting at 1. loadFirstData resets it; only a non-empty response
     * advances it.
     */
    private int mPage = 1;
    /** The page request in flight. A newer request cancels it, so no stale or repeated page is added. */
    private Disposable mLoading;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_mine_myorder;
    }

    @Override
    protected void afterOnCreate(@Nullable Bundle savedInstanceState) {
        super.afterOnCreate(savedInstanceState);
        setTitle("我的订单");
        mViewStatus = findViewById(R.id.myorder_view_status);
        RecyclerView recyclerView = findViewById(R.id.myorder_view_recycler);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new CustomItemDecoration(mContext));
        mDatas = new ArrayList<>();
        mAdapter = new MyOrderRcAdapter(this, mDatas);
        recyclerView.setAdapter(mAdapter);
        recyclerView.addOnScrollListener(new LoadMoreScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int currentPage) {
                loadMore();
            }
        });
        loadFirstData();
    }

    /**
     * Reflects the more flag of the last non-empty page; loadFirstData does not reset it.
     */
    private boolean isNoMoreData;

    private void loadMore() {
        if (isNoMoreData) {
            return;
        }
        loadData();
    }

    /**
     * Only a full reload shows the loading indicator. Later pages load without one, though
     * onFinish still calls dismiss() for every request.
     */
    private void loadFirstData() {
        mPage = 1;
        mDatas.clear();
        mAdapter.notifyDataSetChanged();
        show();
        loadData();
    }

    private void loadData() {
        HttpManager.getInstence().getApiService().getOrderList(
                UI.getToken(), UI.getCurrency(), mPage)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpObserver<OrderListEntity>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        if (mLoading != null) mLoading.dispose();
                        mLoading = d;
                    }

                    @Override
                    protected void onSuccess(OrderListEntity entity) {
                        // The empty state replaces the list only when nothing is loaded.
                        if ((entity.getData() == null || entity.getData().size() == 0) && mDatas.isEmpty()) {
                            mViewStatus.showCustom(new EmptyStateOption());
                        } else {
                            mViewStatus.showContent();
                        }
                        // Only a non-empty page advances mPage and updates isNoMoreData. An empty
                        // or null page leaves both unchanged, so the next scroll asks for the same
                        // page again: if page 2 returns nothing, mPage stays 2.
                        if (entity.getData() != null && entity.getData().size() > 0) {
                            mDatas.addAll(entity.getData());
                            mAdapter.notifyDataSetChanged();
                            mPage++;
                            // more == 0 marks the last page; a null getPaginated() throws here
                            // after the items were added.
                            if (entity.getPaginated().getMore() == 0) {
                                isNoMoreData = true;
                            } else {
                                isNoMoreData = false;
                            }
                        }

                    }

                    @Override
                    protected void onFinish() {
                        super.onFinish();
                        dismiss();
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both codes must match. A screen started with request code 100 that returns RESULT_OK
        // triggers a reload from page 1, so the list shows whatever that screen changed.
        if (resultCode == RESULT_OK && requestCode == 100) {
            loadFirstData();
        }
    }
}
