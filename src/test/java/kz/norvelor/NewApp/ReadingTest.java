/*
 * Checks the rules ChecksEditActivity applies before a reading is written to Tasks. A reading off
 * the usual range needs a photo and a retype, a value past the meter's digits needs a second tap,
 * and the plan date and device clock must be in range. A wrong TP number is kept only with its
 * case, and a flat case needs a photo. Each test logs in and opens a meter through open(),
 * openMeter or the meter list, types into the zone fields and taps save. It then reads the task
 * row through task(). press, find and titleOf reach into the AlertDialog each step shows.
 */
package kz.norvelor.NewApp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.speech.RecognizerIntent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import kz.norvelor.NewApp.activities.ChecksEditActivity;
import kz.norvelor.NewApp.activities.MeterListActivity;
import kz.norvelor.NewApp.db.helpers.RepositoryHelper;

/** ChecksEditActivity: readings with their rules, voice input, the account note. */
public class ReadingTest extends MeterSteps {
    // meter 5004 (flat 3 of ул. Абая дом 10): one day zone, previous 345, monthly average 8, 5 digits, none after the point
    private static final long WATER = 5004, WATER_TASK = 50041;

    @Test
    public void validReadingIsSaved() {
        ActivityController<MeterListActivity> meters = walkToMeterList("ТП-101", "ул. Абая дом 10", "3");
        // The meter with factory number 11100004 is 5004, whose task 50041 is read below.
        ChecksEditActivity screen = tapMeter(meters.get(), "11100004").get();
        type(screen, R.id.day_check_edit, "350");
        assertTrue(screen.findViewById(R.id.save_button).isEnabled());
        screen.findViewById(R.id.save_button).performClick();
        assertEquals("350.0", task(WATER_TASK, "Check_Value"));
        // With no case chosen, TypicalCase_ID is 0, the same value "Нет" gives below.
        assertEquals("0", task(WATER_TASK, "TypicalCase_ID"));
        // Status_Flag 1 marks the task done; delete sets it back to 0.
        assertEquals("1", task(WATER_TASK, "Status_Flag"));
        assertNotNull(task(WATER_TASK, "Check_Date"));
        assertNull(task(WATER_TASK, "Lat")); // no location service without GPS (see LocationTest)
    }

    @Test
    public void readingOffTheUsualAsksForAPhotoAndARetype() {
        ChecksEditActivity screen = open(WATER);
        // With previous 345 and average 8: 344 is below, 345 is equal, and 370 is over 345 + 3 × 8
        // = 369. Each one is refused.
        for (String value : new String[]{"344", "345", "370"}) { // below, equal to, and over 3 averages above the previous
            type(screen, R.id.day_check_edit, value);
            screen.findViewById(R.id.save_button).performClick();
            // After each refusal the message ends with need_photo, the field is cleared and the
            // case spinner is locked.
            assertTrue(value, messageOf(latestDialog()).endsWith(screen.getString(R.string.need_photo)));
            assertEquals("", text(screen, R.id.day_check_edit));
            assertFalse(screen.findViewById(R.id.typical_cases_spinner).isEnabled());
            latestDialog().dismiss();
        }
        type(screen, R.id.day_check_edit, "350"); // not the value typed last
        screen.findViewById(R.id.save_button).performClick();
        idle();
        // A value other than the last one typed is not confirmed: the first tap only shows the
        // toast and writes nothing.
        assertEquals(screen.getString(R.string.checks_were_not_confirmed), ShadowToast.getTextOfLatestToast());
        assertNull(task(WATER_TASK, "Check_Value"));
        // The second tap on the same value saves it.
        screen.findViewById(R.id.save_button).performClick();
        assertEquals("350.0", task(WATER_TASK, "Check_Value"));
    }

    @Test
    public void valueBeyondTheMeterDigitsIsSavedOnTheSecondTap() {
        ChecksEditActivity screen = open(5001); // 6 digits and 1 after the point
        // Two digits after the point where the meter has one; the first tap only asks if the value
        // is right.
        type(screen, R.id.day_check_edit, "12350.25");
        screen.findViewById(R.id.save_button).performClick();
        assertEquals(screen.getString(R.string.check_if_correct), messageOf(latestDialog()));
        assertNull(task(50011, "Check_Value"));
        screen.findViewById(R.id.save_button).performClick();
        // The saved value is kept as typed, with both decimals.
        assertEquals("12350.25", task(50011, "Check_Value"));
    }

