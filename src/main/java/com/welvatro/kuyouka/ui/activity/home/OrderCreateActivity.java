/*
 * Shows an order-confirmation screen and submits the order. `afterOnCreate` binds the views and
 * builds the payment-method list, then `loadData` fetches the pending order and fills in the
 * goods, totals, bonus list, payment methods and saved cards. Picking a payment method, bonus or
 * card changes shared fields (`mPayId`, `mBonusId`, `cards`, `cardsBean`, `isselectcard`,
 * `IndexPosition`) and may notify the server. Commit sends `onCreateOrder` and then opens a web
 * payment page under request code 100, and a RESULT_OK from that page closes this screen. `mData`
 * stays null until `loadData` succeeds, so the handlers that read it depend on that response
 * having arrived.
 */
package com.welvatro.kuyouka.ui.activity.home;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.welvatro.devlibrary.utils.AToast;
import com.welvatro.kuyouka.R;
import com.welvatro.kuyouka.adapter.OrderPayTypesRcAdapter;
import com.welvatro.kuyouka.base.BaseBarActivity;
import com.welvatro.kuyouka.entity.remote.BaseEntity;
import com.welvatro.kuyouka.entity.remote.BonusSelectEntity;
import com.welvatro.kuyouka.entity.remote.OrderCreateEntity;
import com.welvatro.kuyouka.entity.remote.OrderResultEntity;
import com.welvatro.kuyouka.impl.OnItemClickerListener;
import com.welvatro.kuyouka.net.HttpManager;
import com.welvatro.kuyouka.net.HttpObserver;
import com.welvatro.kuyouka.net.ImageLoader;
import com.welvatro.kuyouka.utils.util.UI;
import com.welvatro.kuyouka.widget.CustomViewUtil;
import com.welvatro.kuyouka.widget.SelectBonusDialog;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * Handles clicks on the commit, bonus and note rows through `onClick`; the payment list and the
 * card row use their own anonymous listeners.
 */
public class OrderCreateActivity extends BaseBarActivity implements View.OnClickListener {


