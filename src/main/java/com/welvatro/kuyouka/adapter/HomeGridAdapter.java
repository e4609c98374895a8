/*
 * Fills an icon grid through the project's AbsBaseAdapter. onCreateViewHolder makes a ViewHolder
 * that inflates item_home_grid and stores it in the holder field. initData then writes an
 * IcoBean's ad_code image and ad_name text through that field, so a holder must already have been
 * created before initData runs.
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

public class HomeGridAdapter<T> extends AbsBaseAdapter {

    private Context mContext;
    private HomeGridAdapter<T>.ViewHolder holder;

    public HomeGridAdapter(Context mContext, List<T> datas) {
        super(datas);
        this.mContext = mContext;
    }

    @Override
    protected void initData(int position, Object data) {
        // Elements of the list passed in must be IcoBean, or this cast throws ClassCastException.
        HomeEntity.DataBean.IcoBean bean = (HomeEntity.DataBean.IcoBean) data;
        ImageLoader.display(holder.imgHead, bean.getAd_code());
        holder.textName.setText(bean.getAd_name());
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

        @Override
        protected View initView() {
            // Inflated with the application instance and a null parent, so the layout_ attributes
            // on the row's root element are not applied.
            view = LayoutInflater.from(App.getInstance()).inflate(R.layout.item_home_grid, null);
            imgHead = (ImageView) view.findViewById(R.id.item_home_grid_img_head);
            textName = (TextView) view.findViewById(R.id.item_home_grid_text_name);
            return view;
        }

    }

}
