/*
 * Shows one place, fetched by the "id" extra, and keeps it current. initData builds three lists
 * over lists the activity owns: recommended goods in a four-column grid, reserve items and
 * reviews. It then calls getDetail. Every detail reply passes through the callback from
 * detailCallBack into setData, which stores info and redraws the header, stars, scores, map camera
 * and all three lists. Check-in and recommend reuse that callback. Liking calls getDetail on
 * success, and returning from the review or photo pages reloads through onRestart. The HERE
 * MapView follows the activity's lifecycle methods.
 */
package com.qf.mika.view.index.findstore;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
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
import com.eb.baselibrary.http.onCallBack;
import com.eb.baselibrary.util.ImageUtil;
import com.eb.baselibrary.view.BaseActivity;
import com.eb.baselibrary.widget.XCardView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.gson.Gson;
import com.here.sdk.core.GeoCoordinates;
import com.here.sdk.mapview.MapMeasure;
import com.here.sdk.mapview.MapView;
import com.qf.mika.R;
import com.qf.mika.bean.AddressBean;
import com.qf.mika.bean.FindStoreDetailBean;
import com.qf.mika.bean.LikeIdBean;
import com.qf.mika.bean.StoreDetailBean;
import com.qf.mika.http.FindStoreController;
import com.qf.mika.http.StoreController;
import com.qf.mika.util.HereLocationUtil;
import com.qf.mika.util.LoginUtil;
import com.qf.mika.util.ShareUtil;
import com.qf.mika.util.XUtil;
import com.qf.mika.view.RankActivity;
import com.qf.mika.view.index.legwork.CityBuyActivity;
import com.qf.mika.view.index.legwork.CityBuyMakeOrderActivity;
import com.qf.mika.view.order.StoreLocationMapActivity;
import com.qf.mika.widget.FindStoreTopImage;

import java.util.ArrayList;
import java.util.List;

/**
 * 探店详情: a place's scores, average spend, address on the map, reserve list, recommended goods
 * and reviews, with check-in, recommend, posting a photo, writing a review, like and share.
 */
public class FindStoreDetailActivity extends BaseActivity {

    @BindView(R.id.tvStoreName)
    TextView tvStoreName;
    @BindView(R.id.ivHelpBuy)
    ImageView ivHelpBuy;
    @BindView(R.id.llStart)
    LinearLayout llStart;
    @BindView(R.id.tvScore)
    TextView tvScore;
    @BindView(R.id.tvAve)
    TextView tvAve;
    @BindView(R.id.tvKouWei)
    TextView tvKouWei;
    @BindView(R.id.tvHuanJing)
    TextView tvHuanJing;
    @BindView(R.id.tvFuWu)
    TextView tvFuWu;
    @BindView(R.id.tvArea)
    TextView tvArea;
    @BindView(R.id.ivLocation)
    ImageView ivLocation;
    @BindView(R.id.tvAddress)
    TextView tvAddress;
    @BindView(R.id.ivAskWay)
    ImageView ivAskWay;
    @BindView(R.id.tvRecommendNum)
    TextView tvRecommendNum;
    @BindView(R.id.recyclerViewRecommend)
    RecyclerView recyclerViewRecommend;
    @BindView(R.id.tvCommentNum)
    TextView tvCommentNum;
    @BindView(R.id.appbar)
    AppBarLayout appbar;
    @BindView(R.id.recyclerViewComment)
    RecyclerView recyclerViewComment;
    @BindView(R.id.ivBack)
    ImageView ivBack;
    @BindView(R.id.ivShare)
    ImageView ivShare;
    @BindView(R.id.ivCollect)
    ImageView ivCollect;
    @BindView(R.id.clTop)
    ConstraintLayout clTop;
    @BindView(R.id.llDaKa)
    LinearLayout llDaKa;
    @BindView(R.id.llRecommend)
    LinearLayout llRecommend;
    @BindView(R.id.llPostPic)
    LinearLayout llPostPic;
    @BindView(R.id.llWriteComment)
    LinearLayout llWriteComment;
    @BindView(R.id.tvDaKa)
    TextView tvDaKa;
    @BindView(R.id.tvPhone)
    TextView tvPhone;
    @BindView(R.id.tvTime)
    TextView tvTime;
    @BindView(R.id.tvAbout)
    TextView tvAbout;
    @BindView(R.id.ivDaka)
    ImageView ivDaka;
    @BindView(R.id.cardMap)
    XCardView cardMap;
    @BindView(R.id.topImage)
    FindStoreTopImage topImage;
    @BindView(R.id.llTran)
    LinearLayout llTran;
    @BindView(R.id.llReserve)
    LinearLayout llReserve;
    @BindView(R.id.recyclerViewReserve)
    RecyclerView recyclerViewReserve;
    @BindView(R.id.ivShare2)
    ImageView ivShare2;
    @BindView(R.id.map_view)
    MapView mapView;
    @BindView(R.id.llContent)
    LinearLayout llContent;
    @BindView(R.id.tvTopStoreName)
    TextView tvTopStoreName;

