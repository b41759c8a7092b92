/*
 * Finds TripSearchActivity's back button, search field and list by id under a root view and
 * assigns them. The view lookups throw if an id is missing or has the wrong type. unbind nulls
 * them again and throws if it is called a second time.
 */
package com.qf.mika.view.index.trip;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qf.mika.R;

public class TripSearchActivity_ViewBinding implements Unbinder {
  private TripSearchActivity target;

  /**
   * Uses the window's decor view as root, so the call must come after the content view is set.
   */
  public TripSearchActivity_ViewBinding(TripSearchActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public TripSearchActivity_ViewBinding(TripSearchActivity target, View source) {
    this.target = target;

    target.ivBack = Utils.findRequiredViewAsType(source, R.id.ivBack, "field 'ivBack'", ImageView.class);
    target.et = Utils.findRequiredViewAsType(source, R.id.et, "field 'et'", EditText.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    // The target is taken and nulled first, so a second unbind throws instead of clearing the
    // fields again.
    TripSearchActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.et = null;
    target.recyclerView = null;
  }
}
