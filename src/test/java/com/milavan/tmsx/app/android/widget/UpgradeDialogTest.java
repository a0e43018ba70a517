/*
 * Drives the upgrade dialog end to end under Robolectric. It shows the dialog for a forced version
 * and taps upgrade, then plays the system's part: it marks the shadowed download successful and
 * broadcasts its completion. Finally it checks the install intent the app starts. The download id
 * links the two halves: the test reads it from FileCache under the package URL, so the dialog must
 * store it there before the broadcast arrives.
 */
package com.milavan.tmsx.app.android.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.milavan.android.zpb.R;
import com.milavan.operate.modal.AppModal;
import com.milavan.tmsx.app.android.component.cache.FileCache;
import com.milavan.tmsx.app.android.widget.dialog.UpgradeDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;

/**
 * The upgrade offer: the driver taps upgrade, the system download manager fetches the package,
 * and once it is done the package installer is opened on it through the app's file provider.
 */
@RunWith(RobolectricTestRunner.class)
public class UpgradeDialogTest {

    @Test
    public void upgradeDownloadsThePackageThenOpensTheInstaller() {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        AppModal modal = new AppModal();
        modal.appVersion = "9.0.0";
        modal.description = "修复问题";
        modal.downloadUrl = "http://127.0.0.1:9/zyb-9.0.0.apk";

        // The second argument makes the offer forced, which the test checks by expecting the
        // cancel button to be gone.
        new UpgradeDialog(home).show(modal, true);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("9.0.0 版本更新", ((TextView) dialog.findViewById(R.id.dialog_upgrade_tv_title)).getText().toString());
        assertEquals(View.GONE, dialog.findViewById(R.id.dialog_upgrade_btn_cancel).getVisibility());
        dialog.findViewById(R.id.dialog_upgrade_btn_upgrade).performClick();

        DownloadManager downloads = (DownloadManager) RuntimeEnvironment.getApplication().getSystemService(Context.DOWNLOAD_SERVICE);
        ShadowDownloadManager shadowDownloads = shadowOf(downloads);
        assertEquals(1, shadowDownloads.getRequestCount());
        // The id comes from the app's own cache, keyed by the download URL, rather than from the
        // shadow, so a change in where the id is kept breaks this lookup first.
        long id = FileCache.getInstance().get(modal.downloadUrl, Long.class);
        DownloadManager.Request request = shadowDownloads.getRequest(id);
        assertEquals(modal.downloadUrl, shadowOf(request).getUri().toString());
        // The status is set before the broadcast because the receiver is expected to query the
        // request and act only on a successful one.
        shadowOf(request).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
                .putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        // The broadcast is delivered through the main looper, so nothing reacts until the looper
        // is idled.
        shadowOf(Looper.getMainLooper()).idle();

        // Opening the installer is expected to finish the host screen as well.
        assertTrue(home.isFinishing());
        Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("content", install.getData().getScheme());
        // The authority is the package name plus ".provider", so the manifest's provider and the
        // code that builds the URI must agree on that suffix.
        assertEquals(RuntimeEnvironment.getApplication().getPackageName() + ".provider", install.getData().getAuthority());
        assertTrue(install.getData().getPath().endsWith("zyb-9.0.0.apk"));
    }
}
