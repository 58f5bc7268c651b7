package kz.norvelor.NewApp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.provider.MediaStore;
import android.view.View;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.util.Map;

import kz.norvelor.NewApp.activities.ChecksEditActivity;
import kz.norvelor.NewApp.activities.FlatListActivity;
import kz.norvelor.NewApp.activities.HouseListActivity;
import kz.norvelor.NewApp.activities.MeterListActivity;
import kz.norvelor.NewApp.activities.PhotoConfirmActivity;
import kz.norvelor.NewApp.activities.ZoneListActivity;
import kz.norvelor.NewApp.core.MyApplication;
import kz.norvelor.NewApp.db.FlatRepository;
import kz.norvelor.NewApp.db.HouseRepository;
import kz.norvelor.NewApp.db.ZoneRepository;
import kz.norvelor.NewApp.db.helpers.RepositoryHelper;
import kz.norvelor.NewApp.entities.Flat;
import kz.norvelor.NewApp.entities.House;
import kz.norvelor.NewApp.entities.Meter;
import kz.norvelor.NewApp.entities.Zone;

/** Steps of the reading, photo and location tests: reaching a meter as the program does, reading what it stored. */
public abstract class MeterSteps extends AppTest {

    /**
     * Static state in MyApplication and FileProvider outlives a test in this JVM, so it is cleared
     * before each one.
     */
    @Before
    public void resetScreenState() {
        // the service a test's Application was bound to lives on in this JVM
        MyApplication.locationService = null;
        // FileProvider keeps the folders of the first Application it saw; each test has new ones
        try {
            // Reaches the private field sCache. If it is renamed, this throws and every test of
            // this class fails.
            Field cache = FileProvider.class.getDeclaredField("sCache");
            cache.setAccessible(true);
            ((Map<?, ?>) cache.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Logs in and walks the lists as the controller does: zone, house, flat, to the flat's meter list. */
    protected static ActivityController<MeterListActivity> walkToMeterList(String zone, String house, String flat) {
        ZoneListActivity hub = login(enterProjectCode(PROJECT), CONTROLLER);
        clickRow(hub.findViewById(R.id.tp_list_view), zone);
        HouseListActivity houses = next(hub, HouseListActivity.class);
        clickRow(houses.findViewById(R.id.street_house_list), house);
        FlatListActivity flats = next(houses, FlatListActivity.class);
        clickRow(flats.findViewById(R.id.flat_list_view), flat);
        ActivityController<MeterListActivity> meters = started(flats, MeterListActivity.class);
        // meterList is set once the list has loaded.
        idleUntil(() -> meters.get().meterList != null);
        return meters;
    }

    /** Taps a meter of the list and waits for the reading screen to load. */
    protected static ActivityController<ChecksEditActivity> tapMeter(MeterListActivity list, String factoryNumber) {
        clickRow(list.findViewById(R.id.meter_list_view), factoryNumber);
        return loaded(started(list, ChecksEditActivity.class));
    }

    /** Sets the current zone, house, flat and meter as the list screens do, and opens the reading screen. */
    protected static ActivityController<ChecksEditActivity> openMeter(long meterId) {
        // Searches the whole route for the meter and sets zone, house, flat and meter as the list
        // screens would, without walking them.
        for (Zone zone : ZoneRepository.getZoneList(false))
            for (House house : HouseRepository.getHouseList(zone, false))
                for (Flat flat : FlatRepository.getFlatList(house, false))
                    for (Meter meter : Settings.IMeterRepository.getMeterList(flat))
                        if (meter.getId().equals(meterId)) {
                            MyApplication.setCurrentZone(zone);
                            MyApplication.setCurrentHouse(house);
                            MyApplication.setCurrentFlat(flat);
                            MyApplication.setCurrentMeter(meter);
                            return loaded(Robolectric.buildActivity(ChecksEditActivity.class).setup());
                        }
        // The id must be on the logged-in route.
        throw new AssertionError("meter " + meterId + " is not on the route");
    }

    /** Waits for the activity to start another one and starts it as the host would, keeping its controller. */
    protected static <T extends Activity> ActivityController<T> started(Activity from, Class<T> expected) {
        // The array lets the lambda hand the intent out.
        Intent[] intent = new Intent[1];
        idleUntil(() -> (intent[0] = shadowOf(from).getNextStartedActivity()) != null);
        assertEquals(expected.getName(), intent[0].getComponent().getClassName());
        // Built from the started intent so its extras reach the new activity.
        return Robolectric.buildActivity(expected, intent[0]).setup();
    }

    /** Waits until ChecksEditInitTask has filled the screen. */
    protected static ActivityController<ChecksEditActivity> loaded(ActivityController<ChecksEditActivity> screen) {
        idleUntil(() -> screen.get().findViewById(R.id.chek_panel).getVisibility() == View.VISIBLE);
        return screen;
    }

    protected static void clickRow(RecyclerView list, String text) {
        // Waits until the list has rows.
        idleUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        RecyclerView.Adapter<?> adapter = list.getAdapter();
        StringBuilder rows = new StringBuilder();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            Object item;
            try {
                // RecyclerView.Adapter has no getItem, so each list's adapter must declare a
                // public getItem(int).
                item = adapter.getClass().getMethod("getItem", int.class).invoke(adapter, i);
            } catch (ReflectiveOperationException e) {
                throw new AssertionError(e);
            }
            // Any item that is not a Meter, Zone or House must be a Flat, or the cast throws.
            String shown = item instanceof Meter ? ((Meter) item).getFactoryNumber()
                    : item instanceof Zone ? ((Zone) item).getName()
                    : item instanceof House ? ((House) item).getName() : ((Flat) item).getName();
            // Collected for the failure message, e.g. "[a][b]".
            rows.append('[').append(shown).append(']');
            if (text.equals(shown)) {
                // Lays the list out at 1080×4000 so view holders exist. A row not laid out has no
                // holder, and the click would throw.
                list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
                list.layout(0, 0, 1080, 4000);
                list.findViewHolderForAdapterPosition(i).itemView.performClick();
                return;
            }
        }
        fail("no row " + text + " in " + rows);
    }

    /** The host's camera app: installed, allowed, and answering a capture request with a 640x480 JPEG of one colour where the app asked (EXTRA_OUTPUT). */
    protected static void camera(ActivityController<? extends Activity> screen, int color) {
        ShadowActivity.IntentForResult asked = startedForResult(screen.get());
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, asked.intent.getAction());
        assertNotNull(asked.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
        // the file behind the EXTRA_OUTPUT uri, the path the app chose
        String path = screen.get() instanceof MeterListActivity ? MeterListActivity.mCurrentPhotoPath : ChecksEditActivity.mCurrentPhotoPath;
        try (OutputStream out = new FileOutputStream(path)) {
            // JPEG quality 95 of 100.
            picture(color).compress(Bitmap.CompressFormat.JPEG, 95, out);
        } catch (IOException e) {
            throw new AssertionError(e);
        }
        answer(screen, asked, Activity.RESULT_OK, null);
    }

    protected static void installCamera() {
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        // These names only need to resolve ACTION_IMAGE_CAPTURE so the app finds a camera.
        camera.activityInfo.packageName = "com.android.camera2";
        camera.activityInfo.name = "com.android.camera.CaptureActivity";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
    }

    protected static Bitmap picture(int color) {
        Bitmap bitmap = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888);
        // One colour throughout, so a single centre pixel can check it.
        bitmap.eraseColor(color);
        return bitmap;
    }

    /** PhotoConfirmActivity, started by the screen for its result: shows the photo, and the controller taps one of its buttons. */
    protected static void confirmPhoto(ActivityController<? extends Activity> screen, int button) {
        ShadowActivity.IntentForResult asked = startedForResult(screen.get());
        assertEquals(PhotoConfirmActivity.class.getName(), asked.intent.getComponent().getClassName());
        PhotoConfirmActivity confirm = Robolectric.buildActivity(PhotoConfirmActivity.class, asked.intent).setup().get();
        assertNotNull(((ImageView) confirm.findViewById(R.id.preview)).getDrawable());
        confirm.findViewById(button).performClick();
        // Passes the confirm screen's own result code and data back to the screen.
        answer(screen, asked, shadowOf(confirm).getResultCode(), shadowOf(confirm).getResultIntent());
    }

    protected static ShadowActivity.IntentForResult startedForResult(Activity from) {
        // The array lets the lambda hand the request out.
        ShadowActivity.IntentForResult[] asked = new ShadowActivity.IntentForResult[1];
        idleUntil(() -> (asked[0] = shadowOf(from).getNextStartedActivityForResult()) != null);
        return asked[0];
    }

    /** The other activity was in front: the screen pauses, gets the result, and resumes. */
    protected static void answer(ActivityController<? extends Activity> screen, ShadowActivity.IntentForResult asked, int resultCode, Intent data) {
        screen.pause();
        shadowOf(screen.get()).receiveResult(asked.intent, resultCode, data);
        screen.resume();
    }

    /** One column of the PhotoChecks row of a task (null when there is no row or the value is NULL). */
    protected static String photo(long taskId, String column) {
        // The column is pasted into the SQL, so pass only fixed column names. CAST gives the text
        // SQLite prints, as in task().
        try (Cursor c = RepositoryHelper.executeCursor("SELECT CAST(" + column + " AS TEXT) FROM PhotoChecks WHERE Task_ID = ?", new String[]{String.valueOf(taskId)})) {
            return c.moveToFirst() && !c.isNull(0) ? c.getString(0) : null;
        }
    }

    protected static Bitmap storedPhoto(long taskId) {
        try (Cursor c = RepositoryHelper.executeCursor("SELECT Photo FROM PhotoChecks WHERE Task_ID = ?", new String[]{String.valueOf(taskId)})) {
            // Null when the task has no photo row.
            if (!c.moveToFirst()) return null;
            byte[] bytes = c.getBlob(0);
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        }
    }

    /** The camera's picture, at its size. (Robolectric's legacy graphics, the only ones on Linux Arm, draw no text or bands, so the stamp cannot be seen.) */
    protected static void assertPicture(Bitmap photo, int width, int color) {
        // Height is always 480. The colour is checked at the centre pixel, (width / 2, 240).
        assertEquals(width, photo.getWidth());
        assertEquals(480, photo.getHeight());
        assertNear(color, photo.getPixel(width / 2, 240));
    }

    protected static void assertNear(int expected, int actual) {
        // Sum of channel differences. Expected blue (0,0,255) against (10,12,230) gives 10+12+25 =
        // 47, which passes the limit of 60 left for JPEG loss.
        int diff = Math.abs(Color.red(expected) - Color.red(actual)) + Math.abs(Color.green(expected) - Color.green(actual))
                + Math.abs(Color.blue(expected) - Color.blue(actual));
        // The & 0xFFFFFF mask drops alpha, so the message shows RGB only.
        if (diff > 60) throw new AssertionError(String.format("colour #%06X, not #%06X", actual & 0xFFFFFF, expected & 0xFFFFFF));
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void type(Activity screen, int field, String value) {
        ((EditText) screen.findViewById(field)).setText(value);
    }

    protected static void select(Spinner spinner, String name) {
        for (int i = 0; i < spinner.getCount(); i++)
            if (name.equals(spinner.getItemAtPosition(i).toString())) {
                spinner.setSelection(i);
                idle();
                return;
            }
        throw new AssertionError("no typical case " + name);
    }

    protected static Dialog latestDialog() {
        return ShadowDialog.getLatestDialog();
    }

    protected static String messageOf(Dialog dialog) {
        // AlertDialog shows its message in android.R.id.message.
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    /** One column of one Tasks row, as SQLite writes it as text (null when NULL). */
    protected static String task(long taskId, String column) {
        try (Cursor c = RepositoryHelper.executeCursor("SELECT CAST(" + column + " AS TEXT) FROM Tasks WHERE Task_ID = ?", new String[]{String.valueOf(taskId)})) {
            // Unlike photo(), a missing row fails here.
            if (!c.moveToFirst()) throw new AssertionError("no task " + taskId);
            return c.isNull(0) ? null : c.getString(0);
        }
    }
}
