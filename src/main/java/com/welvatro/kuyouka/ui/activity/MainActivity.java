/*
 * Hosts the bottom-tab main screen: four fragments in a pager driven by a tab bar, with a search
 * button in the centre slot. Tab taps go through a listener that keeps the last tab behind a login
 * check, while pager page changes push the selected index back into the tab bar so both stay in
 * step. A local broadcast receiver, registered in onCreate and removed in onDestroy, can jump both
 * to index 2 from elsewhere. The back key needs two presses within two seconds to close the
 * screen.
 */
package com.welvatro.kuyouka.ui.activity;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.xiaomi.market.sdk.XiaomiUpdateAgent;
import com.welvatro.devlibrary.utils.DensityUtils;
import com.welvatro.kuyouka.R;
import com.welvatro.kuyouka.base.BaseBottomTabsActivity;
import com.welvatro.kuyouka.ui.activity.login.LoginActivity;
import com.welvatro.kuyouka.ui.activity.search.SearchActivity;
import com.welvatro.kuyouka.ui.fragment.ClazzFragment;
import com.welvatro.kuyouka.ui.fragment.HomeFragment;
import com.welvatro.kuyouka.ui.fragment.MineFragment;
import com.welvatro.kuyouka.ui.fragment.ServiceFragment;
import com.welvatro.kuyouka.utils.PermissionUtils;
import com.welvatro.kuyouka.utils.util.UI;
import com.welvatro.kuyouka.widget.BottomTabView;
import com.welvatro.kuyouka.widget.BottomTabView.TabItemView;

import java.util.ArrayList;
import java.util.List;

/**
 * 底部导航栏 Activity
 */
