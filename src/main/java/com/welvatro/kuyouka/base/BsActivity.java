/*
 * Activity base adding a lazily built loading dialog and shortcuts that open screens through UI.
 * Some shortcuts also finish this screen.
 */
package com.welvatro.kuyouka.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.welvatro.devlibrary.ui.base.BaseActivity;
import com.welvatro.devlibrary.widget.dialog.LoadingProgressDialog;
import com.welvatro.kuyouka.utils.util.UI;

public abstract class BsActivity extends BaseActivity {
    protected Context mContext = this;
    protected Activity mActivity = this;
    private LoadingProgressDialog mDialog;

    public void show() {
        // The dialog is created on the first show and reused after that.
        if (mDialog == null) mDialog = new LoadingProgressDialog(mContext);
        mDialog.show();
    }

    public void dismiss() {
        // Calling dismiss before any show does nothing, because no dialog exists yet.
        if (mDialog != null) mDialog.safeDismiss();
    }

    protected void startAct(Class<?> clazz) {
        UI.startAct(this, clazz);
    }

    protected void startAct(Class<?> clazz, boolean finishThis) {
        // Delegates with a null bundle.
        startAct(clazz, null, finishThis);
    }

    protected void startAct(Class<?> clazz, Bundle bundle) {
        UI.startAct(this, clazz, bundle);
    }

    protected void startAct(Class<?> clazz, Bundle bundle, boolean finishThis) {
        UI.startAct(this, clazz, bundle);
        // The next screen is started before finish runs on this one.
        if (finishThis) finish();
    }

    protected void startActForResult(Class<?> clazz, Bundle bundle, int requestCode) {
        // The result arrives in this activity's onActivityResult with requestCode.
        UI.startActForResult(this, clazz, bundle, requestCode);
    }
}
