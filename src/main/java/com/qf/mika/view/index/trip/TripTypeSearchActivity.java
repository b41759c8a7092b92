/*
 * Shows a paged list of trip places filtered by type, award and score, fetched through
 * TripController.search and drawn in a RecyclerView. launch puts the type list, the area list and
 * a preselected type position into the intent. initData reads them back, wires the back, search
 * and filter buttons, builds the list, requests the award list and fetches page 1. The fields
 * trip_type, award, score and currentPage hold the query state. The filter popup's confirm
 * callback rewrites the first three, resets currentPage to 1 and fetches again, while load-more
 * increments currentPage so setData appends. Each row turns its type and city ids into names by
 * searching the lists passed at launch.
 */
package com.qf.mika.view.index.trip;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.eb.baselibrary.adapter.CommonAdapter;
import com.eb.baselibrary.adapter.MultiItemTypeAdapter;
import com.eb.baselibrary.adapter.ViewHolder;
import com.eb.baselibrary.http.onCallBack;
import com.eb.baselibrary.util.OnMultiClickListener;
import com.eb.baselibrary.util.UserUtil;
import com.eb.baselibrary.view.BaseActivity;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.interfaces.SimpleCallback;
import com.qf.mika.R;
import com.qf.mika.bean.AwardListBean;
import com.qf.mika.bean.TripHomeDataBean;
import com.qf.mika.bean.TripTypeSearchBean;
import com.qf.mika.http.TripController;
import com.qf.mika.util.XUtil;
import com.qf.mika.widget.TripFilterPopupView;
import com.qf.mika.widget.TripScoreView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/***
 * 功     能：搜索筛选的界面
 */
public class TripTypeSearchActivity extends BaseActivity {

