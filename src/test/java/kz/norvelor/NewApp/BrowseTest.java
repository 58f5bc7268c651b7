/*
 * Walks the hub's zone list down through houses, flats and meters to the reading screen, and
 * checks that a house with one flat skips the flat level. It also checks that a flat with one
 * meter skips the meter list too. Rows are found by their visible text and clicked, and each next
 * screen is started from the intent the previous one fired. assertStarted only reads that intent
 * without starting the screen, so the same houses screen can be clicked twice.
 */
package kz.norvelor.NewApp;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import kz.norvelor.NewApp.activities.ChecksEditActivity;
import kz.norvelor.NewApp.activities.FlatListActivity;
import kz.norvelor.NewApp.activities.HouseListActivity;
import kz.norvelor.NewApp.activities.MeterListActivity;
import kz.norvelor.NewApp.activities.ZoneListActivity;
import kz.norvelor.NewApp.core.MyApplication;

/** Zone → houses → flats → meters, skipping a level that has a single child. */
public class BrowseTest extends AppTest {

    @Test
    public void zoneHousesFlatsMetersOpenTheReadingScreen() {
        ZoneListActivity hub = login(enterProjectCode(PROJECT), CONTROLLER);
        click(hub, R.id.tp_list_view, R.id.list_zone, "ТП-101");
        HouseListActivity houses = next(hub, HouseListActivity.class);
        assertEquals(List.of("ул. Абая дом 10", "ул. Абая дом 12"), names(houses, R.id.street_house_list, R.id.list_zone));

        click(houses, R.id.street_house_list, R.id.list_zone, "ул. Абая дом 10");
        FlatListActivity flats = next(houses, FlatListActivity.class);
        assertEquals(List.of("1", "2", "3"), names(flats, R.id.flat_list_view, R.id.list_zone));

        click(flats, R.id.flat_list_view, R.id.list_zone, "3");
        MeterListActivity meters = next(flats, MeterListActivity.class);
        assertEquals(List.of("11100003", "11100004"), names(meters, R.id.meter_list_view, R.id.meter_name));

        click(meters, R.id.meter_list_view, R.id.meter_name, "11100004");
        assertStarted(meters, ChecksEditActivity.class);
        // The meter click stores the current meter before starting the screen; getId returns
        // Object, hence the Number cast.
        assertEquals(5004, ((Number) MyApplication.getCurrentMeter().getId()).intValue());
    }

    @Test
    public void singleFlatGoesToItsMeterOrMeterList() {
        ZoneListActivity hub = login(enterProjectCode(PROJECT), CONTROLLER);
        click(hub, R.id.tp_list_view, R.id.list_zone, "ТП-102");
        HouseListActivity houses = next(hub, HouseListActivity.class);

        click(houses, R.id.street_house_list, R.id.list_zone, "ул. Сейфуллина дом 7"); // Сейфуллина 7: one flat, one meter
        // One flat with one meter goes straight to the reading screen and sets the current meter.
        assertStarted(houses, ChecksEditActivity.class);
        assertEquals(6001, ((Number) MyApplication.getCurrentMeter().getId()).intValue());

        click(houses, R.id.street_house_list, R.id.list_zone, "ул. Сейфуллина дом 9"); // one flat, two meters
        // One flat with two meters stops at the meter list instead.
        assertStarted(houses, MeterListActivity.class);
    }

    private static void assertStarted(Activity from, Class<?> expected) {
        Intent intent;
        // Skips intents without a component. If none is left, intent is null and the next line
        // fails the test with a NullPointerException.
        do intent = shadowOf(from).getNextStartedActivity(); while (intent != null && intent.getComponent() == null);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
    }

    /** The texts of one view in every row of the list, once it is loaded and laid out. */
    private static List<String> names(Activity activity, int listId, int textId) {
        List<String> names = new ArrayList<>();
        for (View row : rows(activity, listId)) names.add(((TextView) row.findViewById(textId)).getText().toString());
        return names;
    }

    /** Clicks the row whose view textId shows text, as the user would. */
    private static void click(Activity activity, int listId, int textId, String text) {
        for (View row : rows(activity, listId))
            if (((TextView) row.findViewById(textId)).getText().toString().equals(text)) {
                row.performClick();
                return;
            }
        // Reached only when no row shows the text, so a misspelt name fails loudly.
        throw new AssertionError("no row " + text);
    }

    /** The rows of a RecyclerView, once its task has set the adapter, laid out so that each has its view. */
    static List<View> rows(Activity activity, int listId) {
        RecyclerView list = activity.findViewById(listId);
        idleUntil(() -> list.getAdapter() != null);
        // Without an explicit measure and layout the RecyclerView binds no view holders and
        // findViewHolderForAdapterPosition gives null. At 4000 px tall every row of these lists
        // fits; a row beyond that height would also give null.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) rows.add(list.findViewHolderForAdapterPosition(i).itemView);
        return rows;
    }
}
