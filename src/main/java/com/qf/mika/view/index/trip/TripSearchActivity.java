/*
 * Shows a search box above nearby-place suggestions grouped by store type. initData wires the back
 * and search actions, builds the outer list and requests home data. setData then reorders the
 * store types, keeps the area list, and fires one search per type. Each response fills up to ten
 * child items into its type and rebinds the list. Row 0 shows its children as tags, row 1 as a
 * horizontal card strip, and later rows as a vertical list, and tapping any child opens its place
 * detail. getCityById and getTypeName resolve ids against listArea and list, the shared state that
 * setData fills, and any failed request shows the message and closes the screen.
 */
package com.qf.mika.view.index.trip;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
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
import com.eb.baselibrary.widget.RoundImageView;
import com.qf.mika.R;
import com.qf.mika.bean.TripHomeDataBean;
import com.qf.mika.bean.TripTypeSearchBean;
import com.qf.mika.http.TripController;
import com.qf.mika.widget.TripScoreView;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * @description 游玩搜索推荐类
 */
public class TripSearchActivity extends BaseActivity {

    @BindView(R.id.ivBack)
    ImageView ivBack;
    @BindView(R.id.et)
    EditText et;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    /**
     * Starts the screen with no extras; everything it shows is fetched in initData.
     */
    public static void launch(Context context) {
        Intent intent = new Intent(context, TripSearchActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trip_search);
    }

