/*
 * Shows the user's collected products as rows with a thumbnail, name and price, taken from the
 * caller's list of CollectListEntity.DataBean items. Tapping the buy area opens
 * ProductDetailActivity with the item's goods id. Tapping the delete icon first asks for
 * confirmation. Only after that is deleteCollect sent with the token and rec id. On success, back
 * on the main thread, the entry is removed from the list and every row is rebound. The constructor
 * stores the caller's list itself, so removals here are seen by anyone else holding that list.
 */
package com.welvatro.kuyouka.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvatro.devlibrary.utils.AToast;
import com.welvatro.kuyouka.R;
import com.welvatro.kuyouka.entity.remote.BaseEntity;
import com.welvatro.kuyouka.entity.remote.CollectListEntity;
import com.welvatro.kuyouka.net.HttpManager;
import com.welvatro.kuyouka.net.HttpObserver;
import com.welvatro.kuyouka.net.ImageLoader;
import com.welvatro.kuyouka.ui.activity.home.ProductDetailActivity;
import com.welvatro.kuyouka.utils.DialogUtils;
import com.welvatro.kuyouka.utils.util.UI;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class MarkRcAdapter extends RecyclerView.Adapter<MarkRcAdapter.ViewHolder>
{
    /**
     * Elements are cast to CollectListEntity.DataBean only when bound, so an element of another
     * type fails with ClassCastException when its row is shown.
     */
    List<?> mDatas;
    Context mContext;
    
    public MarkRcAdapter(Context context,List<?>datas)
    {
        mContext = context;
        mDatas = datas;
    }
    
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent,int viewType)
    {
        // Passing false for attachToRoot lets RecyclerView add the row itself while the parent's
        // layout params still apply.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_mine_mark_rc,parent,false);
        return new ViewHolder(view);
    }
    
    @Override
    public void onBindViewHolder(ViewHolder holder,int position)
    {
        // An empty list gives no rows, because getItemCount returns 0 and this method is never
        // called.
        CollectListEntity.DataBean data = (CollectListEntity.DataBean)mDatas.get(position);
        //图片链接
        ImageLoader.display(holder.imgHead,data.getThumb());
        holder.textName.setText(data.getName());
        //价格
        holder.textPrice.setText(data.getShop_price());
        //购买
        holder.viewBuy.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The id is put under the key "intent_product_id", so the detail screen has to
                // read that same key.
                Intent intent = new Intent(mContext,ProductDetailActivity.class);
                intent.putExtra("intent_product_id",data.getGoods_id());
                mContext.startActivity(intent);
            }
        });
        //删除
        holder.imgDelete.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The delete request is built inside the listener given to DialogUtils.show, so
                // nothing is sent until that listener runs.
                DialogUtils.show(mContext,"确认删除该商品",
                        "确定",
                        new DialogInterface.OnClickListener()
                        {
                            @Override
                            public void onClick(DialogInterface dialog,int which)
                            {
                                // The request runs on Schedulers.io, and results are observed on
                                // the main thread because onSuccess changes the list and the
                                // views.
                                HttpManager.getInstence().getApiService().deleteCollect
                                        (UI.getToken(),data.getRec_id()).subscribeOn(Schedulers.io())
                                        .observeOn(AndroidSchedulers.mainThread()).subscribe(
                                        new HttpObserver<BaseEntity>()
                                        {
                                            @Override
                                            protected void onSuccess(BaseEntity baseEntity)
                                            {
                                                AToast.show("删除成功");
                                                // Removes by the position captured when this row was
                                                // bound. notifyDataSetChanged then rebinds all rows,
                                                // so each listener is recreated with its current
                                                // position.
                                                mDatas.remove(position);
                                                notifyDataSetChanged();
                                                
                                            }
                                        });
                            }
                        });
                
            }
        });
    }
    
    @Override
    public int getItemCount()
    {
        // The count reads the shared list directly, so a null list from the constructor throws
        // here.
        return mDatas.size();
    }
    
    /**
     * Looks up the row's child views once per inflated row, so binding does no view lookups.
     */
    class ViewHolder extends RecyclerView.ViewHolder
    {
        private final ImageView imgHead;
        private final TextView textName;
        private final TextView textPrice;
        private final View viewBuy;
        private final ImageView imgDelete;
        
        public ViewHolder(View itemView)
        {
            super(itemView);
            imgHead = (ImageView)itemView.findViewById(R.id.item_mark_img_head);
            textName = (TextView)itemView.findViewById(R.id.item_mark_text_name);
            textPrice = (TextView)itemView.findViewById(R.id.item_mark_text_price);
            viewBuy = itemView.findViewById(R.id.item_mark_view_buy);
            imgDelete = (ImageView)itemView.findViewById(R.id.item_mark_img_delete);
        }
    }
}
