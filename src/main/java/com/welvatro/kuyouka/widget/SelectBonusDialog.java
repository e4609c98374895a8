/*
 * Shows a centered dialog that lists the bonuses of the order held by OrderCreateActivity and
 * reports the choice back to that activity. getInstance must be given that activity, because
 * initView casts the stored activity and reads its data when the dialog is first created. Tapping
 * a row clears the selected flag on every bonus, marks the tapped one, and passes its id and type
 * name to selectBonus. Tapping the root view passes null and a fixed label instead. Either way the
 * dialog then dismisses itself.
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
import com.welvatro.kuyouka.adapter.BonusSelectRcAdapter;
import com.welvatro.kuyouka.entity.remote.OrderCreateEntity;
import com.welvatro.kuyouka.impl.OnItemClickerListener;
import com.welvatro.kuyouka.ui.activity.home.OrderCreateActivity;

import java.util.ArrayList;
import java.util.List;

public class SelectBonusDialog extends Dialog {

    private static Context mContext;
    private static Activity mActivity;
    private static SelectBonusDialog dialog;
    private BonusSelectRcAdapter mAdapter;
    private List<OrderCreateEntity.DataBean.BonusBean> datas;

    private SelectBonusDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * Each call replaces the static dialog, activity and context, so safeShow and safeDismiss on
     * any instance act on the most recently created dialog.
     */
    public static SelectBonusDialog getInstance(Activity a) {
        dialog = new SelectBonusDialog(a, R.style.CustomDialog);
        mActivity = a;
        mContext = a;
        return dialog;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_select_bonus);
        setCanceledOnTouchOutside(true);
        initView();
    }

    private void initView() {
        // The data is read once here, so bonuses the activity adds later do not appear until a new
        // dialog is built.
        OrderCreateEntity.DataBean data = ((OrderCreateActivity) mActivity).getData();
        findViewById(R.id.dialog_bonus_view_root).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((OrderCreateActivity) mActivity).selectBonus(null, "无");
                safeDismiss();
            }
        });

        // initialize list view
        RecyclerView rcView = (RecyclerView) findViewById(R.id.dialog_bonus_view_recycler);
        rcView.setLayoutManager(new LinearLayoutManager(mContext));
        datas = new ArrayList<>();
        // The adapter gets a new list that holds the same bonus objects, so selection flags set
        // through the activity's list show up in these rows.
        datas.addAll(data.getBonus());
        mAdapter = new BonusSelectRcAdapter(mContext, datas);
        rcView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new OnItemClickerListener() {
            @Override
            public void onClick(View view, int position) {
                // Clears the flags through the activity's live list and then sets the tapped index
                // there, which assumes that list still lines up index for index with the copy
                // shown.
                for (int i = 0; i < ((OrderCreateActivity) mActivity).getData().getBonus().size(); ++i) {
                    ((OrderCreateActivity) mActivity).getData().getBonus().get(i).setSelected(false);
                }
                ((OrderCreateActivity) mActivity).getData().getBonus().get(position).setSelected(true);
                mAdapter.notifyDataSetChanged();
                ((OrderCreateActivity) mActivity).selectBonus(datas.get(position).getBonus_id(), datas.get(position).getType_name());
                safeDismiss();
            }
        });
    }

    public void safeShow() {
        if (dialog == null) {
            return;
        }
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.show();
    }

    public void safeDismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
