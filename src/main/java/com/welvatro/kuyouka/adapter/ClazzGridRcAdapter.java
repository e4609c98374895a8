/*
 * Shows categories as a grid of cells with an icon and a name. Tapping a cell opens HotActivity
 * directly from the adapter, passing the category id under the "intent_clazz_id" key, so no click
 * listener is involved. mContext is used both to inflate item_clazz_grid and to start that
 * activity.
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
import com.welvatro.kuyouka.entity.remote.CategorysEntity;
import com.welvatro.kuyouka.net.ImageLoader;
import com.welvatro.kuyouka.ui.activity.home.HotActivity;
import com.welvatro.kuyouka.utils.util.UI;

import java.util.List;

public class ClazzGridRcAdapter extends RecyclerView.Adapter<ClazzGridRcAdapter.ViewHolder> {

    Context mContext;
    /**
     * Elements must be CategorysEntity.DataBean.CategoryBean. The list is kept by reference, so
     * later changes show only after the caller notifies the adapter.
     */
    List<?> mDatas;

    public ClazzGridRcAdapter(Context context, List<?> datas) {
        mContext = context;
        mDatas = datas;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View root = LayoutInflater.from(mContext).inflate(R.layout.item_clazz_grid, parent, false);
        return new ViewHolder(root);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final CategorysEntity.DataBean.CategoryBean bean = (CategorysEntity.DataBean.CategoryBean) mDatas.get(position);

        // The value from getIco is handed to ImageLoader, which fills imgHead for this cell.
        ImageLoader.display(holder.imgHead, bean.getIco());
        holder.textTitle.setText(bean.getName());

        holder.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // bean is final and captured here, so each click sends the id of the category this
                // row was showing when it was last bound.
                Bundle bundle = new Bundle();
                bundle.putString("intent_clazz_id", bean.getId());
                UI.startAct(mContext, HotActivity.class, bundle);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private View root;
        private TextView textTitle;
        private ImageView imgHead;

        public ViewHolder(View root) {
            super(root);
            this.root = root;
            textTitle = (TextView) root.findViewById(R.id.item_clazz_grid_text_title);
            imgHead = (ImageView) root.findViewById(R.id.item_clazz_grid_img_head);
        }
    }

}
