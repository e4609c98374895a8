/*
 * Shows related goods in a RecyclerView, one card each with a thumbnail, name and price, and opens
 * the product detail screen when a card is tapped. RecyclerView calls onCreateViewHolder to
 * inflate a card and look up its views once. It then calls onBindViewHolder to fill a card for a
 * position, and getItemCount to size the list.
 */
package com.welvatro.kuyouka.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvatro.kuyouka.R;
import com.welvatro.kuyouka.entity.remote.ProductDetailEntity;
import com.welvatro.kuyouka.net.ImageLoader;
import com.welvatro.kuyouka.ui.activity.home.ProductDetailActivity;

import java.util.List;

public class ProductOtherRcAdapter extends RecyclerView.Adapter<ProductOtherRcAdapter.ViewHolder> {

    Context mContext;
    /**
     * Elements are read back as LinkGoodsBean, so an entry of any other type fails the cast when
     * its card is bound.
     */
    List<?> mDatas;

    public ProductOtherRcAdapter(Context mContext, List<?> mDatas) {
        this.mContext = mContext;
        this.mDatas = mDatas;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_home_product_other_rc, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final ProductDetailEntity.DataBean.LinkGoodsBean data = (ProductDetailEntity.DataBean.LinkGoodsBean) mDatas.get(position);
        ImageLoader.display(holder.imgHead, data.getThumb());
        holder.textName.setText(data.getGoods_name());
        holder.textPrice.setText(data.getShop_price());
        // A new listener is set on every bind because holders are recycled; it captures this
        // position's data, so a reused card opens the goods it currently shows.
        holder.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, ProductDetailActivity.class);
                // The goods id travels under the extra key intent_product_id.
                intent.putExtra("intent_product_id", data.getGoods_id());
                mContext.startActivity(intent);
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
            // Views are looked up once per holder here rather than on every bind.
            imgHead = (ImageView) root.findViewById(R.id.item_product_link_img_head);
            textName = (TextView) root.findViewById(R.id.item_product_link_text_name);
            textPrice = (TextView) root.findViewById(R.id.item_product_link_text_price);
        }
    }
}
