/*
 * Shows the user's orders, one row per OrderListEntity.DataBean, with the order number, status,
 * the order's first product and one action button. The button's label, style and click action are
 * all chosen from the order's handler code. Some codes open OrderDetailActivity through
 * UI.startActForResult. One code asks to cancel the order and one asks to confirm receipt; each is
 * confirmed through DialogUtils before the API is called with the user's token. The constructor
 * takes an Activity because UI.startActForResult needs one, and the same object also serves as the
 * context.
 */
package com.welvatro.kuyouka.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvatro.devlibrary.utils.AToast;
import com.welvatro.kuyouka.R;
import com.welvatro.kuyouka.entity.remote.BaseEntity;
import com.welvatro.kuyouka.entity.remote.OrderListEntity;
import com.welvatro.kuyouka.net.HttpManager;
import com.welvatro.kuyouka.net.HttpObserver;
import com.welvatro.kuyouka.net.ImageLoader;
import com.welvatro.kuyouka.ui.activity.mine.OrderDetailActivity;
import com.welvatro.kuyouka.utils.DialogUtils;
import com.welvatro.kuyouka.utils.util.UI;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class MyOrderRcAdapter extends RecyclerView.Adapter<MyOrderRcAdapter.ViewHolder>
{
    List<?> mDatas;
    Context mContext;
    /**
     * Points at the same object as mContext, but is typed Activity because UI.startActForResult is
     * given this field.
     */
    private final Activity mActivity;
    
    public MyOrderRcAdapter(Activity activity,List<?>datas)
    {
        mActivity = activity;
        mContext = activity;
        mDatas = datas;
    }
    
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent,int viewType)
    {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_mine_myorder_rc,parent,false);
        return new ViewHolder(view);
    }
    
    @Override
    public void onBindViewHolder(ViewHolder holder,int position)
    {
        // An unchecked cast per row. An empty list shows no rows, since getItemCount returns the
        // list size.
        OrderListEntity.DataBean data = (OrderListEntity.DataBean)mDatas.get(position);
        //订单编号
        holder.textId.setText("订单编号: "+data.getOrder_sn());
        //订单状态
        holder.textStatus.setText(data.getOrder_status());
        //商品详情
        if(data.getGoods_list()!=null&&data.getGoods_list().size()>0)
        {
            // Only the first entry of goods_list is shown. For example, an order with three goods
            // shows the first one's thumb, name, formatted price and quantity. The row click is
            // wired only in this branch.
            ImageLoader.display(holder.imgHead,data.getGoods_list().get(0).getThumb());
            holder.textName.setText(data.getGoods_list().get(0).getName());
            holder.textPrice.setText(data.getGoods_list().get(0).getFormated_shop_price());
            holder.textNum.setText("数量: "+data.getGoods_list().get(0).getGoods_number());
            
            // Tapping anywhere on the row opens the detail screen with the order id under
            // "intent_order_id".
            holder.root.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    //跳转订单详情
                    Bundle bundle = new Bundle();
                    bundle.putString("intent_order_id",data.getOrder_id());
                    // 100 is passed as the request code. The button below passes the same 100, so
                    // a row tap and a button tap cannot be told apart by that code.
                    UI.startActForResult(mActivity,OrderDetailActivity.class,bundle,100);
                }
            });
        }
        else
        {
            // a recycled row keeps nothing of the order it showed before
            ImageLoader.display(holder.imgHead, "");
            holder.textName.setText("");
            holder.textPrice.setText("");
            holder.textNum.setText("");
            // Without clearing the listener, a holder reused from an order with goods would still
            // open that earlier order when tapped.
            holder.root.setOnClickListener(null);
        }
        //按订单处理状态设置按钮
        holder.btCancel.setVisibility(View.VISIBLE);
        // The button is made VISIBLE just before this switch because the default branch hides it,
        // and a recycled holder would otherwise stay hidden. For example, a holder last bound with
        // handler 7 and then rebound with handler 1 shows its button again.
        switch(data.getHandler())
        {
            // Codes 0, 2 and 4 get identical blue "查看订单" styling. Only code 1 uses the gray style,
            // and code 3 is blue with its own label.
            case 0:
                holder.btCancel.setText("查看订单");
                holder.btCancel.setBackgroundResource(R.drawable.selector_round_stroke_blue);
                holder.btCancel.setTextColor(mContext.getResources().getColor(R.color.font_blue));
                break;
            case 1:
                holder.btCancel.setText("取消订单");
                holder.btCancel.setBackgroundResource(R.drawable.selector_round_stroke_gray);
                holder.btCancel.setTextColor(mContext.getResources().getColor(R.color.font_gray));
                break;
            case 2:
                holder.btCancel.setText("查看订单");
                holder.btCancel.setBackgroundResource(R.drawable.selector_round_stroke_blue);
                holder.btCancel.setTextColor(mContext.getResources().getColor(R.color.font_blue));
                break;
            case 3:
                holder.btCancel.setText("确认收货");
                holder.btCancel.setBackgroundResource(R.drawable.selector_round_stroke_blue);
                holder.btCancel.setTextColor(mContext.getResources().getColor(R.color.font_blue));
                break;
            case 4:
                holder.btCancel.setText("查看订单");
                holder.btCancel.setBackgroundResource(R.drawable.selector_round_stroke_blue);
                holder.btCancel.setTextColor(mContext.getResources().getColor(R.color.font_blue));
                break;
            default:
                // Any code outside 0–4 hides the button. The click listener below is still
                // attached, but its switch has no case for such codes and does nothing.
                holder.btCancel.setVisibility(View.GONE);
                break;
        }
        // The click handler calls getHandler() again when tapped instead of reusing the value from
        // binding. Both switches must therefore map each code to the same action.
        holder.btCancel.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                switch(data.getHandler())
                {
                    // These codes open the same detail screen as the row tap, with the same key
                    // and request code.
                    case 0:
                    case 2:
                    case 4:
                        //跳转订单详情
                        Bundle bundle = new Bundle();
                        bundle.putString("intent_order_id",data.getOrder_id());
                        UI.startActForResult(mActivity,OrderDetailActivity.class,bundle,100);
                        break;
                    case 1:
                        // Cancellation is requested only from inside the listener passed to
                        // DialogUtils.show.
                        DialogUtils.show(mContext,"确认取消订单?",
                                "确定",
                                new DialogInterface.OnClickListener()
                                {
                                    @Override
                                    public void onClick(DialogInterface dialog,int which)
                                    {
                                        //取消订单
                                        HttpManager.getInstence().getApiService().onOrderCancel
                                                (UI.getToken(),data.getOrder_id())
                                                .subscribeOn(Schedulers.io())
                                                .observeOn(AndroidSchedulers.mainThread())
                                                .subscribe(new HttpObserver<BaseEntity>()
                                                {
                                                    @Override
                                                    protected void onSuccess(BaseEntity baseEntity)
                                                    {
                                                        // On success only a toast is shown. The row's status
                                                        // text and button are not changed here.
                                                        AToast.show("订单取消成功");
                                                    }
                                                });
                                    }
                                });
                        break;
                    case 3:
                        
                        DialogUtils.show(mContext,"确认商品已收到?",
                                "确定",
                                new DialogInterface.OnClickListener()
                                {
                                    @Override
                                    public void onClick(DialogInterface dialog,int which)
                                    {
                                        // Confirming receipt follows the same pattern: the request
                                        // runs on Schedulers.io, the result is observed on the
                                        // main thread, and success shows a toast without touching
                                        // the list.
                                        HttpManager.getInstence().getApiService().onOrderComplete
                                                (UI.getToken(),data.getOrder_id())
                                                .subscribeOn(Schedulers.io())
                                                .observeOn(AndroidSchedulers.mainThread())
                                                .subscribe(new HttpObserver<BaseEntity>()
                                                {
                                                    @Override
                                                    protected void onSuccess(BaseEntity baseEntity)
                                                    {
                                                        AToast.show("已确认收货");
                                                    }
                                                });
                                    }
                                });
                        break;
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
        /**
         * Kept so binding can set or clear the whole row's click listener.
         */
        View root;
        private final TextView textId;
        private final TextView textStatus;
        private final ImageView imgHead;
        private final TextView textName;
        private final TextView textPrice;
        private final TextView textNum;
        private final Button btCancel;
        
        public ViewHolder(View itemView)
        {
            super(itemView);
            root = itemView;
            textId = (TextView)itemView.findViewById(R.id.item_order_text_id);
            textStatus = (TextView)itemView.findViewById(R.id.item_order_text_status);
            imgHead = (ImageView)itemView.findViewById(R.id.item_order_img_head);
            textName = (TextView)itemView.findViewById(R.id.item_order_text_name);
            textPrice = (TextView)itemView.findViewById(R.id.item_order_text_price);
            textNum = (TextView)itemView.findViewById(R.id.item_order_text_num);
            btCancel = (Button)itemView.findViewById(R.id.item_order_bt_cancel);
        }
    }
}
