/*
 * Checks the photo flow of the meter screens: a picture from the camera or from a content URI is
 * confirmed with the save, add or delete button. The test then polls until the task's photo row
 * appears before reading it. Tests log in and open meter 5004, or walk to the meter list of its
 * flat. They then compare the stored bitmap's width and colour, the Status, Photo_GUID and
 * IsFolderLoad columns, and the static ChecksEditActivity.mCurrentPhotoPath file. The preview test
 * measures pinch zoom through the image matrix, using MotionEvents built by touch().
 */
package kz.norvelor.NewApp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;

import kz.norvelor.NewApp.activities.ChecksEditActivity;
import kz.norvelor.NewApp.activities.MeterListActivity;
import kz.norvelor.NewApp.activities.PhotoPreviewActivity;
import kz.norvelor.NewApp.core.MyApplication;

/** Photos from the camera or the gallery, confirmed and stored in PhotoChecks; the preview; one photo for a flat. */
public class PhotoTest extends MeterSteps {
    // meter 5004 (flat 3 of ул. Абая дом 10): one day zone, previous 345
    private static final long WATER = 5004, WATER_TASK = 50041;

    @Before
    public void hostHasACamera() {
        // Runs before each test, the gallery test included, so every screen opened below is
        // started on a host with a camera.
        installCamera();
    }

    @Test
    public void cameraPhotoIsStoredAndLetsALowReadingThrough() {
        login(enterProjectCode(PROJECT), CONTROLLER);
        ActivityController<ChecksEditActivity> screen = openMeter(WATER);
        type(screen.get(), R.id.day_check_edit, "344"); // below the previous reading: a photo is needed
        screen.get().findViewById(R.id.save_button).performClick();
        // The first save is refused: no Check_Value is written while the low reading has no photo.
        assertNull(task(WATER_TASK, "Check_Value"));
        screen.get().findViewById(R.id.photo_preview).performClick();
        camera(screen, Color.BLUE);
        confirmPhoto(screen, R.id.save_picture_button);
        // Storing finishes after the confirm click returns, so the row is polled; reading Status
        // at once could still give null.
        idleUntil(() -> photo(WATER_TASK, "Status") != null);
        assertEquals("1", photo(WATER_TASK, "Status"));
        // 36 is the length of a GUID in its hyphenated text form: 32 hex digits plus 4 hyphens.
        assertEquals(36, photo(WATER_TASK, "Photo_GUID").length());
        assertEquals("0", photo(WATER_TASK, "IsFolderLoad"));
        assertPicture(storedPhoto(WATER_TASK), 640, Color.BLUE);
        // Once the photo is stored, the capture file at the static path is gone.
        assertFalse(new File(ChecksEditActivity.mCurrentPhotoPath).exists());

        loaded(screen);
        type(screen.get(), R.id.day_check_edit, "344"); // typed again, now with the photo
        screen.get().findViewById(R.id.save_button).performClick();
        // With the photo stored, 344 (below the previous 345) is accepted and kept as the text of
        // a double, "344.0".
        assertEquals("344.0", task(WATER_TASK, "Check_Value"));
    }

    @Test
    public void aChangedTypicalCaseAsksForANewPhoto() {
        login(enterProjectCode(PROJECT), CONTROLLER);
        // The setting is committed and the factory reset before the meter is opened, so that
        // screen works with the re-photo rule on.
        MyApplication.getEditor().putBoolean(MyApplication.Settings_isRePhotoOnTypicalCaseChange, true).commit();
        MyApplication.defaultCurrentFactory();
        ActivityController<ChecksEditActivity> screen = openMeter(WATER);
        screen.get().findViewById(R.id.photo_preview).performClick();
        camera(screen, Color.BLUE);
        confirmPhoto(screen, R.id.save_picture_button);
        idleUntil(() -> photo(WATER_TASK, "Photo_GUID") != null);
        select(loaded(screen).get().findViewById(R.id.typical_cases_spinner), "Нет доступа"); // no reading
        screen.get().findViewById(R.id.save_button).performClick();
        // "Нет доступа" is kept as TypicalCase_ID 1.
        assertEquals("1", task(WATER_TASK, "TypicalCase_ID"));

        // opened again, and back after a pause, the case changes to one with a reading
        ActivityController<ChecksEditActivity> again = openMeter(WATER);
        // The case is changed only after a pause and resume, so the rule must still hold after the
        // screen comes back.
        loaded(again.pause().resume());
        select(again.get().findViewById(R.id.typical_cases_spinner), "Нарушена пломба");
        type(again.get(), R.id.day_check_edit, "350");
        again.get().findViewById(R.id.save_button).performClick();
        idle();
        // The change to a case with a reading is refused with the re_tc_need_photo toast, and ID 1
        // stays in place.
        assertEquals(again.get().getString(R.string.re_tc_need_photo), ShadowToast.getTextOfLatestToast());
        assertEquals("1", task(WATER_TASK, "TypicalCase_ID"));
    }

