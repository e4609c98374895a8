/*
 * Shows the user's bonus list as a paged list and lets the user redeem a new bonus by typing its
 * serial code. Pages are fetched with the stored token. Each successful response appends its items
 * to mDatas, advances mPage and records whether the server reports more pages. Scrolling to the
 * end asks for the next page unless isNoMoreData is set. A redeem attempt, whether it succeeds or
 * fails, restarts the list from page 1.
 */
package com.welvatro.kuyouka.ui.activity.mine;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.gturedi.views.StatefulLayout;
import com.welvatro.devlibrary.utils.AToast;
import com.welvatro.kuyouka.R;
import com.welvatro.kuyouka.adapter.MyPackRcAdapter;
import com.welvatro.kuyouka.base.BaseBarActivity;
import com.welvatro.kuyouka.entity.remote.BaseEntity;
import com.welvatro.kuyouka.entity.remote.BonusEntity;
import com.welvatro.kuyouka.net.HttpManager;
import com.welvatro.kuyouka.net.HttpObserver;
import com.welvatro.kuyouka.utils.LoadMoreScrollListener;
import com.welvatro.kuyouka.utils.util.UI;
import com.welvatro.kuyouka.widget.CustomItemDecoration;
import com.welvatro.kuyouka.widget.EmptyStateOption;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的礼包
 */

public class MyPackActivity extends BaseBarActivity {

    /**
     * Holds the serial code that getBonus reads when the add button is tapped.
     */
    private EditText mEditMsg;
    private StatefulLayout mViewStatus;

    private MyPackRcAdapter mAdapter;
    /**
     * Rows handed to mAdapter at creation. loadData appends to this list and loadFirstData clears
     * it, and each change is followed by notifyDataSetChanged.
     */
    private List<BonusEntity.DataBean> mDatas;
    /**
     * Next page number to request. It starts at 1 and is incremented only inside onSuccess, so a
     * failed request leaves it unchanged and the next attempt asks for the same page again.
     */
    private int mPage = 1;
    /**
     * Mirrors the response's paginated more flag: a value of 0 sets it, and loadMore then stops
     * issuing requests until loadFirstData runs.
     */
    private boolean isNoMoreData;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_mine_mypack;
    }

    @Override
    protected void afterOnCreate(@Nullable Bundle savedInstanceState) {
        super.afterOnCreate(savedInstanceState);
        setTitle("我的红包");

        mEditMsg = (EditText) findViewById(R.id.bonus_edit_msg);
        findViewById(R.id.bonus_bt_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getBonus();
            }
        });

        mViewStatus = (StatefulLayout) findViewById(R.id.bonus_view_status);
        RecyclerView rc = (RecyclerView) findViewById(R.id.bonus_view_recycler);

        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        rc.setLayoutManager(manager);
        rc.addItemDecoration(new CustomItemDecoration(mContext));

        // Created before the adapter and the scroll listener because the adapter receives it and
        // loadFirstData clears it.
        mDatas = new ArrayList<>();
        mAdapter = new MyPackRcAdapter(mContext, mDatas);
        rc.setAdapter(mAdapter);

        //加载更多
        rc.addOnScrollListener(new LoadMoreScrollListener(manager) {
            @Override
            public void onLoadMore(int currentPage) {
                loadMore();
            }
        });

        // The first page is requested once the views, adapter and scroll listener are all in
        // place.
        loadFirstData();
    }

    /**
     * 加载更多
     */
    private void loadMore() {
        // Once the server has reported no more pages, further scroll events do nothing.
        if (isNoMoreData) {
            return;
        }
        loadData();
    }

    /**
     * 加载初始化数据
     */
    private void loadFirstData() {
        // The page is reset and the rows are cleared before fetching, so a refresh does not keep
        // items from earlier pages.
        mPage = 1;
        mDatas.clear();
        mAdapter.notifyDataSetChanged();
        loadData();
    }

    private void loadData() {
        HttpManager.getInstence().getApiService()
                .getBonusList(UI.getToken(), mPage)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpObserver<BonusEntity>() {
                    @Override
                    protected void onSuccess(BonusEntity entity) {
                        // A null or empty data list shows the custom empty-state view instead of
                        // the content, and this check runs on every page response.
                        if (entity.getData() == null || entity.getData().size() == 0) {
                            mViewStatus.showCustom(new EmptyStateOption());
                        } else {
                            mViewStatus.showContent();
                        }
                        if (entity.getData() != null) {
                            mDatas.addAll(entity.getData());
                        }
                        mAdapter.notifyDataSetChanged();

                        // The page advances even when the page was empty. For example, after page
                        // 1 loads mPage is 2, so the next loadMore requests page 2.
                        mPage++;
                        // more == 0 marks the last page, and any other value allows further loads.
                        if (entity.getPaginated().getMore() == 0) {
                            isNoMoreData = true;
                        } else {
                            isNoMoreData = false;
                        }

                    }
                });
    }


    /**
     * 验证红包
     */
    private void getBonus() {
        // Input is trimmed, so whitespace-only input counts as empty: it shows a prompt toast and
        // sends no request.
        String msg = mEditMsg.getText().toString().trim();
        if (TextUtils.isEmpty(msg)) {
            AToast.show("请输入红包序列号");
            return;
        }

        HttpManager.getInstence().getApiService()
                .verifyBonus(UI.getToken(), msg)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpObserver<BaseEntity>() {
                    @Override
                    protected void onSuccess(BaseEntity entity) {
                    }

                    @Override
                    protected void onFinish() {
                        // Reloading from onFinish instead of onSuccess refreshes the list after
                        // both successful and failed verification.
                        super.onFinish();
                        //无论成功失败,都需要刷新列表
                        loadFirstData();
                    }
                });
    }
}
