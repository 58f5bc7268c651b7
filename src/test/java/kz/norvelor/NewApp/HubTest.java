/*
 * Tests the hub screen. It checks the zone rows with their counts and order, plus the header and
 * drawer texts reached from MainActivity. It then flips the no-checks filter, street grouping and
 * date grouping; each flip recreates the hub, so resumedHub looks up the new instance before the
 * rows are read. It finally opens every drawer item and checks which screen it starts.
 */
package kz.norvelor.NewApp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry;
import androidx.test.runner.lifecycle.Stage;

import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import kz.norvelor.NewApp.activities.AboutActivity;
import kz.norvelor.NewApp.activities.AuthActivity;
import kz.norvelor.NewApp.activities.MainActivity;
import kz.norvelor.NewApp.activities.MessagesActivity;
import kz.norvelor.NewApp.activities.SearchAccountActivity;
import kz.norvelor.NewApp.activities.SearchAccountNameActivity;
import kz.norvelor.NewApp.activities.SearchMeterActivity;
import kz.norvelor.NewApp.activities.SearchServerAccountActivity;
import kz.norvelor.NewApp.activities.SendDataActivity;
import kz.norvelor.NewApp.activities.StartActivity;
import kz.norvelor.NewApp.activities.UpdateManagerActivity;
import kz.norvelor.NewApp.activities.ZoneListActivity;
import kz.norvelor.NewApp.db.helpers.RepositoryHelper;
import kz.norvelor.NewApp.reporting.activities.SelectReportActivity;

/** The hub lists the zones with their counts, filters and regroups them, and its drawer opens the other screens. */
public class HubTest extends AppTest {

    @Test
    public void hubListsZonesAndShowsDrawerHeader() {
        // Starts from MainActivity so the whole entry path through StartActivity and AuthActivity
        // is exercised once.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        StartActivity start = next(main, StartActivity.class);
        ((EditText) start.findViewById(R.id.project_edittext)).setText(PROJECT);
        start.findViewById(R.id.enter_project).performClick();
        ZoneListActivity hub = login(next(start, AuthActivity.class), CONTROLLER);

        // ordered by plan date, oldest first
        assertEquals(List.of("ТП-103|4|6", "ТП-102|3|4", "ТП-101|6|10"), rows(hub));
        assertTrue(text(hub, R.id.controller_name).endsWith("Иванов Иван Иванович"));
        // The period caption ends with the current month in its standalone Russian form ("LLLL")
        // and the year.
        assertTrue(text(hub, R.id.period_name).endsWith(LocalDate.now().format(DateTimeFormatter.ofPattern("LLLL yyyy", new Locale("ru")))));
        View header = ((NavigationView) hub.findViewById(R.id.nav_id)).getHeaderView(0);
        assertEquals(Settings.DEVICE_ID, text(header, R.id.device_id));
        // Compared with the method itself, so the assertion holds for any version value.
        assertEquals(Settings.getVersionName(hub), text(header, R.id.app_version));
        assertEquals("ТОО «Энергосбыт» (стенд)", text(header, R.id.provider_text));
    }

