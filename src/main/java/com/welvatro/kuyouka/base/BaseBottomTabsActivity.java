/*
 * Fixes the layout to a pager above a BottomTabView. afterOnCreate looks up both views and passes
 * the subclass's tab views and center view to the tab bar.
 */
package com.welvatro.kuyouka.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.welvatro.kuyouka.R;
import com.welvatro.kuyouka.widget.BottomTabView;

import java.util.List;

/**
 * A pager above a bottom tab bar built from getTabViews, with getCenterView in the middle.
 */
public abstract class BaseBottomTabsActivity extends BsActivity {
    /**
     * Both view fields are null until afterOnCreate runs.
     */
    protected ViewPager mainVP;
    protected BottomTabView mainBottomTab;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_bottom_tabs;
    }

    @Override
    protected void afterOnCreate(@Nullable Bundle savedInstanceState) {
        mainVP = (ViewPager) findViewById(R.id.mainVP);
        mainBottomTab = (BottomTabView) findViewById(R.id.mainBottomTab);
        // getTabViews and getCenterView are called inside onCreate, so anything they depend on
        // must already exist by then.
        mainBottomTab.setTabItemViews(getTabViews(), getCenterView());
    }

    protected abstract List<BottomTabView.TabItemView> getTabViews();

    protected abstract List<Fragment> getFragments();

    protected abstract View getCenterView();
}