    @Test
    public void addJoinsThePhotosAndDeleteDropsTheNewOne() {
        login(enterProjectCode(PROJECT), CONTROLLER);
        ActivityController<ChecksEditActivity> screen = openMeter(WATER);
        screen.get().findViewById(R.id.photo_preview).performClick();
        camera(screen, Color.BLUE);
        confirmPhoto(screen, R.id.save_picture_button);
        idleUntil(() -> photo(WATER_TASK, "Photo_GUID") != null);
        // The GUID of the first photo is kept, so the add step can wait for a new one.
        String first = photo(WATER_TASK, "Photo_GUID");

        loaded(screen).get().findViewById(R.id.photo_preview).performClick();
        camera(screen, Color.RED);
        confirmPhoto(screen, R.id.add_picture_button);
        // Add stores a new photo under a new GUID, so the test polls until the GUID differs from
        // the first.
        idleUntil(() -> !first.equals(photo(WATER_TASK, "Photo_GUID")));
        Bitmap joined = storedPhoto(WATER_TASK);
        // Two 640-wide photos joined side by side give 1280. x = 10 lies in the left (first, blue)
        // half and x = 1270 in the right (red) half.
        assertEquals(1280, joined.getWidth());
        assertNear(Color.BLUE, joined.getPixel(10, 10));
        assertNear(Color.RED, joined.getPixel(1270, 10));

        String second = photo(WATER_TASK, "Photo_GUID");
        loaded(screen).get().findViewById(R.id.photo_preview).performClick();
        camera(screen, Color.GREEN);
        // Delete drops only the green capture: its file is removed and the GUID stays that of the
        // joined photo.
        confirmPhoto(screen, R.id.delete_picture_button);
        loaded(screen);
        assertFalse(new File(ChecksEditActivity.mCurrentPhotoPath).exists());
        assertEquals(second, photo(WATER_TASK, "Photo_GUID"));
    }

    @Test
    public void galleryPickIsStoredAsLoaded() throws Exception {
        login(enterProjectCode(PROJECT), CONTROLLER);
        ActivityController<ChecksEditActivity> screen = openMeter(WATER);
        screen.get().findViewById(R.id.check_img_load_btn).performClick();
        ShadowActivity.IntentForResult asked = startedForResult(screen.get());
        // The load button asks for any content of the chosen type, not for the camera.
        assertEquals(Intent.ACTION_GET_CONTENT, asked.intent.getAction());
        Uri picked = Uri.parse("content://media/external/images/media/7");
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        picture(Color.GREEN).compress(Bitmap.CompressFormat.JPEG, 95, jpeg);
        // The content resolver returns these JPEG bytes when the screen opens the picked URI.
        shadowOf(screen.get().getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(jpeg.toByteArray()));
        answer(screen, asked, Activity.RESULT_OK, new Intent().setData(picked));
        confirmPhoto(screen, R.id.save_picture_button);
        idleUntil(() -> photo(WATER_TASK, "Status") != null);
        // A picked picture is marked IsFolderLoad "1", where a camera photo gets "0".
        assertEquals("1", photo(WATER_TASK, "IsFolderLoad"));
        assertPicture(storedPhoto(WATER_TASK), 640, Color.GREEN);
    }

