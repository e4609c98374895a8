/*
 * Counts pages for a RecyclerView. Once it is added as a scroll listener, its first onScrolled
 * call also registers it as a child attach listener. After that, each time the row at the last
 * position appears, it asks the subclass for the next page.
 */
package com.welvatro.kuyouka.utils;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 最后一行出现时加载下一页，滑动或布局（如第一页整页放得下）都算，空列表不算
 * （第一页由调用者自己加载，这里从第 2 页数起）
 */
public abstract class LoadMoreScrollListener extends RecyclerView.OnScrollListener
        implements RecyclerView.OnChildAttachStateChangeListener {

    private LinearLayoutManager mLayoutManager;
    private int mCurrentPage = 1;
    private boolean mWatching;

    public LoadMoreScrollListener(LinearLayoutManager layoutManager) {
        mLayoutManager = layoutManager;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        if (mWatching) return;
        // 列表第一次布局后才拿得到：此前已出现的最后一行在这里算，此后每行出现都由 onChildViewAttachedToWindow 通知
        mWatching = true;
        recyclerView.addOnChildAttachStateChangeListener(this);
        int count = mLayoutManager.getItemCount();
        // The pre-increment stores the number before passing it. Every trigger advances the count,
        // including the last row attaching again after it scrolled away, so the subclass judges
        // each number it receives.
        if (count > 0 && mLayoutManager.findLastVisibleItemPosition() == count - 1) onLoadMore(++mCurrentPage);
    }

    @Override
    public void onChildViewAttachedToWindow(View view) {
        if (mLayoutManager.getPosition(view) == mLayoutManager.getItemCount() - 1) onLoadMore(++mCurrentPage);
    }

    @Override
    public void onChildViewDetachedFromWindow(View view) {
    }

    public abstract void onLoadMore(int currentPage);
}
