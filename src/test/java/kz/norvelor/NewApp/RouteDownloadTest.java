/*
 * Checks the incremental route download that runs on an online login. The first login fetches the
 * schema from version 0 and stores tasks, notes and two tracking cursors per controller. Later
 * logins send the stored schema version and cursors, and request task and note pages only when the
 * server has changes. Database values are read straight through count, and StandIns.requests()
 * lists every request as a text line.
 */
package kz.norvelor.NewApp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.List;

import kz.norvelor.NewApp.activities.AuthActivity;
import kz.norvelor.NewApp.async.UpdateEntryTask;
import kz.norvelor.NewApp.async.core.IProgressTracker;
import kz.norvelor.NewApp.async.core.ProgressResult;
import kz.norvelor.NewApp.db.helpers.RepositoryHelper;
import stubs.StandIns;

/** The route download after an online login applies the schema, stores tasks and notes and moves the cursors. */
public class RouteDownloadTest extends AppTest {

    @Test
    public void loginsDownloadSchemaThenOnlyWhatIsNew() {
        // A first login on a fresh database asks for the schema from version 0, then stores 20
        // route tasks and 3 notes for controller 42.
        login(enterProjectCode(PROJECT), CONTROLLER);
        String dbVersion = RepositoryHelper.getDbVersion();
        assertNotNull(dbVersion);
        assertTrue(StandIns.requests().contains("api GET /api/SQL?lastSQL=0"));
        assertEquals(20, count("select count(*) from Tasks where Controller_ID = 42"));
        assertEquals(3, count("select count(*) from AccountNotify"));
        // count returns the first column of the first row, so it also fetches these two cursor
        // values, which the later page requests must repeat.
        long tasks = count("select Last_Tracking_Number from Controllers where Controller_ID = 42");
        long notes = count("select Last_Notify_Tracking_Number from Controllers where Controller_ID = 42");
        assertTrue(tasks > 0 && notes > 0);

        // a tracker attached to the download learns how it ended
        ProgressResult[] ended = new ProgressResult[1];
        // Runs the download task directly on a new login screen. The one-element array lets the
        // anonymous tracker hand its result out to the test, and idleUntil waits for onComplete.
        UpdateEntryTask download = new UpdateEntryTask(Robolectric.buildActivity(AuthActivity.class).setup().get());
        download.setProgressTracker(new IProgressTracker() {
            public void onProgress(String message) {
            }

            public void onComplete(ProgressResult result) {
                ended[0] = result;
            }
        });
        download.execute();
        idleUntil(() -> ended[0] != null);
        assertFalse(ended[0].hasError());

        // nothing new on the server: the cursors match, so no pages are asked for
        int before = StandIns.requests().size();
        login(Robolectric.buildActivity(AuthActivity.class).setup().get(), CONTROLLER);
        // Only requests made after the saved size are inspected, so those of earlier logins do not
        // count.
        List<String> second = StandIns.requests().subList(before, StandIns.requests().size());
        assertTrue(second.contains("api GET /api/SQL?lastSQL=" + dbVersion));
        assertTrue(second.stream().noneMatch(r -> r.contains("KpkActions") || r.contains("KpkAccountNotify")));

        // Changes the server's data between logins: meter 5002 leaves the controller's route, note
        // 1006 gets a new text and note 1001 is emptied.
        StandIns.removeFromRoute(CONTROLLER, 5002);
        StandIns.setNote(1006, "Новая заметка");
        StandIns.setNote(1001, "");
        before = StandIns.requests().size();
        login(Robolectric.buildActivity(AuthActivity.class).setup().get(), CONTROLLER);
        List<String> third = StandIns.requests().subList(before, StandIns.requests().size());
        // The page requests carry the cursors stored by the first login and ask for pages of up to
        // 100 items.
        assertTrue(third.contains("api GET /api/KpkActions?controllerId=42&lastControllerActionId=" + tasks + "&iPageSize=100"));
        assertTrue(third.contains("api GET /api/KpkAccountNotify?controllerId=42&lastNotifyControllerActionId=" + notes + "&iPageSize=100"));
        // Taking meter 5002 off the route drops two tasks, so 20 becomes 18. Its rows stay, with a
        // null controller instead of being deleted, while an emptied note removes its row.
        assertEquals(18, count("select count(*) from Tasks where Controller_ID = 42"));
        assertEquals(2, count("select count(*) from Tasks where Meter_ID = 5002 and Controller_ID is null"));
        assertEquals(1, count("select count(*) from AccountNotify where Account_ID = 1006 and Notify = 'Новая заметка'"));
        assertEquals(0, count("select count(*) from AccountNotify where Account_ID = 1001"));
        // Both cursors move forward past the changes just applied.
        assertTrue(count("select Last_Tracking_Number from Controllers where Controller_ID = 42") > tasks);
        assertTrue(count("select Last_Notify_Tracking_Number from Controllers where Controller_ID = 42") > notes);
    }

    @Test
    public void aSchemaWithPrecTooStillStoresTheDigitCounts() {
        login(enterProjectCode(PROJECT), CONTROLLER);
        // Adds a Prec column the local Tasks table lacked. A later login as controller 43 must
        // still fill LeftDigit_Count with 8 for task 80011.
        RepositoryHelper.getDatabase().execSQL("ALTER TABLE Tasks ADD COLUMN Prec INTEGER");
        login(Robolectric.buildActivity(AuthActivity.class).setup().get(), 43);
        assertEquals(8, count("select LeftDigit_Count from Tasks where Task_ID = 80011"));
    }

    private static long count(String sql) {
        // Try-with-resources closes the cursor; a query with no rows fails the test at moveToFirst
        // instead of returning a value.
        try (Cursor c = RepositoryHelper.executeCursor(sql, null)) {
            assertTrue(c.moveToFirst());
            return c.getLong(0);
        }
    }
}
