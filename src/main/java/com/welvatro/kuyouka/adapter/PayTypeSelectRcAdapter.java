/*
 * Lists payment method names for an existing order, one text row per
 * OrderDetailEntity.DataBean.PaymentListBean, using the dialog_select_item layout. Each tap is
 * reported with its position to the listener given to setOnItemClickListener. The adapter keeps no
 * selection state of its own.
 */
package com.welvatro.kuyouka.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welvatro.kuyouka.R;
import com.welvatro.kuyouka.entity.remote.OrderDetailEntity;
import com.welvatro.kuyouka.impl.OnItemClickerListener;

import java.util.List;

public class PayTypeSelectRcAdapter extends RecyclerView.Adapter<PayTypeSelectRcAdapter.ViewHolder>
{
    List<?> mDatas;
    Context mContext;
    /**
     * Null until set, in which case taps do nothing. It is read at tap time, so it can be set
     * after binding.
     */
    private OnItemClickerListener onItemClickerListener;
    
    public PayTypeSelectRcAdapter(Context context,List<?>datas)
    {
        mContext = context;
        mDatas = datas;
    }
    
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent,int viewType)
    {
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_select_item,parent,false);
        return new ViewHolder(view);
    }
    
    @Override
    public void onBindViewHolder(ViewHolder holder,final int position)
    {
        OrderDetailEntity.DataBean.PaymentListBean dataBean = (OrderDetailEntity.DataBean.PaymentListBean)mDatas.get(position);
        //支付类型名称
        holder.textTitle.setText(dataBean.getPay_name());
        holder.root.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if(onItemClickerListener!=null)
                {
                    // Only the view and position are passed on, so the receiver has to index its
                    // own list to find the payment item.
                    onItemClickerListener.onClick(v,position);
                }
            }
        });
    }
    
    @Override
    public int getItemCount()
    {
        return mDatas.size();
    }
    
    class ViewHolder extends RecyclerView.ViewHolder
    {
        private final View root;
        private final TextView textTitle;
        
        public ViewHolder(View itemView)
        {
            super(itemView);
            root = itemView;
            // The inflated layout's root is cast directly to TextView, so a layout whose root is
            // not a TextView would throw ClassCastException here.
            textTitle = (TextView)root;
        }
    }
    
    /**
     * A later call replaces the earlier listener.
     */
    public void setOnItemClickListener(OnItemClickerListener onItemClickerListener)
    {
        this.onItemClickerListener = onItemClickerListener;
    }
}
