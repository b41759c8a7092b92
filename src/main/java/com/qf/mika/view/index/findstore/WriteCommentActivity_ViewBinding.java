/*
 * Finds each view that WriteCommentActivity marks with @BindView inside the given root, assigns it
 * to the matching field, and clears those fields again on unbind.
 */
package com.qf.mika.view.index.findstore;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.eb.baselibrary.widget.MakeCommentStarView;
import com.qf.mika.R;

public class WriteCommentActivity_ViewBinding implements Unbinder {
  private WriteCommentActivity target;

  /**
   * Uses the window's decor view as the root, so the layout must already be set, as onCreate does
   * by calling setContentView before ButterKnife.bind.
   */
  public WriteCommentActivity_ViewBinding(WriteCommentActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each lookup requires a view with that id and type; the quoted field name goes into the
   * exception message when the lookup fails.
   */
  public WriteCommentActivity_ViewBinding(WriteCommentActivity target, View source) {
    this.target = target;

    target.recyclerViewImg = Utils.findRequiredViewAsType(source, R.id.recyclerViewImg, "field 'recyclerViewImg'", RecyclerView.class);
    target.tvStoreName = Utils.findRequiredViewAsType(source, R.id.tvStoreName, "field 'tvStoreName'", TextView.class);
    target.tv0 = Utils.findRequiredViewAsType(source, R.id.tv0, "field 'tv0'", TextView.class);
    target.ll0 = Utils.findRequiredViewAsType(source, R.id.ll0, "field 'll0'", LinearLayout.class);
    target.tv1 = Utils.findRequiredViewAsType(source, R.id.tv1, "field 'tv1'", TextView.class);
    target.ll1 = Utils.findRequiredViewAsType(source, R.id.ll1, "field 'll1'", LinearLayout.class);
    target.tv2 = Utils.findRequiredViewAsType(source, R.id.tv2, "field 'tv2'", TextView.class);
    target.ll2 = Utils.findRequiredViewAsType(source, R.id.ll2, "field 'll2'", LinearLayout.class);
    target.et = Utils.findRequiredViewAsType(source, R.id.et, "field 'et'", EditText.class);
    target.start0 = Utils.findRequiredViewAsType(source, R.id.start0, "field 'start0'", MakeCommentStarView.class);
    target.start1 = Utils.findRequiredViewAsType(source, R.id.start1, "field 'start1'", MakeCommentStarView.class);
    target.start2 = Utils.findRequiredViewAsType(source, R.id.start2, "field 'start2'", MakeCommentStarView.class);
  }

  /**
   * Runs only once: target is cleared first, so a second call throws IllegalStateException, and
   * nulling the fields drops the activity's references to its views.
   */
  @Override
  public void unbind() {
    WriteCommentActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerViewImg = null;
    target.tvStoreName = null;
    target.tv0 = null;
    target.ll0 = null;
    target.tv1 = null;
    target.ll1 = null;
    target.tv2 = null;
    target.ll2 = null;
    target.et = null;
    target.start0 = null;
    target.start1 = null;
    target.start2 = null;
  }
}
