/*
 * Single-method callback that takes no arguments and returns nothing.
 */
package com.welvatro.kuyouka.impl;

public interface OnCompleteListener {
    void onComplete();
}
