package com.welvatro.kuyouka.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * A BsFragment that calls loadView once, when its view exists and it is first visible to the user
 * (a FragmentPagerAdapter page tells it through setUserVisibleHint).
 */
public abstract class BaseLazyFragment extends BsFragment {
    private boolean mLoaded;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        tryLoad();
        return view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        tryLoad();
    }

    private void tryLoad() {
        if (mLoaded || mView == null || !getUserVisibleHint()) return;
        mLoaded = true;
        loadView();
    }

    protected abstract void loadView();
}
