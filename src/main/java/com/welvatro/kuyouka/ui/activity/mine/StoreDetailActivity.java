/*
 * Shows one store product and exchanges it after the user fills in a text field for each of its
 * specs. afterOnCreate binds the views and calls loadData, which fetches the product by the id
 * passed in the intent, fills the banner and labels, and builds one input row per spec through
 * configAccount. onCommit reads those rows back in the same order, checks them, asks for
 * confirmation, then sends the purchase and, once it succeeds, the order-creation request. mSpecs,
 * mSpecVals and the children of mViewAccounts are kept index-aligned, and getParamMap relies on
 * that when it builds the request parameters.
 */
package com.welvatro.kuyouka.ui.activity.mine;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.welvatro.devlibrary.utils.ALog;
import com.welvatro.devlibrary.utils.AToast;
import com.welvatro.kuyouka.R;
import com.welvatro.kuyouka.base.BaseBarActivity;
import com.welvatro.kuyouka.entity.remote.BaseEntity;
import com.welvatro.kuyouka.entity.remote.StoreDetailEntity;
import com.welvatro.kuyouka.net.HttpManager;
import com.welvatro.kuyouka.net.HttpObserver;
import com.welvatro.kuyouka.utils.BannerHelper;
import com.welvatro.kuyouka.utils.DialogUtils;
import com.welvatro.kuyouka.utils.util.UI;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StoreDetailActivity extends BaseBarActivity {

    private ConvenientBanner mViewBanner;
    private TextView mTextName, mTextPrice, mTextNum;
    private LinearLayout mViewAccounts;
    private String mId;
    /**
     * mSpecs holds the id of each spec's first value, and mSpecVals holds the text typed for the
     * same spec, rebuilt on every commit, so index i in both lists and child i of mViewAccounts
     * always describe the same spec.
     */
    private List<String> mSpecs, mSpecVals;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_mine_store_detail;
    }

    @Override
    protected void afterOnCreate(@Nullable Bundle savedInstanceState) {
        super.afterOnCreate(savedInstanceState);
        setTitle("商品详情");
        // This id is used by both the detail request and the purchase request.
        mId = getIntent().getStringExtra("intent_product_id");
        mViewBanner = (ConvenientBanner) findViewById(R.id.store_detail_img_heads);
        mTextName = (TextView) findViewById(R.id.store_detail_text_name);
        mTextPrice = (TextView) findViewById(R.id.store_detail_text_price);
        mTextNum = (TextView) findViewById(R.id.store_detail_text_num);
        mViewAccounts = (LinearLayout) findViewById(R.id.store_detail_view_accounts);
        mSpecs = new ArrayList<>();
        mSpecVals = new ArrayList<>();
        findViewById(R.id.store_detail_bt_commit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onCommit();
            }
        });
        loadData();
    }

    /**
     * Validates every row before anything is sent; clearing mSpecVals first means an earlier
     * commit that was cancelled or rejected leaves no stale values behind.
     */
    private void onCommit() {
        mSpecVals.clear();
        for (int i = 0; i < mViewAccounts.getChildCount(); i++) {
            LinearLayout childAt = (LinearLayout) mViewAccounts.getChildAt(i);
            // Each row is inflated from item_product_list, and the code relies on its second child
            // being the EditText.
            EditText editText = (EditText) childAt.getChildAt(1);

            String str = editText.getText().toString().trim();
            // The first blank row stops the commit with a toast, so mSpecVals is sent only when it
            // has one entry per row.
            if (TextUtils.isEmpty(str)) {
                AToast.show("请完善信息");
                return;
            } else {
                mSpecVals.add(str);
            }
        }

        // "temp" specs must repeat the value entered for the previous spec
        for (int i = 0; i < mSpecs.size(); i++) {
            if (mSpecs.get(i).contains("temp")) {
                // Index 0 has no previous spec, so a "temp" spec in first position is never
                // compared; for values "abc","abc" the check passes, for "abc","abd" it stops with
                // a toast.
                if(i >= 1){
                    if (!mSpecVals.get(i).equals(mSpecVals.get(i - 1))) {
                        AToast.show("您的信息有误,请核对后重试");
                        return;
                    }
                }
            }
        }

        // Nothing is sent until the user confirms in this dialog.
        DialogUtils.show(mContext, "确认兑换该商品？", "确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // The purchase passes the token, currency, product id, a literal 1 and the spec
                // map; the order is created only after this call succeeds.
                HttpManager.getInstence().getApiService()
                        .toBuyStore(UI.getToken(), UI.getCurrency(), mId, 1, getParamMap(mSpecs, mSpecVals))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new HttpObserver<BaseEntity>() {
                            @Override
                            protected void onSuccess(BaseEntity baseEntity) {
                                // The second request runs only from the first request's success
                                // callback, so the two calls always run in that order.
                                HttpManager.getInstence().getApiService()
                                        .onCreateOrder(UI.getToken())
                                        .subscribeOn(Schedulers.io())
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .subscribe(new HttpObserver<BaseEntity>() {
                                            @Override
                                            protected void onSuccess(BaseEntity baseEntity) {
                                                ALog.e("兑换成功!");
                                                AToast.show("兑换成功!");
                                                UI.startAct(mContext, MyOrdersActivity.class);
                                                finish();
                                            }
                                        });
                                // This runs as soon as order creation has been subscribed, without
                                // waiting for it to finish.
                                dismiss();
                            }
                        });
            }
        });
    }

    private void loadData() {
        // The dialog shown here is closed in onFinish below.
        show();
        HttpManager.getInstence().getApiService()
                .getStoreDetail(UI.getToken(), mId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpObserver<StoreDetailEntity>() {
                    @Override
                    protected void onSuccess(StoreDetailEntity storeDetailEntity) {
                        List<String> bannerData = new ArrayList<>();
                        // The banner gets the thumb URL of every picture, in the server's order.
                        for (int i = 0; i < storeDetailEntity.getData().getPics().size(); i++) {
                            bannerData.add(storeDetailEntity.getData().getPics().get(i).getThumb());
                        }
                        // The spec rows are built before the text views are filled, which keeps
                        // mSpecs aligned with the new rows.
                        configAccount(storeDetailEntity.getData().getSpec());
                        BannerHelper.getInstance().config(mViewBanner, bannerData);
                        mTextName.setText(storeDetailEntity.getData().getGoods().getGoods_name());
                        mTextPrice.setText(storeDetailEntity.getData().getGoods().getExchange_integral() + "积分");
                        mTextNum.setText("还剩: " + storeDetailEntity.getData().getGoods().getGoods_number() + "件");
                    }

                    @Override
                    protected void onFinish() {
                        super.onFinish();
                        dismiss();
                    }
                });
    }

    /**
     * Adds one labelled input row per spec and records the id of that spec's first value, in the
     * same order, so row i matches mSpecs entry i.
     */
    private void configAccount(List<StoreDetailEntity.DataBean.SpecBean> specs) {
        for (int i = 0; i < specs.size(); i++) {
            View view = View.inflate(mContext, R.layout.item_product_list, null);
            // get(0) expects every spec to have at least one value.
            mSpecs.add(specs.get(i).getValue().get(0).getId());
            ((TextView) view.findViewById(R.id.item_product_text_key)).setText(specs.get(i).getName() + ":");
            mViewAccounts.addView(view);
        }
    }

    /**
     * Builds the spec parameters and leaves out every "temp" spec; a null or empty spec list
     * yields an empty map.
     */
    private Map<String, String> getParamMap(List<String> mSpecs, List<String> mSpecVals) {
        Map<String, String> map = new HashMap<>();
        if (mSpecs == null || mSpecs.size() == 0)
            return map;
        for (int i = 0; i < mSpecs.size(); i++) {
            if (!mSpecs.get(i).contains("temp")) {
                // The original index is kept, so keys can skip numbers: for specs [a, b_temp, c]
                // the keys are spec[0], spec_value[0], spec[2] and spec_value[2].
                map.put("spec[" + i + "]", mSpecs.get(i));
                map.put("spec_value[" + i + "]", mSpecVals.get(i));
            }

        }
        return map;
    }
}
