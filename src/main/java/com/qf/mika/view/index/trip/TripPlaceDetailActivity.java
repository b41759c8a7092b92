/*
 * Shows one place's detail page for the id passed through launch, and lets the user browse its
 * comments, save it to their likes, open its map location, post photos and start a buy-for-me
 * order. initData sets up the four lists and the listeners, then getDetail loads the place, and
 * setData fills the views and stores it in info. Every click handler that needs place data returns
 * early while info is still null. Comment paging shares currentPage across setData, the search box
 * and the "more" row, and saving a like switches on favorited_id, where 0 means not saved.
 */
package com.qf.mika.view.index.trip;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.eb.baselibrary.adapter.CommonAdapter;
import com.eb.baselibrary.adapter.MultiItemTypeAdapter;
import com.eb.baselibrary.adapter.ViewHolder;
import com.eb.baselibrary.bean.MessageEvent;
import com.eb.baselibrary.http.onCallBack;
import com.eb.baselibrary.util.DisplayUtil;
import com.eb.baselibrary.view.BaseActivity;
import com.eb.baselibrary.widget.RoundImageView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.gson.Gson;
import com.qf.mika.R;
import com.qf.mika.adapter.BannerViewHolder;
import com.qf.mika.bean.AddressBean;
import com.qf.mika.bean.LikeIdBean;
import com.qf.mika.bean.StoreDetailBean;
import com.qf.mika.bean.TripPlaceDetailBean;
import com.qf.mika.bean.TripPlaceEvaluateBean;
import com.qf.mika.http.StoreController;
import com.qf.mika.http.TripController;
import com.qf.mika.util.IMUtil;
import com.qf.mika.util.XUtil;
import com.qf.mika.view.BigPicActivity;
import com.qf.mika.view.index.findstore.PostStorePicActivity;
import com.qf.mika.view.index.legwork.CityBuyActivity;
import com.qf.mika.view.index.legwork.CityBuyMakeOrderActivity;
import com.qf.mika.view.order.StoreLocationMapActivity;
import com.qf.mika.widget.AppBarStateChangeListener;
import com.qf.mika.widget.HeaderListViewGroup;
import com.qf.mika.widget.TripScoreView;
import com.zhpan.bannerview.BannerViewPager;
import com.zhpan.bannerview.utils.BannerUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 周边详情页 打卡详情页
 */
public class TripPlaceDetailActivity extends BaseActivity {
    @BindView(R.id.appbar)
    AppBarLayout appbar;
    @BindView(R.id.clTop)
    ConstraintLayout clTop;
    @BindView(R.id.ivCollect)
    ImageView ivCollect;
    @BindView(R.id.ivBack)
    ImageView ivBack;
    @BindView(R.id.tvPageTitle)
    TextView tvPageTitle;
    @BindView(R.id.banner_view)
    BannerViewPager bannerView;
    @BindView(R.id.headerListView)
    HeaderListViewGroup headerListView;
    @BindView(R.id.recyclerViewScore)
    TripScoreView recyclerViewScore;
    @BindView(R.id.tvPlaceTitle)
    TextView tvPlaceTitle;
    @BindView(R.id.tvRank)
    TextView tvRank;
    @BindView(R.id.tvPeopleNum)
    TextView tvPeopleNum;
    @BindView(R.id.tvDistance)
    TextView tvDistance;
    @BindView(R.id.recyclerViewCommentNum)
    RecyclerView recyclerViewCommentNum;
    @BindView(R.id.tvScore)
    TextView tvScore;
    @BindView(R.id.tvScoreDesc)
    TextView tvScoreDesc;
    @BindView(R.id.tvEvaluateNum)
    TextView tvEvaluateNum;
    @BindView(R.id.tripScoreViewEvaluate)
    TripScoreView tripScoreViewEvaluate;
    @BindView(R.id.tvEvaluateNum2)
    TextView tvEvaluateNum2;
    @BindView(R.id.recyclerViewComment)
    RecyclerView recyclerViewComment;
    @BindView(R.id.llMoreEvaluate)
    LinearLayout llMoreEvaluate;
    @BindView(R.id.tvSendPic)
    TextView tvSendPic;
    @BindView(R.id.recyclerViewImg)
    RecyclerView recyclerViewImg;
    @BindView(R.id.recyclerViewPeriphery)
    RecyclerView recyclerViewPeriphery;
    @BindView(R.id.clAddress)
    ConstraintLayout clAddress;
    @BindView(R.id.etSearch)
    EditText etSearch;
    @BindView(R.id.ivHelpBuy)
    ImageView ivHelpBuy;

