/*
 * Subclasses still supply getLayoutId, and that layout must contain the header ids looked up here.
 */
package com.welvatro.kuyouka.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.welvatro.kuyouka.R;

/**
 * A screen whose layout includes view_head: the back views finish it, setTitle fills the title.
 */
public abstract class BaseBarActivity extends BsActivity {

    @Override
    protected void afterOnCreate(@Nullable Bundle savedInstanceState) {
        // One listener serves both back views.
        View.OnClickListener back = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        };
        // If the layout lacks these ids, findViewById returns null and setting the listener
        // throws.
        findViewById(R.id.view_head_back).setOnClickListener(back);
        findViewById(R.id.view_head_back_text).setOnClickListener(back);
    }

    /**
     * Overloads Activity.setTitle(CharSequence): a String argument resolves here and writes into
     * the header TextView, not the window title.
     */
    public void setTitle(String title) {
        ((TextView) findViewById(R.id.view_head_title)).setText(title);
    }
}
