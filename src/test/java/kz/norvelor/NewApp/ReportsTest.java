/*
 * Drives the reporting screens end to end. Readings are saved through SendDataTest helpers, the
 * report menu is opened from the hub's drawer, a service check box is cleared, and each report is
 * then opened in turn from the same menu screen. Each assertion reads report rows or total fields
 * through rows and texts, which join a view's texts with "|" so a whole row compares as one
 * string.
 */
package kz.norvelor.NewApp;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import kz.norvelor.NewApp.activities.ZoneListActivity;
import kz.norvelor.NewApp.core.utils.DateUtil;
import kz.norvelor.NewApp.reporting.activities.CheckByDateReportActivity;
import kz.norvelor.NewApp.reporting.activities.CheckByStreetReportActivity;
import kz.norvelor.NewApp.reporting.activities.CheckByZoneReportActivity;
import kz.norvelor.NewApp.reporting.activities.NotSentChecksReportActivity;
import kz.norvelor.NewApp.reporting.activities.SelectReportActivity;

/** The reports count the local checks of the services chosen on the report menu. */
public class ReportsTest extends AppTest {

    /**
     * Opens the report menu the way a user would, through the hub's drawer, and returns the menu
     * screen that next finds started from the hub.
     */
    static SelectReportActivity reports(ZoneListActivity hub) {
        SearchTest.drawer(hub, R.id.menu_item_reporting);
        return next(hub, SelectReportActivity.class);
    }

    @Test
    public void reportsCountTheChecksOfTheChosenServices() throws Exception {
        ZoneListActivity hub = SendDataTest.hub(CONTROLLER);
        SendDataTest.saveReading(50011, 12400.5);                                   // ТП-101, service 3
        SendDataTest.saveReading(50041, 900.0);                                     // ТП-101, service 1
        SendDataTest.saveReading(60031, 300.0);                                     // ТП-102, service 5
        Settings.ITaskRepository.update(70101, 5, DateUtil.now(), 1);               // ТП-103, typical case
        Settings.ITaskRepository.update(70111, 1, 4000.0, null, DateUtil.now(), 2); // ТП-103, already sent
        SendDataTest.savePhoto(50011);

        SelectReportActivity select = reports(hub);
        LinearLayout services = select.findViewById(R.id.services);
        assertEquals(4, services.getChildCount()); // services 1, 2, 3 and 5 of the route
        ((CheckBox) select.findViewById(1)).setChecked(false);

        // With the box of id 1 cleared, ТП-101 shows one check although two of its tasks hold
        // readings, so the cleared service drops out of the check counts.
        select.findViewById(R.id.checks_by_tp_report).performClick();
        Activity report = next(select, CheckByZoneReportActivity.class);
        // The percent column is checks over planned checks times one hundred, written with a
        // decimal comma: 1 of 6 gives 16,7, 1 of 4 gives 25 and 1 of 9 gives 11,1.
        assertEquals(List.of("ТП-103|4|6|1|1|16,7", "ТП-102|3|4|1|0|25", "ТП-101|5|9|1|0|11,1"),
                rows(report, R.id.zone_name, R.id.plan_account_count, R.id.plan_check_count, R.id.check_count, R.id.typical_case_count, R.id.percent));
        // Totals sum the rows: 4+3+5 = 12 accounts, 6+4+9 = 19 planned and 1+1+1 = 3 checks. The
        // total percent comes from the sums, 3 of 19 giving 15,8, not from averaging the row
        // percents, which would give about 17,6.
        assertEquals("12|19|3|1|15,8", texts(report.getWindow().getDecorView(),
                R.id.plan_account_count_total, R.id.plan_check_count_total, R.id.check_count_total, R.id.typical_case_count_total, R.id.percent_total));

        // Each report starts from the same menu screen, so the check box choice made above applies
        // to all of them.
        select.findViewById(R.id.checks_by_street_report).performClick();
        report = next(select, CheckByStreetReportActivity.class);
        assertEquals(List.of("пр. Жибек жолы|4|6|1|1|16,7", "ул. Абая|5|9|1|0|11,1", "ул. Сейфуллина|2|4|1|0|25"),
                rows(report, R.id.street_name, R.id.plan_account_count, R.id.plan_check_count, R.id.check_count, R.id.typical_case_count, R.id.percent));

        select.findViewById(R.id.checks_by_date_report).performClick();
        report = next(select, CheckByDateReportActivity.class);
        // Every check here was saved with DateUtil.now(), so the date report holds a single row
        // for today; Locale.US keeps the formatted digits plain.
        String today = new SimpleDateFormat("dd.MM.yyyy", Locale.US).format(new Date());
        assertEquals(List.of(today + "|3|3|1"), rows(report, R.id.date, R.id.account_count, R.id.check_count, R.id.typical_case_count));

        select.findViewById(R.id.not_sent_checks_report).performClick();
        report = next(select, NotSentChecksReportActivity.class);
        // Unsent counts are read from fields in the window, not from the list: two checks, one
        // photo and one typical case remain local.
        assertEquals("2|1|1", texts(report.getWindow().getDecorView(),
                R.id.not_sent_check_count, R.id.not_sent_photo_count, R.id.not_sent_typical_case_count));
    }

    @Test
    public void noServiceChosenGivesEmptyReportsWithoutDividingByZero() {
        ZoneListActivity hub = SendDataTest.hub(CONTROLLER);
        SendDataTest.saveReading(50011, 12400.5);
        SelectReportActivity select = reports(hub);
        LinearLayout services = select.findViewById(R.id.services);
        // Clears every service box, not only one, so the reports run with an empty service
        // selection.
        for (int i = 0; i < services.getChildCount(); i++) ((CheckBox) services.getChildAt(i)).setChecked(false);

        select.findViewById(R.id.checks_by_tp_report).performClick();
        Activity report = next(select, CheckByZoneReportActivity.class);
        assertEquals(List.of(), rows(report, R.id.zone_name));
        // With zero planned checks the percent total reads 0, so the zero divisor gives neither an
        // exception nor a non-number text.
        assertEquals("0|0|0", texts(report.getWindow().getDecorView(), R.id.plan_check_count_total, R.id.check_count_total, R.id.percent_total));

        select.findViewById(R.id.not_sent_checks_report).performClick();
        report = next(select, NotSentChecksReportActivity.class);
        assertEquals("0", texts(report.getWindow().getDecorView(), R.id.not_sent_check_count));
    }

    /** Each row of the report list as its texts joined by "|", once the report task has filled it. */
    static List<String> rows(Activity report, int... ids) {
        ListView list = report.findViewById(R.id.report_view);
        // The adapter is set only when loading finishes, so reading it earlier would see no rows.
        idleUntil(() -> list.getAdapter() != null);
        ListAdapter adapter = list.getAdapter();
        List<String> rows = new ArrayList<>();
        // getView with a null convert view builds a fresh row view for each position, so each
        // row's texts come from its own view.
        for (int i = 0; i < adapter.getCount(); i++) rows.add(texts(adapter.getView(i, null, list), ids));
        return rows;
    }

    static String texts(View view, int... ids) {
        List<String> texts = new ArrayList<>();
        // Each id must name a TextView within view; otherwise findViewById returns null and the
        // getText call throws a NullPointerException.
        for (int id : ids) texts.add(((TextView) view.findViewById(id)).getText().toString());
        return String.join("|", texts);
    }
}
