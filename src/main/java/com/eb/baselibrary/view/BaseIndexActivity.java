/*
 * Wraps each subclass page in a shared frame. onCreate applies the status bar style from setUi,
 * loads a base layout with a title bar, wires its buttons, and registers the page with EventBus
 * and AppManager. The subclass then calls setContentView with its own layout. That layout is
 * placed below the title bar along with a hidden network-error layout, ButterKnife binds the
 * views, and onContentViewBound starts initData. So setContentView must come after super.onCreate,
 * and methods that touch the error layout only work after it. onDestroy undoes the registrations
 * made in onCreate.
 */
package com.eb.baselibrary.view;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.eb.baselibrary.R;
import com.eb.baselibrary.bean.MessageEvent;
import com.eb.baselibrary.util.AppManager;
import com.eb.baselibrary.util.OnMultiClickListener;
import com.eb.baselibrary.util.StatusBarUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 基类 用于页面顶部带有"返回" title 按钮。 如果不需要带有的则另写。
 */
public abstract class BaseIndexActivity extends BaseToastActivity {
    private ImageView ivBaseBack;
    private TextView tvTitle;
    private TextView tvLeft;
    private TextView tvRight;
    private RelativeLayout rlRoot;
    /**
     * The subclass's inflated layout, set in setContentView(int) and null before it runs.
     */
    public View childView;
    FrameLayout fm;

    //透明状态 跟系统一样的状态
    protected final int TRANSPARENCYBAR = 0;
    //自定义 除非想要改动不然用这个值
    protected final int SETSTATUSBARCOLOR = 1;
    //改变状态栏字体颜色 黑色
    protected final int STATUSBARLIGHTMODE = 2;
    //白色
    protected final int STATUSBARDARKMODE = 3;
    //透明状态栏 灰色字体
    protected final int TRANSPARENCYBARLIGHT = 4;
    public TextView tvRefresh;
    public RelativeLayout rl_header;
    public TextView tvNetExceptionText;
    private View netExceptionLayout;
    /**
     * Fetched at the end of onCreate; hideSoftKeyboard relies on it being set by then.
     */
    protected InputMethodManager inputMethodManager;

    //如果想要设置这个变量 去重写它就行（切记ui对应）ui 包括状态栏和状态字体颜色


    public void logoutput(String tag, String msg) {
        Log.e(tag, msg);
    }

    //title是否隐藏
    public abstract boolean titleBarIsGone();

    protected abstract void refreshNet();

    public View getSkeletonParentView() {
        return fm;
    }

    public int getSkeletonLayout() {
        return R.layout.layout_logo_skeleton;
    }

    public void setLineViewGone() {
    }

    /**
     * netExceptionLayout is created in setContentView(int), so this and both showNetException
     * methods may only be called after that.
     */
    public void hideLoadingLayout() {
        netExceptionLayout.setVisibility(View.GONE);
    }

    /*title 右侧文字*/
    public void setRightText(String text) {
        tvRight.setText(text);
    }

    /*title 左侧文字*/
    public void setLeftText(String text) {
        // Left text takes the back arrow's place; both views still lead to onBackClick when
        // tapped.
        ivBaseBack.setVisibility(View.GONE);
        tvLeft.setText(text);
    }

    /*title 右侧文字颜色*/
    public void setRightTextColor(int col) {
        tvRight.setTextColor(col);
    }

    /**
     * 移动时调用这个
     * @param text 设置title文字
     */
    public void movingSetTitleText(String text) {
        tvTitle.setText(text);
    }

    /**
     * 设置自定义布局title
     * @param view 布局view
     */
    public void setTitleBarView(View view) {
        // Clearing the header also removes the built-in back arrow, title and right text, so later
        // calls such as setTitleText or setRightText change views that are no longer on screen.
        rl_header.removeAllViews();
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        rl_header.addView(view, params);
    }

    public void showNetException() {
        hideLoadingLayout();
        netExceptionLayout.setVisibility(View.VISIBLE);
    }
    public void showNetException(String text) {
        hideLoadingLayout();
        tvNetExceptionText.setText(text);
        netExceptionLayout.setVisibility(View.VISIBLE);
    }

