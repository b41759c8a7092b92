/*
 * Connects PersonalInfoActivity's annotated fields to views in its layout and forwards clicks to
 * its onClick. The constructor looks up each required view and casts it to the field's type. For
 * the four clickable views it also keeps the view in a field and installs a debouncing listener.
 * unbind undoes all of this and may run only once.
 */
package com.qf.mika.view.personal;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.eb.baselibrary.widget.RoundImageView;
import com.qf.mika.R;

public class PersonalInfoActivity_ViewBinding implements Unbinder {
  private PersonalInfoActivity target;

  private View view7f090243;

  private View view7f0902c0;

  private View view7f0902ca;

  private View view7f0905cb;

  /**
   * Searches from the window's decor view, so it must run after setContentView; ButterKnife.bind
   * in onCreate is called in that order.
   */
  public PersonalInfoActivity_ViewBinding(PersonalInfoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public PersonalInfoActivity_ViewBinding(final PersonalInfoActivity target, View source) {
    this.target = target;

    View view;
    // If a required view is missing or has the wrong type, the lookup throws, and the quoted
    // description names the field and method in the message.
    view = Utils.findRequiredView(source, R.id.ivPortrait, "field 'ivPortrait' and method 'onClick'");
    target.ivPortrait = Utils.castView(view, R.id.ivPortrait, "field 'ivPortrait'", RoundImageView.class);
    view7f090243 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // tvNick and tvPhone are only displayed, so they are looked up without a click listener.
    target.tvNick = Utils.findRequiredViewAsType(source, R.id.tvNick, "field 'tvNick'", TextView.class);
    view = Utils.findRequiredView(source, R.id.llNick, "field 'llNick' and method 'onClick'");
    target.llNick = Utils.castView(view, R.id.llNick, "field 'llNick'", LinearLayout.class);
    view7f0902c0 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tvPhone, "field 'tvPhone'", TextView.class);
    view = Utils.findRequiredView(source, R.id.llPhone, "field 'llPhone' and method 'onClick'");
    target.llPhone = Utils.castView(view, R.id.llPhone, "field 'llPhone'", LinearLayout.class);
    view7f0902ca = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvGender, "field 'tvGender' and method 'onClick'");
    target.tvGender = Utils.castView(view, R.id.tvGender, "field 'tvGender'", TextView.class);
    view7f0905cb = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    PersonalInfoActivity target = this.target;
    // target is set to null on the first call, so a second call lands here and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields and removing each stored view's listener leaves the views with no
    // reference back to the activity.
    target.ivPortrait = null;
    target.tvNick = null;
    target.llNick = null;
    target.tvPhone = null;
    target.llPhone = null;
    target.tvGender = null;

    view7f090243.setOnClickListener(null);
    view7f090243 = null;
    view7f0902c0.setOnClickListener(null);
    view7f0902c0 = null;
    view7f0902ca.setOnClickListener(null);
    view7f0902ca = null;
    view7f0905cb.setOnClickListener(null);
    view7f0905cb = null;
  }
}
