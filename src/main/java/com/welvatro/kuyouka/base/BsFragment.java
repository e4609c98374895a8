/*
 * Fragment base that inflates the subclass layout into mView and calls afterCreated. It also
 * offers a lazily built loading dialog and screen-start helpers that use the host activity as
 * their context.
 */
package com.welvatro.kuyouka.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.welvatro.devlibrary.widget.dialog.LoadingProgressDialog;
import com.welvatro.kuyouka.utils.util.UI;

/**
 * Inflates getContentViewLayoutID into mView, then calls afterCreated.
 */
public abstract class BsFragment extends Fragment {
    protected View mView;
    protected Context mContext;
    private LoadingProgressDialog mDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // mContext is refreshed from the host activity on each view creation and is null before
        // the first onCreateView, so show and startAct depend on a view having been created.
        mContext = getActivity();
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        mView = inflater.inflate(getContentViewLayoutID(), container, false);
        // afterCreated runs before mView is returned, so it can find views through mView. The
        // default does nothing.
        afterCreated(savedInstanceState);
        return mView;
    }

    protected abstract int getContentViewLayoutID();

    protected void afterCreated(Bundle savedInstanceState) {
    }

    public void show() {
        // Built on the first show and reused.
        if (mDialog == null) mDialog = new LoadingProgressDialog(mContext);
        mDialog.show();
    }

    public void dismiss() {
        if (mDialog != null) mDialog.safeDismiss();
    }

    protected void startAct(Class<?> clazz) {
        UI.startAct(mContext, clazz);
    }

    protected void startAct(Class<?> clazz, Bundle bundle) {
        UI.startAct(mContext, clazz, bundle);
    }

    /**
     * The result comes back to this fragment's onActivityResult.
     */
    protected void startActForResult(Class<?> clazz, int requestCode) {
        // Builds a plain Intent with no extras.
        startActivityForResult(new Intent(mContext, clazz), requestCode);
    }
}