    //设置title
    protected void setTitleText(String text) {
        tvTitle.setText(text);
    }

    public void setTitleTextColor(int col) {
        tvTitle.setTextColor(col);
    }

    /**
     * 设置返回键图片
     * @param drawable  drawably对象
     */
    public void setBackImgDrawable(Drawable drawable) {
        ivBaseBack.setImageDrawable(drawable);
    }

    /**
     * 设置标题栏 背景色
     * @param col
     */
    public void setBarBackgroundColor(int col) {
        rl_header.setBackgroundColor(col);
    }

    /**
     * 设置状态栏样式
     * @param style
     */
    public void setStateBarUi(int style) {
        // Maps a style constant to one StatusBarUtil call. onCreate passes setUi(), which defaults
        // to TRANSPARENCYBARLIGHT (4), so unless overridden a page gets transparencyBarLight.
        switch (style) {
            case TRANSPARENCYBAR:
                StatusBarUtil.transparencyBar(this);
                break;
            case STATUSBARLIGHTMODE:
                StatusBarUtil.statusBarLightMode(this, StatusBarUtil.androidSystem(this));
                break;
            case STATUSBARDARKMODE:
                StatusBarUtil.statusBarDarkMode(this, StatusBarUtil.androidSystem(this));
                break;
            case SETSTATUSBARCOLOR:
                // The value returned by setStateBarColor is handed on as is; subclasses override
                // it to choose the colour when setUi returns SETSTATUSBARCOLOR.
                StatusBarUtil.setStatusBarColor(this, setStateBarColor());
                break;
            case TRANSPARENCYBARLIGHT:
                StatusBarUtil.transparencyBarLight(this);
                break;
            default:
                new RuntimeException("The status bar does not change.");
                break;

        }
    }

//切记切记如果有color.xml 文件可以 替换R.color.color 即可带啊
    protected  int setStateBarColor() {
        return R.color.color;
    };

    /**
     * Status bar style applied once in onCreate, before any layout is set; override to return one
     * of the constants above.
     */
    protected  int setUi(){
        return TRANSPARENCYBARLIGHT;
    };

    /**
     * Holds the most recently created instance. It is set in onCreate and cleared when that
     * instance is destroyed.
     */
    private static BaseIndexActivity instance;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set first so getInstance already returns this page during the rest of its setup; each
        // newly created page replaces it.
        instance = this;
        AppManager.getAppManager().addActivity(this);
        // Every page built on this class is locked to portrait.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        //设置透明通知栏和通栏字体颜色
        setStateBarUi(setUi());
        // super.setContentView is needed because this class overrides setContentView(int) to
        // insert into rlRoot, which exists only once this base layout is loaded.
        super.setContentView(R.layout.activity_base_noscroll_main);
        rl_header = findViewById(R.id.ll_header);
        ivBaseBack = findViewById(R.id.ivBaseBack);
        tvTitle = findViewById(R.id.tv_title);
        tvLeft = findViewById(R.id.tv_left);
        tvRight = findViewById(R.id.tv_right);
        rlRoot = findViewById(R.id.rlRoot);
        // Registered here and unregistered in onDestroy, so Event receives broadcasts for the
        // page's whole life.
        EventBus.getDefault().register(this);//注册event事件
        // Must follow the findViewById calls above, since it uses those views.
        initBaseView();
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    /**
     * Returns null before any page is created and after the latest one is destroyed.
     */
    public static BaseIndexActivity getInstance() {
        return instance;
    }

