/*
 * Adds a thin line after each RecyclerView item. getItemOffsets reserves a gap of mSize pixels
 * after every item: below it for VERTICAL, and to its right for any other orientation value.
 * onDraw then fills that gap for each child currently attached. Both methods test the same
 * orientation, so the drawn line always lands in the reserved space.
 */
package com.welvatro.kuyouka.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.welvatro.kuyouka.R;

/**
 * 细分割线：纵向列表画在每项下方，横向（HORIZONTAL）画在每项右侧
 */
public class CustomItemDecoration extends RecyclerView.ItemDecoration {

    private int mOrientation;
    private int mSize;
    private Paint mPaint = new Paint();

    public CustomItemDecoration(Context context) {
        this(context, RecyclerView.VERTICAL);
    }

    public CustomItemDecoration(Context context, int orientation) {
        mOrientation = orientation;
        // Density is halved, truncated to an int, then kept at least 1. For example, 3.0 gives 1,
        // 4.0 gives 2, and 1.0 gives 0, which is raised to 1.
        mSize = Math.max(1, (int) (context.getResources().getDisplayMetrics().density / 2));
        mPaint.setColor(ContextCompat.getColor(context, R.color.line));
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (mOrientation == RecyclerView.VERTICAL) outRect.set(0, 0, 0, mSize);
        else outRect.set(0, 0, mSize, 0);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (mOrientation == RecyclerView.VERTICAL) {
                // Uses the child's current bounds, so only items that are laid out get a line.
                c.drawRect(child.getLeft(), child.getBottom(), child.getRight(), child.getBottom() + mSize, mPaint);
            } else {
                c.drawRect(child.getRight(), child.getTop(), child.getRight() + mSize, child.getBottom(), mPaint);
            }
        }
    }
}
