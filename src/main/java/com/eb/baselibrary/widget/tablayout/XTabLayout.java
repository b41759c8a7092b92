/*
 * Builds one TabView per page of a ViewPager adapter inside a horizontal strip, and keeps
 * selection in step with the pager both ways: a tap calls setCurrentItem, and the page listener
 * calls select. select records the index, marks each tab view selected or not for its text colour
 * list, and invalidates the strip. The strip's dispatchDraw then paints the indicator bar under
 * the selected tab's bounds. setupWithViewPager must run after the pager has its adapter; the
 * style setters may be called before or after it.
 */
package com.eb.baselibrary.widget.tablayout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.eb.baselibrary.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A scrolling strip of tabs taken from a ViewPager's page titles, with a rounded indicator under
 * the selected one. Tapping a tab shows its page.
 */
public class XTabLayout extends HorizontalScrollView {

    private final LinearLayout strip;
    private final List<Tab> tabs = new ArrayList<>();
    private final Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int indicatorMargin;
    private int indicatorRadius;
    private int indicatorHeight;
    private int textSizePx;
    private int selected;
    private ViewPager viewPager;

    public XTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        // fillViewport stretches the strip to the scroll view's width, so the weight-1 tabs split
        // that width equally.
        setFillViewport(true);
        strip = new LinearLayout(context) {
            @Override
            protected void dispatchDraw(Canvas canvas) {
                super.dispatchDraw(canvas);
                drawIndicator(canvas);
            }
        };
        strip.setWillNotDraw(false);
        addView(strip, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicatorPaint.setColor(getResources().getColor(R.color.main_color));
        indicatorHeight = (int) (3 * getResources().getDisplayMetrics().density);
        // Default text is 14sp in pixels: at scaledDensity 2, that is 28px.
        textSizePx = (int) (14 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setIndicatorMargin(int px) {
        indicatorMargin = px;
        strip.invalidate();
    }

    public void setIndicatorRadius(int px) {
        indicatorRadius = px;
        strip.invalidate();
    }

    public void setTextSize(int px) {
        textSizePx = px;
        for (Tab tab : tabs) tab.tabView.textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, px);
    }

    public Tab getTabAt(int index) {
        return index >= 0 && index < tabs.size() ? tabs.get(index) : null;
    }

    public int getTabCount() {
        return tabs.size();
    }

    public void setupWithViewPager(ViewPager pager) {
        viewPager = pager;
        // Clearing first lets setup run again with a new adapter without leaving duplicate tabs.
        strip.removeAllViews();
        tabs.clear();
        PagerAdapter adapter = pager.getAdapter();
        // A pager without an adapter yields no tabs, and the indicator then draws nothing.
        int count = adapter == null ? 0 : adapter.getCount();
        for (int i = 0; i < count; i++) {
            Tab tab = new Tab(new TabView(getContext()));
            tab.tabView.textView.setText(adapter.getPageTitle(i));
            tab.tabView.textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizePx);
            final int position = i;
            tab.tabView.setOnClickListener(v -> viewPager.setCurrentItem(position));
            tabs.add(tab);
            strip.addView(tab.tabView, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                select(position);
            }
        });
        // Matches the pager's current page, since the listener only reports later changes.
        select(pager.getCurrentItem());
    }

    private void select(int position) {
        selected = position;
        for (int i = 0; i < tabs.size(); i++) tabs.get(i).tabView.setSelected(i == position);
        strip.invalidate();
    }

    private void drawIndicator(Canvas canvas) {
        // Skips an index from the pager that has no matching tab, for example before setup or with
        // an empty adapter.
        if (selected < 0 || selected >= strip.getChildCount()) return;
        View tab = strip.getChildAt(selected);
        // The bar spans the tab minus indicatorMargin on each side: a tab from 100 to 300 with
        // margin 40 gives 140 to 260. If the margins meet or cross, as with margin 120, the full
        // tab width is used.
        float left = tab.getLeft() + indicatorMargin, right = tab.getRight() - indicatorMargin;
        if (right <= left) {
            left = tab.getLeft();
            right = tab.getRight();
        }
        // Sits on the strip's bottom edge and is indicatorHeight tall (3dp by default).
        RectF rect = new RectF(left, strip.getHeight() - indicatorHeight, right, strip.getHeight());
        canvas.drawRoundRect(rect, indicatorRadius, indicatorRadius, indicatorPaint);
    }

    public static class Tab {
        private final TabView tabView;

        Tab(TabView tabView) {
            this.tabView = tabView;
        }

        public TabView getTabView() {
            return tabView;
        }
    }

    public static class TabView extends LinearLayout {
        private final TextView textView;

        public TabView(Context context) {
            super(context);
            setGravity(Gravity.CENTER);
            textView = new TextView(context);
            textView.setGravity(Gravity.CENTER);
            textView.setTextColor(getResources().getColorStateList(R.color.base_tab_text));
            addView(textView);
        }

        public TextView getTextView() {
            return textView;
        }
    }
}
