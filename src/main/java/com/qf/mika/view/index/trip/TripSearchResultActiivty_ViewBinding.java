/*
 * Finds the activity's six views by id, assigns them to its fields, and clears them again on
 * unbind. The one-argument constructor searches under the window's decor view, while the
 * two-argument one searches a given root view. unbind nulls every field and the stored target, and
 * a second call throws IllegalStateException.
 */
package com.qf.mika.view.index.trip;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qf.mika.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class TripSearchResultActiivty_ViewBinding implements Unbinder {
    private TripSearchResultActiivty target;

    public TripSearchResultActiivty_ViewBinding(TripSearchResultActiivty target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * Each lookup throws an exception naming the field when the view is missing or has another
     * type, so a layout without one of these ids fails here.
     */
    public TripSearchResultActiivty_ViewBinding(TripSearchResultActiivty target, View source) {
        this.target = target;

        target.ivBack = Utils.findRequiredViewAsType(source, R.id.ivBack, "field 'ivBack'", ImageView.class);
        target.et = Utils.findRequiredViewAsType(source, R.id.et, "field 'et'", EditText.class);
        target.recyclerViewType = Utils.findRequiredViewAsType(source, R.id.recyclerViewType, "field 'recyclerViewType'", RecyclerView.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        target.tvKey = Utils.findRequiredViewAsType(source, R.id.tvKey, "field 'tvKey'", TextView.class);
        target.smartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.smartRefreshLayout, "field 'smartRefreshLayout'", SmartRefreshLayout.class);
    }

    @Override
    public void unbind() {
        TripSearchResultActiivty target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target is cleared before the fields, so any repeat call hits the check above.
        this.target = null;

        target.ivBack = null;
        target.et = null;
        target.recyclerViewType = null;
        target.recyclerView = null;
        target.tvKey = null;
        target.smartRefreshLayout = null;
    }
}
