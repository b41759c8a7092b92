/*
 * Binds the activity's recyclerView field to the view with that id, found under a given source
 * view or, by default, the window's decor view. unbind clears it again.
 */
package com.qf.mika.view.index.findstore;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qf.mika.R;

public class FindStoreCommentImageActivity_ViewBinding implements Unbinder {
  private FindStoreCommentImageActivity target;

  public FindStoreCommentImageActivity_ViewBinding(FindStoreCommentImageActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public FindStoreCommentImageActivity_ViewBinding(FindStoreCommentImageActivity target,
      View source) {
    this.target = target;

    // If no view has this id, or the view is not a RecyclerView, the lookup throws and names the
    // field in its message.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    FindStoreCommentImageActivity target = this.target;
    // unbind works only once, because target is set to null here. A second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
  }
}
