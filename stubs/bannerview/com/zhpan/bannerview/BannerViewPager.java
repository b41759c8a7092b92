/*
 * Stand-in for BannerViewPager 2.x (not served by a registry), over androidx ViewPager: pages made
 * by the holder creator, endless paging when it loops, autoplay on a Handler (paused while the
 * user touches it), a page-click listener and a round-rect indicator drawn over the bottom. The
 * slide keeps ViewPager's own duration.
 */
package com.zhpan.bannerview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.zhpan.bannerview.holder.HolderCreator;
import com.zhpan.bannerview.holder.ViewHolder;
import com.zhpan.bannerview.utils.BannerUtils;

import java.util.ArrayList;
import java.util.List;

public class BannerViewPager<T, VH extends ViewHolder<T>> extends FrameLayout {

    public interface OnPageClickListener {
        void onPageClick(int position);
    }

    /** A looping banner repeats its items this many times. */
    private static final int LOOP_ROUNDS = 1000;

    private final ViewPager viewPager;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<T> data = new ArrayList<>();
    private HolderCreator<VH> holderCreator;
    private OnPageClickListener onPageClickListener;
    private int interval = 3000;
    private boolean canLoop = true;
    private boolean autoPlay = true;
    private boolean looping;
    private int normalColor = 0x88FFFFFF;
    private int checkedColor = 0xFFFFFFFF;
    private int indicatorVisibility = VISIBLE;
    private int indicatorRadius = BannerUtils.dp2px(4);
    private int indicatorHeight = BannerUtils.dp2px(8);
    private int normalWidth = BannerUtils.dp2px(8);
    private int checkedWidth = BannerUtils.dp2px(8);

    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            int item = viewPager.getCurrentItem() + 1;
            if (item < viewPager.getAdapter().getCount()) viewPager.setCurrentItem(item, true);
            else viewPager.setCurrentItem(firstItem(), false);
            handler.postDelayed(this, interval);
        }
    };

    public BannerViewPager(Context context) {
        this(context, null);
    }

    public BannerViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        viewPager = new ViewPager(context);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                invalidate();
            }
        });
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public BannerViewPager<T, VH> setInterval(int interval) {
        this.interval = interval;
        return this;
    }

    public BannerViewPager<T, VH> setCanLoop(boolean canLoop) {
        this.canLoop = canLoop;
        return this;
    }

    public BannerViewPager<T, VH> setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
        return this;
    }

    public BannerViewPager<T, VH> setIndicatorColor(int normalColor, int checkedColor) {
        this.normalColor = normalColor;
        this.checkedColor = checkedColor;
        return this;
    }

    /** The indicator is drawn as round rectangles, the one style the app asks for. */
    public BannerViewPager<T, VH> setIndicatorStyle(int style) {
        return this;
    }

    public BannerViewPager<T, VH> setIndicatorVisibility(int visibility) {
        this.indicatorVisibility = visibility;
        return this;
    }

    /**
     * Only checkedRadius is kept, and it rounds every bar, the current one and the others.
     * normalRadius is dropped, whereas the library's setIndicatorRadius gives the normal and
     * checked indicators their own radii.
     */
    public BannerViewPager<T, VH> setIndicatorRadius(int normalRadius, int checkedRadius) {
        this.indicatorRadius = checkedRadius;
        return this;
    }

    public BannerViewPager<T, VH> setIndicatorHeight(int height) {
        this.indicatorHeight = height;
        return this;
    }

    public BannerViewPager<T, VH> setIndicatorWidth(int normalWidth, int checkedWidth) {
        this.normalWidth = normalWidth;
        this.checkedWidth = checkedWidth;
        return this;
    }

    public BannerViewPager<T, VH> setScrollDuration(int duration) {
        return this;
    }

    public BannerViewPager<T, VH> setHolderCreator(HolderCreator<VH> holderCreator) {
        this.holderCreator = holderCreator;
        return this;
    }

    public BannerViewPager<T, VH> setOnPageClickListener(OnPageClickListener onPageClickListener) {
        this.onPageClickListener = onPageClickListener;
        return this;
    }

    /** Shows the items, one page each, and starts the autoplay. */
    public void create(List<T> list) {
        stopLoop();
        data.clear();
        if (list != null) data.addAll(list);
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return isLooping() ? data.size() * LOOP_ROUNDS : data.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int item) {
                int position = item % data.size();
                VH holder = holderCreator.createViewHolder();
                View view = LayoutInflater.from(getContext()).inflate(holder.getLayoutId(), container, false);
                holder.onBind(view, data.get(position), position, data.size());
                view.setOnClickListener(v -> {
                    if (onPageClickListener != null) onPageClickListener.onPageClick(position);
                });
                container.addView(view);
                return view;
            }

            @Override
            public void destroyItem(ViewGroup container, int item, Object object) {
                container.removeView((View) object);
            }
        });
        viewPager.setCurrentItem(firstItem(), false);
        startLoop();
    }

    public void startLoop() {
        if (looping || !autoPlay || data.size() < 2) return;
        looping = true;
        handler.postDelayed(next, interval);
    }

    public void stopLoop() {
        looping = false;
        handler.removeCallbacks(next);
    }

    /** A looping banner starts in the middle, on its first item, so it can be swiped both ways. */
    private int firstItem() {
        return isLooping() ? data.size() * LOOP_ROUNDS / 2 : 0;
    }

    private boolean isLooping() {
        return canLoop && data.size() > 1;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            stopLoop();
        } else if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
            startLoop();
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onDetachedFromWindow() {
        stopLoop();
        super.onDetachedFromWindow();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        int count = data.size();
        if (indicatorVisibility != VISIBLE || count < 2) return;
        int current = viewPager.getCurrentItem() % count;
        float gap = normalWidth;
        float x = (getWidth() - (count - 1) * (normalWidth + gap) - checkedWidth) / 2f;
        float top = getHeight() - 2f * indicatorHeight;
        for (int i = 0; i < count; i++) {
            int width = i == current ? checkedWidth : normalWidth;
            paint.setColor(i == current ? checkedColor : normalColor);
            canvas.drawRoundRect(x, top, x + width, top + indicatorHeight, indicatorRadius, indicatorRadius, paint);
            x += width + gap;
        }
    }
}
