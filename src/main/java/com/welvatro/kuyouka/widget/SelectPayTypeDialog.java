/*
 * Shows a centered dialog that lists the payment methods of the order loaded in
 * OrderDetailActivity, hands the tapped position to that activity's selectPayType, and then
 * dismisses itself. getInstance must be given that activity, because initView casts the stored
 * activity and reads getData().getData() when the dialog is first created. The backdrop and the
 * cancel button only dismiss the dialog; they do not notify the activity. getInstance overwrites
 * the static dialog reference, so safeShow and safeDismiss act on the newest instance.
 */
package com.welvatro.kuyouka.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;

import com.welvatro.kuyouka.R;
import com.welvatro.kuyouka.adapter.PayTypeSelectRcAdapter;
import com.welvatro.kuyouka.entity.remote.OrderDetailEntity;
import com.welvatro.kuyouka.impl.OnItemClickerListener;
import com.welvatro.kuyouka.ui.activity.mine.OrderDetailActivity;

import java.util.ArrayList;
import java.util.List;

public class SelectPayTypeDialog extends Dialog {

    private static Context mContext;
    private static Activity mActivity;
    private static SelectPayTypeDialog dialog;
    private PayTypeSelectRcAdapter mAdapter;
    private List<OrderDetailEntity.DataBean.PaymentListBean> datas;

    private SelectPayTypeDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * The activity is kept in a static field, so the last one passed here stays referenced until
     * the next call replaces it.
     */
    public static SelectPayTypeDialog getInstance(Activity a) {
        dialog = new SelectPayTypeDialog(a, R.style.CustomDialog);
        mActivity = a;
        mContext = a;
        return dialog;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_select_paytype);
        setCanceledOnTouchOutside(true);
        initView();
    }

    private void initView() {
        OrderDetailEntity.DataBean data = ((OrderDetailActivity) mActivity).getData().getData();
        findViewById(R.id.dialog_paytype_view_full).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                safeDismiss();
            }
        });
        findViewById(R.id.dialog_paytype_bt_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                safeDismiss();
            }
        });

        // initialize list view
        RecyclerView rcView = (RecyclerView) findViewById(R.id.dialog_paytype_view_recycler);
        rcView.setLayoutManager(new LinearLayoutManager(mContext));
        datas = new ArrayList<>();
        // The position given to selectPayType is an index into this copy, taken when the dialog
        // was created.
        datas.addAll(data.getPayment_list());
        mAdapter = new PayTypeSelectRcAdapter(mContext, datas);
        rcView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new OnItemClickerListener() {
            @Override
            public void onClick(View view, int position) {
                ((OrderDetailActivity) mActivity).selectPayType(position);
                safeDismiss();
            }
        });
    }

    public void safeShow() {
        if (dialog == null) {
            return;
        }
        // Gravity is applied to the window on every show, before it appears.
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.show();
    }

    public void safeDismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
