/*
 * Checks the in-app update flow: at startup the app finds a newer release, offers it in a dialog,
 * downloads the file and hands it to the system installer. setUp rewrites the backend's release
 * entry so every test sees version 1.1 as the newer release. The offeredUpdate helper starts the
 * home screen and waits for the update dialog, which both tests click. One test lets the download
 * finish, and the other makes the download path fail and expects an error toast.
 */
package com.qf.mika.util;

import static com.qf.mika.TestSupport.idle;
import static com.qf.mika.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.eb.baselibrary.R;
import com.eb.baselibrary.util.SelectorImageUtil;
import com.google.gson.JsonObject;
import com.qf.mika.MainActivity;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class AppVersionUtilTest {

    private static Backend backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = Backend.start();
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    @Before
    public void setUp() {
        backend.connectApp();
        // Changes the backend's shared state, so the release check at startup sees a newer version
        // with this file name.
        JsonObject release = backend.state.getAsJsonObject("push").getAsJsonObject("release");
        release.addProperty("version", "1.1");
        release.addProperty("file", "mika-1.1.apk");
    }

    @After
    public void tearDown() {
        idle();
    }

    /** The start checks for a newer release and offers it; returns the dialog's 更新 button. */
    private static TextView offeredUpdate() {
        Robolectric.buildActivity(MainActivity.class).setup();
        // Other dialogs can appear first, so the wait continues until the latest dialog contains
        // the message view of the update dialog.
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.tvDialogMsg) != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("有新版本", ((TextView) dialog.findViewById(R.id.tvDialogMsg)).getText().toString());
        TextView update = dialog.findViewById(R.id.tvDialogConfirm);
        assertEquals("更新", update.getText().toString());
        // the layout's width, 280dp
        View box = (View) update.getParent().getParent();
        // The box must measure 280dp in pixels: 280 at density 1.0, 560 at density 2.0, rounded to
        // the nearest pixel.
        assertEquals(Math.round(280 * box.getResources().getDisplayMetrics().density), box.getWidth());
        return update;
    }

    @Test
    public void aNewerReleaseIsDownloadedAndHandedToTheInstaller() {
        offeredUpdate().performClick();
        waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);

        Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The installer gets the downloaded file itself, identified by its name at the end of the
        // URI path.
        assertTrue(install.getData().getPath().endsWith("/mika-1.1.apk"));
        // The whole download of 65536 bytes is on disk in the app's download folder.
        assertEquals(65536, new File(SelectorImageUtil.getApkSavedDir(null), "mika-1.1.apk").length());
        ProgressDialog progress = (ProgressDialog) ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof ProgressDialog).findFirst().get();
        // The progress dialog reached 100 and was then dismissed.
        assertEquals(100, progress.getProgress());
        assertFalse(progress.isShowing());
    }

    @Test
    public void aFailedDownloadIsReported() {
        TextView update = offeredUpdate();
        // The failing route is installed after the dialog is offered but before the click, so only
        // the download request is refused and the release check still succeeds.
        backend.path("/apiv2/app/install/mika-1.1.apk", r -> {
            throw new Backend.Refused(404, "not found");
        });
        update.performClick();
        // The download error reaches the user as a toast whose text starts with the error's code.
        waitUntil(() -> ShadowToast.getLatestToast() != null && ShadowToast.getTextOfLatestToast().startsWith("UpdateError{code=4000"));

        // After a failed download neither the update dialog nor the progress dialog remains on
        // screen.
        assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));
    }
}
