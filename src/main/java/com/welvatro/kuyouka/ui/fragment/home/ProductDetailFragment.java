/*
 * Shows a product's HTML description in a WebView, with a horizontal row of similar products below
 * it. afterCreated reads the product id from the fragment arguments, sets up the row and starts
 * loadData right away. A successful response renders the description and refills the similar-goods
 * list. Tapping a similar item opens a new ProductDetailActivity for that item's id.
 */
package com.welvatro.kuyouka.ui.fragment.home;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.welvatro.kuyouka.R;
import com.welvatro.kuyouka.adapter.ProductDetailSameRcAdapter;
import com.welvatro.kuyouka.base.BsFragment;
import com.welvatro.kuyouka.entity.remote.ProductDetailEntity;
import com.welvatro.kuyouka.impl.OnItemClickerListener;
import com.welvatro.kuyouka.net.HttpManager;
import com.welvatro.kuyouka.net.HttpObserver;
import com.welvatro.kuyouka.ui.activity.home.ProductDetailActivity;
import com.welvatro.kuyouka.utils.util.UI;
import com.welvatro.kuyouka.widget.CustomItemDecoration;
import com.welvatro.kuyouka.widget.webview.MyWebChromeClient;
import com.welvatro.kuyouka.widget.webview.MyWebViewClient;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class ProductDetailFragment extends BsFragment {

    private WebView mViewWeb;
    private RecyclerView mViewRecycler;
    private String mId;
    private ProductDetailSameRcAdapter mAdapter;
    /**
     * Filled in place rather than replaced, so the adapter built in afterCreated keeps working
     * with the same list object.
     */
    private List<ProductDetailEntity.DataBean.SameGoodsBean> mDatas;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_home_product_detail;
    }

    @Override
    protected void afterCreated(Bundle savedInstanceState) {
        // Arguments must be set with the "intent_product_id" string; getArguments() returning null
        // would throw here.
        mId = getArguments().getString("intent_product_id");
        mViewWeb = (WebView) mView.findViewById(R.id.product_detail_wv);
        mViewRecycler = (RecyclerView) mView.findViewById(R.id.product_detail_view_recycler);
        // The similar-goods row scrolls sideways; the decoration is given the same horizontal
        // orientation so item spacing matches.
        mViewRecycler.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false));
        mViewRecycler.addItemDecoration(new CustomItemDecoration(mContext, RecyclerView.HORIZONTAL));
        mDatas = new ArrayList<>();
        mAdapter = new ProductDetailSameRcAdapter(mContext, mDatas);
        mAdapter.setOnItemClickListener(new OnItemClickerListener() {
            @Override
            public void onClick(View view, int position) {
                Bundle bundle = new Bundle();
                // The same argument key is passed on, so the opened screen loads the tapped item's
                // details the same way this one did.
                bundle.putString("intent_product_id", mDatas.get(position).getGoods_id());
                startAct(ProductDetailActivity.class, bundle);
            }
        });
        mViewRecycler.setAdapter(mAdapter);
        loadData();
    }

    private void loadData() {
        // The token, the currency and the product id all go into the request. The response is
        // delivered on the main thread because onSuccess changes views and the adapter's list.
        HttpManager.getInstence().getApiService().getProductDetail(UI.getToken(), UI.getCurrency(), mId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpObserver<ProductDetailEntity>() {
                    @Override
                    protected void onSuccess(ProductDetailEntity entity) {
                        // The description is rendered before the list is touched, so it shows even
                        // when there are no similar goods.
                        configWeb(entity.getData().getDesc());
                        mDatas.clear();
                        // A null or empty list returns right after clear(), so nothing is added
                        // and notifyDataSetChanged is not called on this path.
                        if (entity.getData().getSame_goods() == null
                                ||
                                entity.getData().getSame_goods().size() == 0) return;
                        mDatas.addAll(entity.getData().getSame_goods());
                        mAdapter.notifyDataSetChanged();
                    }
                });
    }

    private void configWeb(String html) {
        WebSettings settings = mViewWeb.getSettings();
        settings.setAllowFileAccess(true);
        settings.setDatabaseEnabled(true);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // With a null base URL the HTML is loaded as a string, not from an address; "utf-8" sets
        // how its text is decoded.
        mViewWeb.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
        mViewWeb.setWebViewClient(new MyWebViewClient());
        mViewWeb.setWebChromeClient(new MyWebChromeClient());
    }
}
