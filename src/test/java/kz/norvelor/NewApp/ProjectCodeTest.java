/*
 * Drives StartActivity with project codes and checks what each code leaves behind. It looks at
 * MyApplication.settings, the static Settings fields, the database that RepositoryHelper opens,
 * and the requests logged by StandIns. Settings and the database are shared across the screens of
 * one test, so a later screen reads what an earlier one stored. The lock test moves the main
 * looper's clock forward to run out the countdown. The device test changes the server's secret
 * between starts and checks the refusal dialog and the cleared sum.
 */
package kz.norvelor.NewApp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.Duration;

import kz.norvelor.NewApp.activities.AuthActivity;
import kz.norvelor.NewApp.activities.MainActivity;
import kz.norvelor.NewApp.activities.StartActivity;
import kz.norvelor.NewApp.core.MyApplication;
import kz.norvelor.NewApp.db.helpers.RepositoryHelper;
import stubs.StandIns;

/** A project code goes through the config server and KpkSetting to the login screen; the device check. */
public class ProjectCodeTest extends AppTest {

    @Test
    public void knownCodeOpensProjectDatabaseAndLogin() {
        enterProjectCode(PROJECT);
        SharedPreferences prefs = MyApplication.settings;
        // The API address, prefix and inputTCErrorTP flag from the server's setting are kept in
        // preferences.
        assertEquals(StandIns.apiUrl(), prefs.getString("PROJECT_URL", ""));
        assertEquals("kpk100", prefs.getString("Prefix", ""));
        assertTrue(prefs.getBoolean("inputTCErrorTP", false));
        // The database file is named from the prefix: "kpk100" gives kpk100.sqlite under
        // DATABASES.
        assertEquals(new File(DATABASES, "kpk100.sqlite").getPath(), Settings.DATABASE_PATH);
        assertTrue(RepositoryHelper.getDatabase().isOpen());
        assertEquals(Settings.DATABASE_PATH, RepositoryHelper.getDatabase().getPath());
    }

    @Test
    public void legacyCodeStoresLegacySettingsWithoutKpkSetting() {
        // a legacy file without the API address counts as a wrong code
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        ((EditText) start.findViewById(R.id.project_edittext)).setText("301");
        start.findViewById(R.id.enter_project).performClick();
        // One wrong code leaves 2 tries; the toast joins try_counter and the count with a space.
        String triesLeft = start.getString(R.string.try_counter) + " 2";
        // The toast only shows after the server answers, so it is polled.
        idleUntil(() -> triesLeft.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("", MyApplication.settings.getString("PROJECT_URL", ""));

        enterProjectCode("300");
        assertTrue(Settings.Is_Old_Version);
        assertTrue(MyApplication.settings.getBoolean("Is_Old_Version", false));
        assertEquals(StandIns.apiUrl(), MyApplication.settings.getString("PROJECT_URL", ""));
        assertEquals("АО «Горсвет» (старый проект)", Settings.ProviderLabels);
        assertTrue(MyApplication.isTPZone()); // a legacy-only flag
        assertEquals(new File(DATABASES, "kpk300.sqlite").getPath(), RepositoryHelper.getDatabase().getPath());
        // A legacy code is read from its config JSON alone, and no KpkSetting request is made.
        assertTrue(StandIns.requests().contains("config GET /300.json"));
        assertTrue(StandIns.requests().stream().noneMatch(r -> r.contains("KpkSetting")));
    }

    @Test
    public void wrongCodeCountsTriesThenLocksWithGrowingCountdown() {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        Button button = start.findViewById(R.id.enter_project);
        ((EditText) start.findViewById(R.id.project_edittext)).setText("999");
        // Two wrong clicks give the toasts "… 2" and then "… 1".
        for (int left = 2; left > 0; left--) {
            button.performClick();
            String expected = start.getString(R.string.try_counter) + " " + left;
            idleUntil(() -> expected.equals(ShadowToast.getTextOfLatestToast()));
        }
        // The third wrong click uses up the tries and locks the button and the field.
        button.performClick();
        idleUntil(() -> !button.isClickable());
        assertEquals(start.getString(R.string.block_but), button.getText().toString());
        assertFalse(start.findViewById(R.id.project_edittext).isEnabled());
        // FREEZE keeps the lock time in preferences, so it outlasts the screen.
        assertTrue(MyApplication.settings.getLong("FREEZE", 0) > 0);

        // 6 s is more than the first lock lasts; once it is over, FREEZE is reset to 0.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertTrue(button.isClickable());
        assertEquals(0, MyApplication.settings.getLong("FREEZE", -1));
        // after the lock one more wrong code locks again, 5 s longer
        button.performClick();
        idleUntil(() -> !button.isClickable());
        // The second lock lasts longer than 6 s, so the button is still locked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertFalse(button.isClickable());
        // the lock left (FREEZE) is kept when the screen starts again
        StartActivity restarted = Robolectric.buildActivity(StartActivity.class).setup().get();
        assertFalse(restarted.findViewById(R.id.enter_project).isClickable());
        // 6 s plus 5 s is 11 s, which runs past a second lock 5 s longer than the first, so the
        // first screen's button is free again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertTrue(button.isClickable());
    }

    /** The first online start stores the server's sum; when it changes, the start stops with the device id. */
    @Test
    public void deviceCheckStoresSumThenRefusesMismatch() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // next follows the activity that main started, so the start goes through the real route
        // from MainActivity.
        StartActivity start = next(main, StartActivity.class);
        ((EditText) start.findViewById(R.id.project_edittext)).setText("200");
        start.findViewById(R.id.enter_project).performClick();
        login(next(start, AuthActivity.class), CONTROLLER); // the route download brings the Options table

        // A second start reaches login and stores the server's sum.
        next(Robolectric.buildActivity(StartActivity.class).setup().get(), AuthActivity.class);
        // The sum expected is the MD5 of the device id, a colon and the server's secret.
        assertEquals(md5(Settings.DEVICE_ID + ":stand-in"), RepositoryHelper.getMD5());

        // With a new secret, the server's sum no longer matches the stored one.
        StandIns.setMd5Secret("another");
        StartActivity again = Robolectric.buildActivity(StartActivity.class).setup().get();
        // The dialog shows up only after the server answers, so it is polled.
        idleUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        TextView message = dialog.findViewById(android.R.id.message);
        assertTrue(message.getText().toString().contains("<" + Settings.DEVICE_ID + ">"));
        // Every activity started after the mismatch has no component, so no screen of the app is
        // opened.
        for (Intent i; (i = shadowOf(again).getNextStartedActivity()) != null; ) assertNull(i.getComponent());
        assertEquals("", RepositoryHelper.getMD5()); // the mismatch clears the stored sum
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // OK on the dialog finishes the start screen.
        assertTrue(again.isFinishing());
    }

    /**
     * Returns the MD5 of the UTF-8 text as 32 lower-case hex digits. %02x pads each of the 16
     * bytes and formats negative bytes as their unsigned value, so -1 gives "ff".
     */
    private static String md5(String text) throws Exception {
        StringBuilder b = new StringBuilder();
        for (byte x : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) b.append(String.format("%02x", x));
        return b.toString();
    }
}