    @BindView(R.id.tvConnectServer)
    TextView tvConnectServer;

    @BindView(R.id.tvAddress)
    TextView tvAddress;
    /**
     * Scroll range of the app bar, cached on the first offset callback; 0 means it has not been
     * read yet.
     */
    int appbarTotalScrollRange;

    /**
     * Place id read from the "id" extra that launch puts in; it is sent with every detail, comment
     * and like request.
     */
    String id;


    CommonAdapter<String> adapterImg;
    CommonAdapter<TripPlaceDetailBean.DataBean.InfoBean.ProductListBean> adapterPeriphery;

    CommonAdapter<String> adapterCommentNum;

    CommonAdapter<TripPlaceEvaluateBean.DataBean.InfoBean> adapterComment;


    List<String> listImg;
    List<TripPlaceDetailBean.DataBean.InfoBean.ProductListBean> listPeriphery;

    List<String> listCommentNum;

    List<TripPlaceEvaluateBean.DataBean.InfoBean> listComment;

    /**
     * Next comment page to request; setData sets it to 2 and each successful load moves it on by
     * one.
     */
    int currentPage = 1;


    /**
     * Starts the page for one place id; the periphery list also calls this to open a nearby place
     * on top of the current one.
     */
    public static void launch(Context context, String id) {
        context.startActivity(new Intent(context, TripPlaceDetailActivity.class)
                .putExtra("id", id)
        );
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must contain every view id bound by the fields above.
        setContentView(R.layout.activity_trip_place_detail);
    }


    @Override
    protected void initData() {
        // The id must be read before any request below, since getDetail and the comment calls send
        // it.
        id = getIntent().getStringExtra("id");
        setStateBarUi(0);
        // The lists and adapters are built here, before getDetail, so setData and the listeners
        // always find them non-null.
        initRecyclerViewCommentNum();
        initRecyclerViewComment();
        initRecyclerViewImg();
        initRecyclerViewPeriphery();

        // The fading bar is only wired on API 23 and up; below that clTop keeps its layout
        // background.
        if (Build.VERSION.SDK_INT >= 23) {
            appbar.addOnOffsetChangedListener(new AppBarStateChangeListener() {
                @Override
                public void onStateChanged(AppBarLayout appBarLayout, State state, int verticalOffset) {
                    if (appbarTotalScrollRange == 0) {
                        appbarTotalScrollRange = Math.abs(appBarLayout.getTotalScrollRange());
                    }
                    // verticalOffset is 0 when the bar is fully open and grows negative while
                    // collapsing, so its absolute value is how far it has scrolled.
                    int offset = Math.abs(verticalOffset);

                    if (offset < appbarTotalScrollRange) {
                        // Alpha grows linearly with scroll; for offset 50 and range 200, 255 * 50
                        // / 200 = 63.75, cut to 63.
                        int alpha = (int) (255 * ((float) offset) / appbarTotalScrollRange);
                        if (alpha < 0) {
                            alpha = 0;
                        }
                        // The hex alpha must be two digits for an #AARRGGBB color: 63 gives "3f"
                        // and "#3f7900B2", while 1 gives "1", padded to "01".
                        String alphaString = Integer.toHexString(alpha);
                        if (alphaString.length() == 1) {
                            alphaString = "0" + alphaString;
                        }
                        clTop.setBackgroundColor(Color.parseColor("#" + alphaString + "7900B2"));
                        tvPageTitle.setVisibility(View.INVISIBLE);
                    } else {
                        clTop.setBackgroundColor(getResources().getColor(R.color.main_color));
                        tvPageTitle.setVisibility(View.VISIBLE);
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

        tvConnectServer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                IMUtil.connectServer(getActivity());
            }
        });

        clAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (info == null) {
                    return;
                }
                // Coordinates are kept as text on info and parsed here for the map page, along
                // with name and address.
                StoreLocationMapActivity.launch(getActivity(), Double.valueOf(info.product_lat), Double.valueOf(info.product_lng), info.name, info.address);
            }
        });

