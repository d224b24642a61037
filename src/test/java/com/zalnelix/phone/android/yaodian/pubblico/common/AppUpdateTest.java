/*
 * Drives the app update flow in Robolectric. A version check against the test server shows an
 * offer dialog, and accepting it downloads the package and opens the installer through a
 * FileProvider content URI. The other two tests enter midway, through UpdateReceiver and then
 * UpdateService, and check what DownloadManager was asked to fetch. The service keeps the download
 * id in prefs under "downId", and the tests use it to find the request and to send the completion
 * broadcast. mustUpdate builds the required-update entity these two tests share.
 */
package com.zalnelix.phone.android.yaodian.pubblico.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;

import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.AppTestBase;
import com.zalnelix.phone.android.yaodian.pubblico.entity.VersionUpdateEntity;
import com.zalnelix.phone.android.yaodian.pubblico.receiver.UpdateReceiver;
import com.zalnelix.phone.android.yaodian.pubblico.util.PrefsUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.ToastUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * A newer version is downloaded and handed to the installer.
 */
public class AppUpdateTest extends AppTestBase {

    @Test
    public void aNewerVersionIsDownloadedAndInstalled() {
        // Sets the versionCode that the test server reports, which gives checkUpdate a version to
        // offer.
        server.data().getAsJsonObject("version").addProperty("versionCode", 202308241);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ToastUtils.init(activity);

        AppUpdateManager.getInstance(activity, true).checkUpdate(false, true);
        // The check completes asynchronously on the server's reply, so the test waits for the
        // dialog instead of reading it at once.
        waitUntil(() -> ShadowDialog.getLatestDialog() != null);
        AlertDialog offer = (AlertDialog) ShadowDialog.getLatestDialog();
        // Clicking tv_update accepts the offer; the install intent arrives later, once the
        // download has finished, hence the second wait.
        offer.findViewById(R.id.tv_update).performClick();

        waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent install = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The package is handed to the installer as a content URI of the app's FileProvider
        // authority, not as a plain file path.
        assertEquals("com.zalnelix.phone.android.yaodian.myfileProvider", install.getData().getAuthority());
        assertTrue(install.getData().getPath().endsWith("yaodian.apk"));
    }

    @Test
    public void theUpdateBroadcastStartsTheDownloadService() {
        VersionUpdateEntity entity = mustUpdate();
        // The receiver gets the entity and the isWifi flag as extras and is expected to start
        // UpdateService with them.
        new UpdateReceiver().onReceive(RuntimeEnvironment.getApplication(),
                new Intent().putExtra("entity", entity).putExtra("isWifi", false));

        Intent start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(UpdateService.class.getName(), start.getComponent().getClassName());
        // Robolectric records a started service but does not run it, so the test builds the
        // service from the captured intent and delivers the start command itself.
        Robolectric.buildService(UpdateService.class, start).create().startCommand(0, 1);
        DownloadManager downloads = (DownloadManager) RuntimeEnvironment.getApplication().getSystemService(Context.DOWNLOAD_SERVICE);
        assertEquals(1, shadowOf(downloads).getRequestCount());
        // The request is looked up by the id the service saved under "downId", which checks both
        // that the id was stored and that it points at the entity's URL.
        assertEquals(Uri.parse(entity.downloadUrl), shadowOf(shadowOf(downloads).getRequest(PrefsUtils.getLong2("downId"))).getUri());
    }

    @Test
    public void aLaterUpdateIsDownloadedAfterTheFirstDownloadFinished() {
        VersionUpdateEntity entity = mustUpdate();
        DownloadManager downloads = (DownloadManager) RuntimeEnvironment.getApplication().getSystemService(Context.DOWNLOAD_SERVICE);
        // a device's download ids start at 1 (the shadow's at 0): another download takes id 0
        downloads.enqueue(new DownloadManager.Request(Uri.parse("http://download.app-backend.example/other.bin")));
        Intent start = new Intent(RuntimeEnvironment.getApplication(), UpdateService.class)
                .putExtra("entity", entity).putExtra("isWifi", false);
        Robolectric.buildService(UpdateService.class, start).create().startCommand(0, 1);
        long first = PrefsUtils.getLong2("downId");
        // Marking the first request successful and broadcasting ACTION_DOWNLOAD_COMPLETE with its
        // id imitates the system finishing the download; idling the main looper delivers the
        // broadcast to the app's receivers.
        shadowOf(shadowOf(downloads).getRequest(first)).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        RuntimeEnvironment.getApplication().sendBroadcast(
                new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, first));
        shadowOf(Looper.getMainLooper()).idle();

        // A later versionCode with a new start id must lead to a fresh request: 3 counts the other
        // download, the first update and this one, so a finished download does not block the next.
        entity.versionCode = 202309011;
        Robolectric.buildService(UpdateService.class, start.putExtra("entity", entity)).create().startCommand(0, 2);
        assertEquals(3, shadowOf(downloads).getRequestCount());
    }

    /** A required update to a later version, downloaded from the app's host. */
    private static VersionUpdateEntity mustUpdate() {
        VersionUpdateEntity entity = new VersionUpdateEntity();
        entity.isMust = "1";
        entity.versionCode = 202308241;
        entity.downloadUrl = "http://download.app-backend.example/app/yaodian.apk";
        return entity;
    }
}
