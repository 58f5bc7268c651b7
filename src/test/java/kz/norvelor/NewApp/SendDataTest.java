/*
 * Covers the manual data exchange on the send screen. It also provides helpers that other tests
 * use to log in, save readings and photos, open the send screen and read the database. A test
 * saves data through the same repository calls the app uses, opens the send screen from the drawer
 * and presses send. It then checks what StandIns received, the task and photo statuses, and the
 * Messages rows. Statuses here go from 1 when saved to 2 once the server accepts the item.
 */
package kz.norvelor.NewApp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.graphics.Bitmap;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import kz.norvelor.NewApp.activities.SendDataActivity;
import kz.norvelor.NewApp.activities.ZoneListActivity;
import kz.norvelor.NewApp.core.utils.DateUtil;
import kz.norvelor.NewApp.db.helpers.RepositoryHelper;
import kz.norvelor.NewApp.entities.SendItem;
import stubs.StandIns;

/** Sending readings and photos from the send screen. */
public class SendDataTest extends AppTest {

    static ZoneListActivity hub(int controllerId) {
        ZoneListActivity hub = login(enterProjectCode(PROJECT), controllerId);
        RecyclerView zones = hub.findViewById(R.id.tp_list_view);
        // Waits until the zone list has an adapter, so callers get a hub that has finished showing
        // the route.
        idleUntil(() -> zones.getAdapter() != null);
        return hub;
    }

    /** Stores a reading as the reading screen's save does. */
    static void saveReading(int taskId, double value) {
        // Status 1 marks the reading as saved but unsent; the tests see it turn to 2 once the
        // server accepts it.
        Settings.ITaskRepository.update(taskId, 1, value, null, DateUtil.now(), 1);
    }

