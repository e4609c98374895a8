/*
 * Lists search results in a RecyclerView, each row with a thumbnail, name and price, and starts
 * the product detail screen for a tapped row. onCreateViewHolder inflates a row and resolves its
 * views once. onBindViewHolder fills that row from the SearchEntity.DataBean at the given position
 * and attaches the click handler. getItemCount reports the size of the backing list.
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
import com.welvatro.kuyouka.entity.remote.SearchEntity;
import com.welvatro.kuyouka.net.ImageLoader;
import com.welvatro.kuyouka.ui.activity.home.ProductDetailActivity;
import com.welvatro.kuyouka.utils.util.UI;

import java.util.List;

public class SearchRcAdapter extends RecyclerView.Adapter<SearchRcAdapter.ViewHolder> {

    private Context mContext;
    private List<?> mDatas;

    public SearchRcAdapter(Context mContext, List<?> mDatas) {
        this.mContext = mContext;
        this.mDatas = mDatas;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_search_rc, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // Every element must be a SearchEntity.DataBean; the cast runs on each bind.
        final SearchEntity.DataBean data = (SearchEntity.DataBean) mDatas.get(position);
        ImageLoader.display(holder.imgHead, data.getGoods_thumb());
        holder.textName.setText(data.getGoods_name());
        holder.textPrice.setText(data.getShop_price());
        // The listener is replaced on each bind so that a recycled row opens the result it now
        // displays, not the one it showed before.
        holder.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The goods id goes into a Bundle under intent_product_id, and UI.startAct
                // receives that bundle together with the detail activity class.
                Bundle bundle = new Bundle();
                bundle.putString("intent_product_id",data.getGoods_id());
                UI.startAct(mContext, ProductDetailActivity.class,bundle);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private final ImageView imgHead;
        private final TextView textName;
        private final TextView textPrice;
        private final View root;

        public ViewHolder(View root) {
            super(root);
            this.root = root;
            // These lookups run once per holder, which keeps binding down to setting text and
            // images.
            imgHead = (ImageView) root.findViewById(R.id.item_search_img_head);
            textName = (TextView) root.findViewById(R.id.item_search_text_name);
            textPrice = (TextView) root.findViewById(R.id.item_search_text_price);
        }
    }
}
