/*
 * Shows two lists for one product: linked goods in a two-column grid and similar goods in a
 * horizontal row. afterCreated reads the product id from the arguments, builds both RecyclerViews
 * and adapters, then calls loadData. The fragment makes its own product-detail request with the
 * same token, currency and id as the detail view and fills both lists from it. Tapping a similar
 * item opens ProductDetailActivity for that item.
 */
package com.welvatro.kuyouka.ui.fragment.home;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.welvatro.kuyouka.R;
import com.welvatro.kuyouka.adapter.ProductDetailSameRcAdapter;
import com.welvatro.kuyouka.adapter.ProductOtherRcAdapter;
import com.welvatro.kuyouka.base.BsFragment;
import com.welvatro.kuyouka.entity.remote.ProductDetailEntity;
import com.welvatro.kuyouka.impl.OnItemClickerListener;
import com.welvatro.kuyouka.net.HttpManager;
import com.welvatro.kuyouka.net.HttpObserver;
import com.welvatro.kuyouka.ui.activity.home.ProductDetailActivity;
import com.welvatro.kuyouka.utils.util.UI;
import com.welvatro.kuyouka.widget.CustomItemDecoration;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class ProductOtherlFragment extends BsFragment {
    /**
     * Linked goods for the grid; cleared and refilled in place on each successful load.
     */
    private List<ProductDetailEntity.DataBean.LinkGoodsBean> mDatas;
    private ProductOtherRcAdapter mAdapter;
    /**
     * Similar goods for the horizontal row; cleared and refilled in place on each successful load.
     */
    private List<ProductDetailEntity.DataBean.SameGoodsBean> mSameDatas;
    private String mId;
    private ProductDetailSameRcAdapter mSameAdapter;
    private RecyclerView mViewSameRecycler;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_home_product_other;
    }

    @Override
    protected void afterCreated(Bundle savedInstanceState) {
        // As in the detail fragment, the arguments must carry "intent_product_id", and null
        // arguments would throw.
        mId = getArguments().getString("intent_product_id");
        RecyclerView view = (RecyclerView) mView.findViewById(R.id.product_other_view_recycler);
        // GridLayoutManager extends LinearLayoutManager, so the two-column grid can be held and
        // configured through that type.
        LinearLayoutManager manager = new GridLayoutManager(mContext, 2);
        view.setLayoutManager(manager);
        view.addItemDecoration(new CustomItemDecoration(mContext));
        manager.setSmoothScrollbarEnabled(true);
        manager.setAutoMeasureEnabled(true);
        // The same manager is assigned again after the scrollbar and auto-measure options are set
        // on it.
        view.setLayoutManager(manager);
        view.setHasFixedSize(true);
        // With nested scrolling off, the grid does not scroll on its own.
        view.setNestedScrollingEnabled(false);
        mDatas = new ArrayList<>();
        mAdapter = new ProductOtherRcAdapter(mContext, mDatas);
        view.setAdapter(mAdapter);
        mViewSameRecycler = (RecyclerView) mView.findViewById(R.id.product_other_view_same_recycler);
        mViewSameRecycler.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false));
        mViewSameRecycler.addItemDecoration(new CustomItemDecoration(mContext, RecyclerView.HORIZONTAL));
        mSameDatas = new ArrayList<>();
        mSameAdapter = new ProductDetailSameRcAdapter(mContext, mSameDatas);
        mSameAdapter.setOnItemClickListener(new OnItemClickerListener() {
            @Override
            public void onClick(View view, int position) {
                Bundle bundle = new Bundle();
                // The tapped item's goods_id becomes the argument for a new detail screen, which
                // reloads both this fragment and the detail fragment for that id.
                bundle.putString("intent_product_id", mSameDatas.get(position).getGoods_id());
                startAct(ProductDetailActivity.class, bundle);
            }
        });
        mViewSameRecycler.setAdapter(mSameAdapter);
        loadData();
    }

    private void loadData() {
        // This is the same call with the same arguments that ProductDetailFragment makes, so
        // opening a product sends the request twice.
        HttpManager.getInstence().getApiService().getProductDetail(UI.getToken(), UI.getCurrency(), mId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpObserver<ProductDetailEntity>() {
                    @Override
                    protected void onSuccess(ProductDetailEntity entity) {
                        // Linked and similar goods are both optional: a null list leaves its row
                        // empty, and the notify runs either way.
                        mDatas.clear();
                        if (entity.getData().getLink_goods() != null) {
                            mDatas.addAll(entity.getData().getLink_goods());
                        }
                        mAdapter.notifyDataSetChanged();
                        mSameDatas.clear();
                        if (entity.getData().getSame_goods() != null) {
                            mSameDatas.addAll(entity.getData().getSame_goods());
                        }
                        mSameAdapter.notifyDataSetChanged();
                    }
                });
    }
}
