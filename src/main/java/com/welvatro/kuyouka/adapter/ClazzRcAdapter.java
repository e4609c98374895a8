/*
 * Lists categories as a selector in which each checked entry shows an indicator line and a
 * selected text state. Which entry is checked lives in each CategoryBean's isChecked flag, and the
 * adapter never changes it. Row taps go, with their position, to an optional
 * OnItemClickerListener. A new choice appears only after the flags are updated and the adapter is
 * notified.
 */
package com.welvatro.kuyouka.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welvatro.kuyouka.R;
import com.welvatro.kuyouka.entity.remote.CategorysEntity;
import com.welvatro.kuyouka.impl.OnItemClickerListener;

import java.util.List;

public class ClazzRcAdapter extends RecyclerView.Adapter<ClazzRcAdapter.ViewHolder> {

    Context mContext;
    /**
     * Kept by reference; every element must be a CategoryBean or binding throws
     * ClassCastException.
     */
    List<?> mDatas;

    private OnItemClickerListener onItemClickerListener;

    public ClazzRcAdapter(Context context, List<?> datas) {
        mContext = context;
        mDatas = datas;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View root = LayoutInflater.from(mContext).inflate(R.layout.item_clazz_rc, parent, false);
        return new ViewHolder(root);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        final CategorysEntity.DataBean.CategoryBean bean = (CategorysEntity.DataBean.CategoryBean) mDatas.get(position);

        holder.textName.setText(bean.getName());

        // Both branches set the line's visibility and the text's selected state explicitly.
        // Without this, a recycled holder would keep the look of the row it showed before.
        if (bean.isChecked()) {
            holder.viewLine.setVisibility(View.VISIBLE);
            holder.textName.setSelected(true);
        } else {
            holder.viewLine.setVisibility(View.GONE);
            holder.textName.setSelected(false);
        }

        holder.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // While no listener is set, taps do nothing; the position sent is the one captured
                // at bind time.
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
        private final TextView textName;
        private final View viewLine;

        public ViewHolder(View root) {
            super(root);
            this.root = root;
            textName = (TextView) root.findViewById(R.id.item_category_text_name);
            viewLine = root.findViewById(R.id.item_category_view_line);
        }
    }

}
