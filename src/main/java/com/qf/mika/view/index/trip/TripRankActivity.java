/*
 * Shows a ranking of places for one trip type and an optional city: a horizontal row of type
 * chips, a top-three hot list with a cover image, and a paged two-column grid of the other places.
 * initData reads the type and area lists from the launch intent, builds the three lists and their
 * listeners, and loads page 1. Each filter change resets currentPage to 1 and calls getData, and
 * setData splits the result into the hot list and the grid, while load-more raises the page and
 * appends. Picking a city goes through the app bar: when it is not collapsed, scrollToTop
 * collapses it and the offset listener opens the area popup once it reports COLLAPSED.
 */
package com.qf.mika.view.index.trip;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import butterknife.BindView;

import com.eb.baselibrary.adapter.CommonAdapter;
import com.eb.baselibrary.adapter.MultiItemTypeAdapter;
import com.eb.baselibrary.adapter.ViewHolder;
import com.eb.baselibrary.http.onCallBack;
import com.eb.baselibrary.util.DisplayUtil;
import com.eb.baselibrary.util.ImageUtil;
import com.eb.baselibrary.util.OnMultiClickListener;
import com.eb.baselibrary.util.RandomUtil;
import com.eb.baselibrary.util.TimeUtil;
import com.eb.baselibrary.view.BaseActivity;
import com.eb.baselibrary.widget.CustomRoundAngleImageView;
import com.eb.baselibrary.widget.RoundImageView;
import com.google.android.material.appbar.AppBarLayout;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.interfaces.SimpleCallback;
import com.qf.mika.R;
import com.qf.mika.bean.TripHomeDataBean;
import com.qf.mika.bean.TripRankBean;
import com.qf.mika.http.TripController;
import com.qf.mika.widget.AppBarStateChangeListener;
import com.qf.mika.widget.TripAreaPopupView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TripRankActivity extends BaseActivity {
    @BindView(R.id.ivBack)
    ImageView ivBack;
    @BindView(R.id.appbar)
    AppBarLayout appbar;
    @BindView(R.id.llCountry)
    LinearLayout llCountry;
    @BindView(R.id.ivHotCovert)
    CustomRoundAngleImageView ivHotCovert;
    @BindView(R.id.recyclerViewHot)
    RecyclerView recyclerViewHot;
    @BindView(R.id.tvHotTitle)
    TextView tvHotTitle;
    @BindView(R.id.smartRefreshLayout)
    SmartRefreshLayout smartRefreshLayout;
    @BindView(R.id.recyclerViewType)
    RecyclerView recyclerViewType;
    @BindView(R.id.recyclerViewPlace)
    RecyclerView recyclerViewPlace;
    @BindView(R.id.tvYear)
    TextView tvYear;
    @BindView(R.id.coordinatorLayout)
    CoordinatorLayout coordinatorLayout;
    @BindView(R.id.clTop)
    ConstraintLayout clTop;

    /**
     * Area choices for the popup and for naming each grid item's city. They are read from the
     * intent and must be non-null, since every grid bind iterates them.
     */
    List<TripHomeDataBean.DataBean.InfoBean.DestBean> listArea;
    CommonAdapter<TripIndexActivity.TripTypeBean> adapterType;
    /**
     * Chip list. Entry 0 is the area chip, whose name is replaced by the chosen city; entries from
     * 1 on carry a storeTypeBean whose type_id drives the query.
     */
    List<TripIndexActivity.TripTypeBean> listType;
    /**
     * type_id of the selected chip, sent with every rank request.
     */
    int tripType = 0;
    CommonAdapter<TripRankBean.DataBean.InfoBean> adapterHot;
    List<TripRankBean.DataBean.InfoBean> listHot;
    CommonAdapter<TripRankBean.DataBean.InfoBean> adapterPlace;
    List<TripRankBean.DataBean.InfoBean> listPlace;
    /**
     * Page sent with the next request. At 1 the hot list and grid are rebuilt; higher pages only
     * append.
     */
    int currentPage = 1;
    /**
     * Last state reported by the app bar listener; null until the first offset change.
     */
    AppBarStateChangeListener.State currentAppBarState;
    /**
     * City filter sent with requests. It is null at start and again after the popup reports -1.
     */
    String city_id;
    /**
     * Total scroll range of the app bar, read on the first offset callback; 0 means not read yet.
     */
    int appbarTotalScrollRange;
    /**
     * Area popup, built on first use and reused by every later show.
     */
    BasePopupView popWindowArea;
    /**
     * Set by scrollToTop and consumed by the offset listener, so the popup opens only after the
     * requested collapse completes.
     */
    boolean isShowDialog;

    /**
     * Both lists go in as Serializable extras, so callers must pass list implementations that are
     * Serializable, such as ArrayList, or the cast throws ClassCastException. The type list needs
     * at least two entries, since initData reads indices 0 and 1.
     */
    public static void launch(Context context, List<TripIndexActivity.TripTypeBean> list, List<TripHomeDataBean.DataBean.InfoBean.DestBean> listArea) {
        context.startActivity(new Intent(context, TripRankActivity.class)
                .putExtra("listType", (Serializable) list)
                .putExtra("listArea", (Serializable) listArea)
        );

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sets activity_trip_rank as the layout; the @BindView fields above refer to its ids.
        setContentView(R.layout.activity_trip_rank);
    }

    @Override
    protected void initData() {
        listArea = (List<TripHomeDataBean.DataBean.InfoBean.DestBean>) getIntent().getSerializableExtra("listArea");
        setStateBarUi(0);
        // The listener reads the flag that scrollToTop() sets, so it is added on every API level;
        // the top bar fades only from API 23 on.
        appbar.addOnOffsetChangedListener(new AppBarStateChangeListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State currentAppBarState, int verticalOffset) {
                // Stored so the chip and llCountry click handlers can choose between opening the
                // popup now and collapsing the bar first.
                TripRankActivity.this.currentAppBarState = currentAppBarState;
                Log.e("xing", "onStateChanged " + currentAppBarState);

                // Clearing the flag before showing keeps later COLLAPSED reports, such as those
                // from user scrolling, from reopening the popup.
                if (currentAppBarState == State.COLLAPSED && isShowDialog) {
                    isShowDialog = false;
                    showAreaDialog();
                }
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    return;
                }

                // If the range really is 0 it is re-read on each call, but the offset test below
                // then fails, so the division is never reached.
                if (appbarTotalScrollRange == 0) {
                    appbarTotalScrollRange = Math.abs(appBarLayout.getTotalScrollRange());
                }
                // Offsets arrive as zero or negative while collapsing; the absolute value counts
                // the pixels scrolled.
                verticalOffset = Math.abs(verticalOffset);
                if (verticalOffset < appbarTotalScrollRange) {
                    // Fade the top bar in: alpha grows with the scroll offset
                    String color = Integer.toHexString((int) (verticalOffset * 255f / appbarTotalScrollRange));
                    // Pads a one-digit hex alpha so the string is a valid #AARRGGBB. With range
                    // 400 and offset 10, 10*255/400 = 6.375 truncates to 6, giving "06" and
                    // "#067900B2"; offset 100 gives 63, "3f" and "#3f7900B2".
                    color = color.length() == 1 ? "0" + color : color;
                    clTop.setBackgroundColor(Color.parseColor("#" + color + "7900B2"));
                } else {
                    // Once fully collapsed, the solid main_color replaces the computed alpha
                    // color.
                    clTop.setBackgroundColor(getResources().getColor(R.color.main_color));
                }
            }
        });

        // Shows the current four-digit year through the yyyy pattern.
        tvYear.setText(TimeUtil.timeToData(System.currentTimeMillis(), "yyyy"));

        initRecyclerViewType();
        // initRecyclerViewType must run first, because it creates the listType and adapterType
        // that these lines fill and refresh.
        listType.addAll((List<TripIndexActivity.TripTypeBean>) getIntent().getSerializableExtra("listType"));
        // The area chip starts checked and is never unchecked, since type clicks only touch
        // entries from index 1 on.
        listType.get(0).isCheck = true;
        listType.get(0).icon = R.drawable.icon_location3_white;
        adapterType.notifyDataSetChanged();

        // The first type after the area chip sets the initial query type and hot title.
        tripType = listType.get(1).storeTypeBean.type_id;
        listType.get(1).isCheck = true;
        tvHotTitle.setText("热门" + listType.get(1).storeTypeBean.name);
        initHotRecyclerView();
        initRecyclerViewPlace();

        ivBack.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View view) {
                finish();
            }
        });


        llCountry.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View view) {
                // Opens the popup at once when the bar is collapsed; otherwise it collapses the
                // bar and lets the offset listener open the popup, so the popup is only shown with
                // the bar collapsed.
                if (currentAppBarState == AppBarStateChangeListener.State.COLLAPSED) {
                    showAreaDialog();
                } else {
                    scrollToTop();
                }
            }
        });
        // Pull-to-refresh is off; the layout only loads further pages.
        smartRefreshLayout.setEnableRefresh(false);
        smartRefreshLayout .setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Raises the page before the request; onFail steps it back on pages after the
                // first.
                currentPage++;
                getData();
            }
        });


        // Initial load of page 1 with the first type and no city.
        getData();
    }

    private void scrollToTop() {
        // Runs after pending work on the app bar. The flag is set before setExpanded(false), so
        // the COLLAPSED report that follows the collapse opens the popup.
        appbar.post(new Runnable() {
            @Override
            public void run() {
                isShowDialog = true;
                appbar.setExpanded(false);
            }
        });

    }

    private void showAreaDialog() {
        // Reuses the popup built on an earlier call instead of building another.
        if (popWindowArea != null) {
            popWindowArea.show();
            return;
        }
        // The popup closes on back press or outside touch and is placed relative to llCountry.
        popWindowArea = new XPopup.Builder(getActivity()).dismissOnBackPressed(true)
                .dismissOnTouchOutside(true).isRequestFocus(true)
                .atView(llCountry)
                .setPopupCallback(new SimpleCallback() {
                    public void beforeShow() {

                    }

                    public void onDismiss() {
                        // Returns early when the activity is finishing; no other work runs on
                        // dismiss.
                        if (isActivityFinish()) {
                            return;
                        }
                    }

                    public boolean onBackPressed() {

                        return false;
                    }
                }).asCustom(new TripAreaPopupView(getActivity(), listArea, new TripAreaPopupView.OnConfirmCallBack() {
                    @Override
                    public void onCallBack(int position) {
                        // -1 clears the filter: the chip gets the default label and city_id goes
                        // back to null. Any other position takes that area's name and id.
                        if (position == -1) {
                            listType.get(0).name = "目的地";
                            city_id = null;
                        } else {
                            listType.get(0).name = listArea.get(position).name;
                            city_id = listArea.get(position).id;
                        }
                        adapterType.notifyDataSetChanged();
                        // A new city restarts paging, so setData rebuilds both the hot list and
                        // the grid.
                        currentPage = 1;
                        showProgressDialog();
                        getData();
                    }
                }));
        popWindowArea.show();
    }

    private void initHotRecyclerView() {
        listHot = new ArrayList<>();
        // Nested scrolling is off, so the list moves with the page and does not scroll on its own.
        recyclerViewHot.setNestedScrollingEnabled(false);
        recyclerViewHot.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapterHot = new CommonAdapter<TripRankBean.DataBean.InfoBean>(getActivity(), R.layout.item_trip_rank_hot, listHot) {
            @Override
            protected void convert(ViewHolder holder, TripRankBean.DataBean.InfoBean dataBean, int position) {
                // Prepends the 1-based rank with no separator: position 0 and name X shows "1X".
                holder.setText(R.id.tv, (position + 1) + dataBean.use_name);
            }
        };
        recyclerViewHot.setAdapter(adapterHot);
        adapterHot.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder viewHolder, int position) {
                // Opens the detail screen for the tapped entry's id.
                TripPlaceDetailActivity.launch(getActivity(), listHot.get(position).id);
            }
        });
    }


    private void initRecyclerViewPlace() {
        smartRefreshLayout.setNestedScrollingEnabled(false);
        recyclerViewPlace.setNestedScrollingEnabled(false);
        // Two vertical columns whose items can differ in height.
        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        recyclerViewPlace.setLayoutManager(staggeredGridLayoutManager);
        listPlace = new ArrayList<>();
        adapterPlace = new CommonAdapter<TripRankBean.DataBean.InfoBean>(getActivity(), R.layout.item_trip_index_place, listPlace) {
            @Override
            protected void convert(ViewHolder viewHolder, TripRankBean.DataBean.InfoBean infoBean, int position) {
                RoundImageView iv = viewHolder.getView(R.id.iv);
                ConstraintLayout.LayoutParams imageParams = (ConstraintLayout.LayoutParams) iv.getLayoutParams();
                // Picks a random dp height between 178 and 250, as RandomUtil returns it, on each
                // bind. This gives the staggered look, but a rebound item can change height.
                imageParams.height = DisplayUtil.dip2px(getActivity(), RandomUtil.getIntRandom(178, 250));
                iv.setLayoutParams(imageParams);

                viewHolder.setImageViewByGlide(R.id.iv, infoBean.image, R.drawable.icon_mika);
                viewHolder.setText(R.id.tvName, infoBean.use_name);
                // Matches the item's city_id against the area ids. With no match, tvArea and
                // tvRank stay empty.
                viewHolder.setText(R.id.tvArea, "");
                viewHolder.setText(R.id.tvRank, "");
                for (int index = 0; index < listArea.size(); index++) {
                    // Each area id must be non-null. When several areas share an id, the last
                    // match sets the text.
                    if (listArea.get(index).id.equals(infoBean.city_id)) {
                        viewHolder.setText(R.id.tvArea, listArea.get(index).name);
                        viewHolder.setText(R.id.tvRank, listArea.get(index).name + "排行第" + infoBean.rank + "位");
                    }
                }

            }
        };
        recyclerViewPlace.setAdapter(adapterPlace);
        adapterPlace.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder viewHolder, int position) {
                TripPlaceDetailActivity.launch(getActivity(), listPlace.get(position).id);
            }
        });
    }

    private void getData() {
        // Requests one page for the current type, city and page; each caller sets these fields
        // before calling.
        new TripController().getRank(tripType, city_id, currentPage, this, new onCallBack<TripRankBean>() {
            @Override
            public void onSuccess(TripRankBean data) {
                // Clears every loading indicator a caller may have started: the initial layout,
                // the progress dialog from a filter change and the load-more footer.
                hideLoadingLayout();
                dismissProgressDialog();
                smartRefreshLayout.finishLoadMore();
                setData(data.data.info);
            }

            @Override
            public void onFail(String error) {
                // A failure on page 1 closes the screen. On later pages it only stops the spinners,
                // keeps the loaded items and steps back a page, so the next load-more asks again.
                if(currentPage==1){
                    showErrorToast(error);
                    finish();
                }else {
                    currentPage--;
                    hideLoadingLayout();
                    dismissProgressDialog();
                    smartRefreshLayout.finishLoadMore();
                }

            }
        });
    }

    private void setData(List<TripRankBean.DataBean.InfoBean> list) {
        // Page 1 replaces all content; other pages append to the grid only.
        if (currentPage == 1) {
            // The first three entries of the first page go to the hot list
            listHot.clear();
            // Moves up to three items out of list, so the grid gets only the rest: 10 items give 3
            // hot and 7 grid items, and 2 items give 2 hot and an empty grid. The passed list is
            // changed in place.
            for (int i = 0; i < 3; i++) {
                if (list.size() > 0) {
                    listHot.add(list.get(0));
                    list.remove(0);
                }
            }
            if (listHot.size() > 0) {
                // The cover comes from the top-ranked item; an empty first page leaves the
                // previous image in place.
                ImageUtil.setImage(getActivity(), listHot.get(0).image, ivHotCovert, R.drawable.icon_mika);
            }
            adapterHot.notifyDataSetChanged();
            listPlace.clear();
        }
        listPlace.addAll(list);

        adapterPlace.notifyDataSetChangedByMultiItemTypeAdapter();
    }


    private void initRecyclerViewType() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        // Chips scroll horizontally in one row.
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerViewType.setLayoutManager(layoutManager);
        listType = new ArrayList<>();

        adapterType = new CommonAdapter<TripIndexActivity.TripTypeBean>(getActivity(), R.layout.item_trip_rank_type, listType) {
            @Override
            protected void convert(ViewHolder viewHolder, TripIndexActivity.TripTypeBean typeBean, int position) {
                LinearLayout llRoot = viewHolder.getView(R.id.llRoot);
                // Type chips show their storeTypeBean image and name. An entry without one uses
                // its local icon resource and name, which initData sets for entry 0.
                if (typeBean.storeTypeBean != null) {
                    viewHolder.setImageViewByGlide(R.id.iv, typeBean.storeTypeBean.image, R.drawable.icon_mika);
                    viewHolder.setText(R.id.tv, typeBean.storeTypeBean.name);
                } else {
                    viewHolder.setImageResource(R.id.iv, typeBean.icon);
                    viewHolder.setText(R.id.tv, typeBean.name);
                }
                // A checked chip gets the filled background and white text; the others get the
                // outlined background and dark text.
                if (typeBean.isCheck) {
                    llRoot.setBackgroundResource(R.drawable.bg_radiu20_main);
                    viewHolder.setTextColor(R.id.tv, Color.WHITE);
                } else {
                    llRoot.setBackgroundResource(R.drawable.bg_radiu20_stroke_main);
                    viewHolder.setTextColor(R.id.tv, Color.parseColor("#181818"));
                }
            }
        };
        recyclerViewType.setAdapter(adapterType);
        adapterType.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder viewHolder, int position) {
                // The area chip acts like llCountry: it opens the popup when the bar is collapsed
                // and collapses the bar first otherwise.
                if (position == 0) {
                    if (currentAppBarState == AppBarStateChangeListener.State.COLLAPSED) {
                        showAreaDialog();
                    } else {
                        scrollToTop();
                    }
                } else {
                    // Checks only the tapped type and unchecks the other types; entry 0 keeps its
                    // state.
                    for (int index = 1; index < listType.size(); index++) {
                        listType.get(index).isCheck = position == index;
                    }
                    adapterType.notifyDataSetChanged();
                    tvHotTitle.setText("热门" + listType.get(position).storeTypeBean.name);
                    tripType = listType.get(position).storeTypeBean.type_id;
                    // Tapping the type that is already selected still reloads page 1.
                    showProgressDialog();
                    currentPage = 1;
                    getData();
                }
            }
        });

    }

    @Override
    public boolean titleBarIsGone() {
        // Reports the shared title bar as hidden; this screen draws its own clTop bar with ivBack.
        return true;
    }

    @Override
    protected void refreshNet() {

    }

    @Override
    protected String setTitleText() {
        // No title text is returned, in line with the hidden title bar.
        return null;
    }
}
