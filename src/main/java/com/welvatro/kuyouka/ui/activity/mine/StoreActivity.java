/*
 * Runs the points store: a horizontal list of hot goods above a vertical, paged goods list, both
 * inside one NestedScrollView. loadData requests page mPage with the current sort field and
 * direction. Each success replaces the hot list, appends the goods, advances mPage and records
 * whether more pages exist. Reaching the bottom of the scroll view loads the next page, and each
 * sort tab restarts from page 1. Only the points sort sends a direction, and repeated taps on it
 * toggle between ascending and descending.
 */
package com.welvatro.kuyouka.ui.activity.mine;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvatro.kuyouka.R;
import com.welvatro.kuyouka.adapter.StoreListRcAdapter;
import com.welvatro.kuyouka.adapter.StoreRcAdapter;
import com.welvatro.kuyouka.base.BaseBarActivity;
import com.welvatro.kuyouka.entity.remote.ScoreInfoEntity;
import com.welvatro.kuyouka.impl.OnItemClickerListener;
import com.welvatro.kuyouka.net.HttpManager;
import com.welvatro.kuyouka.net.HttpObserver;
import com.welvatro.kuyouka.utils.util.UI;
import com.welvatro.kuyouka.widget.CustomItemDecoration;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * 积分商城
 */
public class StoreActivity extends BaseBarActivity implements View.OnClickListener {

    /**
     * Hot goods shown in the horizontal list. They are replaced, not appended, on every response.
     */
    private List<ScoreInfoEntity.DataBean.HotGoodsBean> mHotDatas;
    private StoreRcAdapter mHotAdapter;

    private TextView mTextSortDef;
    private TextView mTextSortCoin;
    private ImageView mImgSortCoin;
    private TextView mTextSortTime;

