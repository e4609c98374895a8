/*
 * Wraps Glide behind one shared instance from getInstance. Each display call binds the request to
 * the view's context and loads into the view. URL and file loads show the given placeholder
 * resource until the image arrives.
 */
package com.welvatro.devlibrary.net;

import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.io.File;

public class ImageLoader {
    private static ImageLoader sInstance;

    public static ImageLoader getInstance() {
        if (sInstance == null) sInstance = new ImageLoader();
        return sInstance;
    }

    public void display(ImageView view, int resId) {
        // A plain resource id is loaded with no placeholder.
        Glide.with(view.getContext()).load(resId).into(view);
    }

    public void display(ImageView view, String url, int placeholder) {
        Glide.with(view.getContext()).load(url).placeholder(placeholder).into(view);
    }

    public void display(ImageView view, File file, int placeholder) {
        Glide.with(view.getContext()).load(file).placeholder(placeholder).into(view);
    }
}
