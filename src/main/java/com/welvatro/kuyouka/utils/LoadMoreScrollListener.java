package com.welvatro.kuyouka.utils;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * 向下滑动到最后一行出现时加载下一页（第一页由调用者自己加载，这里从第 2 页数起）
 */
public abstract class LoadMoreScrollListener extends RecyclerView.OnScrollListener {

    private LinearLayoutManager mLayoutManager;
    private int mCurrentPage = 1;
    private boolean mLastShown;

    public LoadMoreScrollListener(LinearLayoutManager layoutManager) {
        mLayoutManager = layoutManager;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        boolean shown = mLayoutManager.findLastVisibleItemPosition() == mLayoutManager.getItemCount() - 1;
        // 只在最后一行刚出现时触发一次
        if (shown && !mLastShown && dy > 0) onLoadMore(++mCurrentPage);
        mLastShown = shown;
    }

    public abstract void onLoadMore(int currentPage);
}
