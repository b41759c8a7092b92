/*
 * Looks up each view of the place-detail screen by id inside a root view and stores it in the
 * matching field of TripPlaceDetailActivity, and unbind() later sets those same fields back to
 * null. The constructor fills every field in one pass, and unbind() undoes that pass only once.
 * The target reference held between the two calls is the only state. Every lookup goes through
 * ButterKnife's Utils.findRequiredViewAsType, so the layout must contain each listed id as a view
 * of the stated type.
 */
package com.qf.mika.view.index.trip;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.appbar.AppBarLayout;
import com.qf.mika.R;
import com.qf.mika.widget.HeaderListViewGroup;
import com.qf.mika.widget.TripScoreView;
import com.zhpan.bannerview.BannerViewPager;

public class TripPlaceDetailActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields get filled. The constructor sets it and unbind() nulls it, which is how
   * a second unbind() is detected.
   */
  private TripPlaceDetailActivity target;

  public TripPlaceDetailActivity_ViewBinding(TripPlaceDetailActivity target) {
    // Searches the window's decor view, so the activity's layout must already be set or the
    // required lookups below fail.
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Binds against any root view that holds the screen's ids, such as an inflated layout.
   */
  public TripPlaceDetailActivity_ViewBinding(TripPlaceDetailActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws IllegalStateException, naming the field from the description
    // string, when the id is absent or the view is not of the given class. So a layout change that
    // drops or retypes a view fails here, at bind time, and not later.
    target.bannerView = Utils.findRequiredViewAsType(source, R.id.banner_view, "field 'bannerView'", BannerViewPager.class);
    target.recyclerViewCommentNum = Utils.findRequiredViewAsType(source, R.id.recyclerViewCommentNum, "field 'recyclerViewCommentNum'", RecyclerView.class);
    target.recyclerViewComment = Utils.findRequiredViewAsType(source, R.id.recyclerViewComment, "field 'recyclerViewComment'", RecyclerView.class);
    target.recyclerViewImg = Utils.findRequiredViewAsType(source, R.id.recyclerViewImg, "field 'recyclerViewImg'", RecyclerView.class);
    target.recyclerViewPeriphery = Utils.findRequiredViewAsType(source, R.id.recyclerViewPeriphery, "field 'recyclerViewPeriphery'", RecyclerView.class);
    target.headerListView = Utils.findRequiredViewAsType(source, R.id.headerListView, "field 'headerListView'", HeaderListViewGroup.class);
    target.appbar = Utils.findRequiredViewAsType(source, R.id.appbar, "field 'appbar'", AppBarLayout.class);
    target.clTop = Utils.findRequiredViewAsType(source, R.id.clTop, "field 'clTop'", ConstraintLayout.class);
    target.clAddress = Utils.findRequiredViewAsType(source, R.id.clAddress, "field 'clAddress'", ConstraintLayout.class);
    target.ivHelpBuy = Utils.findRequiredViewAsType(source, R.id.ivHelpBuy, "field 'ivHelpBuy'", ImageView.class);
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.ivBack, "field 'ivBack'", ImageView.class);
    target.tvPageTitle = Utils.findRequiredViewAsType(source, R.id.tvPageTitle, "field 'tvPageTitle'", TextView.class);
    target.tvSendPic = Utils.findRequiredViewAsType(source, R.id.tvSendPic, "field 'tvSendPic'", TextView.class);
    target.llMoreEvaluate = Utils.findRequiredViewAsType(source, R.id.llMoreEvaluate, "field 'llMoreEvaluate'", LinearLayout.class);
    target.etSearch = Utils.findRequiredViewAsType(source, R.id.etSearch, "field 'etSearch'", EditText.class);
    target.tvPlaceTitle = Utils.findRequiredViewAsType(source, R.id.tvPlaceTitle, "field 'tvPlaceTitle'", TextView.class);
    target.tvRank = Utils.findRequiredViewAsType(source, R.id.tvRank, "field 'tvRank'", TextView.class);
    target.tvScore = Utils.findRequiredViewAsType(source, R.id.tvScore, "field 'tvScore'", TextView.class);
    target.tvScoreDesc = Utils.findRequiredViewAsType(source, R.id.tvScoreDesc, "field 'tvScoreDesc'", TextView.class);
    target.tvEvaluateNum = Utils.findRequiredViewAsType(source, R.id.tvEvaluateNum, "field 'tvEvaluateNum'", TextView.class);
    target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tvAddress, "field 'tvAddress'", TextView.class);
    target.tvDistance = Utils.findRequiredViewAsType(source, R.id.tvDistance, "field 'tvDistance'", TextView.class);
    target.tvPeopleNum = Utils.findRequiredViewAsType(source, R.id.tvPeopleNum, "field 'tvPeopleNum'", TextView.class);
    target.tvConnectServer = Utils.findRequiredViewAsType(source, R.id.tvConnectServer, "field 'tvConnectServer'", TextView.class);
    target.tvEvaluateNum2 = Utils.findRequiredViewAsType(source, R.id.tvEvaluateNum2, "field 'tvEvaluateNum2'", TextView.class);
    // recyclerViewScore is looked up as a TripScoreView, not a RecyclerView, so the activity's
    // field must accept that class.
    target.recyclerViewScore = Utils.findRequiredViewAsType(source, R.id.recyclerViewScore, "field 'recyclerViewScore'", TripScoreView.class);
    target.tripScoreViewEvaluate = Utils.findRequiredViewAsType(source, R.id.tripScoreViewEvaluate, "field 'tripScoreViewEvaluate'", TripScoreView.class);
    target.ivCollect = Utils.findRequiredViewAsType(source, R.id.ivCollect, "field 'ivCollect'", ImageView.class);
  }

  @Override
  public void unbind() {
    // Copies the target to a local before clearing the field, so the nulling below still has a
    // reference while the binding is already marked cleared.
    TripPlaceDetailActivity target = this.target;
    // A second call finds the field already null and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Releases each view reference held by the activity. This list mirrors the constructor's, so a
    // field added there needs a matching line here.
    target.bannerView = null;
    target.recyclerViewCommentNum = null;
    target.recyclerViewComment = null;
    target.recyclerViewImg = null;
    target.recyclerViewPeriphery = null;
    target.headerListView = null;
    target.appbar = null;
    target.clTop = null;
    target.clAddress = null;
    target.ivHelpBuy = null;
    target.ivBack = null;
    target.tvPageTitle = null;
    target.tvSendPic = null;
    target.llMoreEvaluate = null;
    target.etSearch = null;
    target.tvPlaceTitle = null;
    target.tvRank = null;
    target.tvScore = null;
    target.tvScoreDesc = null;
    target.tvEvaluateNum = null;
    target.tvAddress = null;
    target.tvDistance = null;
    target.tvPeopleNum = null;
    target.tvConnectServer = null;
    target.tvEvaluateNum2 = null;
    target.recyclerViewScore = null;
    target.tripScoreViewEvaluate = null;
    target.ivCollect = null;
  }
}
