// Small working replacement for the stateful layout's custom state options: the image the state view shows.
package com.gturedi.views;

public class CustomStateOptions {
    private int mImageRes;

    public CustomStateOptions image(int imageRes) {
        mImageRes = imageRes;
        return this;
    }

    public int getImageRes() {
        return mImageRes;
    }
}
