/*
 * Lays out a row of tab items with an optional center view and tracks which tab is selected. A tab
 * click marks that tab selected, then hands its index to the select listener if one is set, or
 * otherwise to the ViewPager; the listener wins when both are set. Indexes count tabs only, so the
 * center view never shifts them. setTabItemViews must run before updatePosition or
 * clearAllPosition.
 */
package com.welvatro.kuyouka.widget;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvatro.devlibrary.utils.DensityUtils;

import java.util.List;

/**
 * 底部导航栏：标签平分宽度，中间视图（不算标签）放在正中
 */
public class BottomTabView extends LinearLayout {

    private List<TabItemView> mTabItemViews;
    private ViewPager mViewPager;
    private OnTabItemSelectListener mListener;
    private int mCurrentPosition;
    private int mLastPosition;

    public BottomTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setTabItemViews(List<TabItemView> tabItemViews, View centerView) {
        mTabItemViews = tabItemViews;
        removeAllViews();
        for (int i = 0; i < tabItemViews.size(); i++) {
            // The center view goes before tab size/2 with default wrap-content params and no
            // weight; for example, four tabs give tab0, tab1, center, tab2, tab3.
            if (centerView != null && i == tabItemViews.size() / 2) addView(centerView);
            final int position = i;
            TabItemView view = tabItemViews.get(i);
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    updatePosition(position);
                    if (mListener != null) mListener.onTabItemSelect(position);
                    else if (mViewPager != null) mViewPager.setCurrentItem(position);
                }
            });
            // Zero width with weight 1 lets the tabs split whatever width the center view leaves.
            LayoutParams lp = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
            lp.gravity = Gravity.BOTTOM;
            addView(view, lp);
        }
        // Selects the first tab each time the tabs are set.
        updatePosition(0);
    }

    public void setUpWithViewPager(ViewPager viewPager) {
        mViewPager = viewPager;
    }

    public void setOnTabItemSelectListener(OnTabItemSelectListener listener) {
        mListener = listener;
    }

    /**
     * 选中该标签，取消之前的标签，并记住之前的位置
     */
    public void updatePosition(int position) {
        // position must be a valid index. Selecting the current tab again sets mLastPosition to
        // that same tab, so tapping tab 2 while on tab 2 makes getLastPosition() return 2.
        mTabItemViews.get(mCurrentPosition).setStatus(false);
        mTabItemViews.get(position).setStatus(true);
        mLastPosition = mCurrentPosition;
        mCurrentPosition = position;
    }

    public int getLastPosition() {
        return mLastPosition;
    }

    public void clearAllPosition() {
        // Only the look changes; mCurrentPosition stays, so the next updatePosition records it as
        // the last position.
        for (TabItemView view : mTabItemViews) view.setStatus(false);
    }

    public interface OnTabItemSelectListener {
        void onTabItemSelect(int position);
    }

    /**
     * 标签：图标在上，标题在下；选中时切换图标和文字颜色
     */
    public static class TabItemView extends LinearLayout {

        private ImageView mImgIcon;
        private TextView mTextTitle;
        private int mColorNormal, mColorSelected, mIconNormal, mIconSelected;

        public TabItemView(Context context, String title, int colorNormal, int colorSelected, int iconNormal, int iconSelected) {
            super(context);
            mColorNormal = colorNormal;
            mColorSelected = colorSelected;
            mIconNormal = iconNormal;
            mIconSelected = iconSelected;
            setOrientation(VERTICAL);
            setGravity(Gravity.CENTER_HORIZONTAL);
            // Sizes are given in dp and converted to pixels, with 5 dp top padding and a 25 dp
            // square icon, while setTextSize(10) means 10 sp.
            setPadding(0, DensityUtils.dip2px(context, 5), 0, 0);
            mImgIcon = new ImageView(context);
            int iconSize = DensityUtils.dip2px(context, 25);
            addView(mImgIcon, new LayoutParams(iconSize, iconSize));
            mTextTitle = new TextView(context);
            mTextTitle.setText(title);
            mTextTitle.setTextSize(10);
            addView(mTextTitle, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            // Shows the unselected icon and color right away, so a new tab never appears without
            // an icon.
            setStatus(false);
        }

        public void setStatus(boolean selected) {
            mImgIcon.setImageResource(selected ? mIconSelected : mIconNormal);
            // The color arguments are resource ids resolved through ContextCompat, not color
            // values.
            mTextTitle.setTextColor(ContextCompat.getColor(getContext(), selected ? mColorSelected : mColorNormal));
        }
    }
}