public class MainActivity extends BaseBottomTabsActivity {
    /**
     * Registered with the local broadcast manager in onCreate and unregistered in onDestroy, so
     * both calls must use this same instance.
     */
    MyBroadcastReciver broadcastReciver;
    LocalBroadcastManager instance;

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        /*************************** 权限检测 ************************************************/
        String[] permissions = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CALL_PHONE};
        // Requests camera, storage and phone permissions with request code 0 before the pager is
        // set up.
        PermissionUtils.checkPermission(mActivity, permissions, 0);


        /*************************** 功能模块 ************************************************/

        FragmentPagerAdapter fpAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Builds a fresh fragment list on each call and takes the entry at this position,
                // so the order in getFragments must match the order of the tabs in getTabViews.
                return getFragments().get(position);
            }

            @Override
            public int getCount() {
                return getFragments().size();
            }
        };
        // A limit of 3 keeps all four pages alive while any one is shown, so switching tabs does
        // not rebuild the other fragments.
        mainVP.setOffscreenPageLimit(3);
        mainVP.setAdapter(fpAdapter);
        mainBottomTab.setUpWithViewPager(mainVP);
        mainBottomTab.setOnTabItemSelectListener(new BottomTabView.OnTabItemSelectListener() {
            @Override
            public void onTabItemSelect(int position) {
                // 判断是否登录
                if (position == getFragments().size() - 1 && TextUtils.isEmpty(UI.getToken())) {
                    mainBottomTab.updatePosition(mainBottomTab.getLastPosition());
                    startAct(LoginActivity.class);
                } else {
                    // Passing false switches pages without a scroll animation.
                    mainVP.setCurrentItem(position, false);
                }
            }
        });
        mainVP.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            // 首次滚动回调时选中第一个标签
            Boolean first = true;

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Only a fully settled scroll (offset 0 and 0 pixels) counts, and the flag makes
                // this fire once only.
                if (first && positionOffset == 0 && positionOffsetPixels == 0) {
                    onPageSelected(0);
                    first = false;
                }
            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the tab highlight in step when the page changes by swiping rather than by
                // tapping a tab.
                mainBottomTab.updatePosition(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // 自动更新
        XiaomiUpdateAgent.update(this);
        // 自动弹出更新提示
        XiaomiUpdateAgent.setUpdateAutoPopup(true);

        // Only broadcasts sent through this local manager reach the receiver; system-wide
        // broadcasts with the same action do not.
        instance = LocalBroadcastManager.getInstance(this);


        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.welvatro.a7ka.ui.activity.code");
        broadcastReciver = new MyBroadcastReciver();
        instance.registerReceiver(broadcastReciver, intentFilter);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the registration in onCreate so the receiver does not outlive the activity.
        instance.unregisterReceiver(broadcastReciver);
    }

    /**
     * Jumps straight to a page by index; positions follow the order in getFragments, for example 2
     * is the customer service page.
     */
    public void setVpItem(int pos) {

        mainVP.setCurrentItem(pos, false);

    }

    @Override
    protected List<TabItemView> getTabViews() {
        // Each tab gets a title, gray and blue text colours, and two icons; the list order must
        // match getFragments one to one.
        List<TabItemView> views = new ArrayList<>();
        views.add(new TabItemView(this, "首页", R.color.gray, R.color.blue, R.drawable.res_home_default, R.drawable.res_home));
        views.add(new TabItemView(this, "分类", R.color.gray, R.color.blue, R.drawable.res_clazz_default, R.drawable.res_clazz));
        views.add(new TabItemView(this, "客服", R.color.gray, R.color.blue, R.drawable.res_service_default, R.drawable.res_service));
        views.add(new TabItemView(this, "我的订单", R.color.gray, R.color.blue, R.drawable.res_mine_default, R.drawable.res_mine));
        return views;
    }

    @Override
    protected List<Fragment> getFragments() {
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(new HomeFragment());
        fragments.add(new ClazzFragment());
        fragments.add(new ServiceFragment());
        fragments.add(new MineFragment());
        return fragments;
    }

    @Override
    protected View getCenterView() {
        LinearLayout llCenter = new LinearLayout(mContext);
        llCenter.setOrientation(LinearLayout.VERTICAL);
        // The centre column is 70dp tall and sits on the bottom edge, so it can rise above the
        // normal tab height.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, DensityUtils.dip2px(this, 70));
        lp.gravity = Gravity.BOTTOM;
        llCenter.setLayoutParams(lp);
        llCenter.setGravity(Gravity.CENTER_HORIZONTAL);
        llCenter.setHorizontalGravity(Gravity.CENTER_HORIZONTAL);

        ImageView imageView = new ImageView(this);
        imageView.setImageResource(R.drawable.res_search);
        LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(DensityUtils.dip2px(this, 50), DensityUtils.dip2px(this, 50));
        // These side margins are raw pixels, not converted from dp like the other sizes here.
        lp2.leftMargin = 40;
        lp2.rightMargin = 40;
        imageView.setLayoutParams(lp2);

        TextView textView = new TextView(mContext);
        LinearLayout.LayoutParams lp3 = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lp3.topMargin = DensityUtils.dip2px(mContext, 5);
        lp3.gravity = Gravity.CENTER_HORIZONTAL;
        textView.setText("搜索");
        textView.setTextColor(getResources().getColor(R.color.gray));
        textView.setLayoutParams(lp3);
        textView.setTextSize(10);

        llCenter.addView(imageView);
        llCenter.addView(textView);
        // The whole column, icon and label together, is the touch target that opens the search
        // screen.
        llCenter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startAct(SearchActivity.class);
            }
        });
        return llCenter;
    }

    private long mExitTime = 0;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Example: a first press at 10000 ms with mExitTime 0 gives 10000 > 2000, so the toast
            // shows and 10000 is stored; a second press at 11500 gives 1500, so the screen
            // finishes.
            if (System.currentTimeMillis() - mExitTime > 2000) {
                Toast.makeText(mActivity, "再按一次退出程序", Toast.LENGTH_SHORT).show();
                mExitTime = System.currentTimeMillis();
            } else {
                mActivity.finish();
            }
            // Returning true consumes the back key, so the default handling never runs.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onNewIntent(Intent intent) {

        super.onNewIntent(intent);
        // Replaces the stored intent so later getIntent calls see the newest launch data rather
        // than the first one.
        setIntent(intent);
    }

    class MyBroadcastReciver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Moves the pager and the tab bar to index 2 together, clearing any old highlight
            // first so only that tab is marked.
            setVpItem(2);
            mainBottomTab.clearAllPosition();
            mainBottomTab.updatePosition(2);
        }
    }
}