    @Test
    public void previewShowsTheStoredPhotoAndZooms() {
        login(enterProjectCode(PROJECT), CONTROLLER);
        ActivityController<ChecksEditActivity> screen = openMeter(WATER);
        screen.get().findViewById(R.id.photo_preview).performClick();
        camera(screen, Color.BLUE);
        confirmPhoto(screen, R.id.save_picture_button);
        idleUntil(() -> photo(WATER_TASK, "Status") != null);
        ChecksEditActivity reloaded = loaded(screen).get();
        // The stored photo makes the day picture visible, and a tap on it opens the preview for a
        // result.
        assertEquals(View.VISIBLE, reloaded.findViewById(R.id.day_check_picture).getVisibility());
        reloaded.findViewById(R.id.day_check_picture).performClick();

        ShadowActivity.IntentForResult asked = startedForResult(reloaded);
        // Robolectric does not launch the started activity, so the preview is built from the
        // intent the screen asked for.
        PhotoPreviewActivity preview = Robolectric.buildActivity(PhotoPreviewActivity.class, asked.intent).setup().get();
        ImageView image = preview.findViewById(R.id.preview);
        assertEquals(640, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());
        // The fitted scale before any touch is the base the pinch is measured against.
        float fit = scale(image);
        long t = SystemClock.uptimeMillis();
        image.dispatchTouchEvent(touch(t, MotionEvent.ACTION_DOWN, 300, 400));
        // A second finger goes down with pointer index 1, shifted into the action, at 400, 400:
        // 100 px from the first.
        image.dispatchTouchEvent(touch(t, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 300, 400, 400, 400));
        image.dispatchTouchEvent(touch(t, MotionEvent.ACTION_MOVE, 250, 400, 450, 400)); // fingers 100 then 200 apart
        // The spacing grows from 100 to 200, a factor of 2, so the scale doubles from the fitted
        // one.
        assertEquals(2 * fit, scale(image), 0.001);
    }

    @Test
    public void onePhotoForAllMetersOfAFlatThenItsTypicalCase() {
        ActivityController<MeterListActivity> meters = walkToMeterList("ТП-101", "ул. Абая дом 10", "3");
        meters.get().findViewById(R.id.meter_tc_take_photo_btn).performClick();
        camera(meters, Color.BLUE);
        confirmPhoto(meters, R.id.save_picture_button);
        // The flat photo is stored for both task 50031 and task 50041, so both rows are polled.
        idleUntil(() -> photo(50031, "Status") != null && photo(50041, "Status") != null);
        assertPicture(storedPhoto(50041), 640, Color.BLUE);

        meters.get().findViewById(R.id.meter_tc_take_photo_btn).performClick();
        camera(meters, Color.RED);
        confirmPhoto(meters, R.id.add_picture_button);
        // Add joins a second 640-wide photo to the stored one in each task, giving 1280.
        idleUntil(() -> storedPhoto(50041).getWidth() == 1280 && storedPhoto(50031).getWidth() == 1280);

        // back on the list, as when the controller comes back to the flat
        MeterListActivity list = Robolectric.buildActivity(MeterListActivity.class).setup().get();
        // The list fills meterList after setup, so it is polled before its views are used.
        idleUntil(() -> list.meterList != null);
        assertEquals(View.VISIBLE, list.findViewById(R.id.meter_tc_preview_photo_btn).getVisibility());
        select(list.findViewById(R.id.meter_tc_spinner), "Нет доступа");
        list.findViewById(R.id.meter_tc_save_btn).performClick();
        // Unlike the same save without a photo in ReadingTest, the flat case here is kept on both
        // tasks and marks each as done.
        for (long taskId : new long[]{50031, 50041}) {
            assertEquals("1", task(taskId, "TypicalCase_ID"));
            assertEquals("1", task(taskId, "Status_Flag"));
        }
    }

    /**
     * Returns the horizontal scale of the view's image matrix: getValues fills the nine values of
     * the 3x3 matrix, and MSCALE_X picks the x scale.
     */
    private static float scale(ImageView image) {
        float[] values = new float[9];
        image.getImageMatrix().getValues(values);
        return values[Matrix.MSCALE_X];
    }

    /** A touch event of one or two fingers at the given x, y pairs. */
    private static MotionEvent touch(long time, int action, float... xy) {
        // Each finger takes one x, y pair, so 4 values make 2 pointers; an odd last value is
        // ignored.
        int count = xy.length / 2;
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            // Pointer ids 0, 1 match the pointer indexes, so the index in a POINTER_DOWN action
            // points at the right finger.
            properties[i].id = i;
            properties[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        // Down time and event time are both the given time; meta and button state, device, edge
        // flags, source and flags are 0, and x and y precision are 1.
        return MotionEvent.obtain(time, time, action, count, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }
}
