/*
 * Gives a RecyclerView one row for each element of the held list, each row inflated from
 * item_home_rc. Only the list's size is read; the element values are never used.
 */
package com.welvatro.kuyouka.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.welvatro.kuyouka.R;

import java.util.List;

public class HomeRcAdapter extends RecyclerView.Adapter<HomeRcAdapter.ViewHolder> {

    Context mContext;
    List<?> mDatas;

    public HomeRcAdapter(Context context, List<?> datas) {
        mContext = context;
        mDatas = datas;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View root = LayoutInflater.from(mContext).inflate(R.layout.item_home_rc, parent, false);
        return new ViewHolder(root);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

    }

    @Override
    public int getItemCount() {
        // Reads the size of the list passed to the constructor on each call, so changes to that
        // list count once the adapter is notified.
        return mDatas.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View view) {
            super(view);
        }
    }

}
