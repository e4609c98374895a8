/*
 * Builds the home screen: a currency selector, a carousel banner with a separate page indicator,
 * an icon grid and a goods list. The currency key and its display name come from SPUtils,
 * defaulting to "USD". loadData(key) fetches the home data for that currency and rebuilds every
 * section from the response kept in mData. Picking a currency in the dialog stores the key and
 * value and reloads, and an EventBus message with key "event" and value "change" also reloads.
 * Banner and grid taps look up a link type and value in mData by position, and openLink routes
 * them to activities.
 */
package com.welvatro.kuyouka.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.rd.PageIndicatorView;
import com.rd.animation.type.AnimationType;
import com.welvatro.devlibrary.utils.ALog;
import com.welvatro.devlibrary.widget.FullGridView;
import com.welvatro.kuyouka.R;
import com.welvatro.kuyouka.adapter.HomeGridAdapter;
import com.welvatro.kuyouka.adapter.HomeListRcAdapter;
import com.welvatro.kuyouka.base.BaseLazyFragment;
import com.welvatro.kuyouka.entity.local.Currency;
import com.welvatro.kuyouka.entity.local.MessageEvent;
import com.welvatro.kuyouka.entity.remote.HomeEntity;
import com.welvatro.kuyouka.impl.OnItemClickerListener;
import com.welvatro.kuyouka.net.HttpManager;
import com.welvatro.kuyouka.net.HttpObserver;
import com.welvatro.kuyouka.net.ImageLoader;
import com.welvatro.kuyouka.ui.activity.home.HotActivity;
import com.welvatro.kuyouka.ui.activity.home.ProductDetailActivity;
import com.welvatro.kuyouka.ui.activity.search.SearchActivity;
import com.welvatro.kuyouka.utils.SPUtils;
import com.welvatro.kuyouka.utils.util.UI;
import com.welvatro.kuyouka.widget.SelectDialog;
import com.zhouwei.mzbanner.MZBannerView;
import com.zhouwei.mzbanner.holder.MZHolderCreator;
import com.zhouwei.mzbanner.holder.MZViewHolder;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 首页碎片
 */
public class HomeFragment extends BaseLazyFragment implements View.OnClickListener
{
    //Property
    private String           mCurrency;
    /**
     * Currency display names shown in the dialog. They are in the same order as
     * mCurrencyValueDatas, so one dialog position indexes both lists.
     */
    private List<String>     mCurrencyDatas;
    /**
     * Key/value pairs for each currency. The key is sent to the server and the value is shown to
     * the user.
     */
    private List<Currency>   mCurrencyValueDatas;
    private MZBannerView     mMZBanner;
    private PageIndicatorView mViewIndicator;
    private TextView         mTextCurrency;
    private TextView         mTextHotTitle;
    private FullGridView     mViewGrid;
    private RecyclerView     mViewList;

    private HomeGridAdapter<HomeEntity.DataBean.IcoBean> mGridAdapter;

    private HomeListRcAdapter mListAdapter;


    /**
     * The last home response, or null before the first success. Banner and grid clicks index its
     * banner and ico lists by position.
     */
    public HomeEntity mData;

    private List<HomeEntity.DataBean.IcoBean>   mGridDatas;
    private List<HomeEntity.DataBean.GoodsBean> mListDatas;

    /* ====================================================================================================
     * 生命周期
     * ====================================================================================================*/

