/*
 * Follows the same AbsBaseAdapter pattern as HomeGridAdapter, but for goods. Each row inflates
 * item_home_rc and shows a GoodsBean's thumbnail, name and shop price. initData writes through the
 * holder field, which onCreateViewHolder sets, so a holder must exist before any data is bound.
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
import com.welvatro.kuyouka.entity.remote.HomeEntity;
import com.welvatro.kuyouka.net.ImageLoader;

import java.util.List;

public class HomeListAdapter<T> extends AbsBaseAdapter {

    private Context mContext;
    private HomeListAdapter<T>.ViewHolder holder;

    public HomeListAdapter(Context mContext, List<T> datas) {
        super(datas);
        this.mContext = mContext;
    }

    @Override
    protected void initData(int position, Object data) {
        // Throws ClassCastException if the list holds anything other than a GoodsBean.
        HomeEntity.DataBean.GoodsBean bean = (HomeEntity.DataBean.GoodsBean) data;
        ImageLoader.display(holder.imgHead, bean.getThumb());
        holder.textName.setText(bean.getName());
        holder.textPrice.setText(bean.getShop_price());
    }

    @Override
    protected BaseHolder onCreateViewHolder() {
        holder = new ViewHolder();
        return holder;
    }

    class ViewHolder extends BaseHolder {

        private View view;
        private ImageView imgHead;
        private TextView textName;
        private TextView textPrice;

        @Override
        protected View initView() {
            // Uses the application instance and a null parent, so the layout_ attributes on the
            // root of item_home_rc are ignored.
            view = LayoutInflater.from(App.getInstance()).inflate(R.layout.item_home_rc, null);
            imgHead = (ImageView) view.findViewById(R.id.item_home_list_img_head);
            textName = (TextView) view.findViewById(R.id.item_home_list_text_name);
            textPrice = (TextView) view.findViewById(R.id.item_home_list_text_price);
            return view;
        }

    }

}