    @Test
    public void eightDigitReadingIsSavedAndAnUnmountedMeterTakesNone() {
        // Controller 43 owns meter 8001, which is not in the default controller's route.
        login(enterProjectCode(PROJECT), 43);
        ChecksEditActivity screen = openMeter(8001).get(); // 8 digits before the point
        type(screen, R.id.day_check_edit, "12345600");
        screen.findViewById(R.id.save_button).performClick();
        // An 8-digit value is accepted at once, with no second tap.
        assertEquals("12345600.0", task(80011, "Check_Value"));
        // the server sends Is_Unmount_Meter of meter 8002 as the number 1
        assertEquals(View.INVISIBLE, openMeter(8002).get().findViewById(R.id.day_check_edit).getVisibility());
    }

    @Test
    public void planDateOutOfRangeRefusesTheSave() {
        login(enterProjectCode(PROJECT), CONTROLLER);
        // Moving the plan date a month ahead puts it out of range for today.
        RepositoryHelper.executeNonQuery("UPDATE Tasks SET Plan_Check_Date = date('now', '+1 month') WHERE Meter_ID = ?", new Object[]{WATER});
        ChecksEditActivity screen = openMeter(WATER).get();
        type(screen, R.id.day_check_edit, "350");
        screen.findViewById(R.id.save_button).performClick();
        assertEquals(screen.getString(R.string.checkPlanDate), titleOf(latestDialog()));
        assertNull(task(WATER_TASK, "Check_Value"));
    }

    @Test
    public void clockOffFromServerTimeRefusesTheSave() {
        ChecksEditActivity screen = open(WATER);
        ShadowSystemClock.advanceBy(Duration.ofMinutes(15)); // time goes on, the wall clock stands
        type(screen, R.id.day_check_edit, "350");
        screen.findViewById(R.id.save_button).performClick();
        // The save is refused with the checkByServerDateTime title, and nothing is written.
        assertEquals(screen.getString(R.string.checkByServerDateTime), titleOf(latestDialog()));
        assertNull(task(WATER_TASK, "Check_Value"));
    }

