/*
 * Shows hot goods as rows with a thumbnail, a name and a shop price, each taken from a
 * HotEntity.DataBean.GoodsListBean in the held list. Tapping a row opens ProductDetailActivity
 * directly from the adapter. The goods id goes under the "intent_product_id" key, so no click
 * listener needs to be set.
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
import com.welvatro.kuyouka.entity.remote.HotEntity;
import com.welvatro.kuyouka.net.ImageLoader;
import com.welvatro.kuyouka.ui.activity.home.ProductDetailActivity;
import com.welvatro.kuyouka.utils.util.UI;

import java.util.List;

public class HotRcAdapter extends RecyclerView.Adapter<HotRcAdapter.ViewHolder> {

    Context mContext;
    /**
     * Kept by reference; every element must be a GoodsListBean or binding fails with
     * ClassCastException.
     */
    List<?> mDatas;

    public HotRcAdapter(Context context, List<?> datas) {
        mContext = context;
        mDatas = datas;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View root = LayoutInflater.from(mContext).inflate(R.layout.item_home_hot_rc, parent, false);
        return new ViewHolder(root);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final HotEntity.DataBean.GoodsListBean data = (HotEntity.DataBean.GoodsListBean) mDatas.get(position);

        ImageLoader.display(holder.imgHead, data.getGoods_thumb());
        holder.textName.setText(data.getGoods_name());
        holder.textPrice.setText(data.getShop_price());

        holder.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // data is captured at bind time, so the id sent is that of the product this row
                // was showing when it was last bound.
                Bundle bundle = new Bundle();
                bundle.putString("intent_product_id", data.getGoods_id());
                UI.startAct(mContext, ProductDetailActivity.class, bundle);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private final View root;
        private final ImageView imgHead;
        private final TextView textName;
        private final TextView textPrice;

        public ViewHolder(View root) {
            super(root);
            this.root = root;
            // Views are found once per holder; recycled holders reuse them and only their values
            // change in onBindViewHolder.
            imgHead = (ImageView) root.findViewById(R.id.item_hot_img_head);
            textName = (TextView) root.findViewById(R.id.item_hot_text_name);
            textPrice = (TextView) root.findViewById(R.id.item_hot_text_price);
        }
    }

}
