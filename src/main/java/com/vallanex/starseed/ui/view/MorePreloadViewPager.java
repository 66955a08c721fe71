package com.vallanex.starseed.ui.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * A ViewPager that keeps every page loaded, so the download tabs keep their state when switched.
 */
public class MorePreloadViewPager extends ViewPager {

    public MorePreloadViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setAdapter(PagerAdapter adapter) {
        super.setAdapter(adapter);
        if (adapter != null && adapter.getCount() > 1) {
            setOffscreenPageLimit(adapter.getCount() - 1);
        }
    }
}
