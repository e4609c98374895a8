// Small working replacement for the stateful layout view: shows its children as content, or instead a state view with the options' image.
package com.gturedi.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

public class StatefulLayout extends LinearLayout {
    private ImageView mStateView;

    public StatefulLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void showContent() {
        showState(false);
    }

    /**
     * Only the options' image is shown, where the library's custom state also shows a message and
     * an optional button.
     */
    public void showCustom(CustomStateOptions options) {
        if (mStateView == null) {
            mStateView = new ImageView(getContext());
            mStateView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            addView(mStateView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        mStateView.setImageResource(options.getImageRes());
        showState(true);
    }

    private void showState(boolean state) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.setVisibility((child == mStateView) == state ? VISIBLE : GONE);
        }
    }
}
