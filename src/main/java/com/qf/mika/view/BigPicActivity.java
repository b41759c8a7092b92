/*
 * Shows a list of image URLs full screen in a swipeable pager, starting at a given page, with the
 * title giving the current page's place in the list. The launch methods carry the URLs and the
 * start index as the "list" and "position" extras. initData reads them back, builds one ImageView
 * per URL and keeps the title in step as pages change.
 */
package com.qf.mika.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import com.eb.baselibrary.adapter.ViewPagerByViewAdapter;
import com.eb.baselibrary.util.ImageUtil;
import com.eb.baselibrary.view.BaseActivity;
import com.qf.mika.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Pictures full screen, swiped one by one; the title shows which one of how many ("2/5").
 */
public class BigPicActivity extends BaseActivity {

    private List<String> list;

    /**
     * A single picture becomes a one-entry list opened at index 0, so the title reads "1/1".
     */
    public static void launch(Context context, String url) {
        List<String> list = new ArrayList<>();
        list.add(url);
        launch(context, list, 0);
    }

    public static void launch(Context context, List<String> list, int position) {
        // The list is copied into an ArrayList because the string-list extra takes that type.
        context.startActivity(new Intent(context, BigPicActivity.class)
                .putStringArrayListExtra("list", new ArrayList<>(list)).putExtra("position", position));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_big_pic);
    }

    @Override
    protected void initData() {
        hideLoadingLayout();
        list = getIntent().getStringArrayListExtra("list");
        List<View> views = new ArrayList<>();
        for (String url : list) {
            ImageView imageView = new ImageView(this);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            ImageUtil.setImage(this, url, imageView, R.drawable.icon_mika);
            views.add(imageView);
        }
        ViewPager viewPager = findViewById(R.id.viewPager);
        viewPager.setAdapter(new ViewPagerByViewAdapter(views, this, null));
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndex(position);
            }
        });
        // The jump has no animation. showIndex is also called directly, so the title is set even
        // when no page change is reported, as for position 0.
        int position = getIntent().getIntExtra("position", 0);
        viewPager.setCurrentItem(position, false);
        showIndex(position);
    }

    private void showIndex(int position) {
        // Positions are zero-based: position 2 in a list of five pictures shows "3/5".
        movingSetTitleText((position + 1) + "/" + list.size());
    }

    @Override
    public boolean titleBarIsGone() {
        return false;
    }

    @Override
    protected void refreshNet() {
    }

    @Override
    protected String setTitleText() {
        return null;
    }
}