    @Override public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Registration spans onCreate to onDestroy, so events arrive for the fragment's whole
        // lifetime, not only while it is visible.
        EventBus.getDefault().register(this);
    }

    @Override public void onDestroy()
    {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override public void onPause()
    {
        super.onPause();

        // mMZBanner is set only in afterCreated, hence the null check.
        if(mMZBanner != null)
        {
            mMZBanner.pause();
        }
    }

    @Override public void onResume()
    {
        super.onResume();

        if(mMZBanner != null)
        {
            mMZBanner.start();
        }
    }

    @Override protected int getContentViewLayoutID()
    {
        return R.layout.fragment_home;
    }

    @Override protected void afterCreated(Bundle savedInstanceState)
    {
        super.afterCreated(savedInstanceState);

        // The display name and the key are read separately. Their defaults pair "USD" with its
        // display name until a currency is picked.
        String currencyValue = SPUtils.getInstance().getString("user_currency_value", "美元");
        mCurrency = SPUtils.getInstance().getString("user_currency", "USD");

        //控件初始化
        mView.findViewById(R.id.home_view_search).setOnClickListener(this);
        mView.findViewById(R.id.home_view_currency).setOnClickListener(this);
        mViewIndicator = (PageIndicatorView) mView.findViewById(R.id.home_view_indicator);
        mTextCurrency = (TextView) mView.findViewById(R.id.home_text_currency);
        mTextCurrency.setText(currencyValue);
        mCurrencyDatas = new ArrayList<>();
        mCurrencyValueDatas = new ArrayList<>();

        mMZBanner = (MZBannerView) mView.findViewById(R.id.home_view_banner);
        mTextHotTitle = (TextView) mView.findViewById(R.id.home_text_hottitle);
        mViewGrid = (FullGridView) mView.findViewById(R.id.home_view_grid);
        mViewGrid.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                // The grid adapter is built from the same ico list, so the grid position equals
                // the ico index.
                openLink(mData.getData().getIco().get(position).getLink_type(),
                         mData.getData().getIco().get(position).getLink_value());
            }
        });
        mGridDatas = new ArrayList<>();
        mGridAdapter = new HomeGridAdapter<>(mContext, mGridDatas);
        mViewGrid.setAdapter(mGridAdapter);

        mViewList = (RecyclerView) mView.findViewById(R.id.home_view_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        mViewList.setLayoutManager(layoutManager);
        // The layout manager is configured and set again. With auto-measure on and nested
        // scrolling off, the list does not scroll on its own.
        layoutManager.setSmoothScrollbarEnabled(true);
        layoutManager.setAutoMeasureEnabled(true);
        mViewList.setLayoutManager(layoutManager);
        mViewList.setHasFixedSize(true);
        mViewList.setNestedScrollingEnabled(false);

        mListDatas = new ArrayList<>();
        mListAdapter = new HomeListRcAdapter(mContext, mListDatas);
        mViewList.setAdapter(mListAdapter);
        mListAdapter.setOnItemClickListener(new OnItemClickerListener()
        {
            @Override
            public void onClick(View view, int position)
            {
                Bundle bundle = new Bundle();
                // mListDatas mirrors the goods of the last response, so position maps directly to
                // a product id.
                bundle.putString("intent_product_id", mListDatas.get(position).getId());
                startAct(ProductDetailActivity.class, bundle);
            }
        });
    }

    @Override protected void loadView()
    {
        ALog.e("LoadView");
        // mView is checked before loading, since the currency label and lists are created from it
        // in afterCreated.
        if(mView == null)
        {
            return;
        }


        loadData(mCurrency);
        ALog.e("加载数据");
    }

    /**
     * A banner page holder. createView inflates the page and keeps its ImageView, and onBind loads
     * the image and wires the click. Being static, it holds no fragment reference; clicks reach
     * the fragment only through the listener set in configBanner.
     */
    public static class BannerViewHolder implements MZViewHolder<HomeEntity.DataBean.BannerBean>
    {
        private ImageView         mImageView;
        private OnItemClickerListener onItemClickerListener;

        @Override
        public View createView(Context context)
        {
            View view = LayoutInflater.from(context).inflate(R.layout.banner_item, null);
            mImageView = (ImageView) view.findViewById(R.id.banner_image);
            return view;
        }

        @Override
        public void onBind(Context context, final int position, HomeEntity.DataBean.BannerBean data)
        {
            ImageLoader.display(mImageView, data.getAd_code());
            // A new listener on each bind captures that bind's position, so a click reports the
            // page currently shown.
            mImageView.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    // With no listener set, a click is ignored.
                    if (onItemClickerListener != null)
                    {
                        onItemClickerListener.onClick(view, position);
                    }
                }
            });
        }

        public void setOnItemClickListener(OnItemClickerListener listener)
        {
            onItemClickerListener = listener;
        }
    }


    /**
     * 配置Banner
     * @param images Banner图片列表
     */
    private void configBanner(List<?> images)
    {
        // Every holder gets a listener that indexes mData's banner list. The images come from a
        // copy of that list, so positions match.
        mMZBanner.setPages(images, new MZHolderCreator<BannerViewHolder>()
        {
            @Override
            public BannerViewHolder createViewHolder()
            {
                BannerViewHolder viewHolder = new BannerViewHolder();

                viewHolder.setOnItemClickListener(new OnItemClickerListener()
                {
                    @Override
                    public void onClick(View view, int position)
                    {
                        openLink(mData.getData().getBanner().get(position).getLink_type(),
                                 mData.getData().getBanner().get(position).getLink_value());
                    }
                });

                return viewHolder;
            }
        });

        // The banner's own indicator is hidden, and PageIndicatorView is driven instead from
        // onPageSelected.
        mMZBanner.setIndicatorVisible(false);//设置指示器是否可见
        mMZBanner.start();

        // The indicator gets one dot per page and is reset to the first page on each reload.
        mViewIndicator.setCount(images.size());
        mViewIndicator.setAnimationType(AnimationType.WORM);
        mViewIndicator.setSelection(0);

        mMZBanner.addPageChangeLisnter(new ViewPager.OnPageChangeListener()
        {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
            {

            }

            @Override
            public void onPageSelected(int position)
            {
                // Mirrors the banner's current page onto the separate indicator.
                mViewIndicator.setSelection(position);
            }

            @Override
            public void onPageScrollStateChanged(int state)
            {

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

        // Same routing as the banner in the category screen. Unknown types start nothing, and a
        // null _type throws NullPointerException.
        switch(_type)
        {
            case "1":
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

    /**
     * 加载数据函数
     */
    private void loadData(String _key)
    {
        ALog.e("参数 key: " + _key);

        // show is paired with dismiss in onFinish, which runs after the request ends.
        show();
        HttpManager.getInstence()
                   .getApiService()
                   .getHomeInfo(UI.getToken(), _key)
                   .subscribeOn(Schedulers.io())
                   .observeOn(AndroidSchedulers.mainThread())
                   .subscribe(new HttpObserver<HomeEntity>()
                   {
                       @Override
                       protected void onSuccess(HomeEntity data)
                       {
                           mData = data;

                           //货币信息
                           mCurrencyValueDatas.clear();
                           // Both currency lists are rebuilt in the same order, so entry i of one
                           // matches entry i of the other. For example, a dialog pick at 1 uses
                           // name 1 and key 1.
                           for(int i = 0; i < data.getData().getCurrency().size(); i++)
                           {
                               mCurrencyValueDatas.add(new Currency(data.getData().getCurrency().get(i).getKey(), data.getData().getCurrency().get(i).getValue()));
                           }

                           mCurrencyDatas.clear();
                           for(int i = 0; i < data.getData().getCurrency().size(); i++)
                           {
                               mCurrencyDatas.add(data.getData().getCurrency().get(i).getValue());
                           }

                           mTextHotTitle.setText(data.getData().getHot_title());


                           List<HomeEntity.DataBean.BannerBean> banners = new ArrayList<>();
                           // The banner list is copied into a new list before configBanner
                           // receives it.
                           banners.addAll(data.getData().getBanner());

                           configBanner(banners);

                           //网格布局
                           mGridDatas.clear();
                           mGridDatas.addAll(data.getData().getIco());
                           // The grid gets a new adapter on each load instead of being notified of
                           // changes.
                           mGridAdapter = new HomeGridAdapter<>(mContext, mGridDatas);
                           mViewGrid.setAdapter(mGridAdapter);

                           //列表布局
                           mListDatas.clear();
                           mListDatas.addAll(data.getData().getGoods());
                           mListAdapter.notifyDataSetChanged();
                       }

                       @Override protected void onFinish()
                       {
                           super.onFinish();
                           dismiss();
                       }
                   });
    }

    /* ====================================================================================================
     * 点击事件
     * ====================================================================================================*/

    @Override
    public void onClick(View v)
    {
        // Clicks are dispatched by view id. Only the search and currency views register this
        // listener.
        switch(v.getId())
        {
        case R.id.home_view_search:
            startAct(SearchActivity.class);
            break;

        case R.id.home_view_currency:
            changeCurrency();
            break;

        default:
            break;
        }
    }


    private void changeCurrency()
    {
        // The dialog lists the display names, and the callback position indexes both currency
        // lists.
        SelectDialog selectDialog = SelectDialog.getInstance(mContext, mCurrencyDatas);
        selectDialog.safeShow();
        selectDialog.setCanceledOnTouchOutside(true);
        selectDialog.setOnItemClickListener(new SelectDialog.OnItemClickListener()
        {
            @Override
            public void onItemClick(SelectDialog dialog, final int position)
            {
                mTextCurrency.setText(mCurrencyDatas.get(position));
                // The key and display name are persisted so afterCreated restores them next time.
                // mCurrency is updated before the reload so the request uses the new key.
                SPUtils.getInstance().put("user_currency", mCurrencyValueDatas.get(position).key);
                mCurrency = mCurrencyValueDatas.get(position).key;
                SPUtils.getInstance().put("user_currency_value", mCurrencyValueDatas.get(position).value);
                loadData(mCurrency);

                dialog.safeDismiss();
            }
        });

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event)
    {
        ALog.e("Event刷新");

        // Only key "event" with value "change" reloads. Calling equals on the literals means a
        // null key or value does not throw.
        if(event != null && "event".equals(event.getKey()) && "change".equals(event.getValue()))
        {
            loadData(mCurrency);
        }
    }

}
