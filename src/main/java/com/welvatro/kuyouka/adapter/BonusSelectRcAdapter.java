/*
 * Shows bonus entries in a RecyclerView, each row with a radio button, a type name and a formatted
 * amount. The adapter only reflects the selection: the radio state comes from each bean's
 * isSelected flag. Row taps go to an optional OnItemClickerListener with the bound position. A new
 * choice therefore appears only after the listener updates the beans and the adapter is notified.
 */
package com.welvatro.kuyouka.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import com.welvatro.kuyouka.R;
import com.welvatro.kuyouka.entity.remote.OrderCreateEntity;
import com.welvatro.kuyouka.impl.OnItemClickerListener;

import java.util.List;

public class BonusSelectRcAdapter extends RecyclerView.Adapter<BonusSelectRcAdapter.ViewHolder> {

    Context mContext;
    /**
     * Held by reference, not copied; every element must be an
     * OrderCreateEntity.DataBean.BonusBean, or the cast in onBindViewHolder throws
     * ClassCastException.
     */
    List<?> mDatas;
    private OnItemClickerListener onItemClickerListener;

    public BonusSelectRcAdapter(Context context, List<?> datas) {
        mContext = context;
        mDatas = datas;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View root = LayoutInflater.from(mContext).inflate(R.layout.dialog_select_bonus_item, parent, false);
        return new ViewHolder(root);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        final OrderCreateEntity.DataBean.BonusBean bean = (OrderCreateEntity.DataBean.BonusBean) mDatas.get(position);

        // Set on every bind so that a recycled row does not keep the checked state of the bonus it
        // showed before.
        holder.rbCheck.setChecked(bean.isSelected());
        holder.textTitle.setText(bean.getType_name());
        holder.textPrice.setText(bean.getBonus_money_formated());

        holder.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // While no listener is set, taps are ignored.
                if (onItemClickerListener != null) {
                    onItemClickerListener.onClick(v, position);
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    public void setOnItemClickListener(OnItemClickerListener onItemClickerListener) {
        this.onItemClickerListener = onItemClickerListener;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private final View root;
        private final TextView textTitle;
        private final TextView textPrice;
        private final RadioButton rbCheck;

        public ViewHolder(View root) {
            super(root);
            this.root = root;
            textTitle = (TextView) root.findViewById(R.id.item_select_bonus_text_title);
            textPrice = (TextView) root.findViewById(R.id.item_select_bonus_text_price);
            rbCheck = (RadioButton) root.findViewById(R.id.item_select_bonus_rb_check);
        }
    }

}
