/*
 * Searches tickets by type id, area id and the keyword in the text field, a page at a time, into
 * the list that the adapter shows. A keyword search from the keyboard or a pick in either popup
 * resets currentPage to 1 before searching, while load-more raises it first; search clears the
 * list only for page 1. The home-data request fills listType and listArea, which the type and area
 * popups read. A scroll listener widens the filter bar whenever the list can still scroll up.
 */
package com.qf.mika.view.index.ticket;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.eb.baselibrary.adapter.CommonAdapter;
import com.eb.baselibrary.adapter.ViewHolder;
import com.eb.baselibrary.http.onCallBack;
import com.eb.baselibrary.view.BaseActivity;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.qf.mika.R;
import com.qf.mika.bean.TicketHomeDataBean;
import com.qf.mika.bean.TicketSearchBean;
import com.qf.mika.bean.TripHomeDataBean;
import com.qf.mika.http.TicketController;
import com.qf.mika.util.TicketIndexFilterViewUtil;
import com.qf.mika.widget.TripAreaPopupView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import butterknife.BindView;

/**
 * 门票首页: the tickets of the chosen type and area that hold the keywords, a page at a time. The
 * filter bar widens to the whole screen while the list is scrolled away from its top.
 */
public class TicketIndexActivity extends BaseActivity {

    @BindView(R.id.et)
    EditText et;
    @BindView(R.id.llFilter)
    LinearLayout llFilter;
    @BindView(R.id.tvType)
    TextView tvType;
    @BindView(R.id.tvArea)
    TextView tvArea;
    @BindView(R.id.smartRefreshLayout)
    SmartRefreshLayout smartRefreshLayout;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    TicketIndexFilterViewUtil filterViewUtil = new TicketIndexFilterViewUtil();
    List<TripHomeDataBean.DataBean.InfoBean.DestBean> listType = new ArrayList<>();
    List<TripHomeDataBean.DataBean.InfoBean.DestBean> listArea = new ArrayList<>();
    /**
     * Each popup is built on the first tap and reused afterwards; it is built over whatever its
     * list holds at that moment.
     */
    BasePopupView popType;
    BasePopupView popArea;
    List<TicketSearchBean.DataBean.InfoBean> list = new ArrayList<>();
    CommonAdapter<TicketSearchBean.DataBean.InfoBean> adapter;
    /**
     * Null means no type filter; null is also the value after the "all" choice.
     */
    String ticketType;
    /**
     * Null means no area filter.
     */
    String areaId;
    /**
     * One-based page number, sent as a string.
     */
    int currentPage = 1;

    public static void launch(Context context, String titleTxt) {
        context.startActivity(new Intent(context, TicketIndexActivity.class).putExtra("titleTxt", titleTxt));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ticket_index);
    }

    @Override
    protected void initData() {
        filterViewUtil.setView(getActivity(), llFilter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new CommonAdapter<TicketSearchBean.DataBean.InfoBean>(getActivity(), R.layout.item_ticket_index, list) {
            @Override
            protected void convert(ViewHolder holder, TicketSearchBean.DataBean.InfoBean bean, int position) {
                holder.setImageViewByGlide(R.id.iv, bean.image, R.drawable.icon_mika);
                holder.setText(R.id.tvName, bean.name);
                holder.setText(R.id.tvAddress, bean.city_name + " " + bean.address);
                holder.setText(R.id.tvPrice, bean.currency + bean.price + getString(R.string.ticket_price_from));
            }
        };
        adapter.setEmptyLayoutId(R.layout.layout_empty);
        recyclerView.setAdapter(adapter);
        // The position indexes the list directly, so it opens the detail of the tapped ticket.
        adapter.setOnItemClickListener((view, holder, position) -> TicketDetailActivity.launch(getActivity(), list.get(position).id));
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // canScrollVertically(-1) is true when the list is not at its top, which is the
                // case that widens the bar.
                if (recyclerView.canScrollVertically(-1)) {
                    filterViewUtil.filterViewToBig();
                } else {
                    filterViewUtil.filterViewToSmall();
                }
            }
        });
        // Pull-to-refresh is off; new results come only from load-more, the keyboard's search
        // action or the filters.
        smartRefreshLayout.setEnableRefresh(false);
        smartRefreshLayout.setOnLoadMoreListener(refreshLayout -> {
            // Raised before the request because search reads currentPage when it builds the
            // request.
            currentPage++;
            search();
        });
        et.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                currentPage = 1;
                search();
            }
            // Returning false leaves the editor's own handling of the action in place.
            return false;
        });
        tvType.setOnClickListener(v -> {
            if (popType == null) {
                popType = new XPopup.Builder(getActivity()).atView(llFilter).asCustom(new TripAreaPopupView(getActivity(), listType, position -> {
                    // Position -1 is the "all" choice: it clears the filter to null and restores
                    // the placeholder label.
                    ticketType = position == -1 ? null : listType.get(position).id;
                    tvType.setText(position == -1 ? getString(R.string.trip_type) : listType.get(position).name);
                    currentPage = 1;
                    search();
                }));
            }
            popType.show();
        });
        tvArea.setOnClickListener(v -> {
            if (popArea == null) {
                popArea = new XPopup.Builder(getActivity()).atView(llFilter).asCustom(new TripAreaPopupView(getActivity(), listArea, position -> {
                    areaId = position == -1 ? null : listArea.get(position).id;
                    tvArea.setText(position == -1 ? getString(R.string.ticket_area) : listArea.get(position).name);
                    currentPage = 1;
                    search();
                }));
            }
            popArea.show();
        });

        new TicketController().getHomeData(this, new onCallBack<TicketHomeDataBean>() {
            @Override
            public void onSuccess(TicketHomeDataBean bean) {
                // Only the first info entry supplies the types and areas.
                listType.addAll(bean.data.info.get(0).ticket_type);
                listArea.addAll(bean.data.info.get(0).area);
            }

            @Override
            public void onFail(String errorMsg) {
                showErrorToast(errorMsg);
            }
        });
        // The first search runs at page 1 with no filters and the current keyword, without waiting
        // for the home data.
        search();
    }

    /** Page 1 replaces the list, later pages add to it. */
    private void search() {
        // Null is passed for the third filter, so only type, area, keyword and page narrow the
        // search.
        new TicketController().search(ticketType, areaId, null, et.getText().toString(), "" + currentPage, this, new onCallBack<TicketSearchBean>() {
            @Override
            public void onSuccess(TicketSearchBean bean) {
                hideLoadingLayout();
                // Called on both outcomes so the load-more footer always stops.
                smartRefreshLayout.finishLoadMore();
                // For example, loading pages 1 and 2 shows both pages, and a new keyword then
                // resets to page 1, clearing them before the new results are added.
                if (currentPage == 1) {
                    list.clear();
                }
                list.addAll(bean.data.info);
                adapter.notifyDataSetChangedByMultiItemTypeAdapter();
            }

            @Override
            public void onFail(String errorMsg) {
                hideLoadingLayout();
                smartRefreshLayout.finishLoadMore();
                showErrorToast(errorMsg);
            }
        });
    }

    @Override
    protected String setTitleText() {
        return getIntent().getStringExtra("titleTxt");
    }

    @Override
    public boolean titleBarIsGone() {
        return false;
    }

    @Override
    protected void refreshNet() {
    }
}