    @Test
    public void nextAndPreviousMeter() {
        ChecksEditActivity screen = open(5003);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.next_button).getVisibility());
        screen.findViewById(R.id.next_button).performClick();
        // Next starts the following meter and finishes this screen.
        ChecksEditActivity next = loaded(started(screen, ChecksEditActivity.class)).get();
        assertTrue(screen.isFinishing());
        assertEquals("11100004", text(next, R.id.factory_number));
        next.findViewById(R.id.previous_button).performClick();
        // Previous goes back from 11100004 to 11100003.
        assertEquals("11100003", text(loaded(started(next, ChecksEditActivity.class)).get(), R.id.factory_number));
    }

    @Test
    public void deleteClearsTheReadings() {
        ChecksEditActivity screen = open(WATER);
        type(screen, R.id.day_check_edit, "350");
        screen.findViewById(R.id.save_button).performClick();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.btnDelete).getVisibility());
        screen.findViewById(R.id.btnDelete).performClick();
        // The first dialog asks to confirm; the second one says the reading and photo were
        // deleted.
        press(latestDialog(), DialogInterface.BUTTON_POSITIVE);
        assertEquals(screen.getString(R.string.checksAndPhotoDeleted), messageOf(latestDialog()));
        press(latestDialog(), DialogInterface.BUTTON_POSITIVE);
        assertNull(task(WATER_TASK, "Check_Value"));
        assertEquals("0", task(WATER_TASK, "Status_Flag"));
        // After delete the screen starts itself again.
        loaded(started(screen, ChecksEditActivity.class));
    }

    @Test
    public void wrongTpNumberIsKeptWithItsCaseOnly() {
        ChecksEditActivity screen = open(WATER);
        select(screen.findViewById(R.id.typical_cases_spinner), "неверная привязка к ТП");
        // Only this case shows the button for a new TP number.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.enter_new_tp).getVisibility());
        screen.findViewById(R.id.enter_new_tp).performClick();
        Dialog dialog = latestDialog();
        ((EditText) find(dialog.getWindow().getDecorView(), EditText.class)).setText("205");
        press(dialog, DialogInterface.BUTTON_POSITIVE);
        // The number is written as soon as the dialog is confirmed, before any save.
        assertEquals("205", task(WATER_TASK, "TCErrorTP"));
        type(screen, R.id.day_check_edit, "350");
        screen.findViewById(R.id.save_button).performClick();
        // The save keeps the reading with case 9 and the TP number.
        assertEquals("9", task(WATER_TASK, "TypicalCase_ID"));
        assertEquals("205", task(WATER_TASK, "TCErrorTP"));

        select(screen.findViewById(R.id.typical_cases_spinner), "Нет");
        assertEquals(View.GONE, screen.findViewById(R.id.enter_new_tp).getVisibility());
        type(screen, R.id.day_check_edit, "351");
        screen.findViewById(R.id.save_button).performClick();
        assertEquals("0", task(WATER_TASK, "TypicalCase_ID"));
        // Going back to "Нет" hides the button, sets the case to 0 and clears TCErrorTP.
        assertNull(task(WATER_TASK, "TCErrorTP"));
    }

    @Test
    public void flatTypicalCaseNeedsAPhoto() {
        MeterListActivity meters = walkToMeterList("ТП-101", "ул. Абая дом 10", "3").get();
        assertEquals(View.VISIBLE, meters.findViewById(R.id.meter_tc_view).getVisibility());
        select(meters.findViewById(R.id.meter_tc_spinner), "Нет доступа");
        meters.findViewById(R.id.meter_tc_save_btn).performClick();
        idle();
        // A flat case without a photo is refused with the need_photo toast, and no case is
        // written.
        assertEquals(meters.getString(R.string.need_photo), ShadowToast.getTextOfLatestToast());
        assertNull(task(50031, "TypicalCase_ID"));
    }

    @Test
    public void voiceInputFillsTheZoneOfTheMicrophone() {
        login(enterProjectCode(PROJECT), CONTROLLER);
        ActivityController<ChecksEditActivity> screen = openMeter(5003); // day, night and evening
        screen.get().findViewById(R.id.night_check_microphone).performClick();
        ShadowActivity.IntentForResult asked = startedForResult(screen.get());
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, asked.intent.getAction());
        ArrayList<String> heard = new ArrayList<>(List.of("девять тысяч 125 и 7"));
        answer(screen, asked, Activity.RESULT_OK, new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, heard));
        loaded(screen);
        // The recognized value goes only to the night field, the zone whose microphone was tapped.
        assertEquals("001257", text(screen.get(), R.id.night_check_edit));
        assertEquals("", text(screen.get(), R.id.day_check_edit));
    }

    @Test
    public void noteButtonShowsTheNoteAndDials() {
        assertEquals(View.INVISIBLE, open(5002).findViewById(R.id.notify_button).getVisibility()); // no note
        ChecksEditActivity screen = openMeter(5005).get();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.notify_button).getVisibility());
        screen.findViewById(R.id.notify_button).performClick();
        Dialog note = latestDialog();
        assertEquals("Звонить перед визитом: 8 701 555 12 34", messageOf(note));
        press(note, DialogInterface.BUTTON_POSITIVE);
        Intent dial = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // OK on the note dials the number from it, with the leading 8 replaced by +7 and the
        // spaces dropped.
        assertEquals("tel:+77015551234", dial.getDataString());
    }

    /**
     * Returns the activity, not its controller, so tests that need pause or resume call openMeter
     * themselves.
     */
    private static ChecksEditActivity open(long meterId) {
        login(enterProjectCode(PROJECT), CONTROLLER);
        return openMeter(meterId).get();
    }

    private static void press(Dialog dialog, int button) {
        ((AlertDialog) dialog).getButton(button).performClick();
        // Idling after the click lets the dialog's handlers run and show any next dialog before
        // the test reads it.
        idle();
    }

    /**
     * Searches depth-first in pre-order and returns the first view of the type, or null when there
     * is none.
     */
    private static View find(View view, Class<?> type) {
        if (type.isInstance(view)) return view;
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) return found;
            }
        return null;
    }

    private static String titleOf(Dialog dialog) {
        // Reads the title view of an AppCompat AlertDialog; other dialog types would fail the cast
        // or the lookup.
        return ((TextView) dialog.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString();
    }
}