    @BindView(R.id.ivBack)
    ImageView ivBack;
    @BindView(R.id.llSearch)
    LinearLayout llSearch;
    @BindView(R.id.tvAddress)
    TextView tvAddress;
    @BindView(R.id.smartRefreshLayout)
    SmartRefreshLayout smartRefreshLayout;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.llFilter)
    LinearLayout llFilter;
    @BindView(R.id.tvType)
    TextView tvType;
    /**
     * Built on the first filter tap and shown again on later taps instead of being rebuilt.
     */
    BasePopupView popWindowFilter;//筛选
    /**
     * Type options read from the intent. The same list object is handed to TripFilterPopupView, so
     * the isCheck flag set in initData is on the objects the popup receives.
     */
    List<TripIndexActivity.TripTypeBean> listTripType;
    List<TripHomeDataBean.DataBean.InfoBean.DestBean> listArea;
    CommonAdapter<TripTypeSearchBean.DataBean.InfoBean> adapter;
    /**
     * Backing list the adapter was built with, so clearing or adding to it and then notifying
     * redraws the rows; item clicks index straight into it.
     */
    List<TripTypeSearchBean.DataBean.InfoBean> list;
    int score;//评分 0：不选 3：3分以上 4：4分以上 5：5分
    int award;//award 所获奖励的id，0为全部
    int trip_type;//trip_type 类型，填type_id,0为全部
    /**
     * Filled when getAwardList succeeds and handed by reference to the filter popup; the confirm
     * callback maps an award index back into it to get the id.
     */
    List<AwardListBean.DataBean.InfoBean> listAward = new ArrayList<>();

    /**
     * Both lists are cast to Serializable, so they must be serializable list types. Pass -1 as
     * position when no type should be preselected.
     */
    public static void launch(Context context ,List<TripIndexActivity.TripTypeBean> tripTypeBeanList, int position , List<TripHomeDataBean.DataBean.InfoBean.DestBean> listArea){
        // The extra keys here must match the ones initData reads.
        context.startActivity(new Intent(context, TripTypeSearchActivity.class)
         .putExtra("listArea",(Serializable) listArea)
         .putExtra("typeDefPosition",position)
         .putExtra("listTripType",(Serializable) tripTypeBeanList)
        );
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trip_type_search);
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

    /**
     * Index into listTripType of the selected type, or -1 for none; the filter callback overwrites
     * it.
     */
    int typeDefPosition = -1;//默认的类型的位置

    @Override
    protected void initData() {

        // Unchecked casts back to the list types that launch stored.
        listTripType = (List<TripIndexActivity.TripTypeBean>) getIntent().getSerializableExtra("listTripType");
        listArea = (List<TripHomeDataBean.DataBean.InfoBean.DestBean>) getIntent().getSerializableExtra("listArea");
        typeDefPosition =  getIntent().getIntExtra("typeDefPosition",-1);
        Log.e("xing","listTripType "+listTripType.size());
        Log.e("xing","listArea "+listArea.size());
        Log.e("xing","typeDefPosition "+typeDefPosition);


        // 设置状态栏
        setStateBarUi(0);

        // Address label comes from the selection held in UserUtil.
        XUtil.setText(tvAddress, UserUtil.getInstanse().getSelectAddressName(), UserUtil.getInstanse().getSelectAddress());

        ivBack.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                finish();
            }
        });

        llSearch.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                TripSearchActivity.launch(getActivity());
            }
        });

        llFilter.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                showFilterDialog();
            }
        });


        // Pull-to-refresh is off, so only load-more paging remains; a new search starts from the
        // filter popup.
        smartRefreshLayout.setEnableRefresh(false);
        initRecyclerView();
        // The award request and the first search below run independently, so awards may arrive
        // after the list does.
        getAwardList();


        // Without a default position, the first search runs with trip_type 0 and tvType keeps its
        // layout text. The checked type is the one the filter popup opens with.
        if (typeDefPosition!=-1) {
            // Example: with position 2, trip_type becomes the type_id of the third entry and
            // tvType shows that entry's name.
            trip_type = listTripType.get(typeDefPosition).storeTypeBean.type_id;
            tvType.setText(listTripType.get(typeDefPosition).storeTypeBean.name);
            listTripType.get(typeDefPosition).isCheck = true;
        }

        getData();

    }


    private void getData() {
        // Sends the current award, score, trip_type and currentPage; the two null arguments are
        // passed as they are.
        new TripController().search(award, score, null, trip_type,
                null, currentPage, this, new onCallBack<TripTypeSearchBean>() {
                    @Override
                    public void onSuccess(TripTypeSearchBean bean) {
                        // Both callbacks stop the load-more indicator and close the progress
                        // dialog that a filter confirm opens.
                        smartRefreshLayout.finishLoadMore();
                        dismissProgressDialog();
                        hideLoadingLayout();
                        // Only the first element of info is used; its list holds the rows for this
                        // page.
                        setData(bean.data.info.get(0));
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
     * Page 1 replaces the rows and later pages append. Example: a filter confirm sets currentPage
     * to 1, so the list is cleared; a load-more then asks for page 2, whose rows are added after
     * the first page's rows.
     */
    private void setData(List<TripTypeSearchBean.DataBean.InfoBean> data) {

        if (currentPage == 1){
            list.clear();
        }

        list.addAll(data);
        adapter.notifyDataSetChangedByMultiItemTypeAdapter();
    }


    private void getAwardList() {
        new TripController().getAwardList(this, new onCallBack<AwardListBean>() {
            @Override
            public void onSuccess(AwardListBean bean) {
                // Appends rather than replaces; initData makes this request once.
                listAward.addAll(bean.data.info);
            }

            @Override
            public void onFail(String errMsg) {
            }
        });
    }
    /**
     * Page number, starting at 1. Load-more raises it before the request, a failed later page
     * lowers it again, and a filter confirm resets it to 1.
     */
    int currentPage = 1;

    //显示筛选的弹框
    private void showFilterDialog() {
        if (popWindowFilter != null) {
            popWindowFilter.show();
        } else {
            // Dismisses on back press or an outside touch and is placed relative to llFilter.
            popWindowFilter = new XPopup.Builder(getActivity()).

                    dismissOnBackPressed(true)      //按返回键是否关闭弹窗
                    .dismissOnTouchOutside(true)    //点击外部是否关闭弹窗
                    .isRequestFocus(true)

                    .atView(llFilter)

                    .setPopupCallback(new SimpleCallback() {
                        @Override
                        public void beforeShow() {
                        }

                        @Override
                        public void onDismiss() {
                            if (isActivityFinish()) {


                            }
                        }

                        @Override
                        public boolean onBackPressed() {
                            return false;
                        }
                    })
                    .asCustom(new TripFilterPopupView(getActivity(), listTripType, listAward, new TripFilterPopupView.OnConfirmCallBack() {
                        @Override
                        public void onCallBack(int scoreCheck, int awardHave, int typeDefPosition) {

                            // -1 means no type: trip_type 0 asks for all types and the label
                            // returns to its default text.
                            if (typeDefPosition == -1) {
                                TripTypeSearchActivity.this.trip_type = 0;
                                tvType.setText("类型");
                                TripTypeSearchActivity.this.typeDefPosition = typeDefPosition;
                            }else {
                                trip_type = listTripType.get(typeDefPosition).storeTypeBean.type_id;
                                tvType.setText(listTripType.get(typeDefPosition).storeTypeBean.name);
                                TripTypeSearchActivity.this.typeDefPosition = typeDefPosition;
                            }

                            // awardHave is an index into listAward, and -1 means all awards (award
                            // 0). Example: awardHave 1 takes the second award's id string, which
                            // must parse as an int.
                            if (awardHave == -1) {
                                award = 0;
                            } else {
                                TripTypeSearchActivity.this.award = Integer.valueOf(listAward.get(awardHave).id);
                            }

                            // scoreCheck maps 0 to 3, 1 to 4 and -1 to 0 (no score filter). Any
                            // other value means 5.
                            if (scoreCheck == 0) {
                                score = 3;//3：3分以上
                            } else if (scoreCheck == 1) {
                                score = 4;//4：4分以上
                            } else if (scoreCheck == -1) {
                                score = 0;//不选
                            } else {
                                score = 5;// 5：5分
                            }
                            // Back to page 1 so setData replaces the rows rather than appending to
                            // them.
                            currentPage = 1;
                            showProgressDialog();
                            getData();
                        }
                    }))
                    .show();
        }
    }

    private void initRecyclerView() {
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        list = new ArrayList<>();

        adapter = new CommonAdapter<TripTypeSearchBean.DataBean.InfoBean>(getActivity(),
                R.layout.item_trip_type_search, list) {
            @Override
            protected void convert(ViewHolder holder, TripTypeSearchBean.DataBean.InfoBean
                    bean, int position) {

                // Cover loaded with Glide, using icon_mika as the default image.
                holder.setImageViewByGlide(R.id.ivCovert, bean.image, R.drawable.icon_mika);
                holder.setText(R.id.tvTitle, bean.use_name);
                holder.setText(R.id.tvEvaluateNum, bean.starts);
                holder.setText(R.id.tvDistance, bean.distance+"km");
                // The city name comes from getCityById, so an unknown city_id leaves only the rank
                // text.
                holder.setText(R.id.tvRank, getCityById(bean.city_id) + "排行第"+bean.rank +"位");
                holder.setText(R.id.tvArea, getCityById(bean.city_id));
                holder.setText(R.id.tvType, getTypeName(bean.trip_type));
                TripScoreView tripScoreView = holder.getView(R.id.tripScoreView);
                // bean.score must parse as a float, for example "4.5".
                tripScoreView.setScore(Float.valueOf(bean.score));
            }
        };

        // Layout shown when the list has no rows.
        adapter.setEmptyLayoutId(R.layout.layout_empty);
        recyclerView.setAdapter(adapter);

        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                TripPlaceDetailActivity.launch(getActivity() , list.get(position).id);
            }
        });

        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Raised before the request; onFail lowers it again if the page fails.
                currentPage++;
                getData();
            }
        });


    }


    /**
     * Linear search that compares the string id with each type_id turned into a string, so "3"
     * matches type_id 3. It returns "" when the list is null or nothing matches.
     */
    private String getTypeName(String trip_type) {
        if (null == listTripType){
            return "";
        }

        for (int i = 0; i < listTripType.size(); i++) {
            if (trip_type.equals( "" + listTripType.get(i).storeTypeBean.type_id)){
                return listTripType.get(i).storeTypeBean.name;
            }
        }
        return "";
    }


    /**
     * Linear search matching each area's id string against city_id with equals. It returns "" when
     * the list is null or nothing matches.
     */
    private String getCityById(String city_id) {
        if (null == listArea){
            return "";
        }

        for (int i = 0; i < listArea.size(); i++) {
            if (listArea.get(i).id.equals(city_id)){
                return listArea.get(i).name;
            }
        }
        return "";
    }



}