        ivCollect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (info == null) {
                    return;
                }
                changeCollect();
            }
        });

        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // A new search starts from page 1 and drops the comments already shown before
                    // loading; its pages can be followed with "more" again.
                    listComment.clear();
                    currentPage = 1;
                    llMoreEvaluate.setVisibility(View.VISIBLE);
                    getEvaluateList();
                }
                // Returning false leaves the event unconsumed, so the editor's default action
                // handling still runs.
                return false;
            }
        });

        llMoreEvaluate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Loads whatever page currentPage points to and appends it, so repeated taps walk
                // forward one page at a time.
                getEvaluateList();
            }
        });

        tvSendPic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (info == null) {
                    return;
                }
                PostStorePicActivity.launch(getActivity(), id, info.name, true);
            }
        });

        ivHelpBuy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (info == null) {
                    return;
                }
                // Builds the destination from the place itself; mobile and place are left empty
                // because the place data carries neither.
                AddressBean addressBean = new AddressBean();
                addressBean.name = info.name;
                addressBean.mobile = "";
                addressBean.addr = info.address;
                addressBean.place = "";
                addressBean.lat = Double.valueOf(info.product_lat);
                addressBean.lng = Double.valueOf(info.product_lng);

                CityBuyMakeOrderActivity.launch(getActivity(), CityBuyActivity.HELP_TYPE_BUY, "", addressBean,
                        true);
            }
        });

        // Runs last, after every listener is set, so a click that lands before the response only
        // finds info null and returns.
        getDetail();
    }

    /**
     * Requests page currentPage of this place's comments, filtered by the search box text, and
     * appends the result to listComment. For example, right after setData currentPage is 2, so one
     * tap loads page 2 and leaves it at 3.
     */
    private void getEvaluateList() {
        showProgressDialog();
        TripController tripController = new TripController();
        tripController.getEvaluateList(id, etSearch.getText().toString(), currentPage, this, new onCallBack<TripPlaceEvaluateBean>() {
            @Override
            public void onSuccess(TripPlaceEvaluateBean data) {
                // The page moves on for every successful reply, even an empty one.
                currentPage++;
                dismissProgressDialog();
                // An empty page means no more comments, so the "more" row is hidden; a new search
                // makes it visible again.
                if (data.data.info.size() == 0) {
                    llMoreEvaluate.setVisibility(View.GONE);
                }

                listComment.addAll(data.data.info);
                adapterComment.notifyDataSetChanged();
            }

            @Override
            public void onFail(String msg) {
                dismissProgressDialog();
                showErrorToast(msg);
            }
        });
    }

    /**
     * Detail of the loaded place; null until getDetail succeeds, and the like methods change its
     * favorited_id in place.
     */
    TripPlaceDetailBean.DataBean.InfoBean info;

    /**
     * favorited_id 0 means not saved yet, so the tap adds a like; any other value is the saved
     * like's id and the tap removes it.
     */
    private void changeCollect() {
        if (info.favorited_id == 0) {
            likeAdd();
        } else {
            likeDelete();
        }
    }

    /**
     * 取消收藏
     */
    private void likeDelete() {
        showProgressDialog();
        StoreController storeController = new StoreController();
        // The delete call takes a JSON array of like ids; with one id of 12 Gson produces ["12"].
        List<String> collectIds = new ArrayList<>();
        collectIds.add("" + info.favorited_id);
        storeController.storeLikeDelete("App.MerchantStoreLike.ListDelete", new Gson().toJson(collectIds), this, new onCallBack<StoreDetailBean>() {

            @Override
            public void onSuccess(StoreDetailBean bean) {
                dismissProgressDialog();
                showSuccessToast(getResources().getString(R.string.cancel_collect));
                // Resetting to 0 makes the next tap on ivCollect add the like again.
                info.favorited_id = 0;
                //取消收藏成功后 需要通知数据变化 重新获取数据
                int likesNum = Integer.valueOf(tvPeopleNum.getText().toString()) - 1;
                // The count shown is clamped so it never drops below 0.
                if (likesNum < 0) {
                    likesNum = 0;
                }
                tvPeopleNum.setText("" + likesNum);
                // The "refresh_like" event is posted on the default EventBus for any subscriber
                // that shows likes.
                EventBus.getDefault().post(new MessageEvent("refresh_like"));
                initLikeIcon();
            }

            @Override
            public void onFail(String msg) {
                dismissProgressDialog();
                showErrorToast(msg);
            }
        });
    }

    /**
     * Only a positive favorited_id shows the full icon; 0 or below shows the outline icon.
     */
    private void initLikeIcon() {
        if (info.favorited_id > 0) {
            ivCollect.setImageResource(R.drawable.icon_like_full_main);
        } else {
            ivCollect.setImageResource(R.drawable.icon_like_6f);
        }
    }

    /**
     * 点击收藏
     */
    private void likeAdd() {
        showProgressDialog();
        StoreController storeController = new StoreController();
        // Sends the place's store id and this page's id; the reply carries the new like id.
        storeController.storeLikeAdd("" + info.store_id, "" + id, this, new onCallBack<LikeIdBean>() {

            @Override
            public void onSuccess(LikeIdBean likeIdBean) {
                dismissProgressDialog();
                showSuccessToast(getResources().getString(R.string.collect_success));

                // The new like id is taken from the first entry of the reply; keeping it is what
                // lets likeDelete remove this like later.
                info.favorited_id = likeIdBean.data.info.get(0).id;
                // The count shown is raised by one locally rather than reloaded from the server.
                int likesNum = Integer.valueOf(tvPeopleNum.getText().toString()) + 1;
                tvPeopleNum.setText("" + likesNum);
                EventBus.getDefault().post(new MessageEvent("refresh_like"));
                initLikeIcon();
            }

            @Override
            public void onFail(String msg) {
                dismissProgressDialog();
                showErrorToast(msg);
            }
        });
    }

    /**
     * Loads the place once at start; no progress dialog is shown here.
     */
    private void getDetail() {
        TripController tripController = new TripController();
        tripController.getDetailData(id, this, new onCallBack<TripPlaceDetailBean>() {
            @Override
            public void onSuccess(TripPlaceDetailBean data) {
                // The loading layout is hidden only on success, since a failure closes the page.
                hideLoadingLayout();
                setData(data.data.info);
            }

            @Override
            public void onFail(String msg) {
                showErrorToast(msg);
                // Without detail data the page has nothing to show, so a failed load shows the
                // error and closes it.
                finish();
            }
        });
    }

    /**
     * Stores info for the click handlers and fills every view and list from it. Each list is
     * cleared before it is refilled, so calling this again replaces the old content rather than
     * adding to it.
     */
    private void setData(TripPlaceDetailBean.DataBean.InfoBean info) {

        this.info = info;

        setBanner(info.images);
        XUtil.setText(tvPlaceTitle, info.name);
        XUtil.setText(tvPageTitle, info.name);
        // City and rank make text such as a city name, then "景点 No.3" for rank 3.
        XUtil.setText(tvRank, info.city_name + "景点 No." + info.rank);
        XUtil.setText(tvScore, "" + info.reply_report.score);
        // Score text is followed by the positive-rate value in brackets, as in "Good(95%好评率)".
        XUtil.setText(tvScoreDesc, info.reply_report.score_text + "(" + info.reply_report.rank + "好评率)");
        XUtil.setText(tvEvaluateNum, info.reply_report.total + "条点评");
        XUtil.setText(tvEvaluateNum2, info.reply_report.total + "条点评");
        // Both score views show the same overall score, parsed as a float.
        recyclerViewScore.setScore(Float.valueOf(info.reply_report.score));
        tripScoreViewEvaluate.setScore(Float.valueOf(info.reply_report.score));
        XUtil.setText(tvAddress, info.address + " " + info.city_name);

        XUtil.setText(tvDistance, info.distance + "km");
        headerListView.setHeader(info.follow.avatar);
        XUtil.setText(tvPeopleNum, "" + info.follow.quantity);
        // Same icon rule as initLikeIcon except that any non-zero id, negative included, shows the
        // full icon.
        if (info.favorited_id != 0) {
            ivCollect.setImageResource(R.drawable.icon_like_full_main);
        } else {
            ivCollect.setImageResource(R.drawable.icon_like_6f);
        }
        listCommentNum.clear();
        // Two language counts, such as "en(12)" and "cn(30)", fill the two-column grid side by
        // side.
        listCommentNum.add("en(" + info.reply_report.language.en + ")");
        listCommentNum.add("cn(" + info.reply_report.language.cn + ")");
        adapterCommentNum.notifyDataSetChanged();

        // The comments that come with the detail response are the first page and replace any
        // already shown, so "more" goes on with page 2.
        listComment.clear();
        listComment.addAll(info.reply_list);
        currentPage = 2;
        adapterComment.notifyDataSetChanged();

        listImg.clear();
        listImg.addAll(info.photos);
        adapterImg.notifyDataSetChanged();

        listPeriphery.clear();
        listPeriphery.addAll(info.product_list);
        adapterPeriphery.notifyDataSetChanged();
    }

    /**
     * Lists nearby places; tapping one opens a new instance of this page for that place's id.
     */
    private void initRecyclerViewPeriphery() {
        recyclerViewPeriphery.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Nested scrolling is turned off so this list does not take scroll gestures on its own;
        // the same is done for the other three lists.
        recyclerViewPeriphery.setNestedScrollingEnabled(false);
        listPeriphery = new ArrayList<>();
        adapterPeriphery = new CommonAdapter<TripPlaceDetailBean.DataBean.InfoBean.ProductListBean>(getActivity(), R.layout.item_trip_place_periphery, listPeriphery) {
            @Override
            protected void convert(ViewHolder holder, TripPlaceDetailBean.DataBean.InfoBean.ProductListBean infoBean, int position) {
                holder.setImageViewByGlide(R.id.ivCovert, infoBean.image, R.drawable.icon_mika);
                holder.setText(R.id.tvTitle, infoBean.name);
                // The starts field goes into the evaluation count text, and score is turned into
                // text before it is parsed for the star view.
                holder.setText(R.id.tvEvaluateNum, infoBean.starts);
                holder.setText(R.id.tvDistance, infoBean.distance + "km");
                holder.setText(R.id.tvType, infoBean.city_name);
                ((TripScoreView) holder.getView(R.id.tripScoreView)).setScore(Float.valueOf(infoBean.score + ""));
            }
        };
        recyclerViewPeriphery.setAdapter(adapterPeriphery);

        adapterPeriphery.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                TripPlaceDetailActivity.launch(getActivity(), listPeriphery.get(position).id);
            }
        });
    }

    /**
     * Horizontal strip of place photos; tapping one opens the whole list at that position in the
     * big picture page.
     */
    private void initRecyclerViewImg() {
        recyclerViewImg.setNestedScrollingEnabled(false);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        recyclerViewImg.setLayoutManager(layoutManager);
        listImg = new ArrayList<>();
        adapterImg = new CommonAdapter<String>(getActivity(), R.layout.item_img_80_80, listImg) {
            @Override
            protected void convert(ViewHolder holder, String s, int position) {
                RoundImageView iv = holder.getView(R.id.iv);
                RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) iv.getLayoutParams();
                // The first photo gets a 16dp left margin and the rest 4dp; both branches set it
                // because recycled holders keep the margin of their last bind.
                if (position == 0) {
                    layoutParams.leftMargin = DisplayUtil.dip2px(getActivity(), 16);
                } else {
                    layoutParams.leftMargin = DisplayUtil.dip2px(getActivity(), 4);
                }
                iv.setLayoutParams(layoutParams);
                holder.setImageViewByGlide(R.id.iv, s, R.drawable.icon_mika);
            }
        };
        recyclerViewImg.setAdapter(adapterImg);

        adapterImg.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                BigPicActivity.launch(getActivity(), listImg, position);
            }
        });
    }

    /**
     * Shows comments from listComment, which setData, the search box and getEvaluateList all
     * change before calling notifyDataSetChanged.
     */
    private void initRecyclerViewComment() {
        recyclerViewComment.setNestedScrollingEnabled(false);
        recyclerViewComment.setLayoutManager(new LinearLayoutManager(getActivity()));
        listComment = new ArrayList<>();
        adapterComment = new CommonAdapter<TripPlaceEvaluateBean.DataBean.InfoBean>(getActivity(), R.layout.item_trip_place_comment, listComment) {
            @Override
            protected void convert(ViewHolder holder, TripPlaceEvaluateBean.DataBean.InfoBean infoBean, int position) {
                holder.setImageViewByGlide(R.id.ivPortrait, infoBean.avatar, R.drawable.icon_mika);
                ((TripScoreView) holder.getView(R.id.scoreView)).setScore(Float.valueOf(infoBean.overall_star));
                holder.setText(R.id.tvPublishLocation, "发布于:" + infoBean.location);
                holder.setText(R.id.title, infoBean.title);
                holder.setText(R.id.tvContent, infoBean.comment);
            }
        };
        recyclerViewComment.setAdapter(adapterComment);
    }

    /**
     * Shows the language count labels filled by setData in a two-column grid.
     */
    private void initRecyclerViewCommentNum() {
        recyclerViewCommentNum.setNestedScrollingEnabled(false);
        recyclerViewCommentNum.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        listCommentNum = new ArrayList<>();
        adapterCommentNum = new CommonAdapter<String>(getActivity(), R.layout.item_trip_place_comment_num, listCommentNum) {
            @Override
            protected void convert(ViewHolder holder, String s, int position) {
                holder.setText(R.id.tv, s);
            }
        };

        recyclerViewCommentNum.setAdapter(adapterCommentNum);
    }


    /**
     * Builds the top banner from the place's image URLs: it loops and turns every 3000 ms with a
     * 1000 ms slide. Its indicator dots are 4dp high and 4dp or 10dp wide, half-clear white when
     * idle and solid white when selected, and tapping a page does nothing.
     */
    private void setBanner(List<String> listUrl) {

        bannerView.setInterval(3000).setCanLoop(true).setAutoPlay(true).setIndicatorColor(Color.parseColor("#88ffffff"), Color.parseColor("#ffffffff")).setIndicatorStyle(4)
                .setIndicatorVisibility(View.VISIBLE)
                .setIndicatorRadius(BannerUtils.dp2px(1), BannerUtils.dp2px(1))
                .setIndicatorHeight(BannerUtils.dp2px(4))
                .setIndicatorWidth(BannerUtils.dp2px(4), BannerUtils.dp2px(10))
                .setScrollDuration(1000)
                .setHolderCreator(new BannerViewHolder<String>(getActivity()))
                .setOnPageClickListener(position -> {
                }).create(listUrl);
    }


    @Override
    protected void refreshNet() {

    }

    @Override
    protected String setTitleText() {
        return null;
    }

    @Override
    public boolean titleBarIsGone() {
        // The page draws its own top bar in clTop with tvPageTitle, and returns true here so the
        // shared title bar is gone.
        return true;
    }

}
