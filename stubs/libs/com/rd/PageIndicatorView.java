// Small working replacement for the page indicator view: draws one dot per page, the selected one in another colour.
package com.rd;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.rd.animation.type.AnimationType;

public class PageIndicatorView extends View {
    private int mCount;
    private int mSelection;
    private AnimationType mAnimationType;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mRadius;

    public PageIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The radius is fixed at 3 dp and onDraw's colours are fixed, where the library reads
        // radius and colours from layout attributes.
        mRadius = 3 * getResources().getDisplayMetrics().density;
    }

    public void setCount(int count) {
        mCount = count;
        requestLayout();
        invalidate();
    }

    public void setSelection(int position) {
        mSelection = position;
        invalidate();
    }

    public void setAnimationType(AnimationType type) {
        mAnimationType = type;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = (int) (mRadius * (mCount * 4 - 2)) + getPaddingLeft() + getPaddingRight();
        int height = (int) (mRadius * 2) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float start = (getWidth() - mRadius * (mCount * 4 - 2)) / 2 + mRadius;
        for (int i = 0; i < mCount; i++) {
            mPaint.setColor(i == mSelection ? 0xFFFF6600 : 0xFFCCCCCC);
            canvas.drawCircle(start + i * mRadius * 4, getHeight() / 2f, mRadius, mPaint);
        }
    }
}
