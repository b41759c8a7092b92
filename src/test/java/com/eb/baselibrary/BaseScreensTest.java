/*
 * Robolectric tests for the base library's screen and dialog code, driven through a minimal
 * BaseActivity subclass. Each test builds the page and acts on it through its views, dialogs,
 * toasts or an EventBus event. It then asserts what the base class shows, calls or finishes.
 * tearDown runs the shared idle helper after every test.
 */
package com.eb.baselibrary;

import static com.qf.mika.TestSupport.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.eb.baselibrary.bean.MessageEvent;
import com.eb.baselibrary.dialog.DialogUtil;
import com.eb.baselibrary.dialog.FullScreenDialogFragment;
import com.eb.baselibrary.util.AppManager;
import com.eb.baselibrary.view.BaseActivity;
import com.eb.baselibrary.view.BaseIndexActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BaseScreensTest {

    /** A page as the app's screens build it. */
    public static class Page extends BaseActivity {
        /**
         * Counts refreshNet calls, so the retry test can see that a tap on the error layer reached
         * the page.
         */
        int refreshed;
        /**
         * Copied from field inside initData. This shows that initData runs after this class's
         * onCreate has set field.
         */
        String fieldAtLoad;
        String field;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.layout_empty);
            field = "set in onCreate";
        }

        /**
         * Keeping the title bar means tv_title, tv_right and the back arrow exist for the header
         * assertions.
         */
        @Override
        public boolean titleBarIsGone() {
            return false;
        }

        @Override
        protected void refreshNet() {
            refreshed++;
        }

        /**
         * A null title is expected to leave tv_title empty, as the first test asserts.
         */
        @Override
        protected String setTitleText() {
            return null;
        }

        @Override
        protected void initData() {
            fieldAtLoad = field;
            setRightText("保存");
        }
    }

    @After
    public void tearDown() {
        idle();
    }

    @Test
    public void aPageHasItsHeaderAndLoadsAfterOnCreate() {
        Page page = Robolectric.buildActivity(Page.class).setup().get();

        // A null title text reads back as an empty string.
        assertEquals("", ((TextView) page.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("保存", ((TextView) page.findViewById(R.id.tv_right)).getText().toString());
        assertEquals("set in onCreate", page.fieldAtLoad);
        // Building the page registers it with AppManager as the current activity.
        assertSame(page, AppManager.getAppManager().currentActivity());

        // The back arrow in the base header finishes the page.
        page.findViewById(R.id.ivBaseBack).performClick();
        assertTrue(page.isFinishing());
    }

    @Test
    public void theNetworkErrorLayerRetries() {
        Page page = Robolectric.buildActivity(Page.class).setup().get();
        View refresh = page.findViewById(R.id.tvRefresh);
        // The retry view starts hidden. showNetException reveals it, one tap calls refreshNet
        // exactly once, and hideLoadingLayout hides it again.
        assertFalse(refresh.isShown());

        page.showNetException();
        assertTrue(refresh.isShown());
        refresh.performClick();
        assertEquals(1, page.refreshed);

        page.hideLoadingLayout();
        assertFalse(refresh.isShown());
    }

    @Test
    public void aTimedOutLoginClosesThePage() {
        ActivityController<Page> controller = Robolectric.buildActivity(Page.class).setup();
        // A login_timeout MessageEvent on the default bus finishes the registered page. Destroying
        // the page must unregister it from that shared bus, or events posted in later tests would
        // still reach it.
        EventBus.getDefault().post(new MessageEvent("login_timeout"));
        assertTrue(controller.get().isFinishing());
        controller.destroy();
        assertFalse(EventBus.getDefault().isRegistered(controller.get()));
        assertNull(BaseIndexActivity.getInstance());
    }

    @Test
    public void toastsAndTheLoadingDialog() {
        Page page = Robolectric.buildActivity(Page.class).setup().get();

        page.showErrorToast("出错了");
        assertEquals("出错了", ShadowToast.getTextOfLatestToast());
        // Error toasts are centred rather than left at the default toast position.
        assertEquals(Gravity.CENTER, ShadowToast.getLatestToast().getGravity());

        page.showProgressDialog();
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        page.dismissProgressDialog();
        assertFalse(loading.isShowing());
        // A second showProgressDialog reuses the same Dialog object and shows it again rather than
        // making a new one.
        page.showProgressDialog();
        assertSame(loading, ShadowDialog.getLatestDialog());
        assertTrue(loading.isShowing());
    }

    @Test
    public void theTopDialogFragmentShowsItsLayoutAtTheTopAndClosesWhenThePageIsRecreated() {
        ActivityController<Page> controller = Robolectric.buildActivity(Page.class).setup();
        Page page = controller.get();
        // A one-element array lets the anonymous callback hand the inflated view back to the test.
        View[] shown = new View[1];

        FullScreenDialogFragment fragment = DialogUtil.showTopToBottomDialogFragment(page, page.getSupportFragmentManager(), true,
                new DialogUtil.InitDialogFragmentView() {
                    @Override
                    public int getLayoutId() {
                        return R.layout.layout_empty;
                    }

                    @Override
                    public void initView(DialogFragment dialogFragment, Dialog dialog, View view) {
                        shown[0] = view;
                    }

                    @Override
                    public void onDismiss() {
                    }
                });
        // Lets the pending fragment work run before the dialog is checked.
        idle();

        assertNotNull(shown[0]);
        assertTrue(fragment.getDialog().isShowing());
        // The top-to-bottom dialog's window is anchored with TOP gravity.
        assertEquals(Gravity.TOP, fragment.getDialog().getWindow().getAttributes().gravity);

        // After recreate, the new activity's fragment manager holds no fragment under the
        // FullScreenDialogFragment tag, so the dialog is not restored.
        controller.recreate();
        idle();
        assertNull(controller.get().getSupportFragmentManager().findFragmentByTag("FullScreenDialogFragment"));
    }

    @Test
    public void theTwoButtonDialogCallsTheButtonTapped() {
        Page page = Robolectric.buildActivity(Page.class).setup().get();
        StringBuilder calls = new StringBuilder();
        DialogUtil.DialogClickLisenter lisenter = new DialogUtil.DialogClickLisenter() {
            @Override
            public void confirm() {
                calls.append("confirm ");
            }

            @Override
            public void cancel() {
                calls.append("cancel ");
            }

            @Override
            public void onDismiss() {
            }
        };

        // The first dialog is closed with cancel and the second with confirm. The order of entries
        // in calls proves that each button invokes only its own method.
        DialogUtil.showDefaultDialog(page, "提示", "清空购物车？", lisenter);
        ShadowDialog.getLatestDialog().findViewById(R.id.tvDialogCancel).performClick();
        DialogUtil.showDefaultDialog(page, "提示", "清空购物车？", lisenter);
        Dialog second = ShadowDialog.getLatestDialog();
        assertEquals("确定", ((TextView) second.findViewById(R.id.tvDialogConfirm)).getText().toString());
        second.findViewById(R.id.tvDialogConfirm).performClick();

        assertEquals("cancel confirm ", calls.toString());
        // Confirm also dismisses the dialog.
        assertFalse(second.isShowing());
    }
}