    /**
     * Place id from the launch intent; the detail request, check-in, recommend, review, photo post
     * and like-add all send it.
     */
    String id;
    /** Null until the detail has loaded; the actions wait for it. */
    FindStoreDetailBean.DataBean.InfoBean info;
    FindStoreController findStoreController = new FindStoreController();
    /**
     * These three lists are given to their adapters once. setData clears and refills them in
     * place, so each adapter keeps pointing at the same object.
     */
    List<FindStoreDetailBean.DataBean.InfoBean.GoodsBean> listGoods = new ArrayList<>();
    List<FindStoreDetailBean.DataBean.InfoBean.CommentBean> listComment = new ArrayList<>();
    List<FindStoreDetailBean.DataBean.InfoBean.ReserveBean> listReserve = new ArrayList<>();
    /**
     * Kept as fields so setData can notify them after each refill.
     */
    CommonAdapter<FindStoreDetailBean.DataBean.InfoBean.GoodsBean> adapterGoods;
    CommonAdapter<FindStoreDetailBean.DataBean.InfoBean.CommentBean> adapterComment;
    CommonAdapter<FindStoreDetailBean.DataBean.InfoBean.ReserveBean> adapterReserve;

    public static void launch(Activity activity, String storeId) {
        // The "id" extra is the key initData reads.
        activity.startActivity(new Intent(activity, FindStoreDetailActivity.class).putExtra("id", storeId));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_store_detail);
        // The MapView is handed the saved state here; its resume, pause and destroy are forwarded
        // further down.
        mapView.onCreate(savedInstanceState);
    }

    @Override
    protected void initData() {
        id = getIntent().getStringExtra("id");
        // Goods are laid out four to a row, each with a picture and a name.
        recyclerViewRecommend.setLayoutManager(new GridLayoutManager(this, 4));
        // Nested scrolling is turned off so this list moves with the surrounding page; the reserve
        // and review lists do the same.
        recyclerViewRecommend.setNestedScrollingEnabled(false);
        recyclerViewRecommend.setAdapter(adapterGoods = new CommonAdapter<FindStoreDetailBean.DataBean.InfoBean.GoodsBean>(this, R.layout.item_supermarket_menu, listGoods) {
            @Override
            protected void convert(ViewHolder holder, FindStoreDetailBean.DataBean.InfoBean.GoodsBean bean, int position) {
                holder.setImageViewByGlide(R.id.iv, bean.image, R.drawable.icon_mika);
                holder.setText(R.id.tv, bean.use_name);
            }
        });
        recyclerViewReserve.setLayoutManager(new LinearLayoutManager(this));
        recyclerViewReserve.setNestedScrollingEnabled(false);
        recyclerViewReserve.setAdapter(adapterReserve = new CommonAdapter<FindStoreDetailBean.DataBean.InfoBean.ReserveBean>(this, R.layout.item_personal_list, listReserve) {
            @Override
            protected void convert(ViewHolder holder, FindStoreDetailBean.DataBean.InfoBean.ReserveBean bean, int position) {
                holder.setText(R.id.tv0, bean.name);
                // The price follows the currency sign string, so a price of 58 shows as the sign
                // followed by 58.
                holder.setText(R.id.tv1, getString(R.string.money_sign) + bean.price);
            }
        });
        recyclerViewComment.setLayoutManager(new LinearLayoutManager(this));
        recyclerViewComment.setNestedScrollingEnabled(false);
        recyclerViewComment.setAdapter(adapterComment = new CommonAdapter<FindStoreDetailBean.DataBean.InfoBean.CommentBean>(this, R.layout.item_find_store_comment, listComment) {
            @Override
            protected void convert(ViewHolder holder, FindStoreDetailBean.DataBean.InfoBean.CommentBean bean, int position) {
                holder.setText(R.id.tvName, bean.user_nickname);
                holder.setText(R.id.tvScore, bean.score);
                holder.setText(R.id.tvContent, bean.content);
                holder.setText(R.id.tvTime, bean.time);
                // A review shows only its first picture, and the picture cell is hidden when there
                // are none; the tap handler below opens the full set.
                holder.setGone(R.id.iv, bean.pics.isEmpty());
                if (!bean.pics.isEmpty()) holder.setImageViewByGlide(R.id.iv, bean.pics.get(0), R.drawable.icon_mika);
            }
        });
        // A review's pictures open on their own page.
        adapterComment.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Tapping a review that has no pictures does nothing.
                if (!listComment.get(position).pics.isEmpty()) {
                    FindStoreCommentImageActivity.launch(getActivity(), listComment.get(position).pics);
                }
            }
        });
        // The area leads to the find-store ranking, as a food store's ranking tag does.
        tvArea.setOnClickListener(v -> RankActivity.launch(this, true));
        // First load; onRestart repeats it each time the page comes back into view.
        getDetail();
    }

    /** Back from writing a review or posting: the counts and reviews may have changed. */
    @Override
    protected void onRestart() {
        super.onRestart();
        getDetail();
    }

    private void getDetail() {
        // Each load gets a fresh callback from detailCallBack, so reloads follow the same success
        // and failure handling as the first load.
        findStoreController.getStoreDetail(id, this, detailCallBack());
    }

    /** Shows the place the reply carries; a failed first load closes the page. */
    private onCallBack<FindStoreDetailBean> detailCallBack() {
        return new onCallBack<FindStoreDetailBean>() {
            @Override
            public void onSuccess(FindStoreDetailBean bean) {
                // Both are dismissed because a reply may answer the first load, which is behind
                // the loading layout, or an action that opened a progress dialog.
                hideLoadingLayout();
                dismissProgressDialog();
                // Only the first entry of the info list is shown.
                setData(bean.data.info.get(0));
            }

            @Override
            public void onFail(String errorMsg) {
                dismissProgressDialog();
                showErrorToast(errorMsg);
                // Once any load has succeeded, info stays set, so a later failure, for example
                // from check-in, leaves the page open with the data it already shows.
                if (info == null) finish();
            }
        };
    }

    private void setData(FindStoreDetailBean.DataBean.InfoBean info) {
        // Stored first; until it is set, onClick ignores every tap except back.
        this.info = info;
        // The content stays hidden until there is data to show.
        llContent.setVisibility(View.VISIBLE);
        ImageUtil.setImage(this, info.thumb, topImage, R.drawable.icon_mika);
        XUtil.setText(tvStoreName, info.use_name);
        XUtil.setText(tvTopStoreName, info.use_name);
        XUtil.setText(tvScore, info.score);
        // Whole stars up to the rounded score.
        long stars = Math.round(Double.parseDouble(info.score));
        for (int i = 0; i < llStart.getChildCount(); i++) {
            llStart.getChildAt(i).setSelected(i < stars);
        }
        // The average spend goes into a formatted string; phone, opening time and the three counts
        // below work the same way.
        tvAve.setText(getString(R.string.find_store_ave, info.ave));
        XUtil.setText(tvKouWei, info.kouwei);
        XUtil.setText(tvHuanJing, info.huanjing);
        XUtil.setText(tvFuWu, info.fuwu);
        XUtil.setText(tvArea, info.area);
        XUtil.setText(tvAddress, info.address);
        tvPhone.setText(getString(R.string.find_store_phone, info.phone));
        tvTime.setText(getString(R.string.find_store_time, info.open_time));
        XUtil.setText(tvAbout, info.about);
        tvRecommendNum.setText(getString(R.string.find_store_recommend_num, info.recommend_num));
        tvCommentNum.setText(getString(R.string.find_store_comment_num, info.comment_num));
        tvDaKa.setText(getString(R.string.find_store_daka_num, info.daka_num));
        // The full check-in icon is used only when is_daka is exactly 1.
        ivDaka.setImageResource(info.is_daka == 1 ? R.drawable.icon_daka_full : R.drawable.icon_daka);
        // A positive favorited_id gives the full icon. changeCollect treats 0 as not liked and
        // sends this id when deleting the like.
        ivCollect.setImageResource(info.favorited_id > 0 ? R.drawable.icon_collect_full : R.drawable.icon_collect);
        // Centres the camera on the place, at the distance kept in HereLocationUtil.
        mapView.getCamera().lookAt(new GeoCoordinates(info.lat, info.lng), new MapMeasure(MapMeasure.Kind.DISTANCE, HereLocationUtil.Here_Map_Zoom));

        // Each list is cleared before refilling because setData runs on every reload, and
        // appending would duplicate rows.
        listGoods.clear();
        listGoods.addAll(info.goods);
        adapterGoods.notifyDataSetChanged();
        listComment.clear();
        listComment.addAll(info.comments);
        adapterComment.notifyDataSetChanged();
        listReserve.clear();
        listReserve.addAll(info.reserve);
        adapterReserve.notifyDataSetChanged();
        // The whole reserve block is hidden when the place has no reserve items.
        llReserve.setVisibility(listReserve.isEmpty() ? View.GONE : View.VISIBLE);
    }

    /**
     * Handles the clickable views by their ids. Back works at any time; every other action first
     * needs the loaded place.
     */
    public void onClick(View view) {
        if (view.getId() == R.id.ivBack) {
            finish();
            return;
        }
        // Guards all the cases below; every one except share reads info.
        if (info == null) return;
        switch (view.getId()) {
            case R.id.ivCollect:
                // A true result from interceptLogin ends the tap without a request. Every action
                // done for the user has the same gate.
                if (LoginUtil.interceptLogin(this)) return;
                changeCollect();
                break;
            case R.id.llDaKa:
                if (LoginUtil.interceptLogin(this)) return;
                showProgressDialog();
                // Check-in and recommend differ only in the service name they pass. Both replies
                // go through detailCallBack, so counts and icons redraw from the reply without
                // another getDetail.
                findStoreController.markStore("App.FindStore.Daka", id, this, detailCallBack());
                break;
            case R.id.llRecommend:
                if (LoginUtil.interceptLogin(this)) return;
                showProgressDialog();
                findStoreController.markStore("App.FindStore.Recommend", id, this, detailCallBack());
                break;
            case R.id.llWriteComment:
                if (LoginUtil.interceptLogin(this)) return;
                // The review page gets the id and name; the refresh afterwards comes from
                // onRestart.
                WriteCommentActivity.launch(this, id, info.use_name);
                break;
            case R.id.llPostPic:
                if (LoginUtil.interceptLogin(this)) return;
                // False selects the find-store branch in PostStorePicActivity instead of the trip
                // branch.
                PostStorePicActivity.launch(this, id, info.use_name, false);
                break;
            case R.id.ivShare:
                ShareUtil.showDownDialog();
                break;
            case R.id.ivAskWay:
                // Opens the map page with the place's coordinates, name and address.
                StoreLocationMapActivity.launch(this, info.lat, info.lng, info.use_name, info.address);
                break;
            case R.id.ivHelpBuy:
                // The place is where the errand buys.
                AddressBean addressBean = new AddressBean();
                addressBean.name = info.use_name;
                addressBean.mobile = info.phone;
                addressBean.addr = info.address;
                // The place line is left empty; name, phone, address and coordinates come from the
                // loaded detail.
                addressBean.place = "";
                addressBean.lat = info.lat;
                addressBean.lng = info.lng;
                CityBuyMakeOrderActivity.launch(this, CityBuyActivity.HELP_TYPE_BUY, "", addressBean, true);
                break;
        }
    }

    /** A place not yet liked is liked, else its like is removed; the detail then reloads. */
    private void changeCollect() {
        // One progress dialog covers both branches. On success it stays up until the reload's
        // callback dismisses it; on failure it is dismissed here.
        showProgressDialog();
        StoreController storeController = new StoreController();
        // A favorited_id of 0 leads to adding a like; any other value leads to deleting the like
        // with that id.
        if (info.favorited_id == 0) {
            storeController.storeLikeAdd(id, null, this, new onCallBack<LikeIdBean>() {
                @Override
                public void onSuccess(LikeIdBean bean) {
                    showSuccessToast(getString(R.string.collect_success));
                    // The page reloads instead of flipping the icon itself, so favorited_id comes
                    // from the server and the next tap takes the right branch.
                    getDetail();
                }

                @Override
                public void onFail(String errorMsg) {
                    dismissProgressDialog();
                    showErrorToast(errorMsg);
                }
            });
        } else {
            List<String> ids = new ArrayList<>();
            // The delete call takes the like ids as a JSON array of strings; a favorited_id of 37
            // is sent as ["37"].
            ids.add("" + info.favorited_id);
            storeController.storeLikeDelete("App.MerchantStoreLike.ListDelete", new Gson().toJson(ids), this, new onCallBack<StoreDetailBean>() {
                @Override
                public void onSuccess(StoreDetailBean bean) {
                    showSuccessToast(getString(R.string.cancel_collect));
                    getDetail();
                }

                @Override
                public void onFail(String errorMsg) {
                    dismissProgressDialog();
                    showErrorToast(errorMsg);
                }
            });
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Forwarded so the map resumes and pauses together with the activity.
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    public void onDestroy() {
        // The map is destroyed before super.onDestroy, while the activity's views are still in
        // place.
        mapView.onDestroy();
        super.onDestroy();
    }

    @Override
    protected String setTitleText() {
        // No title text: the base title bar is hidden, and the layout draws its own header with
        // back, share and like.
        return null;
    }

    @Override
    public boolean titleBarIsGone() {
        return true;
    }

    /**
     * Empty: reloads come from onRestart and from the actions' callbacks.
     */
    @Override
    protected void refreshNet() {
    }
}
