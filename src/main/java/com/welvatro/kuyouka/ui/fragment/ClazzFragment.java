/*
 * Shows a category screen: a banner on top, a single-column list of categories, and a two-column
 * grid with the selected category's entries. loadView requests the categories with no id. On
 * success it checks the first category, fills the list, builds banner pages from the response's
 * ico entries, and then requests the grid for that first category. Tapping a category leaves only
 * that one checked and requests its grid. The latest category-level response is kept in mData so a
 * banner tap can look up its link type and value by page position before openLink routes it to an
 * activity.
 */
package com.welvatro.kuyouka.ui.fragment;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.welvatro.kuyouka.R;
import com.welvatro.kuyouka.adapter.ClazzGridRcAdapter;
import com.welvatro.kuyouka.adapter.ClazzRcAdapter;
import com.welvatro.kuyouka.base.BaseLazyFragment;
import com.welvatro.kuyouka.entity.remote.CategorysEntity;
import com.welvatro.kuyouka.impl.OnItemClickerListener;
import com.welvatro.kuyouka.net.HttpManager;
import com.welvatro.kuyouka.net.HttpObserver;
import com.welvatro.kuyouka.ui.activity.home.HotActivity;
import com.welvatro.kuyouka.ui.activity.home.ProductDetailActivity;
import com.welvatro.kuyouka.ui.activity.search.SearchActivity;
import com.welvatro.kuyouka.utils.BannerHelper;
import com.welvatro.kuyouka.utils.util.UI;
import com.welvatro.kuyouka.widget.CustomItemDecoration;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class ClazzFragment extends BaseLazyFragment
{

    /**
     * The left list's data. It is cleared and refilled in place, then the adapter built on it is
     * notified.
     */
    private List<CategorysEntity.DataBean.CategoryBean> mCategorys;
    private ClazzRcAdapter                              mCategorysAdapter;

    private List<CategorysEntity.DataBean.CategoryBean> mDatas;
    private ClazzGridRcAdapter                          mAdapter;
    /** The grid request in flight. A newer category's request cancels it, so no stale grid is shown. */
    private Disposable                                  mLoading;

    private ConvenientBanner mViewBanner;

    /**
     * The last category-level response, or null before the first success. Banner clicks index its
     * ico list by page position.
     */
    private CategorysEntity mData;

    @Override protected int getContentViewLayoutID()
    {
        return R.layout.fragment_clazz;
    }

    @Override protected void afterCreated(Bundle savedInstanceState)
    {
        super.afterCreated(savedInstanceState);

        //广告控件
        mViewBanner = (ConvenientBanner) mView.findViewById(R.id.clazz_view_banner);

        //分类布局
        RecyclerView viewRecycler = (RecyclerView) mView.findViewById(R.id.clazz_view_recycler);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        viewRecycler.setLayoutManager(layoutManager);

        mCategorys = new ArrayList<>();
        mCategorysAdapter = new ClazzRcAdapter(mContext, mCategorys);
        mCategorysAdapter.setOnItemClickListener(new OnItemClickerListener()
        {
            @Override
            public void onClick(View view, int position)
            {
                // Clears every flag and then sets one, so exactly one category is checked. For
                // example, a tap at position 2 of 4 leaves only index 2 checked.
                for(int i = 0; i < mCategorys.size(); i++)
                {
                    mCategorys.get(i).setChecked(false);
                }
                mCategorys.get(position).setChecked(true);
                mCategorysAdapter.notifyDataSetChanged();

                // Every tap starts a new grid request, including a tap on the category that is
                // already checked.
                loadData(mCategorys.get(position).getId());
            }
        });
        viewRecycler.setAdapter(mCategorysAdapter);


        //内容布局
        RecyclerView viewGrid = (RecyclerView) mView.findViewById(R.id.clazz_view_grid);
        mDatas = new ArrayList<>();
        mAdapter = new ClazzGridRcAdapter(mContext, mDatas);

        // Two columns. The decoration is added twice, once with the default orientation and once
        // with RecyclerView.HORIZONTAL.
        viewGrid.setLayoutManager(new GridLayoutManager(mContext, 2));
        viewGrid.addItemDecoration(new CustomItemDecoration(mContext));
        viewGrid.addItemDecoration(new CustomItemDecoration(mContext, RecyclerView.HORIZONTAL));
        viewGrid.setAdapter(mAdapter);

        //监听Banner点击事件
        mViewBanner.setOnItemClickListener(new OnItemClickListener()
        {
            @Override public void onItemClick(int position)
            {
                // Banner pages are built in loadData from the same ico list in the same order, so
                // the page position matches the ico index.
                openLink(mData.getData().getIco().get(position).getLink_type(),
                         mData.getData().getIco().get(position).getLink_value());
            }
        });
    }

    @Override protected void loadView()
    {
        loadData();
    }


    /**
     * 加载数据函数
     */
    private void loadData()
    {
        // A null category id asks the endpoint for the category level. The grid request below uses
        // the same endpoint with an id.
        HttpManager.getInstence()
                   .getApiService()
                   .getCategorys(UI.getToken(), null)
                   .subscribeOn(Schedulers.io())
                   .observeOn(AndroidSchedulers.mainThread())
                   .subscribe(new HttpObserver<CategorysEntity>()
                   {
                       @Override protected void onSuccess(CategorysEntity data)
                       {
                           mData = data;
                           // The list is cleared before the empty check. With a null or empty
                           // category list, the method returns before the banner or grid is
                           // touched.
                           mCategorys.clear();

                           if(data.getData().getCategory() == null || data
                                           .getData()
                                           .getCategory()
                                           .size() == 0)
                           {
                               return;
                           }

                           // The first category is checked before it is added, so the initial
                           // highlight matches the grid requested on the last line.
                           data.getData().getCategory().get(0).setChecked(true);
                           mCategorys.addAll(data.getData().getCategory());
                           mCategorysAdapter.notifyDataSetChanged();

                           List<String> banners = new ArrayList<>();
                           // One banner page per ico entry, using its ad_code and keeping the ico
                           // order.
                           for(int i = 0; i < data.getData().getIco().size(); i++)
                           {
                               banners.add(data.getData().getIco().get(i).getAd_code());
                           }

                           BannerHelper.getInstance().config(mViewBanner, banners);

                           loadData(mData.getData().getCategory().get(0).getId());
                       }

                       @Override protected void onFinish()
                       {
                           super.onFinish();
                           dismiss();
                       }
                   });
    }

    /**
     * 加载数据函数
     * @param cid 分类ID
     */
    private void loadData(String cid)
    {
        HttpManager.getInstence()
                   .getApiService()
                   .getCategorys(UI.getToken(), cid)
                   .subscribeOn(Schedulers.io())
                   .observeOn(AndroidSchedulers.mainThread())
                   .subscribe(new HttpObserver<CategorysEntity>()
                   {
                       @Override public void onSubscribe(Disposable d)
                       {
                           // onSubscribe runs as soon as subscribe is called, before any result.
                           // So the previous request is disposed before its onSuccess can
                           // overwrite the grid.
                           if(mLoading != null) mLoading.dispose();
                           mLoading = d;
                       }

                       @Override protected void onSuccess(CategorysEntity data)
                       {
                           // The grid contents are replaced wholesale by the category list of this
                           // response.
                           mDatas.clear();
                           mDatas.addAll(data.getData().getCategory());
                           mAdapter.notifyDataSetChanged();
                       }
                   });
    }

    /**
     * Banner项目点击函数
     * @param _type  类别
     * @param _value 值
     */
    private void openLink(String _type, String _value)
    {
        Bundle bundle = new Bundle();

        // Switching on a String throws NullPointerException when _type is null. Any type other
        // than "1", "2" or "3" starts no activity.
        switch(_type)
        {
        case "1":
            // Each case stores _value under a different extra key for its target activity.
            bundle.putString("intent_clazz_id", _value);
            startAct(HotActivity.class, bundle);
            break;

        case "2":
            bundle.putString("intent_product_id", _value);
            startAct(ProductDetailActivity.class, bundle);
            break;

        case "3":
            bundle.putString("intent_search_key", _value);
            startAct(SearchActivity.class, bundle);
            break;
        }
    }
}
