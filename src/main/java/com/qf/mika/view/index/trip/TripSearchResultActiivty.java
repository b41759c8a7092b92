/*
 * Shows search results for a keyword passed in through the launch intent, with a horizontal row of
 * trip-type filter chips above a paged result list. initData shows the keyword, sets up both
 * lists, then requests the type list and the first result page. Each new keyword, chip tap or
 * load-more calls search with the shared key, trip_type and currentPage fields. Results replace
 * the list when currentPage is 1 and are appended otherwise. The type and area lists loaded by
 * getType are also used to turn ids in each result row into type and city names.
 */
package com.qf.mika.view.index.trip;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.eb.baselibrary.adapter.CommonAdapter;
import com.eb.baselibrary.adapter.MultiItemTypeAdapter;
import com.eb.baselibrary.adapter.ViewHolder;
import com.eb.baselibrary.http.onCallBack;
import com.eb.baselibrary.util.DisplayUtil;
import com.eb.baselibrary.util.InputKeywordUtil;
import com.eb.baselibrary.view.BaseActivity;
import com.qf.mika.R;
import com.qf.mika.bean.TripHomeDataBean;
import com.qf.mika.bean.TripTypeSearchBean;
import com.qf.mika.http.TripController;
import com.qf.mika.util.XUtil;
import com.qf.mika.widget.TripScoreView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索结果界面
 */
public class TripSearchResultActiivty extends BaseActivity {

