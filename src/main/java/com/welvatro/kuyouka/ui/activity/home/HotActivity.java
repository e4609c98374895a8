/*
 * Shows a paged list of goods for the category id passed in the intent, with default, popularity
 * and price sort tabs. initView wires the tabs and a RecyclerView whose adapter shares the mDatas
 * list, then starts the first load. Each request is built from mPage, mSort and mASC, and its
 * result is appended to mDatas. Scrolling near the end asks for the next page unless the last
 * response reported none. A tab click resets the highlights, sets the sort key and reloads from
 * page 1.
 */
package com.welvatro.kuyouka.ui.activity.home;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvatro.kuyouka.R;
import com.welvatro.kuyouka.adapter.HotRcAdapter;
import com.welvatro.kuyouka.base.BaseBarActivity;
import com.welvatro.kuyouka.entity.remote.HotEntity;
import com.welvatro.kuyouka.net.HttpManager;
import com.welvatro.kuyouka.net.HttpObserver;
import com.welvatro.kuyouka.utils.LoadMoreScrollListener;
import com.welvatro.kuyouka.utils.util.UI;
import com.welvatro.kuyouka.widget.CustomItemDecoration;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class HotActivity extends BaseBarActivity
        implements View.OnClickListener {

    /**
     * Next page to request; reset to 1 by loadFirstData and advanced only in onSuccess, so a
     * request that does not succeed leaves the same page to be asked for on the next scroll.
     */
    private int mPage = 1;
    /** The page request in flight. A newer request cancels it, so no stale or repeated page is added. */
    private Disposable mLoading;

    /**
     * Sort key sent with every request; it stays null until a tab is clicked, so the first request
     * carries a null sort.
     */
    private String mSort = null;
    /**
     * Price direction, "ASC" or "DESC"; it is kept across price clicks so each click flips it, and
     * loadData clears it whenever the sort is not price.
     */
    private String mASC = null;
    /**
     * Taken from the last response's paginated more flag and checked only by loadMore; a new sort
     * overwrites it when its first page arrives.
     */
    private boolean isNoMoreData;
    private HotRcAdapter mAdapter;
    /**
     * Shared by reference with the adapter, so it is cleared and appended in place and never
     * replaced.
     */
    private List<HotEntity.DataBean.GoodsListBean> mDatas;
    private TextView mTextSortPrice, mTextSortDef, mTextSortHot;
    private ImageView mImgSortPrice;
    private String mId;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_home_hot;
    }

    @Override
    protected void afterOnCreate(@Nullable Bundle savedInstanceState) {
        super.afterOnCreate(savedInstanceState);
        setTitle("热销产品");
        // Category id sent with every request; it is null if the launching intent has no such
        // extra.
        mId = getIntent().getStringExtra("intent_clazz_id");
        initView();
    }

    private void initView() {
        mTextSortDef = findViewById(R.id.hot_text_sort_defualt);
        mTextSortDef.setOnClickListener(this);
        findViewById(R.id.hot_view_sort_price).setOnClickListener(this);
        mTextSortPrice = findViewById(R.id.hot_text_sort_price);
        mTextSortPrice.setOnClickListener(this);
        mImgSortPrice = findViewById(R.id.hot_img_sort_price);
        mTextSortHot = findViewById(R.id.hot_text_sort_hot);
        mTextSortHot.setOnClickListener(this);
        RecyclerView rcView = findViewById(R.id.hot_view_recycler);
        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        rcView.setLayoutManager(manager);
        rcView.addItemDecoration(new CustomItemDecoration(mContext));
        mDatas = new ArrayList<>();
        mAdapter = new HotRcAdapter(mContext, mDatas);
        rcView.setAdapter(mAdapter);
        // The default tab starts highlighted, even though mSort is still null for the first load.
        mTextSortDef.setSelected(true);

        rcView.addOnScrollListener(new LoadMoreScrollListener(manager) {
            @Override
            public void onLoadMore(int currentPage) {
                loadMore();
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
        // The page and list are reset before the request, so the first page of a new sort is not
        // appended after the old rows.
        mPage = 1;
        mDatas.clear();
        mAdapter.notifyDataSetChanged();
        loadData();
    }

    private void loadData() {
        // the sort direction only applies to price sorting
        if (!"shop_price".equals(mSort)) {
            mASC = null;
        }
        Observable<HotEntity> entityObservable = HttpManager.getInstence().getApiService().
                getCategoryData(UI.getToken(), UI.getCurrency(), mId, mPage, mSort, mASC);
        entityObservable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpObserver<HotEntity>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Runs as the request starts, so if a tab click fires while a scroll load
                        // is pending, only the newer response is appended.
                        if (mLoading != null) mLoading.dispose();
                        mLoading = d;
                    }

                    @Override
                    protected void onSuccess(HotEntity data) {
                        mDatas.addAll(data.getData().getGoods_list());
                        mAdapter.notifyDataSetChanged();
                        // Example: once page 1 arrives, mPage becomes 2, and the next scroll
                        // requests page 2.
                        mPage++;
                        // A value of 0 stops further scroll loads; any other value allows them
                        // again.
                        if (data.getPaginated().getMore() == 0) {
                            isNoMoreData = true;
                        } else {
                            isNoMoreData = false;
                        }
                    }
                });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.hot_text_sort_defualt:
                // The price arrow goes back to black, since the direction no longer applies to
                // this sort.
                mImgSortPrice.setImageResource(R.drawable.res_sort_down_black);
                resetSortStatus();
                mTextSortDef.setSelected(true);
                mSort = "goods_id";
                loadFirstData();
                break;
            case R.id.hot_text_sort_hot:
                mImgSortPrice.setImageResource(R.drawable.res_sort_down_black);
                resetSortStatus();
                mTextSortHot.setSelected(true);
                mSort = "click_count";
                loadFirstData();
                break;
            case R.id.hot_text_sort_price:
            case R.id.hot_view_sort_price:
                resetSortStatus();
                mTextSortPrice.setSelected(true);
                mSort = "shop_price";
                // Toggle trace: the first price click (mASC null) sets ASC with the blue down
                // icon, the next sets DESC with the blue up icon, and the third sets ASC again.
                // Leaving for another tab and coming back starts at ASC, because loadData cleared
                // mASC.
                if ("ASC".equals(mASC)) {
                    mASC = "DESC";
                    mImgSortPrice.setImageResource(R.drawable.res_sort_up_blue);
                } else {
                    mASC = "ASC";
                    mImgSortPrice.setImageResource(R.drawable.res_sort_down_blue);
                }
                loadFirstData();
                break;
        }
    }

    /**
     * Clears all three highlights so that only the tab set afterwards in onClick appears selected.
     */
    private void resetSortStatus() {
        mTextSortDef.setSelected(false);
        mTextSortPrice.setSelected(false);
        mTextSortHot.setSelected(false);
    }
}
