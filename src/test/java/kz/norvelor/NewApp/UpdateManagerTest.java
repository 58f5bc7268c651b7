/*
 * These tests open the update screen from the hub's drawer and check both outcomes of comparing
 * the installed version with the offered one. When installed 1.0 is offered 1.1, the screen shows
 * the update block. The button first downloads the APK into the app's files folder and then queues
 * a public copy through DownloadManager. Once that copy is reported done, the button becomes
 * install, which starts a VIEW intent on a FileProvider content URI. When the installed version is
 * set to 1.1, the update block is hidden.
 */
package kz.norvelor.NewApp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowDownloadManager.ShadowRequest;

import java.io.File;
import java.nio.file.Files;

import kz.norvelor.NewApp.activities.UpdateManagerActivity;
import kz.norvelor.NewApp.activities.ZoneListActivity;
import stubs.StandIns;

/** The update manager compares the update host's version with the installed one, downloads and installs. */
public class UpdateManagerTest extends AppTest {

    /**
     * The helper is shared by both tests, and they set the installed version before calling it.
     */
    static UpdateManagerActivity updates() {
        ZoneListActivity hub = SendDataTest.hub(CONTROLLER);
        SearchTest.drawer(hub, R.id.menu_item_checking_updates);
        UpdateManagerActivity screen = next(hub, UpdateManagerActivity.class);
        // The offered version appears only after the screen's check finishes, so the screen
        // returned here has finished comparing.
        idleUntil(() -> screen.versionTextView.getText().length() > 0);
        return screen;
    }

    @Test
    public void newerVersionIsDownloadedThenInstalled() throws Exception {
        UpdateManagerActivity screen = updates();
        // Each label is its string resource followed directly by the version, with no separator.
        assertEquals(screen.getString(R.string.current_version) + "1.0", screen.currVersionTextView.getText().toString());
        assertEquals(screen.getString(R.string.actual_version) + "1.1", screen.versionTextView.getText().toString());
        // The update block is visible only when the versions differ; the second test checks the
        // GONE case.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.LL_Update).getVisibility());
        Button button = screen.findViewById(R.id.download_apk);
        assertEquals(screen.getString(R.string.download), button.getText().toString());

        button.performClick();
        // The in-app copy has no version in its name, unlike the public copy checked further on.
        File apk = new File(screen.getFilesDir(), "Metering_NEW.apk");
        byte[] served = Files.readAllBytes(new File("stubs/data/LastVersion/Metering_NEW.apk").toPath());
        // The test waits for the full length and then compares the bytes, because a matching size
        // alone would pass for different content.
        idleUntil(() -> apk.length() == served.length);
        assertArrayEquals(served, Files.readAllBytes(apk.toPath()));
        assertTrue(StandIns.requests().contains("updates GET /LastVersion/Metering_NEW.apk"));

        // the host's DownloadManager does the public copy
        DownloadManager dm = (DownloadManager) screen.getSystemService(Context.DOWNLOAD_SERVICE);
        ShadowDownloadManager shadowDm = shadowOf(dm);
        // Exactly one DownloadManager request is expected per download.
        assertEquals(1, shadowDm.getRequestCount());
        ShadowRequest request = shadowOf(shadowDm.getRequest(0)); // the first id
        assertEquals("https://updates.example/LastVersion/Metering_NEW.apk", request.getUri().toString());
        File copy = new File(request.getDestination().getPath());
        // The public copy's name carries the offered version, 1.1.
        assertEquals("Metering_NEW_1.1.apk", copy.getName());
        // The button stays disabled while the public copy is pending, and this wait confirms that
        // state before completing it.
        idleUntil(() -> !button.isEnabled());
        // The test writes the bytes the download would have produced itself, creating the parent
        // folder first, and only then reports success.
        copy.getParentFile().mkdirs();
        Files.write(copy.toPath(), served);
        request.setStatus(DownloadManager.STATUS_SUCCESSFUL);
        // Success re-enables the button, and its label changes to install.
        idleUntil(button::isEnabled);
        assertEquals(screen.getString(R.string.install), button.getText().toString());

        button.performClick();
        Intent install = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        // The URI authority is the package name plus ".activities.fileprovider", and the files/
        // segment points at the app-files APK from the download step.
        assertEquals("content://kz.norvelor.NewApp.activities.fileprovider/files/Metering_NEW.apk", install.getData().toString());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The read grant lets the installer open the content URI, so the flag bit must be set.
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }

    @Test
    public void installedVersionHidesTheUpdate() {
        // The installed versionName is raised to match the offered 1.1. This must happen before
        // updates() opens the screen, which reads it during its check.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo("kz.norvelor.NewApp").versionName = "1.1";
        UpdateManagerActivity screen = updates();
        // When the versions match, the version text shows the installed message instead of an
        // actual version.
        assertEquals(screen.getString(R.string.curr_ver_installed), screen.versionTextView.getText().toString());
        assertEquals(View.GONE, screen.findViewById(R.id.LL_Update).getVisibility());
    }
}
