/*
 * Displays a read-only list of bonus entries from BonusEntity.DataBean items. Each row shows the
 * type name, status, amount, minimum spend and end date. No listeners are attached, so rows only
 * display data.
 */
package com.welvatro.kuyouka.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welvatro.kuyouka.R;
import com.welvatro.kuyouka.entity.remote.BonusEntity;

import java.util.List;

public class MyPackRcAdapter extends RecyclerView.Adapter<MyPackRcAdapter.ViewHolder>
{
    List<?> mDatas;
    Context mContext;
    
    public MyPackRcAdapter(Context context,List<?>datas)
    {
        mContext = context;
        mDatas = datas;
    }
    
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent,int viewType)
    {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_mine_mypack_rc,parent,false);
        return new ViewHolder(view);
    }
    
    @Override
    public void onBindViewHolder(ViewHolder holder,int position)
    {
        // The texts below are built by string concatenation, so getter values appear exactly as
        // returned. For example, a type_money of 10 gives "$10USD", a min_goods_amount of 50 gives
        // "满50USD可以使用", and a null value prints as "null".
        BonusEntity.DataBean dataBean = (BonusEntity.DataBean)mDatas.get(position);
        //名称
        holder.textName.setText(dataBean.getType_name());
        //状态
        holder.textStatus.setText(dataBean.getStatusX());
        //金额
        holder.textMoney.setText("$"+dataBean.getType_money()+"USD");
        //需要消费
        holder.textNeed.setText("满"+dataBean.getMin_goods_amount()+"USD可以使用");
        //截止日期
        holder.textTime.setText("截止日期:"+dataBean.getUse_end_date());
    }
    
    @Override
    public int getItemCount()
    {
        // An empty list shows no rows; a null list throws here.
        return mDatas.size();
    }
    
    /**
     * Looks up the five text views once per inflated row.
     */
    class ViewHolder extends RecyclerView.ViewHolder
    {
        private final TextView textName;
        private final TextView textStatus;
        private final TextView textMoney;
        private final TextView textNeed;
        private final TextView textTime;
        
        public ViewHolder(View itemView)
        {
            super(itemView);
            textName = (TextView)itemView.findViewById(R.id.item_bonus_text_name);
            textStatus = (TextView)itemView.findViewById(R.id.item_bonus_text_status);
            textMoney = (TextView)itemView.findViewById(R.id.item_bonus_text_money);
            textNeed = (TextView)itemView.findViewById(R.id.item_bonus_text_need);
            textTime = (TextView)itemView.findViewById(R.id.item_bonus_text_time);
        }
    }
}
