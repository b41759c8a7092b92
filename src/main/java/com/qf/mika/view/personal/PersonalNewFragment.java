/*
 * Builds the profile tab: a header with portrait, greeting, welcome text and unread
 * customer-service count, then a coupon summary and a fixed menu list. initData wires the list and
 * click handlers and starts the coupon request. initPersonalView picks the logged-out or logged-in
 * header and, when logged in, fetches the welcome text. handlerEventMessage keeps the tab current
 * by rerunning initPersonalView, the unread label or the coupon request when EventBus messages
 * arrive, including the "reset_portrait" message posted by PersonalInfoActivity. Menu and header
 * taps first call LoginUtil.interceptLogin and stop if it returns true.
 */
package com.qf.mika.view.personal;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.eb.baselibrary.adapter.CommonAdapter;
import com.eb.baselibrary.adapter.MultiItemTypeAdapter;
import com.eb.baselibrary.adapter.ViewHolder;
import com.eb.baselibrary.bean.MessageEvent;
import com.eb.baselibrary.http.onCallBack;
import com.eb.baselibrary.util.ImageUtil;
import com.eb.baselibrary.util.OnMultiClickListener;
import com.eb.baselibrary.util.UserUtil;
import com.eb.baselibrary.view.BaseFragment;
import com.eb.baselibrary.widget.RoundImageView;
import com.qf.mika.R;
import com.qf.mika.bean.CouponNumDataBean;
import com.qf.mika.bean.LikeAndFootBean;
import com.qf.mika.bean.MenuBean;
import com.qf.mika.bean.PersonalBean;
import com.qf.mika.http.GoodsController;
import com.qf.mika.http.PersonalController;
import com.qf.mika.util.IMUtil;
import com.qf.mika.util.LoginUtil;
import com.qf.mika.util.XUtil;
import com.qf.mika.view.personal.account.SysSettingActivity;
import com.qf.mika.view.personal.address.AddressMangeActivity;
import com.qf.mika.view.personal.question.HelpQuestionActivity;
import com.qf.mika.view.personal.store_settleIn.StoreSettleInNewActivity;

import java.util.ArrayList;
import java.util.List;

