/*
 * Shows points-store goods in a RecyclerView, using the same row layout and view ids as
 * StoreListAdapter. Unlike that adapter, it appends the literal 分 to the exchange points. A tapped
 * row opens StoreDetailActivity for its goods. RecyclerView inflates each row through
 * onCreateViewHolder, fills it for a position in onBindViewHolder, and sizes the list from
 * getItemCount.
 */
package com.welvatro.kuyouka.adapter;

import android.content.Context;
import android.os.Bundle;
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
import com.welvatro.kuyouka.ui.activity.mine.StoreDetailActivity;
import com.welvatro.kuyouka.utils.util.UI;

import java.util.List;

public class StoreListRcAdapter extends RecyclerView.Adapter<StoreListRcAdapter.ViewHolder> {
    Context mContext;
    List<?> mDatas;
    private OnItemClickerListener onItemClickerListener;

    public StoreListRcAdapter(Context mContext, List<?> mDatas) {
        this.mContext = mContext;
        this.mDatas = mDatas;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_mine_store_list, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // Elements must be ScoreInfoEntity.DataBean.GoodsBean; the cast happens on every bind.
        final ScoreInfoEntity.DataBean.GoodsBean data = (ScoreInfoEntity.DataBean.GoodsBean) mDatas.get(position);
        ImageLoader.display(holder.imgHead, data.getGoods_thumb());
        holder.textName.setText(data.getGoods_name());
        // String concatenation turns the points value into text before the suffix is added, so a
        // value of 120 shows as "120分".
        holder.textPrice.setText(data.getExchange_integral() + "分");
        // Rebinding the listener on each bind keeps a recycled row tied to the goods it currently
        // displays.
        holder.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // The goods id is passed in a Bundle under intent_product_id and handed with
                // StoreDetailActivity.class to UI.startAct.
                bundle.putString("intent_product_id", data.getGoods_id());
                UI.startAct(mContext, StoreDetailActivity.class, bundle);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private View root;
        private ImageView imgHead;
        private TextView textName;
        private TextView textPrice;

        public ViewHolder(View root) {
            super(root);
            this.root = root;
            imgHead = (ImageView) root.findViewById(R.id.store_list_img_head);
            textName = (TextView) root.findViewById(R.id.store_list_text_name);
            textPrice = (TextView) root.findViewById(R.id.store_list_text_price);
        }
    }
}