    @BindView(R.id.ivBack)
    ImageView ivBack;
    @BindView(R.id.et)
    EditText et;
    @BindView(R.id.recyclerViewType)
    RecyclerView recyclerViewType;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.tvKey)
    TextView tvKey;
    @BindView(R.id.smartRefreshLayout)
    SmartRefreshLayout smartRefreshLayout;

    /**
     * Starts this screen; the keyword travels as the "key" extra, which initData reads back.
     */
    public static void launch(Context context, String key) {
        context.startActivity(new Intent(context, TripSearchResultActiivty.class).putExtra("key", key));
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
    protected void refreshNet() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trip_search_result_actiivty);
    }

    @Override
    protected void initData() {
        setStateBarUi(0);
        key = getIntent().getStringExtra("key");
        et.setText(key);
        String contentResult = "符合<font color= '#7900B2'>\"" + key + "\"</font>的搜索结果";
        XUtil.setTextHtml(tvKey, contentResult);

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Both adapters are created before either request goes out, because the callbacks write
        // into list and listType and then notify those adapters.
        initType();
        initContent();
        getType();
        search();


        // On the keyboard search action, non-empty text becomes the new key and the heading is
        // rebuilt. Paging restarts at 1 so setData clears the old results, while trip_type keeps
        // the chip chosen before. Empty text is ignored, and returning false lets the editor's
        // default handling go on.
        et.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (!TextUtils.isEmpty(et.getText().toString())) {
                        key = et.getText().toString();
                        XUtil.setTextHtml(tvKey, "符合<font color= '#7900B2'>\"" + key + "\"</font>的搜索结果");
                        showProgressDialog();//加载数据
                        currentPage = 1;
                        search();
                        InputKeywordUtil.hideKeyword(getActivity(), et);
                    }
                }
                return false;
            }
        });
    }

    /**
     * Page number sent with each search; 1 means a fresh search whose results replace the list,
     * and higher values come from load-more and are appended.
     */
    int currentPage = 1;
    CommonAdapter<TripTypeSearchBean.DataBean.InfoBean> adapter;
    List<TripTypeSearchBean.DataBean.InfoBean> list;
    String key;
    /**
     * Filter sent with each search: 0 for the "all results" chip, otherwise the type_id of the
     * selected chip.
     */
    int trip_type;

    private void search() {
        // The result rows arrive as the list at data.info index 0. finishLoadMore is called in
        // both callbacks so the load-more footer stops whether or not the request succeeded.
        new TripController().search(0, 0, key, trip_type, null, currentPage, this, new onCallBack<TripTypeSearchBean>() {
            @Override
            public void onSuccess(TripTypeSearchBean beans) {
                smartRefreshLayout.finishLoadMore();

                dismissProgressDialog();//关闭加载框
                hideLoadingLayout();//关闭加载布局
                //设置数据
                setData(beans.data.info.get(0));
            }

            @Override
            public void onFail(String errMsg) {
                // A failed later page is asked for again by the next load-more.
                if (currentPage > 1) {
                    currentPage--;
                }
                smartRefreshLayout.finishLoadMore();
                dismissProgressDialog();
                showErrorToast(errMsg);
            }
        });
    }

    /**
     * For example, page 1 brings 10 items and load-more brings 10 more, so the list holds 20. A
     * new keyword or chip tap sets currentPage back to 1, so the next result clears the list
     * first.
     */
    private void setData(List<TripTypeSearchBean.DataBean.InfoBean> beans) {
        if (currentPage == 1) {
            list.clear();
        }
        list.addAll(beans);
        adapter.notifyDataSetChangedByMultiItemTypeAdapter();
    }


    private void initContent() {
        recyclerView.setNestedScrollingEnabled(false);//设置惯性
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        //初始化list
        list = new ArrayList<>();
        //适配器
        (adapter = new CommonAdapter<TripTypeSearchBean.DataBean.InfoBean>(getActivity(), R.layout.item_trip_type_search, list) {
            @Override
            protected void convert(ViewHolder holder, TripTypeSearchBean.DataBean.InfoBean infoBean, int position) {
                // Binds one result row. City and type names are looked up through listArea and
                // listType, so they stay empty strings until getType has filled those lists. The
                // score string is parsed as a float for the rating view.
                holder.setImageViewByGlide(R.id.ivCovert, infoBean.image, R.drawable.icon_mika);
                holder.setText(R.id.tvTitle, infoBean.use_name);//名字
                holder.setText(R.id.tvEvaluateNum, infoBean.starts);//评价人数
                holder.setText(R.id.tvDistance, infoBean.distance + "km");//距离
                holder.setText(R.id.tvRank, getCityById(infoBean.city_id) + "排行第" + infoBean.rank + "位");//排行
                holder.setText(R.id.tvArea, getCityById(infoBean.city_id));//地点
                holder.setText(R.id.tvType, getTypeName(infoBean.trip_type));//旅游类型
                TripScoreView tripScoreView = holder.getView(R.id.tripScoreView);
                tripScoreView.setScore(Float.valueOf(infoBean.score));
            }
        }).setEmptyLayoutId(R.layout.layout_empty);

        recyclerView.setAdapter(adapter);

        // A tap opens the detail screen with the id at that position in list, which always mirrors
        // the adapter's contents.
        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                TripPlaceDetailActivity.launch(getActivity(), list.get(position).id);
            }
        });

        // Pull-to-refresh is off, so only load-more is used; it bumps currentPage before
        // searching, and onFail steps it back.
        smartRefreshLayout.setEnableRefresh(false);
        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                currentPage++;
                search();
            }
        });

    }


    CommonAdapter<TripHomeDataBean.DataBean.InfoBean.StoreTypeBean> adapterType;
    List<TripHomeDataBean.DataBean.InfoBean.StoreTypeBean> listType;

    private void initType() {
        listType = new ArrayList<>();
        //RecyclerView设置横向滚动
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerViewType.setLayoutManager(linearLayoutManager);
        listType = new ArrayList<>();
        // The first chip is built locally as "all results" and starts selected. The server's types
        // are later appended after it, so position 0 always stays this chip.
        TripHomeDataBean.DataBean.InfoBean.StoreTypeBean storeTypeBean = new TripHomeDataBean.DataBean.InfoBean.StoreTypeBean();
        storeTypeBean.name = "所有搜索结果";
        storeTypeBean.isCheck = true;
        listType.add(storeTypeBean);
        adapterType = new CommonAdapter<TripHomeDataBean.DataBean.InfoBean.StoreTypeBean>(getActivity(), R.layout.item_trip_rank_type, listType) {
            @Override
            protected void convert(ViewHolder holder, TripHomeDataBean.DataBean.InfoBean.StoreTypeBean storeType, int position) {

                LinearLayout llRoot = holder.getView(R.id.llRoot);

                ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) llRoot.getLayoutParams();
                // Only the first chip gets a 16dp left margin. Others are set to 0 explicitly
                // because recycled views may still carry the first chip's margin.
                if (position == 0) {
                    params.setMargins(DisplayUtil.dip2px(getActivity(), 16), 0, 0, 0);
                } else {
                    params.setMargins(DisplayUtil.dip2px(getActivity(), 0), 0, 0, 0);
                }
                llRoot.setLayoutParams(params);
                // Chips without an image hide the icon instead of loading a placeholder.
                if (!TextUtils.isEmpty(storeType.image)) {
                    holder.setVisible(R.id.iv, true);
                    holder.setImageViewByGlide(R.id.iv, storeType.image, R.drawable.icon_mika);
                } else {
                    holder.setGone(R.id.iv, true);
                }
                holder.setText(R.id.tv, storeType.name);
                // The selected chip is filled with white text; the others are outlined with dark
                // text.
                if (storeType.isCheck) {
                    llRoot.setBackgroundResource(R.drawable.bg_radiu20_main);
                    holder.setTextColor(R.id.tv, Color.WHITE);
                } else {
                    llRoot.setBackgroundResource(R.drawable.bg_radiu20_stroke_main);
                    holder.setTextColor(R.id.tv, Color.parseColor("#181818"));
                }
            }

        };

        recyclerViewType.setAdapter(adapterType);

        adapterType.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Marks only the tapped chip as checked, clears the rest, then redraws the row.
                for (int i = 0; i < listType.size(); i++) {
                    TripHomeDataBean.DataBean.InfoBean.StoreTypeBean type = listType.get(i);
                    type.isCheck = i == position;
                }
                adapterType.notifyDataSetChanged();
                // Position 0 is the local "all results" chip, which has no server type, so 0 is
                // sent as trip_type.
                if (position == 0) {
                    trip_type = 0;
                } else {
                    trip_type = listType.get(position).type_id;
                }
                showProgressDialog();//加载数据
                currentPage = 1;
                search();
            }
        });
    }

    private void getType() {
        // Loads the home data only to reuse its store types as filter chips and its dest list as
        // the city lookup.
        new TripController().getHomeData(1, this, new onCallBack<TripHomeDataBean>() {
            @Override
            public void onSuccess(TripHomeDataBean tripHomeDataBean) {
                setTypeData(tripHomeDataBean.data.info.get(0));
            }

            @Override
            public void onFail(String errMsg) {

            }
        });
    }


    List<TripHomeDataBean.DataBean.InfoBean.DestBean> listArea;

    private void setTypeData(TripHomeDataBean.DataBean.InfoBean infoBean) {
        //设置旅游类型
        listType.addAll(infoBean.store_type);
        adapterType.notifyDataSetChanged();
        //设置地区数据
        listArea = infoBean.dest;
        // The result list is redrawn as well, since rows bound before this point showed empty city
        // and type names.
        adapter.notifyDataSetChanged();
    }

    /**
     * Matches the row's trip_type string against each chip's numeric type_id as text; for example,
     * "3" matches type_id 3. Returns "" when no chip matches.
     */
    private String getTypeName(String id) {
        if (listType == null) return "";
        for (int i = 0; i < listType.size(); i++) {
            if (id.equals("" + listType.get(i).type_id)) {
                return listType.get(i).name;
            }
        }
        return "";
    }

    /**
     * Returns "" before getType has succeeded or when no area id matches.
     */
    private String getCityById(String id) {
        if (listArea == null) return "";
        for (int i = 0; i < listArea.size(); i++) {
            if (listArea.get(i).id.equals(id)) {
                return listArea.get(i).name;
            }
        }
        return "";
    }
}
