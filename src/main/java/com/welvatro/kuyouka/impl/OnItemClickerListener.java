/*
 * Callback that receives the clicked View together with its int position.
 */
package com.welvatro.kuyouka.impl;

import android.view.View;

public interface OnItemClickerListener{
    public void onClick(View v, int position);
}