    /** Stores a photo of a task as PictureSaveTask does. */
    static void savePhoto(int taskId) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // An 8 by 6 bitmap compressed as JPEG at quality 90 gives a small, non-empty image for the
        // upload to carry.
        Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        Settings.IPhotoCheckDbService.upsertPhotoImage(taskId, out.toByteArray());
    }

    static int photoStatus(int taskId) {
        // Reads the first PhotoChecks row of the task; the tests call this only after savePhoto,
        // so a row exists.
        Cursor c = RepositoryHelper.executeCursor("select Status from PhotoChecks where Task_ID = ?", new String[]{String.valueOf(taskId)});
        c.moveToFirst();
        int status = c.getInt(0);
        c.close();
        return status;
    }

    /** Message texts of the Messages rows of the given status, in order. */
    static List<String> messages(int status) {
        List<String> r = new ArrayList<>();
        // Rows are ordered by Message_ID, so earlier packets come first.
        Cursor c = RepositoryHelper.executeCursor("select Message from Messages where Status_ID = ? order by Message_ID", new String[]{String.valueOf(status)});
        while (c.moveToNext()) r.add(c.getString(0));
        c.close();
        return r;
    }

    static SendDataActivity send(ZoneListActivity hub) {
        SearchTest.drawer(hub, R.id.menu_item_data_exchange);
        SendDataActivity screen = next(hub, SendDataActivity.class);
        // Opens the send screen from the drawer and runs one session before returning.
        press(screen);
        return screen;
    }

    static void press(SendDataActivity screen) {
        screen.findViewById(R.id.send_data_button).performClick();
        // Both session endings are accepted, so a failed session also ends the wait; (?s) lets the
        // match span the log's lines.
        idleUntil(() -> screen.mLogTextView.getText().toString().matches("(?s).*(Сеанс обмена данными завершён|Ошибка сеанса обмена данными).*"));
    }

    @Test
    public void readingsAndPhotosReachTheServerAndAreMarked() throws Exception {
        ZoneListActivity hub = hub(CONTROLLER);
        saveReading(50011, 12400.5);
        saveReading(50021, 8500.0);
        saveReading(50022, 3150.0);
        savePhoto(50011);
        savePhoto(50021);
        StandIns.removeFromRoute(CONTROLLER, 5002); // the server refuses 5002's tasks now

        SendDataActivity screen = send(hub);
        String log = screen.mLogTextView.getText().toString();

        List<Map<String, Object>> readings = StandIns.readings();
        // All three readings are posted even though the server refuses those of meter 5002.
        // Afterwards only 50011 has status 2, while 50021 and 50022 keep status 1 and photo 50021
        // stays unsent.
        assertEquals(3, readings.size());
        assertEquals(50011L, readings.get(0).get("Task_ID"));
        assertEquals(12400.5, readings.get(0).get("Check_Value"));
        assertEquals(2, StandIns.photos().size());
        assertTrue(((byte[]) StandIns.photos().get(0).get("bytes")).length > 0);
        assertEquals(2, Settings.ITaskRepository.getStatus(50011));
        assertEquals(1, Settings.ITaskRepository.getStatus(50021));
        assertEquals(1, Settings.ITaskRepository.getStatus(50022));
        assertEquals(2, photoStatus(50011));
        assertEquals(1, photoStatus(50021));
        assertTrue(log, log.contains("Дог.№ 100101\t\tЗав.№ 11100001"));
        assertTrue(log, log.contains("Дог.№ 100102\t\tЗав.№ 11100002"));
        // Messages of status 2 hold one entry, which lists the accepted meter 100101.
        assertEquals(1, messages(2).size());
        assertTrue(messages(2).get(0).contains("Дог.№ 100101\t\tЗав.№ 11100001"));
        // the route download follows the send and drops the meter taken off the route
        assertTrue(Settings.IMeterRepository.getMeterListByAccountId("100102").isEmpty());

        // nothing left to send: the refused tasks left the route with the download
        press(screen);
        // A second press finds nothing to send and posts no more readings, so the count stays at
        // 3.
        assertTrue(screen.mLogTextView.getText().toString().contains("Нет данных для отправки"));
        assertEquals(3, StandIns.readings().size());
    }

    @Test
    public void eachPacketOfAHundredIsLoggedWithItsOwnItems() {
        ZoneListActivity hub = hub(44); // 102 tasks on the route
        // Task ids are meter*10+zone, so meters 10001 to 10034 with zones 1 to 3 give 34 × 3 = 102
        // readings, ids 100011 to 100343.
        for (int meter = 10001; meter <= 10034; meter++)
            for (int zone = 1; zone <= 3; zone++) saveReading(meter * 10 + zone, 1500 + zone);
        List<SendItem> items = Settings.ISendService.getData4Send();
        assertEquals(102, items.size());

        SendDataActivity screen = send(hub);

        assertEquals(102, StandIns.readings().size());
        // The 102 items go in packets of 100 and 2, so two POSTs reach the server and the last
        // task, 100343, is marked sent.
        assertEquals(2, Collections.frequency(StandIns.requests(), "api POST /api/CollectedDataBox"));
        assertEquals(2, Settings.ITaskRepository.getStatus(100343));
        List<String> packets = messages(2);
        assertEquals(2, packets.size());
        // Each packet's message lists only its own items: the first starts with items 0 and 1, and
        // the second holds exactly items 100 and 101.
        assertTrue(packets.get(0).startsWith(line(items.get(0)) + line(items.get(1))));
        assertEquals(line(items.get(100)) + line(items.get(101)), packets.get(1));
        assertTrue(screen.mLogTextView.getText().toString().contains(line(items.get(101))));
    }

    @Test
    public void aFailedSessionKeepsTheReadingsForTheNext() {
        ZoneListActivity hub = hub(CONTROLLER);
        saveReading(50011, 12400.5);
        String api = Settings.SERVICE_API;
        // Nothing answers on port 9 of the loopback address, so the session fails and the reading
        // keeps status 1.
        Settings.SERVICE_API = "http://127.0.0.1:9/api/"; // the server cannot be reached

        SendDataActivity screen = send(hub);
        assertTrue(screen.mLogTextView.getText().toString().contains("Ошибка сеанса обмена данными"));
        assertEquals(1, Settings.ITaskRepository.getStatus(50011));

        // With the address restored, the next press sends the same reading once and marks it 2.
        Settings.SERVICE_API = api;
        press(screen);
        assertTrue(screen.mLogTextView.getText().toString().contains("Сеанс обмена данными завершён"));
        assertEquals(1, StandIns.readings().size());
        assertEquals(2, Settings.ITaskRepository.getStatus(50011));
    }

    static String line(SendItem item) {
        // Builds one item line, starting with a newline, in the form the send log and Messages
        // rows use.
        return "\nДог.№ " + item.getAgreementNum() + "\t\tЗав.№ " + item.getFactoryNumber();
    }
}
