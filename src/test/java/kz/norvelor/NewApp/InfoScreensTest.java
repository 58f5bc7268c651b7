/*
 * Tests the message log and the about screen, both reached from the hub's navigation drawer. The
 * first test sends one reading from the hub and also inserts a Messages row directly, as another
 * writer would. It then opens the log and checks the status label, message text and date of both
 * rows, in their order. The second test goes from launch through the project code and login, then
 * checks the device id, version and provider shown on the about screen.
 */
package kz.norvelor.NewApp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.view.View;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.List;

import kz.norvelor.NewApp.activities.AboutActivity;
import kz.norvelor.NewApp.activities.AuthActivity;
import kz.norvelor.NewApp.activities.MainActivity;
import kz.norvelor.NewApp.activities.MessagesActivity;
import kz.norvelor.NewApp.activities.StartActivity;
import kz.norvelor.NewApp.activities.ZoneListActivity;
import kz.norvelor.NewApp.db.helpers.RepositoryHelper;

/** The send log and the about screen, opened from the drawer. */
public class InfoScreensTest extends AppTest {

    @Test
    public void sendLogListsTheSessionsWithTheirKind() {
        // The first log row comes from a real send of task 50011's reading, made through the hub.
        ZoneListActivity hub = SendDataTest.hub(CONTROLLER);
        SendDataTest.saveReading(50011, 12400.5);
        SendDataTest.send(hub);
        // a row as the background sender writes it
        ContentValues worker = new ContentValues();
        worker.put("Message", "\nДог.№ 300110\t\tЗав.№ 33300010");
        // Status 3 is the kind the log must show with the SendDataWorker label, as the last
        // assertion checks.
        worker.put("Status_ID", 3);
        // A fixed date, so the second row can be compared exactly.
        worker.put("Date_Create", "2026-12-01 09:30:00");
        RepositoryHelper.insert("Messages", worker);

        SearchTest.drawer(hub, R.id.menu_item_alert_history);
        MessagesActivity log = next(hub, MessagesActivity.class);
        List<View> rows = BrowseTest.rows(log, R.id.recyclerView_Messages);
        // Two rows are expected: the sync session first, then the inserted row.
        assertEquals(2, rows.size());
        assertTrue(ReportsTest.texts(rows.get(0), R.id.Status_ID, R.id.Message)
                .matches("(?s)" + log.getString(R.string.sync) + "\\|.*Дог.№ 100101\t\tЗав.№ 11100001.*"));
        // The sync row's date is taken when it is sent, so only its format is checked.
        assertTrue(ReportsTest.texts(rows.get(0), R.id.Date_Create).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
        assertEquals("2026-12-01 09:30:00|" + log.getString(R.string.SendDataWorker) + "|\nДог.№ 300110\t\tЗав.№ 33300010",
                ReportsTest.texts(rows.get(1), R.id.Date_Create, R.id.Status_ID, R.id.Message));
    }

    @Test
    public void aboutShowsDeviceVersionAndProvider() {
        // MainActivity hands over to StartActivity, where the project code is typed and submitted
        // by hand.
        StartActivity start = next(Robolectric.buildActivity(MainActivity.class).setup().get(), StartActivity.class);
        ((EditText) start.findViewById(R.id.project_edittext)).setText(PROJECT);
        start.findViewById(R.id.enter_project).performClick();
        ZoneListActivity hub = login(next(start, AuthActivity.class), CONTROLLER);
        SearchTest.drawer(hub, R.id.menu_item_information);
        AboutActivity about = next(hub, AboutActivity.class);
        // The three fields are read from the whole window, joined with '|'.
        assertEquals(Settings.DEVICE_ID + "|1.0|ТОО «Энергосбыт» (стенд)",
                ReportsTest.texts(about.getWindow().getDecorView(), R.id.device_id, R.id.app_version, R.id.provider_text));
        assertTrue(Settings.DEVICE_ID.length() > 0); // recorded at launch
    }
}
