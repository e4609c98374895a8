/*
 * Keeps one lazily made helper that hands the banner a page maker, and the banner builds each page
 * from a url in the list it was given.
 */
package com.welvatro.kuyouka.utils;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.welvatro.kuyouka.net.ImageLoader;

import java.util.List;

/**
 * Fills a ConvenientBanner with one image page per url.
 */
public class BannerHelper {
    private static BannerHelper sInstance;

    public static BannerHelper getInstance() {
        if (sInstance == null) {
            sInstance = new BannerHelper();
        }
        return sInstance;
    }

    public void config(ConvenientBanner banner, List<String> images) {
        banner.setPages(images, new ConvenientBanner.PageMaker() {
            @Override
            public View makePage(Context context, String url) {
                ImageView view = new ImageView(context);
                // CENTER_CROP fills the whole page and trims the overflow, so images of other
                // aspect ratios lose their edges rather than showing bars.
                view.setScaleType(ImageView.ScaleType.CENTER_CROP);
                ImageLoader.display(view, url);
                return view;
            }
        });
    }
}
