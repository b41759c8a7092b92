/*
 * Builds the store-finding index screen from one network response. initData sets up three grids
 * (category menu, recommended stores, product images), covers the page with a shimmer skeleton,
 * then asks FindStoreController for the index data. On success, setData takes the first info
 * entry, refills the three backing lists in place and builds the article tabs through initTab; on
 * failure the host activity is finished. The lists and adapters are created only in the
 * initRecyclerView methods, so those must run before any data arrives. On API 23 and above, app
 * bar offset changes are tallied to post show-menu or hide-menu events on EventBus.
 */
package com.qf.mika.view.index.findstore;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.eb.baselibrary.adapter.CommonAdapter;
import com.eb.baselibrary.adapter.MultiItemTypeAdapter;
import com.eb.baselibrary.adapter.ViewHolder;
import com.eb.baselibrary.adapter.ViewPagerAdapter;
import com.eb.baselibrary.bean.MessageEvent;
import com.eb.baselibrary.http.onCallBack;
import com.eb.baselibrary.util.DisplayUtil;
import com.eb.baselibrary.view.BaseFragment;
import com.eb.baselibrary.widget.RoundImageView;
import com.eb.baselibrary.widget.XViewPager;
import com.eb.baselibrary.widget.tablayout.XTabLayout;
import com.ethanhua.skeleton.Skeleton;
import com.ethanhua.skeleton.SkeletonScreen;
import com.google.android.material.appbar.AppBarLayout;
import com.qf.mika.R;
import com.qf.mika.bean.FindStoreIndexBean;
import com.qf.mika.http.FindStoreController;
import com.qf.mika.util.XUtil;
import com.qf.mika.view.SearchActivity;
import com.qf.mika.view.search.FindStoreTypeSearchActivity;
import com.qf.mika.widget.AppBarStateChangeListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class FindStoreIndexFragment extends BaseFragment {

    @BindView(R.id.ivBack)
    ImageView ivBack;
    @BindView(R.id.tvPageTitle)
    TextView tvPageTitle;
    @BindView(R.id.recyclerView0)
    RecyclerView recyclerView0;
    /**
     * Backing list handed to adapterMenu at creation; setData clears and refills this same
     * instance so the adapter keeps seeing it.
     */
    List<FindStoreIndexBean.DataBean.InfoBean.StoreTypeBean> listMenu;
    CommonAdapter<FindStoreIndexBean.DataBean.InfoBean.StoreTypeBean> adapterMenu;
    @BindView(R.id.recyclerView1)
    RecyclerView recyclerViewRecommend;
    List<FindStoreIndexBean.DataBean.InfoBean.DistanceStoreBean> listRecommend;
    CommonAdapter<FindStoreIndexBean.DataBean.InfoBean.DistanceStoreBean> adapterRecommend;
    @BindView(R.id.recyclerView2)
    RecyclerView recyclerViewBeer;
    List<FindStoreIndexBean.DataBean.InfoBean.ProductListBean> listBeer;
    CommonAdapter<FindStoreIndexBean.DataBean.InfoBean.ProductListBean> adapterBeer;
    @BindView(R.id.tabLayout)
    XTabLayout tabLayout;
    @BindView(R.id.appbar)
    AppBarLayout appbar;
    @BindView(R.id.nestedScrollView)
    NestedScrollView nestedScrollView;
    ViewPagerAdapter viewPagerAdapter;
    @BindView(R.id.viewPager)
    XViewPager viewPager;
    @BindView(R.id.llSearch)
    LinearLayout llSearch;
    @BindView(R.id.llHot)
    LinearLayout llHot;

    List<Fragment> listFragment;
    List<String> listTabTitle;
    FindStoreController findStoreController;

    @BindView(R.id.coordinatorLayout)
    CoordinatorLayout coordinatorLayout;
    /**
     * Offset i from the previous onStateChanged call, compared with the next one to tell which way
     * the app bar moved.
     */
    int lastPosition;
    /**
     * Tallies of offset moves in each direction since the last posted event. Neither is reset when
     * the direction flips, only when one of them passes 5, so mixed moves add up.
     */
    int countMore;
    int countLess;
    @BindView(R.id.fmSkeleton)
    FrameLayout fmSkeleton;
    /**
     * Placeholder drawn over fmSkeleton until the index data arrives; onSuccess hides it.
     */
    private SkeletonScreen skeletonScreen;

    @Override
    protected int setLayoutId() {
        return R.layout.fragment_find_store_index;
    }

    /**
     * Order matters: the grids and their lists must exist before getData, because the success
     * callback refills those lists.
     */
    @Override
    protected void initData() {
        initRecyclerView0();
        initRecyclerView1();
        initRecyclerView2();

        // The cast requires the host to be FindStoreIndexIIActivity; any other host throws
        // ClassCastException here.
        FindStoreIndexIIActivity activity = (FindStoreIndexIIActivity)getActivity();
        XUtil.setText(tvPageTitle,activity.getTitleTxt());

        // Made visible before binding so the skeleton covers the page; onSuccess sets it back to
        // GONE.
        fmSkeleton.setVisibility(View.VISIBLE);
        skeletonScreen = Skeleton.bind(fmSkeleton)//要骨架屏包着的布局id
                .load(R.layout.layout_find_store_skeleton)//骨架屏样式
                .duration(1000)//动画时间间隔
                .color(R.color.shimmer_color_for_image)
                .angle(0)//动画角度
                .show();

        getData();

        // Below API 23 no listener is added, so no show or hide menu events are ever posted.
        if(Build.VERSION.SDK_INT >= 23){
            appbar.addOnOffsetChangedListener(new AppBarStateChangeListener() {
                @Override
                public void onStateChanged(AppBarLayout appBarLayout, State state, int i) {

                    Log.e("xing","appbar state = "+state + "   i = "+i);

                    // A smaller offset than last time counts as a move one way; for example, going
                    // from -10 to -20 raises countMore, and the sixth such tally posts
                    // find_store_show_menu and zeroes both counters.
                    if(lastPosition > i){
                        countMore++;
                        if(countMore > 5) {
                            countMore = 0;
                            countLess = 0;
                            EventBus.getDefault().post(new MessageEvent("find_store_show_menu"));
                        }
                    }else {
                        // Equal or larger offsets land here, so repeated identical offsets also
                        // count toward find_store_hide_menu.
                        countLess++;
                        if(countLess > 5){
                            countMore = 0;
                            countLess = 0;
                            EventBus.getDefault().post(new MessageEvent("find_store_hide_menu"));
                        }
                    }
                    lastPosition = i;
                }
            });
        }
    }

    /**
     * Creates the controller lazily and passes this fragment along with the callback, so a
     * repeated call reuses the same controller.
     */
    private void getData() {
        if(findStoreController == null) findStoreController = new FindStoreController();
        findStoreController.getFindStoreIndex(FindStoreIndexFragment.this, new onCallBack<FindStoreIndexBean>() {
            @Override
            public void onSuccess(FindStoreIndexBean bean) {
                skeletonScreen.hide();
                fmSkeleton.setVisibility(View.GONE);

                // Only the first info entry is shown; the response has to hold at least one, or
                // get(0) throws.
                setData(bean.data.info.get(0));
            }

            @Override
            public void onFail(String fail) {
                showErrorToast(fail);

                // A failed load shows the message and then closes the whole host activity, not
                // just this fragment.
                getActivity().finish();
            }
        });
    }

    /**
     * Each section is cleared and refilled in place, then its adapter is notified, because the
     * adapters keep references to these list objects.
     */
    private void setData(FindStoreIndexBean.DataBean.InfoBean infoBean) {

        listMenu.clear();
        listMenu.addAll(infoBean.store_type);
        adapterMenu.notifyDataSetChanged();

        listRecommend.clear();
        listRecommend.addAll(infoBean.recommend);
        adapterRecommend.notifyDataSetChanged();

        listBeer.clear();
        listBeer.addAll(infoBean.product_list);
        // The hot-products header is hidden when product_list is empty and shown again otherwise.
        if(listBeer.size() == 0){
            llHot.setVisibility(View.GONE);
        }else {
            llHot.setVisibility(View.VISIBLE);
        }
        adapterBeer.notifyDataSetChanged();

        // Tabs are built only on the first call; initTab ignores later data once listTabTitle
        // exists.
        initTab(infoBean);
    }

    /**
     * Three-column grid of product images; nested scrolling is turned off so the grid does not
     * scroll on its own inside the enclosing scroll container.
     */
    private void initRecyclerView2() {
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity().getApplicationContext(),3);
        recyclerViewBeer.setLayoutManager(gridLayoutManager);
        recyclerViewBeer.setNestedScrollingEnabled(false);

        listBeer = new ArrayList<>();
        adapterBeer = new CommonAdapter<FindStoreIndexBean.DataBean.InfoBean.ProductListBean>(getActivity().getApplicationContext(), R.layout.item_img_70_42,listBeer){
            @Override
            protected void convert(ViewHolder holder, FindStoreIndexBean.DataBean.InfoBean.ProductListBean beerBean, int position) {
                holder.setImageViewByGlideVideo(R.id.iv,beerBean.image,R.drawable.icon_mika);

                RoundImageView iv = holder.getView(R.id.iv);
                // Converts 10dp to pixels for the current display and applies it as the corner
                // radius on every bind.
                iv.setCurrRound(DisplayUtil.dip2px(getActivity(),10));
            }
        };
        recyclerViewBeer.setAdapter(adapterBeer);
        adapterBeer.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {

                // A product tap opens the detail page of the store that owns it, using store_id
                // rather than an id of the product.
                FindStoreDetailActivity.launch(getActivity(),listBeer.get(position).store_id);
            }
        });
    }

    private void initRecyclerView1() {
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity().getApplicationContext(),3);
        recyclerViewRecommend.setLayoutManager(gridLayoutManager);
        recyclerViewRecommend.setNestedScrollingEnabled(false);

        listRecommend = new ArrayList<>();
        adapterRecommend = new CommonAdapter<FindStoreIndexBean.DataBean.InfoBean.DistanceStoreBean>(getActivity().getApplicationContext(), R.layout.item_find_store_recommend_store,listRecommend){
            @Override
            protected void convert(ViewHolder holder, FindStoreIndexBean.DataBean.InfoBean.DistanceStoreBean storeBean, int position) {
                holder.setImageViewByGlide(R.id.iv,storeBean.thumb,R.drawable.icon_mika);
            }
        };
        recyclerViewRecommend.setAdapter(adapterRecommend);
        adapterRecommend.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {

                // A recommended store is opened by its own id field.
                FindStoreDetailActivity.launch(getActivity(),listRecommend.get(position).id);
            }
        });
    }

    private void initRecyclerView0() {
        // Five-column grid for the store-type menu.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity().getApplicationContext(),5);
        recyclerView0.setLayoutManager(gridLayoutManager);
        recyclerView0.setNestedScrollingEnabled(false);

        listMenu = new ArrayList<>();
        adapterMenu = new CommonAdapter<FindStoreIndexBean.DataBean.InfoBean.StoreTypeBean>(getActivity().getApplicationContext(), R.layout.item_supermarket_menu,listMenu){
            @Override
            protected void convert(ViewHolder holder, FindStoreIndexBean.DataBean.InfoBean.StoreTypeBean categoryBean, int position) {
                holder.setImageViewByGlide(R.id.iv,categoryBean.thumb,R.drawable.icon_mika);
                // An empty or null font_color falls back to R.color.color_text; otherwise
                // Color.parseColor is used, which throws IllegalArgumentException for a string it
                // cannot parse.
                if(TextUtils.isEmpty(categoryBean.font_color)){
                    holder.setTextColor(R.id.tv,getResources().getColor(R.color.color_text));
                }else {
                    holder.setTextColor(R.id.tv,Color.parseColor(categoryBean.font_color));
                }

                // When XUtil.isThLang() is true th_name is shown, otherwise use_name.
                if(XUtil.isThLang()){
                    holder.setText(R.id.tv,categoryBean.th_name);
                }else {
                    holder.setText(R.id.tv,categoryBean.use_name);
                }
            }
        };
        recyclerView0.setAdapter(adapterMenu);
        adapterMenu.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // The search screen always receives use_name and the type id, whichever name the
                // cell displays.
                FindStoreTypeSearchActivity.launch(getActivity(),listMenu.get(position).use_name,listMenu.get(position).id);
            }
        });
    }



    /**
     * The listTabTitle null check makes tab setup happen once, so the ViewPager and its fragments
     * are not rebuilt on a later refresh.
     */
    private void initTab(FindStoreIndexBean.DataBean.InfoBean infoBean) {

        if(listTabTitle == null) {

            listFragment = new ArrayList<>();
            listTabTitle = new ArrayList<>();
            // One FindStoreArticleListFragment per strategy entry, given that entry's id under the
            // key "id"; titles are added in the same order, so tab i matches fragment i.
            for (int i = 0; i < infoBean.strategy.size(); i++) {
                FindStoreArticleListFragment fragment = new FindStoreArticleListFragment();
                Bundle bundle = new Bundle();
                bundle.putString("id",infoBean.strategy.get(i).id);
                fragment.setArguments(bundle);
                listFragment.add(fragment);

                listTabTitle.add(infoBean.strategy.get(i).name);
            }

            // The adapter is created only if absent; it receives the same two list objects filled
            // just above.
            if(viewPagerAdapter == null) viewPagerAdapter = new ViewPagerAdapter(getChildFragmentManager(),listFragment,listTabTitle);
            viewPager.setAdapter(viewPagerAdapter);

            tabLayout.setIndicatorMargin(DisplayUtil.dip2px(getActivity().getApplicationContext(), 20));
            tabLayout.setIndicatorRadius(DisplayUtil.dip2px(getActivity().getApplicationContext(), 1));
            // The tab text size is passed as a pixel value converted from 14dp.
            tabLayout.setTextSize(DisplayUtil.dip2px(getActivity().getApplicationContext(), 14));
            // Linked after setAdapter so the tab layout picks up the adapter's pages and titles.
            tabLayout.setupWithViewPager(viewPager);

            viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    // Restyles every tab on each selection: for example, choosing tab 2 of 4 makes
                    // tab 2 bold at 18dp and resets tabs 0, 1 and 3 to normal at 14dp.
                    for (int i = 0; i < listTabTitle.size(); i++) {
                        TextView tv = tabLayout.getTabAt(i).getTabView().getTextView();
                        if (position == i) {
                            tv.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                            tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtil.dip2px(getActivity().getApplicationContext(), 18));
                        } else {
                            tv.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                            tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtil.dip2px(getActivity().getApplicationContext(), 14));
                        }
                    }
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
            // Tab 0 is styled by hand because onPageSelected does not run for the page shown at
            // setup. An empty strategy list gives no tabs.
            if (tabLayout.getTabCount() > 0) {
                TextView tv = tabLayout.getTabAt(0).getTabView().getTextView();
                tv.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtil.dip2px(getActivity().getApplicationContext(), 18));
            }
        }
    }

    /**
     * ivBack closes the host activity; llSearch opens SearchActivity with the literal 6 and a null
     * third argument.
     */
    @OnClick({R.id.ivBack,R.id.llSearch})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivBack:
                getActivity().finish();
                break;
            case R.id.llSearch:
                SearchActivity.launch(getActivity(),6,null);
                break;
        }
    }

}
