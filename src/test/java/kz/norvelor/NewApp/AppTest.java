/*
 * Abstract Robolectric base for tests that drive the app through its real screens. Before each
 * test it nulls MyApplication's static fields by reflection and resets Settings. After each test
 * it closes the repository helper and deletes the database files, so every test starts from an
 * empty state. Helpers chain the entry path: enterProjectCode builds StartActivity, next waits for
 * the intent it fires and starts the target, and login submits a controller id and returns the
 * hub. Every activity built through these helpers is kept in STARTED so destroyFinished can tear
 * down those that finished.
 */
package kz.norvelor.NewApp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import kz.norvelor.NewApp.activities.AuthActivity;
import kz.norvelor.NewApp.activities.StartActivity;
import kz.norvelor.NewApp.activities.ZoneListActivity;
import kz.norvelor.NewApp.core.MyApplication;
import kz.norvelor.NewApp.db.helpers.RepositoryHelper;
import stubs.StandIns;

/** Runs the app under Robolectric against the stand-ins, through its own screens and tasks. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    /**
     * Typed on the start screen by enterProjectCode and on the login screen by subclasses through
     * login.
     */
    protected static final String PROJECT = "100";
    protected static final int CONTROLLER = 42;
    /**
     * The app's database folder under Robolectric; deleteDatabases empties it after each test.
     */
    protected static final File DATABASES = new File("/data/data/kz.norvelor.NewApp/databases");

    @Before
    public void startStandIns() throws ReflectiveOperationException {
        StandIns.reset();
        // A new Application comes with each test, while the app's static state lives on.
        for (String name : new String[]{"settings", "editor", "_controller", "sCurrentPeriod",
                "sCurrentZone", "sCurrentHouse", "sCurrentFlat", "sCurrentMeter"}) {
            // A name missing from MyApplication throws NoSuchFieldException and fails every test
            // at setup, so this list must follow renames there. Static fields take null as the
            // target object.
            Field field = MyApplication.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, null);
        }
        Settings.SERVICE_API = "";
        Settings.Is_Old_Version = false;
        // Cleared so destroyFinished touches only the activities of the current test.
        STARTED.clear();
    }

    @After
    public void deleteDatabases() {
        // Closed before the files are deleted, so no open connection keeps using them.
        RepositoryHelper.close();
        File[] files = DATABASES.listFiles();
        if (files != null) for (File f : files) f.delete();
    }

    /** Lets background tasks run and the main looper deliver their results until the condition holds. */
    protected static void idleUntil(BooleanSupplier condition) {
        // Polls for up to 30 seconds. The condition is checked after each idle pass, so one that
        // already holds returns after a single pass.
        long end = System.currentTimeMillis() + 30000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) fail("timed out");
            try {
                // The pause lets background threads finish and post to the main looper before the
                // next idle.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    private static final List<ActivityController<?>> STARTED = new ArrayList<>();

    /** Destroys the started activities that have finished, as the host does. */
    protected static void destroyFinished() {
        // Skips activities that are still running or already destroyed, so calling it repeatedly
        // is harmless.
        for (ActivityController<?> c : STARTED) if (c.get().isFinishing() && !c.get().isDestroyed()) c.pause().stop().destroy();
    }

    /** Waits for the activity to start another one, checks its class and starts it as the host would. */
    protected static <T extends Activity> T next(Activity from, Class<T> expected) {
        Intent[] started = new Intent[1];
        idleUntil(() -> {
            // Each call consumes the intent it returns, so an intent is seen only once across
            // calls.
            Intent intent = shadowOf(from).getNextStartedActivity();
            // the permission request of StartActivity has no component
            while (intent != null && intent.getComponent() == null) intent = shadowOf(from).getNextStartedActivity();
            started[0] = intent;
            return intent != null;
        });
        assertEquals(expected.getName(), started[0].getComponent().getClassName());
        // setup() drives create, start and resume with the captured intent, so its extras reach
        // the new activity.
        ActivityController<T> controller = Robolectric.buildActivity(expected, started[0]).setup();
        STARTED.add(controller);
        return controller.get();
    }

    protected static String text(Activity screen, int view) {
        return ((TextView) screen.findViewById(view)).getText().toString();
    }

    protected static AuthActivity enterProjectCode(String code) {
        ActivityController<StartActivity> controller = Robolectric.buildActivity(StartActivity.class).setup();
        STARTED.add(controller);
        StartActivity start = controller.get();
        ((EditText) start.findViewById(R.id.project_edittext)).setText(code);
        start.findViewById(R.id.enter_project).performClick();
        return next(start, AuthActivity.class);
    }

    protected static void submit(AuthActivity auth, int controllerId) {
        ((EditText) auth.findViewById(R.id.controller_id)).setText(String.valueOf(controllerId));
        // The click only submits; login and next then wait for the screen it starts.
        auth.findViewById(R.id.auth_button).performClick();
    }

    protected static ZoneListActivity login(AuthActivity auth, int controllerId) {
        submit(auth, controllerId);
        ZoneListActivity hub = next(auth, ZoneListActivity.class);
        assertNotNull(hub);
        return hub;
    }
}
