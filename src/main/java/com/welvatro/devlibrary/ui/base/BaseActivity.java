/*
 * Base screen that registers itself with ActivityCollector on create and unregisters on destroy,
 * setting the layout from getLayoutId before calling afterOnCreate.
 */
package com.welvatro.devlibrary.ui.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

import com.welvatro.devlibrary.app.ActivityCollector;

public abstract class BaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityCollector.addActivity(this);
        // The content view is set before afterOnCreate, so subclasses can look up their views
        // there.
        setContentView(getLayoutId());
        afterOnCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityCollector.removeActivity(this);
    }

    protected abstract int getLayoutId();

    protected abstract void afterOnCreate(@Nullable Bundle savedInstanceState);
}
