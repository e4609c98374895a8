/*
 * Fills rows of a list backed by AbsBaseAdapter with goods from a points store: thumbnail, name
 * and exchange points, the points shown as returned with no suffix. onCreateViewHolder builds a
 * holder and stores it in a field. initData then writes the row's goods into the holder held in
 * that field rather than one passed in.
 */
package com.welvatro.kuyouka.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvatro.kuyouka.R;
import com.welvatro.kuyouka.app.App;
import com.welvatro.kuyouka.base.AbsBaseAdapter;
import com.welvatro.kuyouka.entity.remote.ScoreInfoEntity;
import com.welvatro.kuyouka.net.ImageLoader;

import java.util.List;

public class StoreListAdapter<T> extends AbsBaseAdapter {

    /**
     * Holds whatever holder onCreateViewHolder created most recently; initData reads this field
     * instead of receiving a holder.
     */
    private StoreListAdapter<T>.ViewHolder holder;
    private Context mContext;

    public StoreListAdapter(Context mContext, List<T> list) {
        super(list);
        this.mContext = mContext;
    }

    @Override
    protected void initData(int position, Object item) {
        // Every element must be a ScoreInfoEntity.DataBean.GoodsBean, since the cast runs for each
        // row.
        ScoreInfoEntity.DataBean.GoodsBean bean = (ScoreInfoEntity.DataBean.GoodsBean) item;
        ImageLoader.display(holder.imgHead, bean.getGoods_thumb());
        holder.textName.setText(bean.getGoods_name());
        holder.textPrice.setText(bean.getExchange_integral());
    }

    @Override
    protected BaseHolder onCreateViewHolder() {
        holder = new ViewHolder();
        return holder;
    }

    class ViewHolder extends BaseHolder {

        private ImageView imgHead;
        private TextView textName;
        private TextView textPrice;
        private View view;

        @Override
        protected View initView() {
            // Inflated from the application instance with a null parent, so the row view gets no
            // layout parameters from a parent.
            view = LayoutInflater.from(App.getInstance()).inflate(R.layout.item_mine_store_list, null);
            imgHead = (ImageView) view.findViewById(R.id.store_list_img_head);
            textName = (TextView) view.findViewById(R.id.store_list_text_name);
            textPrice = (TextView) view.findViewById(R.id.store_list_text_price);
            return view;
        }
    }
}
