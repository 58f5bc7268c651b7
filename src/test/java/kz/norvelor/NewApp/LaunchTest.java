/*
 * Checks the launcher activity with and without a network. Online, it records Settings.DEVICE_ID,
 * starts StartActivity and finishes, and that intent builds a working project code screen.
 * Offline, an alert dialog is shown instead. Tapping its negative button still leads on to
 * StartActivity.
 */
package kz.norvelor.NewApp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import kz.norvelor.NewApp.activities.MainActivity;
import kz.norvelor.NewApp.activities.StartActivity;

/** The launcher records the device id and goes on to StartActivity, or offers the offline dialog. */
public class LaunchTest extends AppTest {

    @Test
    public void onlineLaunchOpensProjectCodeScreen() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The device id is set during the launcher's setup.
        assertNotNull(Settings.DEVICE_ID);
        // Takes the intent the launcher asked the system to start.
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(StartActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(main.isFinishing());

        // Builds the next screen from that intent, as the system would.
        StartActivity start = Robolectric.buildActivity(StartActivity.class, next).setup().get();
        assertNotNull(start.findViewById(R.id.project_edittext));
    }

    @Test
    public void offlineLaunchShowsNoInternetDialogWithAutonomousMode() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the app see the device as offline.
        shadowOf(cm).setActiveNetworkInfo(null);

        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // Runs the main looper so that a dialog posted during setup is shown.
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertNotNull(dialog.getButton(AlertDialog.BUTTON_POSITIVE));

        // The negative button is the autonomous mode: work goes on without a network.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // Lets the start that follows the click run before the intent is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(StartActivity.class.getName(), next.getComponent().getClassName());
    }
}
