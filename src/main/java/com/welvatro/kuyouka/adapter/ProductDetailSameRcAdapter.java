/*
 * Shows a product's same-goods list as rows of thumbnail, goods name and shop price, reusing the
 * item_mine_store_rc layout and its store_rc ids. The adapter does no navigation itself. A row tap
 * passes the view and the bound position to the OnItemClickerListener set through
 * setOnItemClickListener.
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
import com.welvatro.kuyouka.entity.remote.ProductDetailEntity;
import com.welvatro.kuyouka.impl.OnItemClickerListener;
import com.welvatro.kuyouka.net.ImageLoader;

import java.util.List;

public class ProductDetailSameRcAdapter extends RecyclerView.Adapter<ProductDetailSameRcAdapter.ViewHolder>
{
    List<?> mDatas;
    Context mContext;
    /**
     * Null until setOnItemClickListener is called, in which case taps are ignored. The field is
     * read at tap time, so setting it after binding still works.
     */
    private OnItemClickerListener onItemClickerListener;
    
    public ProductDetailSameRcAdapter(Context context,List<?>datas)
    {
        mContext = context;
        mDatas = datas;
    }
    
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent,int viewType)
    {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_mine_store_rc,parent,false);
        return new ViewHolder(view);
    }
    
    @Override
    public void onBindViewHolder(ViewHolder holder,final int position)
    {
        // An unchecked cast. A list holding any other type fails with ClassCastException only when
        // that row is bound.
        ProductDetailEntity.DataBean.SameGoodsBean dataBean = (ProductDetailEntity.DataBean.SameGoodsBean)mDatas.get(position);
        //图片链接
        ImageLoader.display(holder.imgHead,dataBean.getThumb());
        holder.textName.setText(dataBean.getGoods_name());
        //价格
        holder.textPrice.setText(dataBean.getShop_price());
        
        // A new listener replaces the holder's old one on each bind, so a recycled row reports its
        // current position rather than the one it had before.
        holder.root.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                //点击监听
                if(onItemClickerListener!=null)
                {
                    onItemClickerListener.onClick(v,position);
                }
            }
        });
    }
    
    @Override
    public int getItemCount()
    {
        // Row count comes straight from the list, so changes to that list show only after the
        // adapter is notified.
        return mDatas.size();
    }
    
    class ViewHolder extends RecyclerView.ViewHolder
    {
        private final View root;
        private final ImageView imgHead;
        private final TextView textName;
        private final TextView textPrice;
        
        public ViewHolder(View itemView)
        {
            super(itemView);
            root = itemView;
            imgHead = (ImageView)itemView.findViewById(R.id.store_rc_img_head);
            textName = (TextView)itemView.findViewById(R.id.store_rc_text_name);
            textPrice = (TextView)itemView.findViewById(R.id.store_rc_text_price);
        }
    }
    
    public void setOnItemClickListener(OnItemClickerListener onItemClickerListener)
    {
        this.onItemClickerListener = onItemClickerListener;
    }
}
