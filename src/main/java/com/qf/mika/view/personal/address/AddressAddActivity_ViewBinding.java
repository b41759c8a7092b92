/*
 * Binds the address form's views to the activity's fields by id and routes clicks on the back
 * icon, location row, bottom button and default row to the activity's single onClick. The four
 * clickable views are also kept here so that unbind can remove their listeners after nulling every
 * bound field.
 */
package com.qf.mika.view.personal.address;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.here.sdk.mapview.MapView;
import com.qf.mika.R;
import com.qf.mika.widget.BottomButtonView;

public class AddressAddActivity_ViewBinding implements Unbinder {
  private AddressAddActivity target;

  /**
   * Each of these four fields holds one clickable view so unbind can detach its listener.
   */
  private View view7f090237;

  private View view7f0900e2;

  private View view7f090571;

  private View view7f0902ad;

  public AddressAddActivity_ViewBinding(AddressAddActivity target) {
    // Uses the window's decor view as the root for all id lookups.
    this(target, target.getWindow().getDecorView());
  }

  public AddressAddActivity_ViewBinding(final AddressAddActivity target, View source) {
    this.target = target;

    View view;
    // Looks up a required view by id and fails with the given description if it is absent;
    // castView then checks it is an ImageView.
    view = Utils.findRequiredView(source, R.id.ivMapBack, "field 'ivMapBack' and method 'onClick'");
    target.ivMapBack = Utils.castView(view, R.id.ivMapBack, "field 'ivMapBack'", ImageView.class);
    view7f090237 = view;
    // DebouncingOnClickListener ignores a click that arrives before the previous one has been
    // handled, so a quick double tap calls onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // Views with no click handler are looked up and cast in one step.
    target.tvAddressNum = Utils.findRequiredViewAsType(source, R.id.tvAddressNum, "field 'tvAddressNum'", TextView.class);
    target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tvAddress, "field 'tvAddress'", TextView.class);
    view = Utils.findRequiredView(source, R.id.clLocation, "field 'clLocation' and method 'onClick'");
    target.clLocation = Utils.castView(view, R.id.clLocation, "field 'clLocation'", ConstraintLayout.class);
    view7f0900e2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.etAddressDetail = Utils.findRequiredViewAsType(source, R.id.etAddressDetail, "field 'etAddressDetail'", EditText.class);
    target.rbHome = Utils.findRequiredViewAsType(source, R.id.rbHome, "field 'rbHome'", RadioButton.class);
    target.rbSchool = Utils.findRequiredViewAsType(source, R.id.rbSchool, "field 'rbSchool'", RadioButton.class);
    target.rbCompany = Utils.findRequiredViewAsType(source, R.id.rbCompany, "field 'rbCompany'", RadioButton.class);
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.etPhone, "field 'etPhone'", EditText.class);
    target.etName = Utils.findRequiredViewAsType(source, R.id.etName, "field 'etName'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tvBottomBtn, "field 'tvBottomBtn' and method 'onClick'");
    target.tvBottomBtn = Utils.castView(view, R.id.tvBottomBtn, "field 'tvBottomBtn'", BottomButtonView.class);
    view7f090571 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.tvTypeTitle = Utils.findRequiredViewAsType(source, R.id.tvTypeTitle, "field 'tvTypeTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.llDef, "field 'llDef' and method 'onClick'");
    target.llDef = Utils.castView(view, R.id.llDef, "field 'llDef'", LinearLayout.class);
    view7f0902ad = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.ivCheck = Utils.findRequiredViewAsType(source, R.id.ivCheck, "field 'ivCheck'", ImageView.class);
    target.tvDef = Utils.findRequiredViewAsType(source, R.id.tvDef, "field 'tvDef'", TextView.class);
    // The map view is bound last; the activity calls its onCreate only after this constructor has
    // run.
    target.mapView = Utils.findRequiredViewAsType(source, R.id.map_view, "field 'mapView'", MapView.class);
  }

  @Override
  public void unbind() {
    AddressAddActivity target = this.target;
    // A second unbind throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every bound field lets the activity's views be released; moveCamera checks mapView
    // for null for this reason.
    target.ivMapBack = null;
    target.tvAddressNum = null;
    target.tvAddress = null;
    target.clLocation = null;
    target.etAddressDetail = null;
    target.rbHome = null;
    target.rbSchool = null;
    target.rbCompany = null;
    target.etPhone = null;
    target.etName = null;
    target.tvBottomBtn = null;
    target.tvTypeTitle = null;
    target.llDef = null;
    target.ivCheck = null;
    target.tvDef = null;
    target.mapView = null;

    // Removes each click listener, since it holds the activity through target.
    view7f090237.setOnClickListener(null);
    view7f090237 = null;
    view7f0900e2.setOnClickListener(null);
    view7f0900e2 = null;
    view7f090571.setOnClickListener(null);
    view7f090571 = null;
    view7f0902ad.setOnClickListener(null);
    view7f0902ad = null;
  }
}
