/*
 * Static wrappers that route every image load through the devlibrary ImageLoader singleton, each
 * one supplying R.drawable.def alongside the URL or file.
 */
package com.welvatro.kuyouka.net;

import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.widget.ImageView;

import com.welvatro.kuyouka.R;

import java.io.File;

public class ImageLoader {
    public static void display(ImageView view, String url) {
        // A null or empty URL shows R.drawable.def directly instead of passing the URL on;
        // displayIcon has no such check and hands the URL over as is.
        if (TextUtils.isEmpty(url)) {
            com.welvatro.devlibrary.net.ImageLoader.getInstance().display(view, R.drawable.def);
        } else {
            com.welvatro.devlibrary.net.ImageLoader.getInstance().display(view, url, R.drawable.def);
        }
    }

    public static void display(ImageView view, @NonNull File file) {
        com.welvatro.devlibrary.net.ImageLoader.getInstance().display(view, file, R.drawable.def);
    }

    public static void displayIcon(ImageView view, String url) {
        com.welvatro.devlibrary.net.ImageLoader.getInstance().display(view, url, R.drawable.def);
    }

    public static void displayIcon(ImageView view, File file) {
        com.welvatro.devlibrary.net.ImageLoader.getInstance().display(view, file, R.drawable.def);
    }
}