    /**
     * Hides the header when titleBarIsGone returns true. Sends the back arrow and left text to
     * onBackClick and the right text to onRightClick, then shows the subclass's title. A null
     * title is shown as an empty string; setTitleText() may be called twice, so it should return
     * the same value each time.
     */
    private void initBaseView() {
        rl_header.setVisibility(titleBarIsGone() ? View.GONE : View.VISIBLE);
        ivBaseBack.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                onBackClick();
            }
        });
        tvLeft.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                onBackClick();
            }
        });
        tvTitle.setText(setTitleText() == null ? "" : setTitleText());
        tvRight.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                onRightClick();
            }
        });
    }

    /**
     * Default back action; override to intercept leaving the page.
     */
    public void onBackClick() {
        finish();
    }

    public void onRightClick() {

    }

    @Override
    public void setContentView(int layoutResID) {
        // Inflated with a null parent, so the layout's own root params are dropped in favour of
        // the MATCH_PARENT params built below.
        childView = getLayoutInflater().inflate(layoutResID, null);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.BELOW, R.id.ll_header);
        rlRoot.addView(childView, params);//添加布局
        // The error layout is added after the content with the same BELOW rule, so it covers the
        // same area and draws on top of the content when visible.
        netExceptionLayout = getLayoutInflater().inflate(R.layout.layout_net_exception, null);//添加网络异常布局
        tvRefresh = netExceptionLayout.findViewById(R.id.tvRefresh);
        tvNetExceptionText = netExceptionLayout.findViewById(R.id.tvNetExceptionText);
        params.addRule(RelativeLayout.BELOW, R.id.ll_header);
        // Reuses the params object already given to childView.
        rlRoot.addView(netExceptionLayout, params);
        // The refresh button in the error layout hands off to the subclass's refreshNet.
        tvRefresh.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                refreshNet();
            }
        });
        // Starts hidden; showNetException reveals it and hideLoadingLayout hides it again.
        netExceptionLayout.setVisibility(View.GONE);
        // Binding happens after both layouts are in the view tree so ButterKnife can find the
        // subclass's views.
        ButterKnife.bind(this);//控件绑定
        // Runs last so initData can use the bound views. It runs inside the subclass's
        // setContentView call, before any code that follows that call in the subclass's onCreate.
        onContentViewBound();
    }

    /**
     * Runs at the end of setContentView, once the views are bound: loads the page here. A subclass
     * that must load later overrides it and calls initData itself.
     */
    protected void onContentViewBound() {
        initData();
    }

    protected abstract void initData();

    protected abstract String setTitleText();

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the static reference only if it still points here. With page A then page B
        // created, A's onDestroy leaves instance as B.
        if (instance == this) instance = null;
        EventBus.getDefault().unregister(this);//解注册event
        // Hands the page back to AppManager, which it joined in onCreate.
        AppManager.getAppManager().finishActivity(this);//把Activity移除activity容器
    }

    //在这里处理event事件
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(MessageEvent event) {
        // Delivered on the main thread, so handlerEventMessage may finish the activity directly.
        handlerEventMessage(event);
    }

    /**
     * Every registered page receives each message and decides for itself here; messages other than
     * the two below are ignored. login_timeout is posted by BaseTokenInvalidActivity's token
     * dialog.
     */
    public void handlerEventMessage(MessageEvent event) {
        if (event.getMessage().equals("finish_all_activity")) {  //如果event事件message的 值为 finish_all_activity 则执行此代码判断 注销activity不是主页面
            if (getCanFinishAllActivity()) {
                finish();
            }
        } else if (event.getMessage().equals("login_timeout")) {//如果event事件message的 值为 login_timeout 则非首页的activity finish
            if (!isMainActivity()) {
                finish();
            }
        }
    }

    /**
     * 隐藏键盘
     */
    protected void hideSoftKeyboard() {
        // Skips the call when the window's soft input mode is SOFT_INPUT_STATE_HIDDEN, and when
        // nothing has focus, since a window token is needed.
        if (getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
            if (getCurrentFocus() != null)
                inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    //是否是首页 token过期时首页不finish
    protected boolean isMainActivity() {
        return false;
    }

    //是否注销所有activity 首页的时候需要重写为false
    protected boolean getCanFinishAllActivity() {
        return true;
    }

    //传统方式获取当前的Activity 而不用加context了
    public BaseIndexActivity getActivity() {
        return this;
    }

}
