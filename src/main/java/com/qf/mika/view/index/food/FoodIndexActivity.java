/*
 * Food home screen: initData builds two grids, fills the address and city titles, shows a shimmer
 * skeleton, then asks for the weather. Either weather outcome leads to getHomeData, and bad
 * weather also opens BadWeatherActivity on top. A successful home-data response fills the banner,
 * the recommendation grid, the store-type grid and a single "nearby" tab from info.get(0). A
 * failed response is retried with a dialog each time until errorCount reaches five, and then the
 * screen closes. A floating order card is drawn from the static IndexFragment.floatOrderBean, and
 * event messages redraw or hide it; the banner loop follows onResume, onStop and onDestroy.
 */
package com.qf.mika.view.index.food;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.eb.baselibrary.adapter.CommonAdapter;
import com.eb.baselibrary.adapter.MultiItemTypeAdapter;
import com.eb.baselibrary.adapter.ViewHolder;
import com.eb.baselibrary.adapter.ViewPagerAdapter;
import com.eb.baselibrary.bean.MessageEvent;
import com.eb.baselibrary.dialog.DialogUtil;
import com.eb.baselibrary.http.onCallBack;
import com.eb.baselibrary.util.DisplayUtil;
import com.eb.baselibrary.util.FormatUtil;
import com.eb.baselibrary.util.OnMultiClickListener;
import com.eb.baselibrary.util.TimeUtil;
import com.eb.baselibrary.util.UserUtil;
import com.eb.baselibrary.view.BaseIndexActivity;
import com.eb.baselibrary.widget.RoundImageView;
import com.eb.baselibrary.widget.XViewPager;
import com.eb.baselibrary.widget.tablayout.XTabLayout;
import com.ethanhua.skeleton.Skeleton;
import com.ethanhua.skeleton.SkeletonScreen;
import com.google.android.material.appbar.AppBarLayout;
import com.qf.mika.R;
import com.qf.mika.adapter.BannerViewHolder;
import com.qf.mika.bean.BannerBean;
import com.qf.mika.bean.FoodHomeDataBean;
import com.qf.mika.bean.StoreBean;
import com.qf.mika.bean.WeatherBean;
import com.qf.mika.http.FoodController;
import com.qf.mika.util.LoginUtil;
import com.qf.mika.util.ShareUtil;
import com.qf.mika.util.XUtil;
import com.qf.mika.view.SearchActivity;
import com.qf.mika.view.goods.GoodsDetailActivity;
import com.qf.mika.view.index.IndexFragment;
import com.qf.mika.view.order.OrderDetailActivity;
import com.qf.mika.view.order.OrderDetailLegWorkActivity;
import com.qf.mika.view.personal.LikeActivity;
import com.zhpan.bannerview.BannerViewPager;
import com.zhpan.bannerview.utils.BannerUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class FoodIndexActivity extends BaseIndexActivity {

    @BindView(R.id.tvAddress)
    TextView tvAddress;
    @BindView(R.id.ivBack)
    ImageView ivBack;
    @BindView(R.id.ivShare)
    ImageView ivShare;
    @BindView(R.id.ivLike)
    ImageView ivLike;
    @BindView(R.id.llSearch)
    LinearLayout llSearch;
    @BindView(R.id.banner_view)
    BannerViewPager bannerView;
    CommonAdapter<FoodHomeDataBean.DataBean.InfoBean.StoreTypeBean> adapterStoreType;
    /**
     * Created once in initRecyclerView2 and handed to adapterStoreType, so setStoreType must
     * change this same list in place rather than replace it.
     */
    List<FoodHomeDataBean.DataBean.InfoBean.StoreTypeBean> listStoreType;
    @BindView(R.id.recyclerView2)
    RecyclerView recyclerView2;
    CommonAdapter<FoodHomeDataBean.DataBean.InfoBean.TopProductBean> adapterRecommend;
    /**
     * Shared with adapterRecommend in the same way; the item click handler also indexes into it,
     * so what is shown and what is clicked stay in step.
     */
    List<FoodHomeDataBean.DataBean.InfoBean.TopProductBean> listRecommend;
    @BindView(R.id.recyclerViewRecommend)
    RecyclerView recyclerViewRecommend;
    @BindView(R.id.viewPager)
    XViewPager viewPager;
    @BindView(R.id.tabLayout)
    XTabLayout tabLayout;
    ViewPagerAdapter viewPagerAdapter;
    /**
     * listFragment and listTabTitle are created together on the first initTablayout call and
     * passed to viewPagerAdapter, which keeps using them.
     */
    List<Fragment> listFragment;
    List<String> listTabTitle;
    @BindView(R.id.tvCity)
    TextView tvCity;
    @BindView(R.id.tvTop)
    TextView tvTop;
    FoodController foodController;
    @BindView(R.id.clOrderFloat)
    ConstraintLayout clOrderFloat;
    @BindView(R.id.tvOrderStatus)
    TextView tvOrderStatus;
    @BindView(R.id.tvOrderDesc)
    TextView tvOrderDesc;
    @BindView(R.id.ivStoreImg)
    RoundImageView ivStoreImg;
    @BindView(R.id.fmSkeleton)
    FrameLayout fmSkeleton;
    /**
     * Shown in initData while requests run, and hidden only after a successful home-data response.
     */
    private SkeletonScreen skeletonScreen;
    @BindView(R.id.tvPageTitle)
    TextView tvPageTitle;
    @BindView(R.id.appbar)
    AppBarLayout appbar;
    @BindView(R.id.coordinatorLayout)
    CoordinatorLayout coordinatorLayout;

    public static void launch(Context context,String titleTxt) {
        context.startActivity(new Intent(context, FoodIndexActivity.class).putExtra("titleTxt",titleTxt));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_food);
        // Must run after setContentView, because ButterKnife looks up the @BindView ids in the
        // layout that was just inflated.
        ButterKnife.bind(this);

    }

    @Override
    protected void initData() {
        setStateBarUi(0);
        hideLoadingLayout();
        // Both grids and their backing lists are built before the requests start at
        // getWeatherInfo, because the response callbacks write into listRecommend and
        // listStoreType.
        initRecyclerViewRecommend();
        initRecyclerView2();

        XUtil.setText(tvAddress, UserUtil.getInstanse().getSelectAddressName(), UserUtil.getInstanse().getSelectAddress());
        // The title is set only for a stored city; otherwise the layout's text stays. Commas and
        // "市" are removed: a value of "深圳市," becomes "深圳", which gives "欢迎来到深圳" and "深圳特色".
        if(!TextUtils.isEmpty(UserUtil.getInstanse().getLastLocationCity())) {
            tvPageTitle.setText("欢迎来到"+UserUtil.getInstanse().getLastLocationCity().replace(",","").replace("市",""));
            tvCity.setText(UserUtil.getInstanse().getLastLocationCity().replace(",","").replace("市","")+ "特色");
        }

        fmSkeleton.setVisibility(View.VISIBLE);
        // Shimmer placeholder from layout_food_skeleton, with a 1000 ms cycle and angle 0, laid
        // over fmSkeleton.
        skeletonScreen = Skeleton.bind(fmSkeleton).load(R.layout.layout_food_skeleton).duration(1000).color(R.color.shimmer_color_for_image).angle(0).show();


        // The weather call comes first; home data is requested only from inside its callback.
        getWeatherInfo();

        // The card is drawn here only if the static order bean already exists; later changes
        // arrive through handlerEventMessage.
        if (IndexFragment.floatOrderBean != null) {
            setFloatOrderView();
        }

        tvTop.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                FoodLocalRecommendActivity.launch(getActivity());
            }
        });
    }


    /**
     * The controller is created lazily and shared with getHomeData. Success and failure both call
     * getHomeData, so the page loads even when the weather call fails.
     */
    private void getWeatherInfo(){
        if(foodController == null){
            foodController = new FoodController();
        }
        foodController.getWeatherInfo(this, new onCallBack<WeatherBean>() {
            @Override
            public void onSuccess(WeatherBean bean) {
                getHomeData();
                // Only the first info entry is checked. Any is_good other than 1 (for example 0)
                // opens BadWeatherActivity after the home-data request has already started.
                if(bean.data.info.get(0).is_good != 1) {
                    showBadWeather();
                }
            }

            @Override
            public void onFail(String message) {
                getHomeData();

            }
        });
    }


    private void showBadWeather() {
        BadWeatherActivity.launch(getActivity());

    }


    /**
     * Counts consecutive home-data failures; a success resets it to 0.
     */
    int errorCount;
    /**
     * Retries at once on failure. Failures with errorCount 0 through 4 each show a dialog,
     * increment the count and request again. The sixth failure in a row finds errorCount == 5,
     * shows a toast and finishes, so there are at most six requests and six dialogs.
     */
    private void getHomeData() {
        if (foodController == null) {
            foodController = new FoodController();
        }

        foodController.getHomeData(this, new onCallBack<FoodHomeDataBean>() {
            @Override
            public void onSuccess(FoodHomeDataBean bean) {
                errorCount = 0;
                skeletonScreen.hide();
                fmSkeleton.setVisibility(View.GONE);

                // Every section reads from info.get(0); later entries are ignored.
                setBanner(bean.data.info.get(0).banner);
                setRecommend(bean.data.info.get(0).top_product);
                setStoreType(bean.data.info.get(0).store_type);
                // Each call appends another fragment and tab title to the shared lists.
                initTablayout(bean.data.info.get(0).distance_store);
            }

            @Override
            public void onFail(String message) {
                showNetError(message);
                if (errorCount == 5) {
                    showErrorToast(message);
                    finish();
                    return;
                }
                errorCount++;
                getHomeData();

            }
        });
    }


    /**
     * An information-only dialog; all three callbacks do nothing, and the retry in getHomeData
     * goes ahead without waiting for them.
     */
    private void showNetError(String message) {
        DialogUtil.showDefaultDialog(getActivity(), "提示", message, new DialogUtil.DialogClickLisenter() {
            @Override
            public void cancel() {

            }

            @Override
            public void confirm() {

            }

            @Override
            public void onDismiss() {

            }
        });
    }

    /**
     * Clears and refills the shared list, then notifies the adapter so the 4-column grid redraws.
     */
    private void setStoreType(List<FoodHomeDataBean.DataBean.InfoBean.StoreTypeBean> list) {
        listStoreType.clear();
        listStoreType.addAll(list);
        adapterStoreType.notifyDataSetChanged();
    }


    /**
     * Keeps at most the first two products to fill one row of the 2-column grid. For example, 5
     * products keep indexes 0 and 1, and 1 product keeps that one.
     */
    private void setRecommend(List<FoodHomeDataBean.DataBean.InfoBean.TopProductBean> list) {
        listRecommend.clear();
        for (int i = 0; i < list.size(); i++) {
            if (i < 2)
                listRecommend.add(list.get(i));

        }

        adapterRecommend.notifyDataSetChanged();
    }


    /**
     * Only the image URL of each banner entry is used. The banner rotates every 3000 ms, loops,
     * and scrolls each page in 1000 ms. The indicator is set to INVISIBLE, so its color and size
     * settings have no visible effect, and page clicks do nothing.
     */
    private void setBanner(List<BannerBean.DataBean.InfoBean> list) {
        List<String> listbanner = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            listbanner.add(list.get(i).image);
        }
        bannerView.setInterval(3000)
                .setCanLoop(true)
                .setAutoPlay(true)
                .setIndicatorColor(Color.parseColor("#88ffffff"), Color.parseColor("#ffffffff"))
                .setIndicatorStyle(4)
                .setIndicatorVisibility(View.INVISIBLE)
                .setIndicatorRadius(BannerUtils.dp2px(1f), BannerUtils.dp2px(1f))
                .setIndicatorHeight(BannerUtils.dp2px(4f))
                .setIndicatorWidth(BannerUtils.dp2px(4f), BannerUtils.dp2px(10f))
                .setScrollDuration(1000)
                .setHolderCreator(new BannerViewHolder(getActivity(), R.layout.item_banner_food))
                .setOnPageClickListener(position -> {

                })
                .create(listbanner);
    }

    private void initRecyclerViewRecommend() {
        // Two columns, which matches the two items kept by setRecommend.
        recyclerViewRecommend.setLayoutManager(new GridLayoutManager(getActivity().getApplicationContext(), 2));
        listRecommend = new ArrayList<>();
        adapterRecommend = new CommonAdapter<FoodHomeDataBean.DataBean.InfoBean.TopProductBean>(getActivity().getApplicationContext(), R.layout.item_food_index_recommend, listRecommend) {
            @Override
            protected void convert(ViewHolder holder, FoodHomeDataBean.DataBean.InfoBean.TopProductBean bean, int position) {
                holder.setImageViewByGlide(R.id.iv, bean.image, R.drawable.icon_mika);
                holder.setText(R.id.tv, bean.name);
            }
        };
        recyclerViewRecommend.setAdapter(adapterRecommend);
        adapterRecommend.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // position indexes listRecommend, the list the adapter shows, so it gives the
                // tapped product's id.
                GoodsDetailActivity.launch(getActivity(), listRecommend.get(position).id, 1, true, false);
            }
        });
    }

    private void initRecyclerView2() {
        // Four columns of store-type icons.
        recyclerView2.setLayoutManager(new GridLayoutManager(getActivity().getApplicationContext(), 4));
        listStoreType = new ArrayList<>();
        adapterStoreType = new CommonAdapter<FoodHomeDataBean.DataBean.InfoBean.StoreTypeBean>(getActivity().getApplicationContext(), R.layout.item_index_menu2, listStoreType) {
            @Override
            protected void convert(ViewHolder holder, FoodHomeDataBean.DataBean.InfoBean.StoreTypeBean bean, int position) {
                // In Thai, th_name is shown; otherwise name is shown.
                if (XUtil.isThLang()) {
                    holder.setText(R.id.tv, bean.th_name);
                } else {
                    holder.setText(R.id.tv, bean. name);
                }

                // font_color is optional. When present it goes through Color.parseColor, which
                // accepts forms such as "#RRGGBB" and throws on text it cannot parse.
                if (!TextUtils.isEmpty(bean.font_color)) {
                    holder.setTextColor(R.id.tv, Color.parseColor(bean.font_color));
                }

                // Resource 0 clears any background image left on a recycled holder.
                holder.setImageResource(R.id.ivBg, 0);
                holder.setImageViewByGlide(R.id.iv, bean.thumb, R.drawable.icon_mika);
            }
        };
        recyclerView2.setAdapter(adapterStoreType);
        adapterStoreType.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // The search label is th_name in Thai, but otherwise use_name, not the name shown
                // in the grid; search type 2 carries the store-type id.
                String name = "";
                if (XUtil.isThLang()) {
                    name = listStoreType.get(position).th_name;
                } else {
                    name = listStoreType.get(position).use_name;
                }
                SearchActivity.launch(getActivity(), 2, listStoreType.get(position).id, name);
            }
        });
    }


    /**
     * Wraps the nearby store list in a FoodIndexListFragment under the "list" argument. The
     * Serializable cast throws ClassCastException if the runtime list type is not Serializable.
     */
    private void initTablayout(List<StoreBean> listStore) {
        if (listTabTitle == null) {
            listFragment = new ArrayList<>();
            listTabTitle = new ArrayList<>();
        }
        FoodIndexListFragment fragment = new FoodIndexListFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("list", (Serializable) listStore);
        fragment.setArguments(bundle);
        listFragment.add(fragment);
        listTabTitle.add(getResources().getString(R.string.nearby_food));


        // The adapter is created once over the shared lists; later calls reuse it and set it on
        // the pager again.
        if (viewPagerAdapter == null) {
            viewPagerAdapter = new ViewPagerAdapter(getSupportFragmentManager(), listFragment, listTabTitle);
        }
        viewPager.setAdapter(viewPagerAdapter);
        tabLayout.setIndicatorMargin(DisplayUtil.dip2px(getActivity().getApplicationContext(), 35));
        tabLayout.setIndicatorRadius(DisplayUtil.dip2px(getActivity().getApplicationContext(), 1));
        tabLayout.setTextSize(DisplayUtil.dip2px(getActivity().getApplicationContext(), 14));
        tabLayout.setupWithViewPager(viewPager);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Makes the selected tab bold at 18 dp and the others normal at 14 dp. The sizes
                // are converted to px and applied with COMPLEX_UNIT_PX, so they are not scaled a
                // second time.
                for (int i = 0; i < listTabTitle.size(); i++) {
                    TextView textView = tabLayout.getTabAt(i).getTabView().getTextView();
                    if (position == i) {
                        textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtil.dip2px(getActivity().getApplicationContext(), 18));
                    } else {
                        textView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtil.dip2px(getActivity().getApplicationContext(), 14));
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // The first tab gets the selected style directly, because the listener is added after the
        // pager already shows page 0, so onPageSelected would not run for it.
        TextView textView = tabLayout.getTabAt(0).getTabView().getTextView();
        textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtil.dip2px(getActivity().getApplicationContext(), 18));


    }


    @Override
    protected String setTitleText() {
        return null;
    }

    @Override
    public boolean titleBarIsGone() {
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the banner loop when the screen is destroyed; the null check guards the case where
        // the view was never bound.
        if (bannerView != null)
            bannerView.stopLoop();

    }

    @Override
    public void onStop() {
        super.onStop();
        // Paused whenever the screen is hidden and restarted in onResume, so the banner does not
        // rotate while off screen.
        if (bannerView != null)
            bannerView.stopLoop();

    }

    @Override
    public void onResume() {
        super.onResume();
        if (bannerView != null)
            bannerView.startLoop();
    }

    @OnClick({R.id.ivBack, R.id.ivShare, R.id.ivLike, R.id.llSearch})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivBack:
                finish();
                break;
            case R.id.ivShare:
                ShareUtil.showDownDialog();
                break;
            case R.id.ivLike:
                // interceptLogin returning true means the user is not logged in, so the like list
                // is not opened.
                if (LoginUtil.interceptLogin(getActivity())) {
                    return;
                }
                LikeActivity.launch(getActivity(), true);
                break;
            case R.id.llSearch:
                // Search type 1 with a null id is the plain search.
                SearchActivity.launch(getActivity(), 1, null);
                break;

        }
    }


    @Override
    protected void refreshNet() {

    }

    @Override
    public void handlerEventMessage(MessageEvent event) {
        super.handlerEventMessage(event);
        // "refresh_order_float" redraws the card from the current static bean; "hide_order_float"
        // only hides it.
        if (event.getMessage().equals("refresh_order_float")) {
            Log.e("devlog", "接收refresh_order_float");
            setFloatOrderView();
        } else if (event.getMessage().equals("hide_order_float")) {
            clOrderFloat.setVisibility(View.GONE);
        }
    }

    /**
     * Expects IndexFragment.floatOrderBean to be set. Distance is in meters: above 1000 it becomes
     * kilometers formatted by FormatUtil (2350 gives 2.35 before formatting), and otherwise it is
     * cut to whole meters (850.7 gives "850米"; exactly 1000 gives "1000米").
     */
    private void setFloatOrderView() {
        clOrderFloat.setVisibility(View.VISIBLE);
        tvOrderStatus.setText(IndexFragment.floatOrderBean.status_des);
        String dis = IndexFragment.floatOrderBean.localion.distance > 1000  ? FormatUtil.setDoubleOneToString(IndexFragment.floatOrderBean.localion.distance / 1000f) + "公里" : (int) IndexFragment.floatOrderBean.localion.distance + "米";
        // The arrival time is now plus duration seconds, formatted as HH:mm; a duration of 900
        // shows the clock time 15 minutes from now. It is wrapped in a purple font tag, so the
        // text goes through setTextHtml.
        String distanceStr = "距离" + dis + " | 预计<font color= '#7900B2'>" + TimeUtil.timeToData((System.currentTimeMillis() + ((long) IndexFragment.floatOrderBean.localion.duration) * 1000L), "HH:mm") + "</font>送达";
        XUtil.setTextHtml(tvOrderDesc, distanceStr);
        clOrderFloat.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // The bean is read when the card is tapped, not when it is drawn. Type "6" opens
                // OrderDetailActivity, and any other type opens OrderDetailLegWorkActivity.
                if (!IndexFragment.floatOrderBean.type.equals("6")) {
                    OrderDetailLegWorkActivity.launch(getActivity(), IndexFragment.floatOrderBean.id);

                } else {
                    OrderDetailActivity.launch(getActivity(), IndexFragment.floatOrderBean.id);
                }
            }
        });
    }
}
