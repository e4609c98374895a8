/*
 * Shows one product, identified by the intent_product_id extra: banner pictures, name, price in
 * the chosen currency, category, member-rank prices and a favourite marker, plus two tabbed
 * fragments that receive the same id. afterOnCreate wires the views and tabs, and then loadData
 * fetches the product with the stored token and currency. The reply fills every view and is kept
 * in mData for getData and the buy check. Picking a currency stores its key and value through
 * SPUtils and calls loadData again, and a RESULT_OK return with request code 100 also reloads.
 * Buying and favouriting first send users without a token to LoginActivity.
 */
package com.welvatro.kuyouka.ui.activity.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.welvatro.devlibrary.app.ActivityCollector;
import com.welvatro.devlibrary.utils.ALog;
import com.welvatro.devlibrary.utils.AToast;
import com.welvatro.kuyouka.R;
import com.welvatro.kuyouka.app.constrants.Cons;
import com.welvatro.kuyouka.base.BaseBarActivity;
import com.welvatro.kuyouka.entity.local.Currency;
import com.welvatro.kuyouka.entity.remote.BaseEntity;
import com.welvatro.kuyouka.entity.remote.ProductDetailEntity;
import com.welvatro.kuyouka.net.HttpManager;
import com.welvatro.kuyouka.net.HttpObserver;
import com.welvatro.kuyouka.ui.activity.MainActivity;
import com.welvatro.kuyouka.ui.activity.login.LoginActivity;
import com.welvatro.kuyouka.ui.fragment.home.ProductDetailFragment;
import com.welvatro.kuyouka.ui.fragment.home.ProductOtherlFragment;
import com.welvatro.kuyouka.utils.BannerHelper;
import com.welvatro.kuyouka.utils.SPUtils;
import com.welvatro.kuyouka.utils.util.UI;
import com.welvatro.kuyouka.widget.BuyDialog;
import com.welvatro.kuyouka.widget.SelectDialog;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class ProductDetailActivity extends BaseBarActivity implements View.OnClickListener {

    private TextView mTextName;
    private TextView mTextCurrency;
    /**
     * Currency display values, index-aligned with mCurrencyValueDatas so that a position picked in
     * the dialog maps to its key and value.
     */
    private List<String> mCurrencyDatas;
    /**
     * Key and value pairs for each currency in the latest reply; the key is what gets saved as
     * user_currency.
     */
    private List<Currency> mCurrencyValueDatas;
    private TextView mTextPrice;
    private TagFlowLayout mViewFlow;
    private TextView mTextType;
    private String mId;
    private List<Fragment> fragments;
    /**
     * Null until the first successful load; toBuy refuses to open the buy dialog while it is null,
     * and getData exposes it.
     */
    private ProductDetailEntity.DataBean mData;
    private ImageView mImgCollect;
    /**
     * Becomes true when the reply's is_collect is "1" or when an add request succeeds; onCollect
     * uses it to block a second add.
     */
    private boolean isCollected = false;
    private ConvenientBanner mViewBanner;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_home_productdetail;
    }

    @Override
    protected void afterOnCreate(@Nullable Bundle savedInstanceState) {
        super.afterOnCreate(savedInstanceState);
        setTitle("商品详情");

        mId = getIntent().getStringExtra("intent_product_id");

        //banner
        mViewBanner = (ConvenientBanner) findViewById(R.id.product_view_banner);

        mTextName = (TextView) findViewById(R.id.product_text_name);

        findViewById(R.id.product_view_share).setOnClickListener(this);
        findViewById(R.id.product_view_currency).setOnClickListener(this);
        mTextCurrency = (TextView) findViewById(R.id.product_text_currency);
        mCurrencyDatas = new ArrayList<>();
        mCurrencyValueDatas = new ArrayList<>();


        mTextPrice = (TextView) findViewById(R.id.product_text_price);

        mViewFlow = (TagFlowLayout) findViewById(R.id.product_view_flow);

        mTextType = (TextView) findViewById(R.id.product_text_type);

        findViewById(R.id.product_view_home).setOnClickListener(this);
        findViewById(R.id.product_view_service).setOnClickListener(this);
        findViewById(R.id.product_view_collect).setOnClickListener(this);
        findViewById(R.id.product_bt_buy).setOnClickListener(this);


        //收藏按钮
        mImgCollect = (ImageView) findViewById(R.id.product_img_collect);
        //详情 fragment
        initDetail();

        //加载数据
        loadData();
    }

    /**
     * Shows the loading indicator before the request; the observer's onFinish override dismisses
     * it.
     */
    private void loadData() {
        show();
        ALog.e(
                "参数:"
                        + " currency : " + UI.getCurrency()
                        + "\n"
                        + " id : " + mId);
        HttpManager.getInstence()
                .getApiService()
                .getProductDetail(UI.getToken(), UI.getCurrency(), mId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpObserver<ProductDetailEntity>() {
                    @Override
                    protected void onSuccess(ProductDetailEntity entity) {
                        mData = entity.getData();
                        // Each picture's thumb URL becomes one banner page, in the order the reply
                        // lists them.
                        List<String> banners = new ArrayList<>();
                        for (int i = 0; i < entity.getData().getPictures().size(); i++) {
                            banners.add(entity.getData().getPictures().get(i).getThumb());
                        }
                        BannerHelper.getInstance().config(mViewBanner, banners);
                        mTextName.setText(entity.getData().getGoods_name());
                        // The currency label comes from the locally stored value rather than from
                        // the reply, so it shows the last selection saved in changeCurrency.
                        mTextCurrency.setText(UI.getCurrencyValue());
                        mTextPrice.setText(entity.getData().getShop_price());
                        mTextType.setText(entity.getData().getCat_name());
                        if ("1".equals(entity.getData().getIs_collect())) {
                            mImgCollect.setImageResource(R.drawable.res_product_collected);
                            isCollected = true;
                        }

                        //设置share_url
                        Cons.SHARE_URL = entity.getData().getShare_url() + "?u=" + entity.getData().getId();

                        // Both currency lists are cleared before refilling because loadData runs
                        // again after every currency change or reload result; without the clears,
                        // each reload would append duplicates.
                        mCurrencyValueDatas.clear();
                        for (int i = 0; i < entity.getData().getCurrency().size(); i++) {
                            //key  Currency value
                            mCurrencyValueDatas.add(new Currency(entity.getData().getCurrency().get(i).getKey(),
                                    entity.getData().getCurrency().get(i).getValue()));
                        }


                        mCurrencyDatas.clear();
                        // Built from the same reply list in the same order as mCurrencyValueDatas,
                        // which keeps the two lists index-aligned.
                        for (int i = 0; i < entity.getData().getCurrency().size(); i++) {
                            mCurrencyDatas.add(entity.getData().getCurrency().get(i).getValue());
                        }
                        //会员图片流式布局
                        TagAdapter adapter = new TagAdapter<ProductDetailEntity.DataBean.RankPricesBean>(entity.getData().getRank_prices()) {
                            @Override
                            public View getView(FlowLayout parent, int position, ProductDetailEntity.DataBean.RankPricesBean rankPricesBean) {
                                LayoutInflater mInflater = LayoutInflater.from(mContext);
                                View view = mInflater.inflate(R.layout.item_flow_vip, parent, false);
                                ImageView headImg = (ImageView) view.findViewById(R.id.flow_vip_img_head);
                                TextView priceText = (TextView) view.findViewById(R.id.flow_vip_text_price);
                                priceText.setText(rankPricesBean.getPrice());
                                String rankName = rankPricesBean.getRank_name();
                                // Rank names are matched as exact strings. Any name other than the
                                // three listed falls back to the first VIP icon, the same as
                                // "VIP会员".
                                switch (rankName) {
                                    //VIP
                                    case "VIP会员":
                                        headImg.setImageResource(R.drawable.res_product_vip1);
                                        break;
                                    //高级VIP
                                    case "高级VIP":
                                        headImg.setImageResource(R.drawable.res_product_vip2);
                                        break;
                                    //钻石VIP
                                    case "钻石VIP":
                                        headImg.setImageResource(R.drawable.res_product_vip3);
                                        break;
                                    default:
                                        headImg.setImageResource(R.drawable.res_product_vip1);
                                        break;
                                }

                                return view;

                            }
                        };
                        mViewFlow.setAdapter(adapter);

                    }

                    @Override
                    protected void onFinish() {
                        super.onFinish();
                        dismiss();
                    }
                });

    }

    /**
     * Both fragments share one Bundle carrying the product id, so they work on the same product
     * this screen loads.
     */
    private void initDetail() {
        TabLayout mViewTabs = (TabLayout) findViewById(R.id.product_view_tabs);
        ViewPager mViewVp = (ViewPager) findViewById(R.id.product_view_vp);

        fragments = new ArrayList<>();
        ProductDetailFragment detailFragment = new ProductDetailFragment();
        ProductOtherlFragment otherlFragment = new ProductOtherlFragment();

        Bundle mBundle = new Bundle();
        mBundle.putString("intent_product_id", mId);
        detailFragment.setArguments(mBundle);
        otherlFragment.setArguments(mBundle);

        fragments.add(detailFragment);
        fragments.add(otherlFragment);

        // The hand-added tabs are replaced by setupWithViewPager, which rebuilds the tabs from the
        // adapter's page titles, so these labels are not what users see.
        mViewTabs.addTab(mViewTabs.newTab().setText("tab1"));
        mViewTabs.addTab(mViewTabs.newTab().setText("tab2"));
        mViewVp.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }


            // Position 0 maps to the detail title and position 1 to the also-bought title; any
            // other position would get an empty title, but the adapter has only two pages.
            @Override
            public CharSequence getPageTitle(int position) {
                String title = "";
                switch (position) {
                    case 0:
                        title = "详情";
                        break;
                    case 1:
                        title = "买过的人还买过";
                        break;
                }
                return title;
            }
        });
        mViewTabs.setupWithViewPager(mViewVp);
    }

    /**
     * One listener serves six views, chosen by view id.
     */
    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        switch (viewId) {
            //首页
            case R.id.product_view_home:
                startAct(MainActivity.class);
                ActivityCollector.saveActivity(MainActivity.class);
                break;
            // 客服
            case R.id.product_view_service:
                startAct(ServiceActivity.class);
                break;
            // 收藏
            case R.id.product_view_collect:
                onCollect();
                break;
            // 立刻购买
            case R.id.product_bt_buy:
                toBuy();
                break;
            case R.id.product_view_share:
                //分享
                UI.showShare(mContext);
                break;
            case R.id.product_view_currency:
                changeCurrency();
                break;
        }
    }

    /**
     * The login check runs before the data check, so a user without a token goes to LoginActivity
     * even if loading failed.
     */
    private void toBuy() {
        if (TextUtils.isEmpty(UI.getToken())) {
            startAct(LoginActivity.class);
            return;
        }
        // mData is still null if no load has succeeded yet; a network-error toast is shown instead
        // of the dialog.
        if (null == mData) {
            AToast.show("网络异常,请稍后再试!");
            return;
        }

        //弹出dialog
        BuyDialog.getInstance(this).safeShow();
    }

    /**
     * Adding is one-way here: when isCollected is already true only a toast appears, and nothing
     * in this class removes a favourite.
     */
    private void onCollect() {
        if (TextUtils.isEmpty(UI.getToken())) {
            startAct(LoginActivity.class);
            return;
        }
        //判断是否收藏
        if (isCollected) {
            AToast.show("商品已收藏,请勿重复收藏!");
        } else {
            //收藏
            HttpManager.getInstence().getApiService()
                    .addCollect(UI.getToken(), mId)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new HttpObserver<BaseEntity>() {
                        // The flag and icon change only on success, so a failed request leaves the
                        // item uncollected and it can be tapped again.
                        @Override
                        protected void onSuccess(BaseEntity entity) {
                            AToast.show("商品收藏成功!");
                            isCollected = true;
                            mImgCollect.setImageResource(R.drawable.res_product_collected);
                        }
                    });
        }
    }

    /**
     * Example: picking position 2 shows mCurrencyDatas.get(2) in the label, saves
     * mCurrencyValueDatas.get(2).key as user_currency and its value as user_currency_value, then
     * calls loadData, which sends UI.getCurrency with the new request.
     */
    private void changeCurrency() {
        // Before the first successful load the list is empty, so the dialog has nothing to pick.
        SelectDialog dialog = SelectDialog.getInstance(mContext, mCurrencyDatas);
        dialog.safeShow();
        dialog.setCanceledOnTouchOutside(true);
        dialog.setOnItemClickListener(new SelectDialog.OnItemClickListener() {
            @Override
            public void onItemClick(SelectDialog dialog, int position) {
                mTextCurrency.setText(mCurrencyDatas.get(position));
                SPUtils.getInstance()
                        .put("user_currency", mCurrencyValueDatas.get(position).key);
                SPUtils.getInstance()
                        .put("user_currency_value", mCurrencyValueDatas.get(position).value);
                loadData();
                dialog.safeDismiss();
            }
        });
    }


    /**
     * Returns null until a load has succeeded.
     */
    public ProductDetailEntity.DataBean getData() {
        return mData;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 100 together with RESULT_OK reloads the product; every other result is
        // ignored here.
        if (resultCode == Activity.RESULT_OK && requestCode == 100) {
            loadData();
        }
    }
}
