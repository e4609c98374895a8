/*
 * Base list adapter over a caller-owned list, using each row's position as its item id.
 */
package com.welvatro.kuyouka.base;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * A BaseAdapter over the given list. Every getView makes a new holder, then binds its item.
 */
public abstract class AbsBaseAdapter extends BaseAdapter {
    protected List<?> mDatas;

    /**
     * The list is kept by reference, not copied, so the caller's later edits show once the adapter
     * is refreshed.
     */
    public AbsBaseAdapter(List<?> datas) {
        mDatas = datas;
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public Object getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is ignored, so every row shown builds a new holder and view.
        View view = onCreateViewHolder().initView();
        // initData gets only the position and the item, and runs after initView, so the views it
        // fills already exist.
        initData(position, mDatas.get(position));
        return view;
    }

    protected abstract BaseHolder onCreateViewHolder();

    protected abstract void initData(int position, Object data);

    public abstract static class BaseHolder {
        protected abstract View initView();
    }
}
