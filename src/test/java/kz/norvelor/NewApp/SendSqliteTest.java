/*
 * Checks the drawer item that uploads the local database file by FTP. The success test compares
 * the uploaded file's name and bytes with the local file. The offline test clears the active
 * network and expects an error toast and no upload.
 */
package kz.norvelor.NewApp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import kz.norvelor.NewApp.activities.ZoneListActivity;
import stubs.StandIns;

/** The drawer's "send SQLite" uploads the database file to the FTP server. */
public class SendSqliteTest extends AppTest {

    static void sendSqlite(ZoneListActivity hub) {
        // Clears earlier toasts so the wait below ends on this upload's toast, not one left from
        // login.
        ShadowToast.reset();
        SearchTest.drawer(hub, R.id.menu_item_send_SQLite);
    }

    @Test
    public void databaseFileArrivesOnTheFtpServer() throws Exception {
        ZoneListActivity hub = SendDataTest.hub(CONTROLLER);
        sendSqlite(hub);
        idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("База данных успешно отправлена", ShadowToast.getTextOfLatestToast());
        File[] uploaded = StandIns.ftpDir().listFiles();
        assertEquals(1, uploaded.length);
        // The name holds the database name, controller 42 and an underscore-separated date and
        // time stamp.
        assertTrue(uploaded[0].getName(), uploaded[0].getName().matches("kpk100_42_\\d{4}_\\d\\d_\\d\\d__\\d\\d_\\d\\d_\\d\\d\\.sqlite"));
        // The upload must match the local kpk100.sqlite file byte for byte.
        assertArrayEquals(Files.readAllBytes(new File(DATABASES, "kpk100.sqlite").toPath()), Files.readAllBytes(uploaded[0].toPath()));
    }

    @Test
    public void offlineShowsTheError() {
        ZoneListActivity hub = SendDataTest.hub(CONTROLLER);
        ConnectivityManager cm = (ConnectivityManager) hub.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network info makes the app see no connection.
        shadowOf(cm).setActiveNetworkInfo(null);
        sendSqlite(hub);
        idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Ошибка отправки базы данных", ShadowToast.getTextOfLatestToast());
        assertEquals(0, StandIns.ftpDir().listFiles().length);
    }
}