    @Test
    public void noChecksStreetModeAndZonesByDateChangeTheList() {
        ZoneListActivity hub = login(enterProjectCode(PROJECT), CONTROLLER);
        rows(hub);
        // Runs only after the first rows() call, so the loaded list is not the one being edited.
        // Marking every task of ТП-102 as checked makes the no-checks filter drop that zone.
        RepositoryHelper.executeNonQuery("update Tasks set Check_Value = 1 where TP_name = 'ТП-102'");
        // The click stores the flag and recreates the hub, so the old instance can no longer be
        // used for assertions.
        hub.findViewById(R.id.zone_list_no_checks).performClick();
        hub = resumedHub(hub);
        assertEquals(List.of("ТП-103|4|6", "ТП-101|6|10"), rows(hub));
        // Clicks on the new hub to turn the filter back off, so the later cases see every zone
        // again.
        hub.findViewById(R.id.zone_list_no_checks).performClick();

        hub = resumedHub(hub);
        // The street toggle recreates the hub. Rows then show street names in the same plan-date
        // order, and the title switches to the street string.
        SearchTest.drawer(hub, R.id.checkBox_StreetByZone);
        hub = resumedHub(hub);
        assertEquals(List.of("пр. Жибек жолы|4|6", "ул. Сейфуллина|3|4", "ул. Абая|6|10"), rows(hub));
        assertEquals(hub.getString(R.string.street), text(hub, R.id.zone_list_zoneTitle));

        // Street mode is turned off again before date mode, so the dated names below are built
        // from zone names.
        SearchTest.drawer(hub, R.id.checkBox_StreetByZone);
        hub = resumedHub(hub);
        SearchTest.drawer(hub, R.id.checkBox_ZoneByDate);
        hub = resumedHub(hub);
        // Each name is prefixed with its plan date as day formats it. The zones are planned two
        // days ago, yesterday and today, in that order.
        assertEquals(List.of(day(-2) + " - ТП-103|4|6", day(-1) + " - ТП-102|3|4", day(0) + " - ТП-101|6|10"), rows(hub));
    }

    @Test
    public void drawerItemsOpenTheirScreens() {
        ZoneListActivity hub = login(enterProjectCode(PROJECT), CONTROLLER);
        int[] items = {R.id.menu_item_search_agreement, R.id.menu_item_search_account_name, R.id.menu_item_search_factory_number,
                R.id.menu_item_search_server_account, R.id.menu_item_data_exchange, R.id.menu_item_reporting,
                R.id.menu_item_alert_history, R.id.menu_item_information, R.id.menu_item_checking_updates};
        Class<?>[] screens = {SearchAccountActivity.class, SearchAccountNameActivity.class, SearchMeterActivity.class,
                SearchServerAccountActivity.class, SendDataActivity.class, SelectReportActivity.class,
                MessagesActivity.class, AboutActivity.class, UpdateManagerActivity.class};
        for (int i = 0; i < items.length; i++) {
            SearchTest.drawer(hub, items[i]);
            Intent started;
            // Intents without a component are skipped; every loop pass consumes one intent.
            do started = shadowOf(hub).getNextStartedActivity(); while (started.getComponent() == null);
            assertEquals(screens[i].getName(), started.getComponent().getClassName());
            // Each screen is built with its intent, so a failure in its start-up also fails the
            // test.
            Robolectric.buildActivity(screens[i].asSubclass(Activity.class), started).setup();
        }
    }

    /** The hub after recreate(): the resumed one, once its zone list is loaded. */
    static ZoneListActivity resumedHub(ZoneListActivity old) {
        // Runs the pending recreate on the main looper before the resumed activities are listed.
        shadowOf(Looper.getMainLooper()).idle();
        // The new hub is the resumed ZoneListActivity that is not the old instance.
        for (Activity a : ActivityLifecycleMonitorRegistry.getInstance().getActivitiesInStage(Stage.RESUMED))
            if (a instanceof ZoneListActivity && a != old) return (ZoneListActivity) a;
        throw new AssertionError("the hub was not recreated");
    }

    /** Each zone row as "name|accounts|checks" (plan counts), once the list is loaded. */
    private static List<String> rows(Activity activity) {
        List<String> rows = new ArrayList<>();
        for (View row : BrowseTest.rows(activity, R.id.tp_list_view))
            rows.add(text(row, R.id.list_zone) + "|" + text(row, R.id.list_ls1) + "|" + text(row, R.id.list_plan));
        return rows;
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** A plan date as the zone name shows it: the stored date read as UTC midnight, shown in the local zone. */
    private static String day(int offset) {
        // For offset -1 this is yesterday at 00:00 UTC, formatted in the JVM's default time zone;
        // in a zone west of UTC it shows the day before.
        Date utcMidnight = Date.from(LocalDate.now().plusDays(offset).atStartOfDay(ZoneOffset.UTC).toInstant());
        return new SimpleDateFormat("dd.MM.yy", Locale.US).format(utcMidnight);
    }
}
