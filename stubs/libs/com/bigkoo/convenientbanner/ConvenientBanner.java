// Small working replacement for the ConvenientBanner view: pages made from image urls in a ViewPager; a tapped page goes to the OnItemClickListener.
package com.bigkoo.convenientbanner;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bigkoo.convenientbanner.listener.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class ConvenientBanner extends FrameLayout {
    /**
     * Makes the view of one page from its image url.
     */
    public interface PageMaker {
        View makePage(Context context, String url);
    }

    private ViewPager mViewPager;
    private OnItemClickListener mListener;

    public ConvenientBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        mViewPager = new ViewPager(context);
        addView(mViewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Takes url strings and a PageMaker in place of the library's holder creator and data list,
     * and builds every page at once; pages never loop and no indicator is drawn, both of which the
     * library offers.
     */
    public void setPages(List<String> urls, PageMaker maker) {
        final List<View> pages = new ArrayList<>();
        for (int i = 0; i < urls.size(); i++) {
            final int position = i;
            View page = maker.makePage(getContext(), urls.get(i));
            page.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.onItemClick(position);
                    }
                }
            });
            pages.add(page);
        }
        mViewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pages.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                container.addView(pages.get(position));
                return pages.get(position);
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }
}
