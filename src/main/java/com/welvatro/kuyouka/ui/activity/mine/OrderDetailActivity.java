/*
 * Shows one order, fetched by the id passed as the intent extra intent_order_id, and starts
 * payment for it. loadData runs when the screen is created and again on every resume. It fills the
 * views and caches the order number, amount, pay code and order id that the pay button passes to
 * WebviewActivity. Only an order whose status is the pending-payment string shows the pay button
 * and allows the pay-type dialog to open. A payment result reaching onActivityResult can reload
 * the order and confirm the PayPal payment with the server. On success it checks for a share bonus
 * and marks the result OK for the calling screen. The PayPal service is started in afterOnCreate
 * and stopped in onDestroy.
 */
package com.welvatro.kuyouka.ui.activity.mine;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvatro.devlibrary.utils.ALog;
import com.welvatro.kuyouka.R;
import com.welvatro.kuyouka.base.BaseBarActivity;
import com.welvatro.kuyouka.entity.remote.BaseEntity;
import com.welvatro.kuyouka.entity.remote.OrderDetailEntity;
import com.welvatro.kuyouka.entity.remote.ShareBonusInfoEntity;
import com.welvatro.kuyouka.impl.OnCompleteListener;
import com.welvatro.kuyouka.net.HttpManager;
import com.welvatro.kuyouka.net.HttpObserver;
import com.welvatro.kuyouka.net.ImageLoader;
import com.welvatro.kuyouka.ui.activity.home.WebviewActivity;
import com.welvatro.kuyouka.utils.util.PayPalHelper;
import com.welvatro.kuyouka.utils.util.PayUtils;
import com.welvatro.kuyouka.utils.util.UI;
import com.welvatro.kuyouka.widget.SelectPayTypeDialog;
import com.welvatro.kuyouka.widget.ShareBonusDialog;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class OrderDetailActivity extends BaseBarActivity {

    /**
     * Order id from the intent. It is sent with the detail request and with the share-bonus
     * lookup.
     */
    private String mId;
    /**
     * Order number taken from the latest detail response. It is used by the pay button, the PayPal
     * refresh call and the share-bonus dialog.
     */
    private String mOrderSn;
    /**
     * payTitle, payTotal, payCode and orderid are copied from each successful detail response, and
     * payCode can later be replaced by selectPayType.
     */
    private String payTitle;
    private String payTotal;
    private String payCode;
    private String orderid;
    /**
     * Latest full detail response. It stays null until the first successful load, and
     * selectPayType reads its payment list, so that method needs a loaded order.
     */
    private OrderDetailEntity mData;
    /**
     * True only while the loaded order's status is the pending-payment string. It gates opening
     * the pay-type dialog.
     */
    private boolean mCanChangePay;

    private ImageView mImgHead;
    private TextView mTextSn;
    private TextView mTextStatus;
    private TextView mTextName;
    private TextView mTextPrice;

    /**
     * Container that receives one inflated key/value row per goods attribute, filled by
     * configAccount.
     */
    private LinearLayout mViewAccounts;

    private TextView mTextSum;
    private TextView mTextCharge;
    private TextView mTextTotal;

    private ImageView mImgPay;
    private TextView mTextPay;

    private Button mBtToPay;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_mine_order_detail;
    }

    @Override
    protected void onResume() {
        super.onResume();
        ALog.e("刷新状态");
        loadData();
    }

    @Override
    protected void afterOnCreate(@Nullable Bundle savedInstanceState) {
        super.afterOnCreate(savedInstanceState);
        setTitle("订单详情");
        //启动支付
        PayPalHelper.getInstance().startPayPalService(mContext);

        // If the extra is missing, mId is null and that null is sent to the detail request.
        mId = getIntent().getStringExtra("intent_order_id");
        mImgHead = (ImageView) findViewById(R.id.product_img_heads);
        mTextSn = (TextView) findViewById(R.id.order_detail_text_sn);
        mTextStatus = (TextView) findViewById(R.id.order_detail_text_status);
        mTextName = (TextView) findViewById(R.id.order_detail_text_name);
        mTextPrice = (TextView) findViewById(R.id.order_detail_text_price);

        mViewAccounts = (LinearLayout) findViewById(R.id.order_detail_view_accounts);

        mTextSum = (TextView) findViewById(R.id.order_detail_text_sum);
        mTextCharge = (TextView) findViewById(R.id.order_detail_text_charge);
        mTextTotal = (TextView) findViewById(R.id.order_detail_text_total);

        mImgPay = (ImageView) findViewById(R.id.order_detail_img_pay);
        mTextPay = (TextView) findViewById(R.id.order_detail_text_pay);

        findViewById(R.id.order_detail_view_paytype).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSelectPayType();
            }
        });


        mBtToPay = (Button) findViewById(R.id.order_detail_bt_topay);
        mBtToPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the values cached by the last successful loadData. Before the first
                // response they are all null.
                getPayUrl(mOrderSn, payCode, orderid);
            }
        });

        loadData();
    }

    private void onSelectPayType() {
        // Taps on the pay-type row are ignored unless the order is still awaiting payment.
        if (mCanChangePay) {
            SelectPayTypeDialog.getInstance(this).safeShow();
        }
    }

    private void onPay() {
        setResult(RESULT_OK);//需要刷新父界面
        PayUtils.onPay(this, payTitle, payTotal, mOrderSn, mId, payCode);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //关闭支付服务
        PayPalHelper.getInstance().stopPayPalService(mContext);
    }

    private void loadData() {
        // Shows the progress view, and the matching dismiss happens in onFinish.
        show();
        HttpManager.getInstence().getApiService()
                .getOrderDetail(UI.getToken(), mId, UI.getCurrency())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpObserver<OrderDetailEntity>() {
                    @Override
                    protected void onSuccess(OrderDetailEntity entity) {
                        mData = entity;

                        //动态添加属性
                        if ((entity.getData().getGoods_list().get(0).getGoods_attr() != null) && (entity.getData().getGoods_list().get(0).getGoods_attr().size() > 0)) {
                            configAccount(entity.getData().getGoods_list().get(0).getGoods_attr());
                        }

                        ImageLoader.display(mImgHead, entity.getData().getGoods_list().get(0).getGoods_thumb());
                        mOrderSn = entity.getData().getOrder_sn();
                        ALog.e("SN: " + mOrderSn + " ID: " + mId);
                        mTextSn.setText("订单编号: " + mOrderSn);
                        mTextStatus.setText(entity.getData().getOrder_status());

                        // The status text is compared with the literal pending-payment string. Any
                        // other status hides the pay button and locks the pay type.
                        if ("待付款".equals(entity.getData().getOrder_status())) {
                            mBtToPay.setVisibility(View.VISIBLE);
                            mCanChangePay = true;
                        } else {
                            mCanChangePay = false;
                            mBtToPay.setVisibility(View.GONE);
                        }

                        mTextName.setText(entity.getData().getGoods_list().get(0).getGoods_name());
                        mTextPrice.setText(entity.getData().getGoods_amount());

                        mTextSum.setText(entity.getData().getGoods_amount());
                        mTextCharge.setText(entity.getData().getPay_fee());

                        // Exchange orders show the points alongside the total and a fixed points
                        // pay label. For example, a total of "0.00" with integral 500 displays
                        // "0.00 + 兑换积分： 500".
                        if (entity.getData().getExtension_code().equals("exchange_goods")) {
                            mTextTotal.setText(entity.getData().getTotal_fee() + " + 兑换积分： " + entity.getData().getIntegral());
                            mTextPay.setText("积分兑换");
                        } else {
                            //原总价
                            mTextTotal.setText(entity.getData().getTotal_fee());
                            mTextPay.setText(entity.getData().getPay_name());
                        }


                        // The payment title is the order number, and the amount sent for payment
                        // is order_amount, not the displayed total_fee.
                        payTitle = entity.getData().getOrder_sn();
                        payTotal = entity.getData().getOrder_amount();
                        payCode = entity.getData().getPay_code();
                        orderid = entity.getData().getOrder_id();

                    }

                    @Override
                    protected void onFinish() {
                        super.onFinish();
                        dismiss();
                    }
                });
    }


    /**
     * 切换付款方式
     *
     * @param position
     */
    public void selectPayType(int position) {
        // position indexes the payment list of the cached response. It updates both the visible
        // pay name and the payCode the pay button sends.
        mTextPay.setText(mData.getData().getPayment_list().get(position).getPay_name());
        payCode = mData.getData().getPayment_list().get(position).getPay_code();
    }

    /**
     * 动态添加账号数据
     */
    private void configAccount(List<OrderDetailEntity.DataBean.GoodsListBean.GoodsAttrBean> data) {
        // Rows are added only when the container is empty. Because loadData runs again on every
        // resume, this check keeps the rows from being added twice, and later responses do not
        // redraw them.
        if (mViewAccounts.getChildCount() != 0) {
            return;
        }

        for (int i = 0; i < data.size(); i++) {
            View item = View.inflate(mContext, R.layout.item_order_create_list, null);
            TextView key = (TextView) item.findViewById(R.id.item_order_create_text_key);
            // Each row's key label is the attribute name followed by a colon, and its value label
            // is the attribute value.
            key.setText(data.get(i).getName() + ":");
            TextView val = (TextView) item.findViewById(R.id.item_order_create_text_val);
            val.setText(data.get(i).getValue());
            mViewAccounts.addView(item);
        }
    }

    public OrderDetailEntity getData() {
        return mData;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        //支付成功
        if (resultCode == RESULT_OK) {
            if (requestCode == 100) {
                //刷新订单列表
                loadData();
                setResult(RESULT_OK);
            }
            // Whether and when onComplete runs is decided by PayUtils.onPayResult. From that
            // callback the server is asked to refresh the PayPal state of mOrderSn.
            PayUtils payUtils = new PayUtils();
            payUtils.onPayResult(mContext, requestCode, resultCode, data, new OnCompleteListener() {
                @Override
                public void onComplete() {
                    HttpManager.getInstence().getApiService()
                            .onRefreshPaypal(UI.getToken(), mOrderSn)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new HttpObserver<BaseEntity>() {
                                @Override
                                protected void onSuccess(BaseEntity entity) {
                                    // Only a status with succeed == 1 continues to the bonus
                                    // lookup and the OK result.
                                    if (entity.getStatus().getSucceed() == 1) {
                                        ALog.e("支付成功");

                                        //查询是否有红包
                                        HttpManager.getInstence().getApiService()
                                                .getShareBonusInfo(UI.getToken(), mOrderSn, mId)
                                                .subscribeOn(Schedulers.io())
                                                .observeOn(AndroidSchedulers.mainThread())
                                                .subscribe(new HttpObserver<ShareBonusInfoEntity>() {
                                                    @Override
                                                    protected void onSuccess(ShareBonusInfoEntity entity) {
                                                        // Any successful bonus-info response opens the share
                                                        // dialog for this order, and the response contents
                                                        // are not inspected.
                                                        ShareBonusDialog.getInstance(mContext, mOrderSn, mId).safeShow();
                                                    }
                                                });

                                        //刷新订单列表
                                        setResult(RESULT_OK);
                                    }
                                }
                            });
                }
            });
        }

    }

    private void getPayUrl(String orderSn, String code, String orderid) {
        // The payment page URL is built on the configured base URL, so it follows whatever server
        // UI.getBaseUrl returns.
        String payurl = UI.getBaseUrl() + "/uapp/payment/app_pay.php";
        Log.d("aaa", "url---" + payurl);
        // The web view receives the page URL, the login token, the order number, the chosen pay
        // code and the order id under these keys.
        Bundle bundle = new Bundle();
        bundle.putString("payurl", payurl);
        bundle.putString("token", UI.getToken());
        bundle.putString("order_sn", orderSn);
        bundle.putString("code", code);
        bundle.putString("order_id", orderid);
        startAct(WebviewActivity.class, bundle, false);

    }
}
