/*
 * Builds a trip home screen with a horizontal row of type entries above a two-column staggered
 * grid of places, filled page by page from TripController. initData must run initRecyclerViewType
 * and initRecyclerViewPlace before the first getHomeData, because setData writes into the lists
 * and adapters those methods create. Each successful response replaces listArea, appends places,
 * and adds store types on page one only. Scrolling up with the app bar fades in the top bar's
 * background. Tapping a type entry passes listType and listArea to another screen.
 */
package com.qf.mika.view.index.trip;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import butterknife.BindView;

import com.eb.baselibrary.adapter.CommonAdapter;
import com.eb.baselibrary.adapter.MultiItemTypeAdapter;
import com.eb.baselibrary.adapter.ViewHolder;
import com.eb.baselibrary.http.onCallBack;
import com.eb.baselibrary.util.DisplayUtil;
import com.eb.baselibrary.util.RandomUtil;
import com.eb.baselibrary.util.UserUtil;
import com.eb.baselibrary.view.BaseActivity;
import com.eb.baselibrary.widget.RoundImageView;
import com.google.android.material.appbar.AppBarLayout;
import com.qf.mika.R;
import com.qf.mika.bean.TripHomeDataBean;
import com.qf.mika.http.TripController;
import com.qf.mika.util.XUtil;
import com.qf.mika.widget.AppBarStateChangeListener;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TripIndexActivity extends BaseActivity {

    @BindView(R.id.recyclerViewPlace)
    RecyclerView recyclerViewPlace;
    @BindView(R.id.recyclerViewType)
    RecyclerView recyclerViewType;
    @BindView(R.id.tvAddress)
    TextView tvAddress;
    CommonAdapter<TripTypeBean> adapterType;
    CommonAdapter<TripHomeDataBean.DataBean.InfoBean.ProductListBean> adapterPlace;
    List<TripHomeDataBean.DataBean.InfoBean.ProductListBean> listPlace;
    List<TripHomeDataBean.DataBean.InfoBean.DestBean> listArea;
    @BindView(R.id.appbar)
    AppBarLayout appbar;
    @BindView(R.id.clTop)
    ConstraintLayout clTop;
    /**
     * Set in initData to a fixed 350dp rather than read from the app bar, and used as the divisor
     * for the top bar's fade.
     */
    int appbarTotalScrollRange;
    @BindView(R.id.smartRefreshLayout)
    SmartRefreshLayout smartRefreshLayout;
    List<TripTypeBean> listType;
    @BindView(R.id.ivBack)
    ImageView ivBack;
    @BindView(R.id.ivSearch)
    ImageView ivSearch;

    public static void launch(Context context) {
        context.startActivity(new Intent(context, TripIndexActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trip_index);
    }

    @Override
    protected String setTitleText() {
        return null;
    }

    @Override
    protected void refreshNet() {

    }

    @Override
    protected void initData() {
        setStateBarUi(0);
        XUtil.setText(tvAddress, UserUtil.getInstanse().getSelectAddressName(), UserUtil.getInstanse().getSelectAddress());

        // Both init methods must run before getHomeData below, since setData calls addAll on
        // listPlace and listType, which are still null until these run.
        initRecyclerViewType();
        initRecyclerViewPlace();

        appbarTotalScrollRange = DisplayUtil.dip2px(getActivity(), 350);

        // The fade listener is registered only on API 23 and above; on older devices clTop keeps
        // whatever background its layout gives it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            appbar.addOnOffsetChangedListener(new AppBarStateChangeListener() {
                @Override
                public void onStateChanged(AppBarLayout appBarLayout, State state, int verticalOffset) {
                    // The app bar reports zero or negative offsets as it collapses, so the
                    // absolute value measures how far it has moved.
                    int offset = Math.abs(verticalOffset);
                    if (offset < appbarTotalScrollRange) {
                        // fade the top bar in as the app bar collapses
                        int alpha = (int) (offset * 255.0F / appbarTotalScrollRange);
                        String alphaHexStr = Integer.toHexString(alpha < 0 ? 0 : alpha);
                        // Values below 16 give a single hex digit, for example 10 gives "a", so a
                        // zero is prefixed to keep a two-digit alpha ahead of the six-digit
                        // colour.
                        if (alphaHexStr.length() == 1) {
                            alphaHexStr = "0" + alphaHexStr;
                        }
                        clTop.setBackgroundColor(Color.parseColor("#" + alphaHexStr + "7900B2"));
                    } else {
                        // Once the offset reaches the range, the bar switches to the solid main
                        // colour.
                        clTop.setBackgroundColor(getResources().getColor(R.color.main_color));
                    }
                }
            });
        }

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        ivSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TripSearchActivity.launch(getActivity());
            }
        });

        // Pull-to-refresh is off, so more data can only come from load-more, which advances the
        // page.
        smartRefreshLayout.setEnableRefresh(false);
        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The page is advanced before the request and is not rolled back, but a failed
                // request closes the screen anyway.
                currentPage++;

                getHomeData();
            }
        });

        getHomeData();
    }

    /**
     * Page 1 is the initial load; setData checks for it to add the store types only once.
     */
    int currentPage = 1;

    private void getHomeData() {
        new TripController().getHomeData(currentPage, this, new onCallBack<TripHomeDataBean>() {
            @Override
            public void onSuccess(TripHomeDataBean bean) {
                // Only the first element of info is used, so a response with an empty info list
                // fails here.
                setData(bean.data.info.get(0));
                smartRefreshLayout.finishLoadMore();
                hideLoadingLayout();
            }

            @Override
            public void onFail(String errorMsg) {
                showErrorToast(errorMsg);
                smartRefreshLayout.finishLoadMore();
                // Any failure, including a failed load-more page, shows the error and closes the
                // whole screen.
                finish();
            }
        });
    }

    /**
     * The area list is replaced by each response and places are appended; store types are added
     * with the first page only. The area list must be filled before adapterPlace is notified,
     * because binding a place looks up its city in listArea.
     */
    private void setData(TripHomeDataBean.DataBean.InfoBean tripHomeDataBean) {
        if (listArea == null) {
            listArea = new ArrayList<>();
        }

        listArea.clear();
        listArea.addAll(tripHomeDataBean.dest);

        listPlace.addAll(tripHomeDataBean.product_list);
        adapterPlace.notifyDataSetChangedByMultiItemTypeAdapter();

        // The currentPage check sits in the loop condition, so on later pages the loop body never
        // runs and the types are not duplicated.
        for (int i = 0; currentPage == 1 && i < tripHomeDataBean.store_type.size(); i++) {
            listType.add(new TripTypeBean(null, 0, tripHomeDataBean.store_type.get(i)));
        }
        adapterType.notifyDataSetChanged();
    }

    private void initRecyclerViewPlace() {
        // Nested scrolling is turned off on both the refresh layout and the grid, so they scroll
        // with the outer app bar layout instead of on their own.
        smartRefreshLayout.setNestedScrollingEnabled(false);
        recyclerViewPlace.setNestedScrollingEnabled(false);

        StaggeredGridLayoutManager manager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);

        recyclerViewPlace.setLayoutManager(manager);

        listPlace = new ArrayList<>();

        adapterPlace = new CommonAdapter<TripHomeDataBean.DataBean.InfoBean.ProductListBean>(getActivity(), R.layout.item_trip_index_place, listPlace) {
            @Override
            protected void convert(ViewHolder holder, TripHomeDataBean.DataBean.InfoBean.ProductListBean place, int position) {

                RoundImageView roundImageView = holder.getView(R.id.iv);
                ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) roundImageView.getLayoutParams();
                // The height comes from RandomUtil with bounds 178 and 250 dp on every bind, so a
                // recycled item may get a different height each time it is shown.
                layoutParams.height = DisplayUtil.dip2px(getActivity(), RandomUtil.getIntRandom(178, 250));
                roundImageView.setLayoutParams(layoutParams);

                // Place images are loaded with Glide, using icon_mika as the placeholder.
                holder.setImageViewByGlide(R.id.iv, place.image, R.drawable.icon_mika);
                holder.setText(R.id.tvName, place.use_name);

                // If no area matches city_id, tvArea and tvRank stay empty. There is no break, so
                // the last match wins. The rank text reads, for example, "<area>排行第3位".
                holder.setText(R.id.tvArea, "");
                holder.setText(R.id.tvRank, "");
                for (int i = 0; i < listArea.size(); i++) {
                    if (listArea.get(i).id.equals(place.city_id)) {
                        holder.setText(R.id.tvArea, listArea.get(i).name);

                        holder.setText(R.id.tvRank, listArea.get(i).name + "排行第" + place.rank + "位");
                    }
                }
            }
        };
        recyclerViewPlace.setAdapter(adapterPlace);
        adapterPlace.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // The click position indexes listPlace directly, which matches the adapter because
                // the adapter was built over the same list.
                TripPlaceDetailActivity.launch(getActivity(), listPlace.get(position).id);
            }
        });
    }

    private void initRecyclerViewType() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);

        recyclerViewType.setLayoutManager(linearLayoutManager);

        listType = new ArrayList<>();

        // The first entry is a fixed local item with a drawable and no storeTypeBean; store types
        // from the server are appended after it.
        listType.add(new TripTypeBean("目的地", R.drawable.icon_taget_location, null));
        adapterType = new CommonAdapter<TripTypeBean>(getActivity(), R.layout.item_trip_index_type, listType) {
            @Override
            protected void convert(ViewHolder holder, TripTypeBean typeBean, int position) {
                LinearLayout linearLayout = holder.getView(R.id.llRoot);
                RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) linearLayout.getLayoutParams();
                // The first entry gets a 16dp left margin and the rest get 8dp, so the row starts
                // with a wider gap than the spacing between items.
                if (position == 0) {
                    layoutParams.leftMargin = DisplayUtil.dip2px(getActivity(), 16);
                } else {
                    layoutParams.leftMargin = DisplayUtil.dip2px(getActivity(), 8);
                }
                linearLayout.setLayoutParams(layoutParams);

                // A non-null storeTypeBean marks a server type, shown with its image URL and name;
                // otherwise the local name and drawable are used.
                if (typeBean.storeTypeBean != null) {
                    holder.setImageViewByGlide(R.id.iv, typeBean.storeTypeBean.image, R.drawable.icon_mika);
                    holder.setText(R.id.tv, typeBean.storeTypeBean.name);
                } else {
                    holder.setImageResource(R.id.iv, typeBean.icon);
                    holder.setText(R.id.tv, typeBean.name);
                }
            }
        };
        recyclerViewType.setAdapter(adapterType);
        adapterType.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Position 0 opens the rank screen with the full list. Other positions pass only
                // the server types, so the index is shifted by one; for example, tapping position
                // 3 selects index 2 of the new list.
                if (position == 0) {
                    TripRankActivity.launch(getActivity(), listType, listArea);
                } else {
                    List<TripTypeBean> list = new ArrayList<>();
                    for (int i = 1; i < listType.size(); i++) {
                        list.add(listType.get(i));
                    }
                    TripTypeSearchActivity.launch(getActivity(), list, position - 1, listArea);
                }
            }
        });
    }

    /**
     * Serializable so that lists of these entries can be passed to the rank and search screens.
     * type_id and isCheck are never set here.
     */
    public static class TripTypeBean implements Serializable {
        public TripTypeBean(String name, int icon, TripHomeDataBean.DataBean.InfoBean.StoreTypeBean storeTypeBean) {
            this.name = name;
            this.icon = icon;
            this.storeTypeBean = storeTypeBean;
        }

        int type_id;
        String name;
        int icon;
        public TripHomeDataBean.DataBean.InfoBean.StoreTypeBean storeTypeBean;
        public boolean isCheck;
    }

    @Override
    public boolean titleBarIsGone() {
        return true;
    }
}
