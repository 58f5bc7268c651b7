/*
 * Tests the login screen and its hidden functions, with the server's requests counted through
 * StandIns. A known controller id downloads the route and opens the hub. An unknown id is refused
 * with a toast, both online and offline. A controller already stored logs in offline without
 * sending any request. Once enabled in the drawer, biometric login reuses the stored id. A long
 * press on the version label clears the project settings. Six taps on the auth button open a
 * document picker, and the file chosen there replaces the database.
 */
package kz.norvelor.NewApp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.hardware.biometrics.BiometricManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBiometricManager;
import org.robolectric.shadows.ShadowBiometricPrompt;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import kz.norvelor.NewApp.activities.AuthActivity;
import kz.norvelor.NewApp.activities.MainActivity;
import kz.norvelor.NewApp.activities.ZoneListActivity;
import kz.norvelor.NewApp.core.MyApplication;
import kz.norvelor.NewApp.db.helpers.RepositoryHelper;
import stubs.StandIns;

/** Login by controller id, biometric login, the hidden project reset and database replacement. */
public class LoginTest extends AppTest {

    @Test
    public void knownControllerDownloadsRouteAndOpensHub() {
        ZoneListActivity hub = login(enterProjectCode(PROJECT), CONTROLLER);
        RecyclerView zones = hub.findViewById(R.id.tp_list_view);
        // The zone list is filled after the route download, so the test waits for its adapter.
        idleUntil(() -> zones.getAdapter() != null);
        // The route of CONTROLLER has three zones.
        assertEquals(3, zones.getAdapter().getItemCount());
        // The logged-in id is saved in the settings for later offline and biometric logins.
        assertEquals(CONTROLLER, MyApplication.settings.getInt("ControllerId", -1));
    }

    @Test
    public void unknownControllerIsRefusedOnlineAndOffline() {
        AuthActivity auth = enterProjectCode(PROJECT);
        String notFound = auth.getString(R.string.no_such_controller);
        submit(auth, 99);
        // The toast appears only after the server has answered, so the test waits for it.
        idleUntil(() -> notFound.equals(ShadowToast.getTextOfLatestToast()));

        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Now offline: the same unknown id gets the network message instead.
        shadowOf(cm).setActiveNetworkInfo(null);
        String offline = auth.getString(R.string.network_disabled);
        submit(auth, 99);
        idleUntil(() -> offline.equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(auth.isFinishing());
        // Drains every intent the screen started. None may name a component, so no screen was
        // opened.
        for (Intent i; (i = shadowOf(auth).getNextStartedActivity()) != null; ) assertNull(i.getComponent());
    }

    @Test
    public void storedControllerLogsInOfflineWithoutServer() {
        login(enterProjectCode(PROJECT), CONTROLLER);
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        // The number of server requests before the offline login.
        int before = StandIns.requests().size();
        login(Robolectric.buildActivity(AuthActivity.class).setup().get(), CONTROLLER);
        // No request was sent; the controller came from local data.
        assertEquals(before, StandIns.requests().size());
        // The name is read from the stored controller record.
        assertEquals("Иванов Иван Иванович", MyApplication.getCurrentController().getName());

        // an unknown id offline, while another controller is current, is told the network is off
        AuthActivity auth = Robolectric.buildActivity(AuthActivity.class).setup().get();
        submit(auth, 99);
        // An unknown id offline gets the network-off toast even while another controller is
        // current.
        idleUntil(() -> auth.getString(R.string.network_disabled).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void biometricLoginUsesStoredControllerId() {
        ZoneListActivity hub = login(enterProjectCode(PROJECT), CONTROLLER);
        NavigationView nav = hub.findViewById(R.id.nav_id);
        // The drawer item switches biometric login on in the settings.
        nav.getMenu().performIdentifierAction(R.id.checkBox_useBiometria, 0);
        assertTrue(MyApplication.getUseBiometria());

        BiometricManager biometrics = RuntimeEnvironment.getApplication().getSystemService(BiometricManager.class);
        ((ShadowBiometricManager) Shadow.extract(biometrics)).setCanAuthenticate(true);
        AuthActivity auth = Robolectric.buildActivity(AuthActivity.class).setup().get();
        // Runs the looper so that the prompt is shown before it is answered.
        shadowOf(Looper.getMainLooper()).idle();
        // A successful prompt logs in with the id stored by the earlier login.
        ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully();
        next(auth, ZoneListActivity.class);
        assertEquals(CONTROLLER, MyApplication.getCurrentController().getControllerId());
    }

    @Test
    public void longPressOnVersionResetsProject() {
        AuthActivity auth = enterProjectCode(PROJECT);
        // A long press on the version label asks for confirmation in a dialog.
        auth.findViewById(R.id.version).performLongClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        next(auth, MainActivity.class);
        assertTrue(auth.isFinishing());
        // All three project keys are removed.
        for (String key : new String[]{"PROJECT_CODE", "PROJECT_URL", "Prefix"})
            assertFalse(key, MyApplication.settings.contains(key));
        // The default here is 0, so getting -1 means the key is present and set to -1, not
        // removed.
        assertEquals(-1, MyApplication.settings.getInt("ControllerId", 0));
    }

    @Test
    public void sixTapsReplaceDatabaseWithChosenFile() {
        AuthActivity auth = enterProjectCode(PROJECT);
        // The file the picker will return: a database with one Marker row.
        File chosen = new File(RuntimeEnvironment.getApplication().getCacheDir(), "chosen.sqlite");
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(chosen, null);
        db.execSQL("create table Marker (Name text)");
        db.execSQL("insert into Marker values ('chosen')");
        db.close();
        // The Kept table marks the current database, so the test can tell whether it is still in
        // use.
        RepositoryHelper.getDatabase().execSQL("create table Kept (Name text)");

        // a file that cannot be read leaves the old database in place and open
        for (int i = 0; i < 6; i++) auth.findViewById(R.id.please_authBTN).performClick();
        Intent picker = shadowOf(auth).getNextStartedActivityForResult().intent;
        // Returns a path with no file behind it.
        shadowOf(auth).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(new File(chosen + ".missing"))));
        // The query succeeds only if the old database is still open.
        RepositoryHelper.executeCursor("select * from Kept", null).close();

        for (int i = 0; i < 6; i++) auth.findViewById(R.id.please_authBTN).performClick();
        picker = shadowOf(auth).getNextStartedActivityForResult().intent;
        // The six taps open a document picker.
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, picker.getAction());
        shadowOf(auth).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(chosen)));

        // The database in use is still the one at Settings.DATABASE_PATH, so the chosen file's
        // contents must have been brought to that path.
        assertEquals(Settings.DATABASE_PATH, RepositoryHelper.getDatabase().getPath());
        try (Cursor c = RepositoryHelper.executeCursor("select Name from Marker", null)) {
            // The Marker row shows that the data now comes from the chosen file.
            assertTrue(c.moveToFirst());
            assertEquals("chosen", c.getString(0));
        }
    }
}