public class PersonalNewFragment extends BaseFragment {
    CommonAdapter<MenuBean> adapter;
    CommonAdapter<MenuBean> adapterCooperate;
    CommonAdapter<MenuBean> adapterService;
    CommonAdapter<MenuBean> adapterFunction;
    CommonAdapter<LikeAndFootBean> adapterLike;
    List<MenuBean> list, listService, listFunction, listCooperate;
    List<LikeAndFootBean> listLike;
    @BindView(R.id.tvUnRead)
    TextView tvUnRead;
    @BindView(R.id.ivPortrait)
    RoundImageView ivPortrait;
    @BindView(R.id.tvName)
    TextView tvName;
    @BindView(R.id.tvDesc)
    TextView tvDesc;
    @BindView(R.id.ivEdit)
    ImageView ivEdit;
    @BindView(R.id.clPersonalInfo)
    ConstraintLayout clPersonalInfo;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.clCoupon)
    ConstraintLayout clCoupon;
    @BindView(R.id.llServer)
    LinearLayout llServer;
    @BindView(R.id.tvCanUseCoupon)
    TextView tvCanUseCoupon;
    @BindView(R.id.ivCustomServer)
    ImageView ivCustomServer;
    /**
     * Created on first use by getToken or getBaseInfo and then reused by both.
     */
    PersonalController personalController;

    @Override
    protected void initData() {
        initRecyclerView();
        ImageUtil.setImage(getActivity(), UserUtil.getInstanse().getUserPortrait(), ivPortrait, R.drawable.ic_mika_logo);
        initPersonalView();
        llServer.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View view) {
                IMUtil.connectServer(getActivity());
            }
        });

        clCoupon.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View view) {
                CouponActivity.launch(getActivity());
            }
        });

        // The GIF load is queued with ivCustomServer.post, so it runs on the UI thread after
        // initData has returned rather than during it.
        ivCustomServer.post(new Runnable() {
            @Override
            public void run() {
                Glide.with(getContext()).asGif().load(R.drawable.custom_server).into(ivCustomServer);
            }
        });
        getCouponNum();
    }

    /**
     * Requests coupon counts with both arguments set to "0". The ok value of the first info item
     * is placed inside a coloured font tag, and the whole string goes to XUtil.setTextHtml as
     * markup. A failure leaves the label as it was.
     */
    private void getCouponNum() {
        GoodsController controller = new GoodsController();
        controller.getCouponNumData("0", "0", PersonalNewFragment.this, new onCallBack<CouponNumDataBean>() {
            @Override
            public void onSuccess(CouponNumDataBean bean) {
                String couponText = "共剩余<font color= '#FF4C4C'>" + bean.data.info.get(0).ok + "</font>张优惠券待使用";
                XUtil.setTextHtml(tvCanUseCoupon, couponText);
            }

            @Override
            public void onFail(String message) {

            }
        });

    }


    private void initRecyclerView() {
        // Nested scrolling is turned off so the list moves with its parent instead of scrolling by
        // itself.
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setNestedScrollingEnabled(false);
        // The menu is a fixed list of five labels built here, and the click handler below acts
        // only on these exact strings.
        list = new ArrayList<>();

        list.add(new MenuBean(0, "地址管理"));
        list.add(new MenuBean(0, "我的收藏"));
        list.add(new MenuBean(0, "我的票夹"));
        list.add(new MenuBean(0, "服务中心"));
        list.add(new MenuBean(0, "系统设置"));
        adapter = new CommonAdapter<MenuBean>(getActivity(), R.layout.item_personal_new_menu, list) {
            @Override
            protected void convert(ViewHolder holder, MenuBean menuBean, int position) {
                holder.setText(R.id.tv, menuBean.txt);
                // The divider is hidden only on the last row: with five items, position 4 has no
                // line. Both branches set visibility because recycled rows may still hold the
                // other state.
                if (position == list.size() - 1) {
                    holder.setVisible(R.id.viewLine, false);
                } else {
                    holder.setVisible(R.id.viewLine, true);
                }
            }
        };

        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // The action is chosen by comparing the row's label text. If a label in the list
                // above is edited, the same text must be edited here, or that row stops doing
                // anything.
                if (LoginUtil.interceptLogin(getActivity())) return;
                String txt = list.get(position).txt;
                if (txt.equals("地址管理")) {
                    AddressMangeActivity.launch(getActivity(), false);
                } else if (txt.equals("足迹")) {
                    LikeActivity.launch(getActivity(), false);
                } else if (txt.equals("我的收藏")) {
                    LikeActivity.launch(getActivity(), true);
                } else if (txt.equals("我的票夹")) {
                    TicketOrderListActivity.launch(getActivity());
                } else if (txt.equals("服务中心")) {
                    HelpQuestionActivity.launch(getActivity());
                } else if (txt.equals("在线客服")) {
                    LoginUtil.openWechatService(getActivity());
                } else if (txt.equals("商务合作")) {
                    StoreSettleInNewActivity.launch(getActivity());
                } else if (txt.equals("骑手加盟") || txt.equals("商户入驻")) {
                    // these entries have no action
                } else if (txt.equals("意见反馈")) {
                    FeedbackActivity.launch(getActivity());
                } else if (txt.equals("系统设置")) {
                    SysSettingActivity.launch(getActivity());
                }

            }
        });
    }

    private void initPersonalView() {
        // An empty token means logged out: the default portrait, no unread count, and the
        // description and edit icon set INVISIBLE so the header keeps its layout space.
        if (TextUtils.isEmpty(UserUtil.getInstanse().getToken())) {
            tvName.setText(getResources().getString(R.string.please_login));
            tvDesc.setVisibility(View.INVISIBLE);
            ivEdit.setVisibility(View.INVISIBLE);
            ImageUtil.setImage(getActivity(), null, ivPortrait, R.drawable.ic_mika_logo);
            tvUnRead.setText("");
        } else {
            // Logged in: the name follows "Hello,", the cached portrait and name are pushed to
            // IMUtil, and a positive unread count is shown in brackets (3 becomes "(3)"); zero or
            // below clears the label.
            tvName.setText("Hello," + UserUtil.getInstanse().getUserName());
            tvDesc.setVisibility(View.VISIBLE);
            ivEdit.setVisibility(View.VISIBLE);
            ImageUtil.setImage(getActivity(), UserUtil.getInstanse().getUserPortrait(), ivPortrait, R.drawable.ic_mika_logo);
            IMUtil.notifyMyPortrait(UserUtil.getInstanse().getIMuserId(), UserUtil.getInstanse().getUserPortrait());
            IMUtil.notifyMyNickName(UserUtil.getInstanse().getIMuserId(), UserUtil.getInstanse().getUserName());
            if (UserUtil.getInstanse().getCustomerServiceMsgCount() > 0) {
                tvUnRead.setText("(" + UserUtil.getInstanse().getCustomerServiceMsgCount() + ")");
            } else {
                tvUnRead.setText("");
            }
            // Both requests run on every call, so each header refresh event also reaches the
            // network.
            getToken();
            getBaseInfo();
        }
    }

    private void getToken() {
        if (personalController == null) {
            personalController = new PersonalController();
        }
        personalController.getToken(this, new onCallBack<PersonalBean>() {
            @Override
            public void onSuccess(PersonalBean bean) {
            }

            @Override
            public void onFail(String message) {

            }
        });
    }

    /**
     * Sets the description to the welcome text of the first info item; on failure the previous
     * text stays.
     */
    private void getBaseInfo() {
        if (personalController == null) {
            personalController = new PersonalController();
        }
        personalController.getBaseInfo(this, new onCallBack<PersonalBean>() {
            @Override
            public void onSuccess(PersonalBean bean) {
                tvDesc.setText(bean.data.info.get(0).welcome);
            }

            @Override
            public void onFail(String message) {
            }
        });
    }

    @OnClick({R.id.clPersonalInfo, R.id.ivPortrait})
    public void onClick(View view) {
        if (LoginUtil.interceptLogin(getActivity())) return;
        switch (view.getId()) {
            // ivPortrait and clPersonalInfo open the same screen, so their cases share one branch.
            case R.id.ivPortrait:
            case R.id.clPersonalInfo:
                PersonalInfoActivity.launch(getActivity());
                break;
        }

    }


    @Override
    public void handlerEventMessage(MessageEvent event) {
        super.handlerEventMessage(event);
        // Login, logout, nickname, phone and portrait changes all rebuild the whole header through
        // initPersonalView.
        if (event.getMessage().equals("login_success") || event.getMessage().equals("logout") || event.getMessage().equals("reset_nick") || event.getMessage().equals("reset_phone_success") || event.getMessage().equals("reset_portrait")) {
            initPersonalView();
        } else if (event.getMessage().equals("onRecvNewMessage")) {
            if (UserUtil.getInstanse().getCustomerServiceMsgCount() > 0) {
                tvUnRead.setText("(" + UserUtil.getInstanse().getCustomerServiceMsgCount() + ")");
            } else {
                tvUnRead.setText("");
            }
        } else if (event.getMessage().equals("refresh_coupon")) {
            getCouponNum();
        }
    }

    @Override
    protected int setLayoutId() {
        return R.layout.fragment_personal_new;
    }
}
