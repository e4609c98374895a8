/*
 * Bottom-anchored purchase dialog for a product detail screen. getInstance stores the host
 * activity in static fields and builds a new dialog. onCreate binds the views, then loadData reads
 * the product from the host, fills price, stock and SKU, and adds one input row per specification.
 * The +/- buttons keep the quantity between 1 and the stock count. The buy button checks every
 * row, sends the order with a spec map built by getParamMap, and on success opens
 * OrderCreateActivity. mSpecs and the rows in mViewList share the same index order, and later
 * methods rely on that.
 */
package com.welvatro.kuyouka.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvatro.devlibrary.utils.ALog;
import com.welvatro.devlibrary.utils.AToast;
import com.welvatro.devlibrary.utils.DeviceUtils;
import com.welvatro.kuyouka.R;
import com.welvatro.kuyouka.entity.remote.BaseEntity;
import com.welvatro.kuyouka.entity.remote.ProductDetailEntity;
import com.welvatro.kuyouka.net.HttpManager;
import com.welvatro.kuyouka.net.HttpObserver;
import com.welvatro.kuyouka.net.ImageLoader;
import com.welvatro.kuyouka.ui.activity.home.OrderCreateActivity;
import com.welvatro.kuyouka.ui.activity.home.ProductDetailActivity;
import com.welvatro.kuyouka.utils.MathUtils;
import com.welvatro.kuyouka.utils.util.UI;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BuyDialog extends Dialog implements View.OnClickListener {


    private TextView mTextNum;
    private TextView mTextPrice;
    private TextView mTextSn;
    /**
     * Static, so every getInstance call overwrites these three; safeShow and safeDismiss act on
     * the most recently created dialog, not necessarily on this instance.
     */
    private static Activity mActivity;
    private static Context mContext;
    private static BuyDialog dialog;
    private ImageView mImgHead;
    private LinearLayout mViewList;
    private View mViewLogined;
    private View mViewUnlogin;
    private ProductDetailEntity.DataBean mData;
    private String mId;
    /**
     * Stays 1 until loadData parses the real stock, so without data the quantity cannot go above
     * 1.
     */
    private long mMaxNum = 1;//库存
    private int mNum = 1;//购买数量
    private TextView mTextTotal;
    private float mPrice;
    private TextView mTextLogined;
    /**
     * One value id per specification row, in the same order as the children of mViewList; toBuy
     * and getParamMap match them by index.
     */
    private List<String> mSpecs;

    private BuyDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public static BuyDialog getInstance(Activity context) {
        return getInstance(context, 0);
    }

    public static BuyDialog getInstance(Activity context, int bottomMargin) {
        mActivity = context;
        mContext = context;
        dialog = new BuyDialog(mContext, R.style.CustomDialog);
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes(); // 获取对话框当前的参数值
        dialogWindow.setGravity(Gravity.BOTTOM);

        // With Gravity.BOTTOM, y is the offset from the bottom edge, e.g. a 1920px screen and
        // bottomMargin 200 give y = 1720.
        lp.y = DeviceUtils.heightPixels(mContext) - bottomMargin;
        dialogWindow.setAttributes(lp);
        return dialog;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_product_buy);
        setCanceledOnTouchOutside(true);
        mSpecs = new ArrayList<>();
        initView();
        loadData();
    }

    private void loadData() {
        // The host activity must be a ProductDetailActivity, or the cast throws; with null data
        // the defaults stay (stock 1, price 0) and no specification rows are built.
        mData = ((ProductDetailActivity) mActivity).getData();
        if (mData == null) return;
        ImageLoader.display(mImgHead, mData.getThumb());
        mId = mData.getId();
        mTextPrice.setText(mData.getShop_price());
        mTextSn.setText("商品编号: " + mData.getGoods_sn());
        // Non-numeric stock or price throws NumberFormatException. The total uses rank_price,
        // while the price label shows shop_price.
        mMaxNum = Long.parseLong(mData.getGoods_number());
        mPrice = Float.parseFloat(mData.getRank_price());
        if (mData.getLast_account() != null && mData.getLast_account().size() > 0) {
            mViewLogined.setVisibility(View.VISIBLE);
            mTextLogined.setText("最近购买的账户信息: " + mData.getLast_account().get(0).getAttr_text());

        }
        updateNum();
        configAccount(mData.getSpecification());

    }

    /**
     * Each specification gets an inflated row labeled with its name and records its first value's
     * id, so a specification with no values throws IndexOutOfBoundsException.
     */
    private void configAccount(List<ProductDetailEntity.DataBean.SpecificationBean> specification) {
        mSpecs.clear();
        for (int i = 0; i < specification.size(); i++) {
            View view = View.inflate(mContext, R.layout.item_product_list, null);
            mSpecs.add(specification.get(i).getValue().get(0).getId());
            TextView key = view.findViewById(R.id.item_product_text_key);

            key.setText(specification.get(i).getName() + ":");
            mViewList.addView(view);
        }
    }

    private void initView() {
        findViewById(R.id.dialog_view_bg).setOnClickListener(this);
        mImgHead = findViewById(R.id.dialog_buy_img_head);
        findViewById(R.id.dialog_buy_img_down).setOnClickListener(this);
        mTextPrice = findViewById(R.id.dialog_buy_text_price);
        mTextSn = findViewById(R.id.dialog_buy_text_sn);
        findViewById(R.id.dialog_buy_img_reduce).setOnClickListener(this);
        mTextNum = findViewById(R.id.dialog_buy_text_num);
        findViewById(R.id.dialog_buy_img_add).setOnClickListener(this);
        mViewList = findViewById(R.id.dialog_buy_view_list);
        mViewLogined = findViewById(R.id.dialog_buy_view_logined);
        mTextLogined = findViewById(R.id.dialog_buy_text_logined);
        findViewById(R.id.dialog_buy_bt_complete).setOnClickListener(this);
        mViewUnlogin = findViewById(R.id.dialog_buy_view_unlogin);
        findViewById(R.id.dialog_buy_bt_login).setOnClickListener(this);
        mTextTotal = findViewById(R.id.dialog_buy_text_total);
        findViewById(R.id.dialog_buy_bt_done).setOnClickListener(this);
    }


    public void safeShow() {
        if (dialog != null) dialog.show();
    }

    public void safeDismiss() {
        if (dialog != null) dialog.dismiss();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dialog_buy_img_reduce:
                // Dropping below 1 resets to 1 and returns without redrawing, since the display
                // already shows 1.
                mNum--;
                if (mNum < 1) {
                    mNum = 1;
                    return;
                }
                updateNum();
                break;
            case R.id.dialog_view_bg:
                safeDismiss();
                break;
            case R.id.dialog_buy_img_down:
                safeDismiss();
                break;
            case R.id.dialog_buy_bt_complete:
                onFillLastAccount();
                break;
            case R.id.dialog_buy_bt_done:
                toBuy();
                break;
            case R.id.dialog_buy_img_add:
                // Example: stock 3, quantity 3, tap add → 4 > 3, toast, back to 3 with no redraw.
                mNum++;
                if (mNum > mMaxNum) {
                    AToast.show("超出库存!库存仅剩" + mMaxNum);
                    mNum--;
                    return;
                }
                updateNum();
                break;
        }
    }

    private void onFillLastAccount() {
        if (mData == null) {
            AToast.show("网络加载失败 请稍后重试!");
            return;
        }
        if (mData.getLast_account() == null || mData.getLast_account().size() == 0) {
            AToast.show("您还没有购买过该类商品");
            return;
        }

        // Filling happens only when the number of rows equals the number of stored past accounts;
        // row i gets the stored value at index i.
        if (mViewList.getChildCount() != mData.getLast_account().size()) {
            AToast.show("您还没有购买过该类商品");
            return;
        }

        for (int i = 0; i < mViewList.getChildCount(); i++) {
            LinearLayout view = (LinearLayout) mViewList.getChildAt(i);
            // Each row inflated by configAccount must be a LinearLayout whose child at index 1 is
            // the EditText; toBuy relies on this too.
            EditText editText = (EditText) view.getChildAt(1);
            editText.setText(mData.getLast_account().get(i).getAttr_value());
        }
    }

    private void updateNum() {
        // Shows "$", then MathUtils.multiply(mNum, mPrice), then the currency code; with the
        // default currency, 2 × 9.5 yields "$" + multiply's result + "USD".
        mTextTotal.setText("$" + MathUtils.multiply(mNum, mPrice) + UI.getCurrency());
        mTextNum.setText("" + mNum);
    }

    private void toBuy() {
        // Checks stock again before sending, because the quantity is only limited while the +
        // button is pressed.
        if (mNum > mMaxNum) {
            AToast.show("超出库存!库存仅剩" + mMaxNum);
            return;
        }
        List<String> specValue = new ArrayList<>();
        for (int i = 0; i < mViewList.getChildCount(); i++) {
            LinearLayout view = (LinearLayout) mViewList.getChildAt(i);
            EditText editText = (EditText) view.getChildAt(1);
            String value = editText.getText().toString().trim();
            if (TextUtils.isEmpty(value)) {
                AToast.show("请完善信息");
                return;
            }
            specValue.add(value);
        }
        // A spec at index i ≥ 1 whose id contains "temp" must repeat the previous row's value:
        // values ["abc","abc"] pass and ["abc","abd"] fail. A "temp" spec at index 0 is not
        // checked.
        for (int i = 0; i < mSpecs.size(); i++) {
            if (mSpecs.get(i).contains("temp"))
                if (i >= 1 && !specValue.get(i).equals(specValue.get(i - 1))) {
                    AToast.show("您的信息有误,请核对后重试");
                    return;
                }

        }

        // The request runs on the IO scheduler and its result arrives on the main thread; only
        // success is handled here, and any other outcome is left to HttpObserver.
        HttpManager.getInstence().getApiService().toBuy(UI.getToken(), UI.getCurrency(), mId, "" + mNum, null, null, getParamMap(mSpecs, specValue))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpObserver<BaseEntity>() {
                    @Override
                    protected void onSuccess(BaseEntity baseEntity) {
                        ALog.e("购买成功");
                        // Request code 100 returns the order screen's result to the host activity;
                        // the dialog closes after it is launched.
                        UI.startActForResult(mActivity, OrderCreateActivity.class, 100);
                        dismiss();
                    }
                });
    }

    /**
     * Leaves out "temp" specs and numbers the rest without gaps: specs [a, tempB, c] with values
     * [x, x, z] give spec[0]=a, spec_value[0]=x, spec[1]=c, spec_value[1]=z. Returns an empty map
     * when there are no specs.
     */
    private Map<String, String> getParamMap(List<String> specs, List<String> specValues) {
        int j = 0;
        Map<String, String> map = new HashMap<>();
        if (specs == null || specs.size() == 0) return map;
        for (int i = 0; i < specs.size(); i++) {
            if (specs.get(i).contains("temp")) continue;
            map.put("spec[" + j + "]", specs.get(i));
            map.put("spec_value[" + j + "]", specValues.get(i));
            j++;
        }
        return map;
    }

    //测试方法，格式化list中的数据
    private String toArrayString(List<String> list) {
        String str = "[";
        for (int i = 0; i < list.size(); i++) {
            str += list.get(i) + ",";
        }
        // ["a","b"] gives "[a,b]"; an empty list leaves only "[" and returns "".
        if (str.length() > 1) str = str.substring(0, str.length() - 1) + "]";
        else str = "";
        return str;
    }


}
