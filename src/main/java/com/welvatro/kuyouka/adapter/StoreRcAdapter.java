/*
 * Shows hot points-store goods in a RecyclerView, each with a thumbnail, name and points followed
 * by 分. This adapter opens no screen itself; taps are forwarded to an optional
 * OnItemClickerListener registered through setOnItemClickListener, along with the tapped view and
 * the row position. RecyclerView inflates rows in onCreateViewHolder, fills them in
 * onBindViewHolder and reads the count from getItemCount.
 */
package com.welvatro.kuyouka.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvatro.kuyouka.R;
import com.welvatro.kuyouka.entity.remote.ScoreInfoEntity;
import com.welvatro.kuyouka.impl.OnItemClickerListener;
import com.welvatro.kuyouka.net.ImageLoader;

import java.util.List;

public class StoreRcAdapter extends RecyclerView.Adapter<StoreRcAdapter.ViewHolder> {

    Context mContext;
    List<?> mDatas;
    private OnItemClickerListener onItemClickerListener;

    public StoreRcAdapter(Context mContext, List<?> mDatas) {
        this.mContext = mContext;
        this.mDatas = mDatas;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_mine_store_rc, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // Elements must be HotGoodsBean, which is read through getThumb and getName rather than
        // the goods_ getters used by the other store adapters.
        ScoreInfoEntity.DataBean.HotGoodsBean bean = (ScoreInfoEntity.DataBean.HotGoodsBean) mDatas.get(position);
        ImageLoader.display(holder.imgHead, bean.getThumb());
        holder.textName.setText(bean.getName());
        holder.textPrice.setText(bean.getExchange_integral() + "分");
        holder.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The field is read at tap time, so a listener registered after binding still
                // receives clicks, and with none set a tap does nothing.
                if (onItemClickerListener != null) {
                    // The position passed on is the one this row was bound with.
                    onItemClickerListener.onClick(v, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    /**
     * Can be called at any time, before or after rows are bound; passing null turns click
     * forwarding off.
     */
    public void setOnItemClickListener(OnItemClickerListener listener) {
        this.onItemClickerListener = listener;
    }


    class ViewHolder extends RecyclerView.ViewHolder {
        private View root;
        private ImageView imgHead;
        private TextView textName;
        private TextView textPrice;

        public ViewHolder(View root) {
            super(root);
            this.root = root;
            // These lookups run once per holder, against the ids of the item_mine_store_rc layout.
            imgHead = (ImageView) root.findViewById(R.id.store_rc_img_head);
            textName = (TextView) root.findViewById(R.id.store_rc_text_name);
            textPrice = (TextView) root.findViewById(R.id.store_rc_text_price);
        }
    }
}
