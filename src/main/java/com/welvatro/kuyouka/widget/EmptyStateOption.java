/*
 * Sets the empty-state options from the third-party library to show the app's empty-state
 * drawable.
 */
package com.welvatro.kuyouka.widget;

import com.gturedi.views.CustomStateOptions;
import com.welvatro.kuyouka.R;

public class EmptyStateOption extends CustomStateOptions {
    public EmptyStateOption() {
        image(R.drawable.res_empty);
    }
}