    private ImageView mImgHead;
    private TextView mTextName;
    private TextView mTextPrice;
    private TextView mTextNum;
    private TextView mTextTotal0;
    private LinearLayout mViewAccounts;
    private TextView mTextBonus;
    private TextView mTextTotal;
    private TextView mTextFee;
    private TextView mTextPay;
    private View mViewBonusFee;
    private TextView mTextBonusFee;
    private TextView mTextMsg;
    private RecyclerView rv_content;
    /**
     * Holds the `data` part of the create-order response; it is null until the success callback in
     * `loadData` runs.
     */
    private OrderCreateEntity.DataBean mData;
    private OrderPayTypesRcAdapter mPayAdapter;
    /**
     * The same list instance is handed to the adapter, so `loadData` clears and refills it in
     * place instead of replacing it.
     */
    private List<OrderCreateEntity.DataBean.PaymentListBean> mPayDatas;
    /**
     * pay_id of the chosen payment method; `onCommit` refuses to submit while it is empty.
     */
    private String mPayId;
    /**
     * Stays null until `selectBonus` sets it, and is sent to `onCreateOrder` as it stands.
     */
    private String mBonusId;
    private String mMsg;
    private LinearLayout ll_card_list;
    private LinearLayout ll_content;
    /**
     * Set to true only when the server returned at least one bonus, in which case an extra "no
     * bonus" entry has been prepended.
     */
    private boolean canBonus;
    String card_num;
    /**
     * After a load with saved cards, index 0 holds a placeholder entry and the real cards follow
     * it.
     */
    List<OrderCreateEntity.DataBean.cardsBean> cards;
    /**
     * The card most recently tapped in `showCardDialog`, which may be the placeholder.
     */
    OrderCreateEntity.DataBean.cardsBean cardsBean;
    private LinearLayout order_create_view_card;
    private TextView order_create_text_card;
    /**
     * True when card payment is chosen and cards exist, or a real card was tapped; false after
     * choosing another method or the placeholder.
     */
    private boolean isselectcard = false;
    /**
     * The row highlighted when the card dialog opens; it starts at 0, the placeholder row.
     */
    int IndexPosition = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_home_order_create;
    }

    @Override
    protected void afterOnCreate(@Nullable Bundle savedInstanceState) {
        super.afterOnCreate(savedInstanceState);
        setTitle("创建订单");
        mImgHead = (ImageView) findViewById(R.id.order_create_img_head);
        mTextName = (TextView) findViewById(R.id.order_create_text_name);
        mTextPrice = (TextView) findViewById(R.id.order_create_text_price);
        mTextNum = (TextView) findViewById(R.id.order_create_text_num);
        mTextTotal0 = (TextView) findViewById(R.id.order_create_text_total0);
        mViewAccounts = (LinearLayout) findViewById(R.id.order_create_view_accounts);
        order_create_view_card  = (LinearLayout) findViewById(R.id.order_create_view_card);
        order_create_text_card = (TextView) findViewById(R.id.order_create_text_card);
        findViewById(R.id.order_create_view_bonus).setOnClickListener(this);
        mTextBonus = (TextView) findViewById(R.id.order_create_text_bonus);
        findViewById(R.id.order_create_view_note).setOnClickListener(this);
        mTextTotal = (TextView) findViewById(R.id.order_create_text_total);
        mTextFee = (TextView) findViewById(R.id.order_create_text_fee);
        mTextPay = (TextView) findViewById(R.id.order_create_text_pay);
        mViewBonusFee = findViewById(R.id.order_create_view_bonusfee);
        mTextBonusFee = (TextView) findViewById(R.id.order_create_text_bonusfee);
        mTextMsg = (TextView) findViewById(R.id.order_create_text_msg);
        findViewById(R.id.order_create_bt_commit).setOnClickListener(this);

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.order_create_view_recycler);
        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        recyclerView.setLayoutManager(manager);
        // Auto-measure lets the list wrap its content, and with nested scrolling off below, the
        // whole page scrolls instead of the list.
        manager.setSmoothScrollbarEnabled(true);
        manager.setAutoMeasureEnabled(true);

        recyclerView.setLayoutManager(manager);
        recyclerView.setHasFixedSize(true);//如果Item够简单，高度是确定的，打开FixSize将提高性能。
        recyclerView.setNestedScrollingEnabled(false);
        mPayDatas = new ArrayList<>();
        mPayAdapter = new OrderPayTypesRcAdapter(this, mPayDatas);
        mPayAdapter.setOnItemClickListener(new OnItemClickerListener() {
            @Override
            public void onClick(View v, int position) {
                mPayId = mData.getPayment_list().get(position).getPay_id();
                // The server is told about the new method right away; the flags below then keep
                // exactly one item marked as selected.
                selectPayType(mPayId);
                for (int i = 0; i < mData.getPayment_list().size(); i++) {
                    mData.getPayment_list().get(i).setSelected(false);
                }
                mData.getPayment_list().get(position).setSelected(true);
                mPayAdapter.notifyDataSetChanged();
                // For card payment the card row is shown with a count of `cards.size() - 1`,
                // leaving out the placeholder; for example 3 entries produce "您有2张卡可用".
                if (CARDPAY.equals(mData.getPayment_list().get(position).getPay_code())) {
                    if (!isListEmpty(cards)) {
                        int num = cards.size();
                        order_create_text_card.setText("您有" + (num - 1) + "张卡可用");
                        order_create_view_card.setVisibility(View.VISIBLE);
                        isselectcard = true;
                    } else {
                        order_create_view_card.setVisibility(View.GONE);
                    }
                } else {
                    // Choosing a non-card method clears `isselectcard`, so commit does not reuse a
                    // card tapped earlier.
                    isselectcard = false;
                    order_create_view_card.setVisibility(View.GONE);
                }
            }
        });
        recyclerView.setAdapter(mPayAdapter);
        // Runs asynchronously; the view setup continues before any data has arrived.
        loadData();

        order_create_view_card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCardDialog();
            }
        });
    }

    /**
     * Treats null and size 0 the same way, so callers need no separate null check.
     */
    public static boolean isListEmpty(List list) {
        return list == null || list.size() == 0;
    }

    /**
     * Inflates one key/value row per goods attribute, labelled "name:" and value, and appends it
     * to `mViewAccounts` without clearing rows already there.
     */
    private void configAccount(List<OrderCreateEntity.DataBean.GoodsListBean.GoodsAttrBean> list) {
        for (int i = 0; i < list.size(); i++) {
            View v = View.inflate(mContext, R.layout.item_order_create_list, null);
            ((TextView) v.findViewById(R.id.item_order_create_text_key)).setText(list.get(i).getName() + ":");
            ((TextView) v.findViewById(R.id.item_order_create_text_val)).setText(list.get(i).getValue());
            mViewAccounts.addView(v);
        }
    }

    /**
     * Shows the loading indicator, runs the request on the IO scheduler and handles the result on
     * the main thread. Only the first goods entry is displayed, and `get(0)` requires the goods
     * and payment lists to be non-empty.
     */
    private void loadData() {
        show();
        HttpManager.getInstence().getApiService()
                .getCreateOrder(UI.getToken(), UI.getCurrency())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpObserver<OrderCreateEntity>() {
                    @Override
                    protected void onSuccess(OrderCreateEntity data) {
                        mData = data.getData();
                        ImageLoader.display(mImgHead,data.getData().getGoods_list().get(0).getGoods_thumb());
                        mTextName.setText(data.getData().getGoods_list().get(0).getGoods_name());
                        mTextPrice.setText(data.getData().getGoods_list().get(0).getFormated_goods_price());
                        mTextNum.setText("x" + data.getData().getGoods_list().get(0).getGoods_number());
                        mTextTotal0.setText(data.getData().getTotal().getGoods_price_formated());
                        if (data.getData().getGoods_list().get(0).getGoods_attr() != null && data.getData().getGoods_list().get(0).getGoods_attr().size() > 0){
                            configAccount(data.getData().getGoods_list().get(0).getGoods_attr());
                        }
                        mTextTotal.setText(data.getData().getTotal().getGoods_price_formated());
                        mTextFee.setText(data.getData().getTotal().getPay_fee_formated());
                        mTextPay.setText(data.getData().getTotal().getAmount_formated());
                        // The message combines the points total and the bonus value taken from the
                        // response totals.
                        mTextMsg.setText("订单完成后,您将获得" + data.getData().getTotal().getTotal_integral() + "积分,以及价值" + data.getData().getTotal().getTotal_bonus() + "的红包");

                        // When bonuses exist, a first entry with id "-1" and a zero amount is
                        // inserted, so the choice list begins with a "不使用红包" option.
                        if (data.getData().getBonus() == null || data.getData().getBonus().size() == 0) {
                            canBonus = false;
                        } else {
                            OrderCreateEntity.DataBean.BonusBean bean = new OrderCreateEntity.DataBean.BonusBean();
                            bean.setBonus_id("-1");
                            bean.setType_name("不使用红包");
                            bean.setBonus_money_formated("$0.00" + "USD");
                            data.getData().getBonus().add(0,bean);
                            canBonus = true;
                        }

                        mPayDatas.clear();
                        // The first payment method is preselected, reported to the server and
                        // stored in `mPayId`, so commit works even if the user never taps the
                        // list.
                        data.getData().getPayment_list().get(0).setSelected(true);
                        selectPayType(mData.getPayment_list().get(0).getPay_id());
                        mPayId = mData.getPayment_list().get(0).getPay_id();
                        mPayDatas.addAll(data.getData().getPayment_list());
                        mPayAdapter.notifyDataSetChanged();
                        // `cards` refers to the response's card list, so the placeholder inserted
                        // below is added to that list.
                        cards = mData.getCards();
                        if (!OrderCreateActivity.isListEmpty(cards)) {
                            // A placeholder card is put at index 0. showCardDialog labels row 0 as
                            // "new card", and its click handler recognises the placeholder by this
                            // exact name, so the text must stay the same in all three places.
                            OrderCreateEntity.DataBean.cardsBean cardsBean = new OrderCreateEntity.DataBean.cardsBean();
                            cardsBean.setName("暂不选择，使用新卡");
                            cards.add(0,cardsBean);
                            order_create_text_card.setText(cards.size() + "张卡可用");
                        }
                    }

                    @Override
                    protected void onFinish() {
                        // Dismisses the loading indicator that `loadData` showed with `show()`.
                        super.onFinish();
                        dismiss();
                    }
                });
    }

    /**
     * Joins a dollar sign, the amount and the current currency code; for example "12.50" with
     * currency "USD" gives "$12.50USD".
     */
    private String getPrice(String price) {
        return "$" + price + UI.getCurrency();
    }
    /**
     * Compared against each payment method's pay_code to decide whether the card row is shown.
     */
    static final String CARDPAY = "cardpay";

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.order_create_bt_commit:
                // Uses the tapped card when a real one is selected, otherwise `cards.get(0)`,
                // which after loading is the placeholder entry.
                if (isselectcard && cardsBean != null) {
                    card_num = cardsBean.getCard_no();
                } else if (!isListEmpty(cards)) {
                    card_num = cards.get(0).getCard_no();
                }
                onCommit();
                break;
            case R.id.order_create_view_bonus:
                // The dialog opens only when `loadData` found bonuses; otherwise a "no bonus
                // available" toast is shown.
                if (canBonus) {
                    SelectBonusDialog.getInstance(this).safeShow();
                } else {
                    AToast.show("无可用红包");
                }
                break;
            case R.id.order_create_view_note:
                // Passes the current note to `OrderMsgActivity` under request code 0x65; the
                // edited text comes back through `onActivityResult`.
                Bundle bundle = new Bundle();
                bundle.putString("intent_order_msg", mMsg);
                startActForResult(OrderMsgActivity.class, bundle, 0x65);
                break;
        }
    }

    /**
     * Submits the chosen payment id, bonus id and note. On success the order number, pay code and
     * order id from the response are passed to `getPayUrl`.
     */
    private void onCommit() {
        if (TextUtils.isEmpty(mPayId)) {
            AToast.show("请选择支付方式!");
            return;
        }

        HttpManager.getInstence().getApiService().onCreateOrder(UI.getToken(), UI.getCurrency(),
                mPayId, mBonusId, mMsg, null)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpObserver<OrderResultEntity>() {
                    @Override
                    protected void onSuccess(OrderResultEntity data) {
                        Bundle bundle = new Bundle();
                        bundle.putString("order_sn", data.getData().getOrder_sn());
                        bundle.putString("order_id", data.getData().getOrder_id() + "");
                        bundle.putString("order_pay_type", data.getData().getOrder().getPay_name());
                        bundle.putString("order_total", data.getData().getTotal().getAmount_formated());
                        bundle.putString("order_title", data.getData().getOrder_info().getOrder_sn());
                        bundle.putString("order_amount", data.getData().getOrder().getNew_money());
                        bundle.putString("order_pay_code", data.getData().getOrder_info().getPay_code());
                        getPayUrl(data.getData().getOrder_sn(), data.getData().getOrder_info().getPay_code(),data.getData().getOrder_info().getOrder_id()+"");
                    }
                });
    }

    /**
     * Appends a fixed payment path to the base URL and sends it to `WebviewActivity` with the
     * token and order details, using request code 100.
     */
    private void getPayUrl(String order_sn, String code, String orderid) {
        String url = UI.getBaseUrl()+ "/uapp/payment/app_pay.php";
        Log.d("aaa","url---"+url);
        Bundle bundle = new Bundle();
        bundle.putString("payurl", url);
        bundle.putString("token", UI.getToken());
        bundle.putString("order_sn", order_sn);
        bundle.putString("code", code);
        bundle.putString("order_id", orderid);
        UI.startActForResult(this, WebviewActivity.class, bundle, 100);
    }

    /**
     * Returns null before `loadData` has succeeded.
     */
    public OrderCreateEntity.DataBean getData() {
        return mData;
    }

    /**
     * Only informs the server of the chosen method; the response is not read and the displayed
     * totals are not refreshed.
     */
    public void selectPayType(String payId) {
        HttpManager.getInstence().getApiService().selectPayType(UI.getToken(), UI.getCurrency(), payId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpObserver<BaseEntity>() {
                    @Override
                    protected void onSuccess(BaseEntity data) {
                    }
                });
    }

    /**
     * The id and label are stored right away, before the request returns; on success the totals,
     * bonus deduction and reward message are replaced with the server's recalculated values.
     */
    public void selectBonus(String bonusId, String text) {
        mBonusId = bonusId;
        mTextBonus.setText(text);
        HttpManager.getInstence().getApiService().selectBonus(UI.getToken(), UI.getCurrency(), bonusId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpObserver<BonusSelectEntity>() {
                    @Override
                    protected void onSuccess(BonusSelectEntity data) {
                        mTextTotal.setText(data.getData().getGoods_price_formated());
                        mTextFee.setText(data.getData().getPay_fee_formated());
                        mTextPay.setText(data.getData().getAmount_formated());
                        // Makes the bonus-fee row visible; no shown code hides it again.
                        mViewBonusFee.setVisibility(View.VISIBLE);
                        mTextBonusFee.setText(data.getData().getBonus_formated());
                        mTextMsg.setText("订单完成后,您将获得" + data.getData().getTotal_integral() + "积分,以及价值" + data.getData().getTotal_bonus() + "的红包");
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 100:
                    finish();
                    break;
                case 0x65:
                    if (data != null) {
                        mMsg = data.getStringExtra("intent_order_msg");
                    }
                    break;
            }
        }
    }

    /**
     * Builds a new dialog each time, with one row per entry in `cards`, so it needs `loadData` to
     * have set that list. Row 0 is labelled as the placeholder, and the row at `IndexPosition` is
     * drawn highlighted.
     */
    private void showCardDialog() {
        Dialog dialog;
        dialog = new Dialog(this, R.style.AlertDialog);
        dialog.getWindow().setDimAmount(0.6f);
        dialog.setContentView(R.layout.card_list_dialog);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        LinearLayout layout = dialog.findViewById(R.id.layout);
        rv_content = dialog.findViewById(R.id.rv_content);
        ll_content = dialog.findViewById(R.id.ll_content);
        for (int i = 0; i < cards.size(); i++) {
            View view = addItemView(ll_content, R.layout.item_card_no);
            TextView item_card_no = view.findViewById(R.id.item_card_no);
            LinearLayout ll_root = view.findViewById(R.id.ll_root);
            TextView tv = view.findViewById(R.id.tv);
            if (i == 0) {
                item_card_no.setText("暂不选择，使用新卡");
                tv.setVisibility(View.GONE);
            } else {
                tv.setVisibility(View.VISIBLE);
                item_card_no.setText(cards.get(i).getCard_no() + "  " + cards.get(i).getName());
            }
            if (IndexPosition == i) {
                item_card_no.setBackgroundColor(Color.parseColor("#1995FF"));
                item_card_no.setTextColor(Color.parseColor("#ffffff"));
            }
            // Copies the loop index into a final local so the click listener can capture it.
            int finalI = i;
            ll_root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    item_card_no.setBackgroundColor(Color.parseColor("#1995FF"));
                    item_card_no.setTextColor(Color.parseColor("#ffffff"));
                    dialog.dismiss();
                    // Records the tapped row so it is highlighted the next time, and keeps its
                    // card for commit.
                    IndexPosition = finalI;
                    cardsBean = cards.get(finalI);
                    // The placeholder is recognised by its name, so choosing it turns off card
                    // selection.
                    if ("暂不选择，使用新卡".equals(cardsBean.getName())) {
                        isselectcard = false;
                        Toast.makeText(mActivity, "暂不选择，使用新卡", Toast.LENGTH_SHORT).show();
                    } else {
                        isselectcard = true;
                        Toast.makeText(mActivity, "选中卡号"+cardsBean.getCard_no(), Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
        // Sizes the dialog to nine tenths of the screen width; for example 1080 px gives 972 px.
        int width = CustomViewUtil.getScreenWidth(this) * 9 / 10;
        FrameLayout.LayoutParams linearParams = new FrameLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        linearParams.setMargins(0, 0, 0, 0);
        layout.setLayoutParams(linearParams);
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.show();
    }

    public static View addItemView(ViewGroup viewGroup, int layoutId) {
        // Inflating with a null parent drops the root's layout_ attributes, so `addView` gives the
        // row default layout params.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(layoutId, null);
        viewGroup.addView(view);
        return view;
    }
}
