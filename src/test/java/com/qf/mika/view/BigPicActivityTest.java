/*
 * Robolectric test that opens the big-picture pager through its launch helper, then checks the
 * page count, the starting page and the position shown in the title as the pager moves.
 */
package com.qf.mika.view;

import static com.qf.mika.TestSupport.idle;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.qf.mika.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class BigPicActivityTest {

    @After
    public void tearDown() {
        idle();
    }

    @Test
    public void showsThePicturesFromTheTappedOneAndCountsThemWhileSwiping() {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        BigPicActivity.launch(from, Arrays.asList("a.png", "b.png", "c.png"), 1);
        // The intent that launch() started on the plain activity is replayed to build the pager
        // screen, so its extras take the same path as in the app.
        BigPicActivity page = Robolectric.buildActivity(BigPicActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
        ViewPager pager = page.findViewById(R.id.viewPager);
        TextView title = page.findViewById(com.eb.baselibrary.R.id.tv_title);

        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        // The title is one-based: index 1 of three pictures reads 2/3, and moving to index 2 reads
        // 3/3.
        assertEquals("2/3", title.getText().toString());
        pager.setCurrentItem(2);
        assertEquals("3/3", title.getText().toString());
    }
}
