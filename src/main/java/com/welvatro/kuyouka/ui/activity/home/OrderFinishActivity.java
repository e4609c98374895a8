/*
 * Shows a placed order's number, payment type and total, starts payment for it, and confirms the
 * outcome with the server afterwards. The order fields arrive as intent extras in afterOnCreate
 * and are kept in fields so that toPay can pass them to PayUtils.onPay. Activity results go to
 * PayUtils.onPayResult. When it calls back on completion, the server is asked to refresh the order
 * by its number. If the reply's succeed flag is 1, the pay button becomes a link to the order
 * detail, and share-bonus info is fetched to show a ShareBonusDialog. The PayPalHelper service
 * started in afterOnCreate is stopped in onDestroy.
 */
package com.welvatro.kuyouka.ui.activity.home;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.welvatro.devlibrary.utils.ALog;
import com.welvatro.kuyouka.R;
import com.welvatro.kuyouka.base.BaseBarActivity;
import com.welvatro.kuyouka.entity.remote.BaseEntity;
import com.welvatro.kuyouka.entity.remote.ShareBonusInfoEntity;
import com.welvatro.kuyouka.impl.OnCompleteListener;
import com.welvatro.kuyouka.net.HttpManager;
import com.welvatro.kuyouka.net.HttpObserver;
import com.welvatro.kuyouka.ui.activity.mine.OrderDetailActivity;
import com.welvatro.kuyouka.utils.util.PayPalHelper;
import com.welvatro.kuyouka.utils.util.PayUtils;
import com.welvatro.kuyouka.utils.util.UI;
import com.welvatro.kuyouka.widget.ShareBonusDialog;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class OrderFinishActivity extends BaseBarActivity {

    /**
     * Order id: passed to payment, to the share-bonus request and to the order detail screen.
     */
    private String mId;
    private String mType;
    /**
     * Order number: shown on screen and sent to both server calls made after payment.
     */
    private String mSn;
    /**
     * Kept as a field because a confirmed payment relabels this button and replaces its click
     * action.
     */
    private Button btPay;
    private String title;
    private String amount;
    private String payCode;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_home_order_finish;
    }

    @Override
    protected void afterOnCreate(@Nullable Bundle savedInstanceState) {
        super.afterOnCreate(savedInstanceState);
        setTitle("确认支付");
        mSn = getIntent().getStringExtra("order_sn");
        mId = getIntent().getStringExtra("order_id");
        mType = getIntent().getStringExtra("order_pay_type");
        String total = getIntent().getStringExtra("order_total");
        title = getIntent().getStringExtra("order_title");
        amount = getIntent().getStringExtra("order_amount");
        payCode = getIntent().getStringExtra("order_pay_code");

        //启动paypal
        PayPalHelper.getInstance().startPayPalService(mContext);

        TextView sn = (TextView) findViewById(R.id.order_finish_text_sn);
        TextView type = (TextView) findViewById(R.id.order_finish_text_type);
        TextView tv_total = (TextView) findViewById(R.id.order_finish_text_total);

        // The type and total extras are shown exactly as given; only the order number gets a text
        // prefix.
        sn.setText("您的订单号:" + mSn);
        type.setText(mType);
        tv_total.setText(total);

        btPay = (Button) findViewById(R.id.order_finish_bt_pay);
        // The first click action starts payment; a confirmed refresh later swaps this listener for
        // one that opens the order detail.
        btPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toPay();
            }
        });
    }

    /**
     * Hands title, amount, order number, id and pay code, all read from the intent, to PayUtils
     * with this activity as the host.
     */
    private void toPay() {
        PayUtils.onPay(this, title, amount, mSn, mId, payCode);
    }


    /**
     * Pairs with the start call in afterOnCreate, so the payment service lives only as long as
     * this screen.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        //关闭 服务
        PayPalHelper.getInstance().stopPayPalService(mContext);
    }


    /**
     * Every result, whatever its request code, goes to a new PayUtils instance; the refresh below
     * runs only if that helper calls onComplete.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        PayUtils payUtils = new PayUtils();
        payUtils.onPayResult(mContext, requestCode, resultCode, data, new OnCompleteListener() {
            @Override
            public void onComplete() {
                //paypal 需要刷新状态
                HttpManager.getInstence().getApiService()
                        .onRefreshPaypal(UI.getToken(), mSn)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new HttpObserver<BaseEntity>() {
                            @Override
                            protected void onSuccess(BaseEntity entity) {
                                // Only a succeed value of 1 counts as paid; any other value leaves
                                // the button and its payment action unchanged.
                                if (entity.getStatus().getSucceed() == 1) {
                                    ALog.e("支付成功");
                                    btPay.setText("查看订单");
                                    btPay.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            Bundle mBundle = new Bundle();
                                            mBundle.putString("intent_order_id", mId);
                                            // Opens the detail for this order id with request code
                                            // 100.
                                            UI.startActForResult(mActivity, OrderDetailActivity.class, mBundle, 100);
                                        }
                                    });


                                    //获取分销信息
                                    HttpManager.getInstence().getApiService()
                                            .getShareBonusInfo(UI.getToken(), mSn, mId)
                                            .subscribeOn(Schedulers.io())
                                            .observeOn(AndroidSchedulers.mainThread())
                                            .subscribe(new HttpObserver<ShareBonusInfoEntity>() {
                                                @Override
                                                protected void onSuccess(ShareBonusInfoEntity shareBonusInfoEntity) {
                                                    // The dialog is built from the order number and id;
                                                    // a successful share-bonus reply is what triggers
                                                    // it, and the entity's contents are not read here.
                                                    ShareBonusDialog.getInstance(mContext, mSn, mId).safeShow();
                                                }
                                            });
                                }
                            }
                        });
            }
        });
    }
}