    @Override
    protected void initData() {
        setStateBarUi(0);

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        et.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action with non-empty text searches, and text of just
                // spaces still counts as non-empty. Returning false leaves the event unconsumed.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (!TextUtils.isEmpty(et.getText().toString())) {
                        toSearch(et.getText().toString());
                        //隐藏键盘
                        InputKeywordUtil.hideKeyword(getActivity(), et);
                    }
                }
                return false;
            }
        });

        initRecyclerView();
        getHomeData();
    }

    /**
     * Hands the query to the result screen and finishes this one, so going back from the results
     * skips past the search page.
     */
    private void toSearch(String text) {
        TripSearchResultActiivty.launch(getActivity(), text);
        finish();
    }

    @Override
    protected String setTitleText() {
        return null;
    }

    /**
     * The title bar is hidden, so the null title text is never shown.
     */
    @Override
    public boolean titleBarIsGone() {
        return true;
    }

    @Override
    protected void refreshNet() {

    }

    /**
     * The adapter reads list directly, so each change to list or to a row's chaildData must be
     * followed by notifyDataSetChanged to appear.
     */
    CommonAdapter<TripHomeDataBean.DataBean.InfoBean.StoreTypeBean> adapter;
    List<TripHomeDataBean.DataBean.InfoBean.StoreTypeBean> list;

    private void initRecyclerView() {
        list = new ArrayList<>();
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new CommonAdapter<TripHomeDataBean.DataBean.InfoBean.StoreTypeBean>(getActivity(), R.layout.item_trip_search_adv, list) {
            @Override
            protected void convert(ViewHolder holder, TripHomeDataBean.DataBean.InfoBean.StoreTypeBean bean, int position) {
                holder.setText(R.id.tvTitle, "附近的" + bean.name);
                RecyclerView recyclerViewChild = holder.getView(R.id.recyclerView);
                TagFlowLayout flowLayoutChild = holder.getView(R.id.flowLayout0);

                // chaildData stays null until that row's search returns, so both child views stay
                // hidden until then.
                if (bean.chaildData != null) {
                    // The row's position picks the layout: 0 gives tags, 1 a horizontal strip, and
                    // any later row a vertical list. Each branch hides the other view, because
                    // recycled holders may keep the last visibility.
                    if (position == 0) {
                        recyclerViewChild.setVisibility(View.GONE);
                        flowLayoutChild.setVisibility(View.VISIBLE);
                        setChildData0(flowLayoutChild, bean.chaildData);
                    } else if (position == 1) {
                        flowLayoutChild.setVisibility(View.GONE);
                        recyclerViewChild.setVisibility(View.VISIBLE);
                        setChildData1(recyclerViewChild, bean.chaildData);
                    } else {
                        flowLayoutChild.setVisibility(View.GONE);
                        recyclerViewChild.setVisibility(View.VISIBLE);
                        setChildData2(recyclerViewChild, bean.chaildData);
                    }
                } else {
                    recyclerViewChild.setVisibility(View.GONE);
                    flowLayoutChild.setVisibility(View.GONE);
                }
            }
        };
        recyclerView.setAdapter(adapter);
    }

    /**
     * Builds one tag per child showing its name and the city name from getCityById, which is empty
     * when no area matches.
     */
    private void setChildData0(TagFlowLayout flowLayout, List<TripTypeSearchBean.DataBean.InfoBean> childData) {
        flowLayout.setAdapter(new TagAdapter<TripTypeSearchBean.DataBean.InfoBean>(childData) {
            @Override
            public View getView(FlowLayout parent, int position, TripTypeSearchBean.DataBean.InfoBean bean) {
                // Inflating with attachToRoot false returns the tag view itself for the flow
                // layout to place.
                View view = LayoutInflater.from(getActivity()).inflate(R.layout.flow_trip_search, flowLayout, false);
                TextView tv0 = view.findViewById(R.id.tv0);
                TextView tv1 = view.findViewById(R.id.tv1);
                tv0.setText(bean.use_name);
                tv1.setText(getCityById(bean.city_id));
                return view;
            }

            @Override
            public void onSelected(int position, View view) {
                super.onSelected(position, view);
                // Selecting a tag opens that place's detail, found by the same index into
                // childData. The tag is unselected again, so the next tap opens it once more.
                TripPlaceDetailActivity.launch(getActivity(), childData.get(position).id);
                setSelectedList();
            }

            @Override
            public void unSelected(int position, View view) {
                super.unSelected(position, view);
            }
        });
    }

    /**
     * Lays out the children as a horizontal strip of fixed-size image cards.
     */
    private void setChildData1(RecyclerView view, List<TripTypeSearchBean.DataBean.InfoBean> childData) {
        view.setNestedScrollingEnabled(false);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);

        view.setLayoutManager(linearLayoutManager);
        CommonAdapter<TripTypeSearchBean.DataBean.InfoBean> commonAdapter = new CommonAdapter<TripTypeSearchBean.DataBean.InfoBean>(getActivity(), R.layout.item_trip_index_place, childData) {
            @Override
            protected void convert(ViewHolder holder, TripTypeSearchBean.DataBean.InfoBean bean, int position) {
                ConstraintLayout clRoot = holder.getView(R.id.clRoot);
                RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) clRoot.getLayoutParams();
                layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;

                // The first card gets 16dp on the left and 4dp on the right, and every other card
                // gets 4dp on both sides. Neighbouring cards are therefore 8dp apart, and the
                // strip starts 16dp in.
                if (position == 0) {
                    layoutParams.setMargins(DisplayUtil.dip2px(getActivity(), 16), 0, DisplayUtil.dip2px(getActivity(), 4), 0);
                } else {
                    layoutParams.setMargins(DisplayUtil.dip2px(getActivity(), 4), 0, DisplayUtil.dip2px(getActivity(), 4), 0);
                }
                clRoot.setLayoutParams(layoutParams);

                RoundImageView ivImage = holder.getView(R.id.iv);
                ConstraintLayout.LayoutParams imageParams = (ConstraintLayout.LayoutParams) ivImage.getLayoutParams();
                // The image is forced to 168 by 177dp whatever the item layout declares, so the
                // cards keep the same size inside the wrap-content root.
                imageParams.width = DisplayUtil.dip2px(getActivity(), 168);
                imageParams.height = DisplayUtil.dip2px(getActivity(), 177);
                ivImage.setLayoutParams(imageParams);

                holder.setImageViewByGlide(R.id.iv, bean.image, R.drawable.icon_mika);
                holder.setText(R.id.tvName, bean.use_name);

                // Area and rank come from the listArea entry matching city_id. With no match, both
                // stay empty. Rank 3 gives "<city>排行第3位".
                holder.setText(R.id.tvArea, "");
                holder.setText(R.id.tvRank, "");
                // The loop does not stop at a match, so if several areas share an id, the last one
                // sets the text.
                for (int i = 0; i < listArea.size(); i++) {
                    if (listArea.get(i).id.equals(bean.city_id)) {
                        holder.setText(R.id.tvArea, listArea.get(i).name);
                        holder.setText(R.id.tvRank, listArea.get(i).name + "排行第" + bean.rank + "位");
                    }
                }
            }
        };
        view.setAdapter(commonAdapter);
        // The click position indexes the same childData list the adapter was given, so it finds
        // the tapped item.
        commonAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                TripPlaceDetailActivity.launch(getActivity(), childData.get(position).id);
            }
        });
    }


    /**
     * Lays out the children as a vertical list with image, rating, distance, rank, area and type.
     */
    private void setChildData2(RecyclerView view, List<TripTypeSearchBean.DataBean.InfoBean> childData) {
        view.setNestedScrollingEnabled(false);
        view.setLayoutManager(new LinearLayoutManager(getActivity()));
        CommonAdapter<TripTypeSearchBean.DataBean.InfoBean> commonAdapter = new CommonAdapter<TripTypeSearchBean.DataBean.InfoBean>(getActivity(), R.layout.item_trip_type_search, childData) {
            @Override
            protected void convert(ViewHolder holder, TripTypeSearchBean.DataBean.InfoBean bean, int position) {
                holder.setImageViewByGlide(R.id.ivCovert, bean.image, R.drawable.icon_mika);
                holder.setText(R.id.tvTitle, bean.use_name);
                holder.setText(R.id.tvEvaluateNum, bean.starts);
                // The distance is shown as given with "km" added, so "2.5" becomes "2.5km".
                holder.setText(R.id.tvDistance, bean.distance + "km");
                // With no matching area, the city part is empty, so rank 3 shows just "排行第3位".
                holder.setText(R.id.tvRank, getCityById(bean.city_id) + "排行第" + bean.rank + "位");
                holder.setText(R.id.tvArea, getCityById(bean.city_id));
                // trip_type is matched against the outer list's type_id, so the type name is found
                // only among the store types loaded on this screen.
                holder.setText(R.id.tvType, getTypeName(bean.trip_type));
                TripScoreView tripScoreView = holder.getView(R.id.tripScoreView);
                // bean.score must be a decimal number string, because it is parsed as a float.
                tripScoreView.setScore(Float.valueOf(bean.score));
            }
        };
        view.setAdapter(commonAdapter);
        commonAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                TripPlaceDetailActivity.launch(getActivity(), childData.get(position).id);
            }
        });
    }

    private void getHomeData() {
        // Only the first info entry of the response is used. A failure closes the screen, since it
        // has nothing else to show.
        new TripController().getHomeData(1, this, new onCallBack<TripHomeDataBean>() {
            @Override
            public void onSuccess(TripHomeDataBean data) {
                setData(data.data.info.get(0));
            }

            @Override
            public void onFail(String msg) {
                showErrorToast(msg);
                finish();
            }
        });
    }

    /**
     * The rows are reordered so the third store type comes first, then the first, then the rest.
     * For example [A,B,C,D] gives list [C,A,B,D], and [A,B] stays [A,B]. It removes items from
     * data.store_type as it goes.
     */
    private void setData(TripHomeDataBean.DataBean.InfoBean data) {
        list.clear();

        if (data.store_type.size() > 2) {
            list.add(data.store_type.get(2));
            data.store_type.remove(2);
        }
        if (data.store_type.size() > 0) {
            list.add(data.store_type.get(0));
            data.store_type.remove(0);
        }
        list.addAll(data.store_type);

        // The outer rows show their titles now, and their children fill in as each search returns.
        adapter.notifyDataSetChanged();

        // 同步地区
        listArea = data.dest;
        // 同步数据
        for (int i = 0; i < list.size(); i++) {
            getChildData(i);
        }
    }


    /**
     * Searches by the row's type_id and moves up to ten results from the first result group into
     * the row's chaildData. For example, 14 results give 10 children and 3 give 3. The moved items
     * are removed from the response list.
     */
    private void getChildData(int i) {
        //  搜索
        new TripController().search(0, 0, null, list.get(i).type_id, null, 1, this, new onCallBack<TripTypeSearchBean>() {
            @Override
            public void onSuccess(TripTypeSearchBean data) {
                // A new list replaces any earlier children, so a repeated response does not add to
                // old ones.
                list.get(i).chaildData = new ArrayList<>();
                for (int k = 0; k < 10; k++) {
                    if (data.data.info.get(0).size() > 0) {
                        list.get(i).chaildData.add(data.data.info.get(0).get(0));
                        data.data.info.get(0).remove(0);
                    }
                }
                // Rebinds the whole outer list, so the row that just got data switches from hidden
                // to its child layout.
                adapter.notifyDataSetChanged();

                // Responses can arrive in any order, so the loading layout goes once row 0's data
                // arrives, even if other rows are still loading.
                if (i == 0) {
                    // 第一条数据加载完就先显示
                    hideLoadingLayout();
                }
            }

            @Override
            public void onFail(String msg) {
                // One failed row search closes the whole screen, even if other rows loaded.
                dismissProgressDialog();
                showErrorToast(msg);
                finish();
            }
        });
    }

    /**
     * type_id is compared as text via string concatenation, so a numeric id still matches a string
     * typeId. An unknown id or a null list gives an empty name.
     */
    private String getTypeName(String typeId) {
        if (list == null) {
            return "";
        }
        for (int i = 0; i < list.size(); i++) {
            if (typeId.equals("" + list.get(i).type_id)) {
                return list.get(i).name;
            }
        }
        return "";
    }

    // 地区列表
    List<TripHomeDataBean.DataBean.InfoBean.DestBean> listArea;

    /**
     * Returns the first area whose id equals city_id, or an empty string when setData has not yet
     * set listArea or nothing matches.
     */
    private String getCityById(String city_id) {
        if (listArea == null) {
            return "";
        }
        for (int j = 0; j < listArea.size(); j++) {
            if (listArea.get(j).id.equals(city_id)) {
                return listArea.get(j).name;
            }
        }
        return "";
    }
}
