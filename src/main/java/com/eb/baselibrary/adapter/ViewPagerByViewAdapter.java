/*
 * Backs a ViewPager with ready-made views. Each page's view is added to the container when the
 * pager asks for it and removed when the page is dropped. The view object also serves as the page
 * key.
 */
package com.eb.baselibrary.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

/**
 * Pages of plain views with their tab titles.
 */
public class ViewPagerByViewAdapter extends PagerAdapter {

    private final List<View> views;
    private final List titles;

    public ViewPagerByViewAdapter(List<View> views, Activity activity, List titles) {
        this.views = views;
        this.titles = titles;
    }

    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Works because instantiateItem returns the view itself as the key.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = views.get(position);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Titles may be of any type: String.valueOf turns each into text, and missing entries give
        // no title.
        return titles == null || position >= titles.size() ? null : String.valueOf(titles.get(position));
    }
}
