/*
 * Binds GoodsBean elements into item_home_rc rows for a RecyclerView, using the same view ids as
 * HomeListAdapter, and shows thumbnail, name and shop price. Unlike HotRcAdapter, it does not
 * navigate on its own. Taps go to an optional OnItemClickerListener together with the row
 * position, which leaves the response to the caller.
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
import com.welvatro.kuyouka.entity.remote.HomeEntity;
import com.welvatro.kuyouka.impl.OnItemClickerListener;
import com.welvatro.kuyouka.net.ImageLoader;

import java.util.List;

public class HomeListRcAdapter extends RecyclerView.Adapter<HomeListRcAdapter.ViewHolder> {

    Context mContext;
    /**
     * Kept by reference, not copied; every element must be a HomeEntity.DataBean.GoodsBean or the
     * cast in onBindViewHolder throws.
     */
    List<?> mDatas;
    private OnItemClickerListener onItemClickerListener;

    public HomeListRcAdapter(Context context, List<?> datas) {
        mContext = context;
        mDatas = datas;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View root = LayoutInflater.from(mContext).inflate(R.layout.item_home_rc, parent, false);
        return new ViewHolder(root);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        HomeEntity.DataBean.GoodsBean bean = (HomeEntity.DataBean.GoodsBean) mDatas.get(position);
        ImageLoader.display(holder.imgHead, bean.getThumb());
        holder.textName.setText(bean.getName());
        holder.textPrice.setText(bean.getShop_price());

        holder.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is the one captured when this row was bound; taps are dropped while
                // no listener is set.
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
        private ImageView imgHead;
        private TextView textName;
        private TextView textPrice;

        /**
         * Views are looked up once per holder, so each bind only sets new values on them.
         */
        public ViewHolder(View root) {
            super(root);
            this.root = root;
            imgHead = (ImageView) root.findViewById(R.id.item_home_list_img_head);
            textName = (TextView) root.findViewById(R.id.item_home_list_text_name);
            textPrice = (TextView) root.findViewById(R.id.item_home_list_text_price);
        }
    }

}
