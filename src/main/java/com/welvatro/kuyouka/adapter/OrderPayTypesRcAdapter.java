/*
 * Lists payment methods for a new order from OrderCreateEntity.DataBean.PaymentListBean items,
 * each with an icon, a name and a radio button. The radio button's checked state is copied from
 * the item's selected flag. Row taps are forwarded, with their position, to the listener set
 * through setOnItemClickListener. This adapter never changes the selected flags, so the owner has
 * to update them and notify the adapter for the checked radio button to move.
 */
package com.welvatro.kuyouka.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.welvatro.kuyouka.R;
import com.welvatro.kuyouka.entity.remote.OrderCreateEntity;
import com.welvatro.kuyouka.impl.OnItemClickerListener;
import com.welvatro.kuyouka.net.ImageLoader;

import java.util.List;

public class OrderPayTypesRcAdapter extends RecyclerView.Adapter<OrderPayTypesRcAdapter.ViewHolder>
{
    private final Activity mActivity;
    List<?> mDatas;
    Context mContext;
    /**
     * May be null, in which case taps are ignored. It can be set after rows are bound, because the
     * click handler reads this field at tap time.
     */
    private OnItemClickerListener onItemClickerListener;
    
    public OrderPayTypesRcAdapter(Activity activity,List<?>datas)
    {
        mActivity = activity;
        mContext = activity;
        mDatas = datas;
    }
    
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent,int viewType)
    {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_home_order_pay_rc,parent,false);
        return new ViewHolder(view);
    }
    
    @Override
    public void onBindViewHolder(ViewHolder holder,final int position)
    {
        OrderCreateEntity.DataBean.PaymentListBean data = (OrderCreateEntity.DataBean.PaymentListBean)mDatas.get(position);
        //图标链接
        ImageLoader.display(holder.imgHead,data.getPay_ico());
        holder.textName.setText(data.getPay_name());
        
        holder.root.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The position passed on is the one captured when the row was bound.
                if(onItemClickerListener!=null)
                {
                    onItemClickerListener.onClick(v,position);
                }
            }
        });
        
        // Set on every bind so a recycled row does not keep the check state of the item it showed
        // before.
        holder.rbCheck.setChecked(data.isSelected());
    }
    
    @Override
    public int getItemCount()
    {
        return mDatas.size();
    }
    
    class ViewHolder extends RecyclerView.ViewHolder
    {
        private final View root;
        private final ImageView imgHead;
        private final TextView textName;
        private final RadioButton rbCheck;
        
        public ViewHolder(View itemView)
        {
            super(itemView);
            root = itemView;
            imgHead = (ImageView)itemView.findViewById(R.id.order_pay_img_head);
            textName = (TextView)itemView.findViewById(R.id.order_pay_text_name);
            rbCheck = (RadioButton)itemView.findViewById(R.id.order_pay_rb_check);
        }
    }
    
    /**
     * Replaces any earlier listener; passing null turns row taps into no-ops.
     */
    public void setOnItemClickListener(OnItemClickerListener onItemClickListener)
    {
        this.onItemClickerListener = onItemClickListener;
    }
}