    private StoreListRcAdapter mAdapter;
    /**
     * Paged goods list. Pages are appended in order, and loadFirstData clears it.
     */
    private List<ScoreInfoEntity.DataBean.GoodsBean> mData;
    private int mPage = 1;
    /** The page request in flight. A newer request cancels it, so no stale or repeated page is added. */
    private Disposable mLoading;
    /**
     * Set when the response's more flag is 0, which makes loadMore a no-op until a sort tab
     * restarts paging.
     */
    private boolean isNoMoreData;
    /**
     * Null until a sort tab is tapped, so the first request is sent without a sort field.
     */
    private String mSort = null;
    /**
     * Direction, either "ASC" or "DESC". It is only kept while sorting by exchange_integral, and
     * loadData clears it for any other sort.
     */
    private String mASC = null;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_mine_store;
    }

    @Override
    protected void afterOnCreate(@Nullable Bundle savedInstanceState) {
        super.afterOnCreate(savedInstanceState);
        setTitle("积分商城");

        NestedScrollView scrollView = (NestedScrollView) findViewById(R.id.store_view_scroll);

        RecyclerView rcHot = (RecyclerView) findViewById(R.id.store_view_recycler);
        rcHot.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        rcHot.addItemDecoration(new CustomItemDecoration(mContext, LinearLayoutManager.HORIZONTAL));
        mHotDatas = new ArrayList<>();
        mHotAdapter = new StoreRcAdapter(mContext, mHotDatas);
        mHotAdapter.setOnItemClickListener(new OnItemClickerListener() {
            @Override
            public void onClick(View v, int position) {
                //查看详情
                Bundle bundle = new Bundle();
                //参数为商品ID goods_id
                bundle.putString("intent_product_id", mHotDatas.get(position).getGoods_id());
                startAct(StoreDetailActivity.class, bundle);
            }
        });
        rcHot.setAdapter(mHotAdapter);

        mTextSortDef = (TextView) findViewById(R.id.store_text_sort_def);
        mTextSortDef.setOnClickListener(this);
        mTextSortCoin = (TextView) findViewById(R.id.store_text_sort_coin);
        mTextSortCoin.setOnClickListener(this);
        mImgSortCoin = (ImageView) findViewById(R.id.store_img_sort_coin);
        mTextSortTime = (TextView) findViewById(R.id.store_text_sort_time);
        mTextSortTime.setOnClickListener(this);

        RecyclerView rc = (RecyclerView) findViewById(R.id.store_view_list);
        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        rc.setLayoutManager(manager);

        //添加分隔线
        rc.addItemDecoration(new CustomItemDecoration(mContext));
        manager.setSmoothScrollbarEnabled(true);
        manager.setAutoMeasureEnabled(true);
        rc.setLayoutManager(manager);
        rc.setHasFixedSize(true);
        // Nested scrolling is turned off so the outer NestedScrollView does the scrolling. Paging
        // is therefore detected on that scroll view rather than on the list.
        rc.setNestedScrollingEnabled(false);
        mData = new ArrayList<>();
        mAdapter = new StoreListRcAdapter(mContext, mData);
        rc.setAdapter(mAdapter);

        mTextSortDef.setSelected(true);

        //滚动到底部时加载更多
        scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                View view = v.getChildAt(0);
                // The bottom is reached when scrollY equals content height minus viewport height.
                // For example, 3000 px of content in an 1800 px view triggers at scrollY 1200, and
                // this check needs exact equality.
                if (scrollY == (view.getMeasuredHeight() - v.getMeasuredHeight())) {
                    loadMore();
                }
            }
        });
        loadFirstData();
    }

    private void loadMore() {
        if (isNoMoreData) {
            return;
        }
        loadData();
    }

    private void loadFirstData() {
        mPage = 1;
        mData.clear();
        mAdapter.notifyDataSetChanged();
        // Only a fresh load shows the progress view, but onFinish calls dismiss for every page
        // request.
        show();
        loadData();
    }

    private void loadData() {
        // Clearing the direction for any non-points sort means the next tap on the points tab
        // always starts from ascending.
        if (mSort == null || !"exchange_integral".equals(mSort)) {
            mASC = null;
        }
        HttpManager.getInstence().getApiService()
                .getStoreInfo(UI.getToken(), mPage, mSort, mASC)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpObserver<ScoreInfoEntity>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        if (mLoading != null) mLoading.dispose();
                        mLoading = d;
                    }

                    @Override
                    protected void onSuccess(ScoreInfoEntity entity) {
                        // The hot list is rebuilt from every response, including later pages, so
                        // it reflects the latest one.
                        mHotDatas.clear();
                        mHotDatas.addAll(entity.getData().getHot_goods());
                        mHotAdapter.notifyDataSetChanged();

                        mData.addAll(entity.getData().getGoods());
                        mAdapter.notifyDataSetChanged();


                        // The page advances after each success, and more == 0 marks the last page.
                        mPage++;
                        if (entity.getPaginated().getMore() == 0) {
                            isNoMoreData = true;
                        } else {
                            isNoMoreData = false;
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
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.store_text_sort_def:
                // Leaving the points sort puts its arrow back to the neutral black icon.
                mImgSortCoin.setImageResource(R.drawable.res_sort_down_black);
                resetSortStatus();
                mTextSortDef.setSelected(true);
                //默认的排序
                mSort = "goods_id";
                loadFirstData();
                break;
            case R.id.store_view_sort_coin:
            case R.id.store_text_sort_coin:
                resetSortStatus();
                mTextSortCoin.setSelected(true);
                //积分兑换
                mSort = "exchange_integral";
                // The direction toggles on each tap. With mASC null the first tap sends ASC and
                // shows the blue down icon, and a second tap sends DESC and shows the blue up
                // icon.
                if ("ASC".equals(mASC)) {//改为由大到小
                    mASC = "DESC";
                    mImgSortCoin.setImageResource(R.drawable.res_sort_up_blue);
                } else {//改为由小到大
                    mASC = "ASC";
                    mImgSortCoin.setImageResource(R.drawable.res_sort_down_blue);
                }
                loadFirstData();
                break;
            case R.id.store_text_sort_time:
                mImgSortCoin.setImageResource(R.drawable.res_sort_down_black);
                resetSortStatus();
                mTextSortTime.setSelected(true);
                //更新时间
                mSort = "last_update";
                loadFirstData();
                break;
        }
    }


    /**
     * All three tabs are deselected before the tapped one is selected, so exactly one shows as
     * active.
     */
    private void resetSortStatus() {
        mTextSortDef.setSelected(false);
        mTextSortCoin.setSelected(false);
        mTextSortTime.setSelected(false);
    }
}
