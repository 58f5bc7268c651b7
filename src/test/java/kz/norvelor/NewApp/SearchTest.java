/*
 * Exercises the search screens reached from the hub's drawer. Local searches type into the search
 * field and read the adapter count of the result list, and each miss is checked by the toast it
 * raises. Tapping a result finishes the search and opens the check editing screen for that meter.
 * Server searches fill two fields, wait for the result log, and can download an off-route meter
 * through the route-check dialog. After that the meter is found locally, and later sends and route
 * downloads work with it. Other tests reuse drawer here to open menu items.
 */
package kz.norvelor.NewApp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.database.Cursor;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import kz.norvelor.NewApp.activities.ChecksEditActivity;
import kz.norvelor.NewApp.activities.SearchAccountActivity;
import kz.norvelor.NewApp.activities.SearchAccountNameActivity;
import kz.norvelor.NewApp.activities.SearchActivity;
import kz.norvelor.NewApp.activities.SearchMeterActivity;
import kz.norvelor.NewApp.activities.SearchServerAccountActivity;
import kz.norvelor.NewApp.activities.adapters.MeterAdapter;
import kz.norvelor.NewApp.activities.ZoneListActivity;
import kz.norvelor.NewApp.core.MyApplication;
import kz.norvelor.NewApp.db.helpers.RepositoryHelper;
import stubs.StandIns;

/** Search by agreement number, by name and by factory number, and on the server. */
public class SearchTest extends AppTest {

    /** Picks a drawer item of the hub as a tap on it would. */
    static void drawer(ZoneListActivity hub, int itemId) {
        // Calls the hub's own selection handler with the real menu item, so the drawer never has
        // to be opened.
        NavigationView nav = hub.findViewById(R.id.nav_id);
        hub.onNavigationItemSelected(nav.getMenu().findItem(itemId));
    }

    /** Types the value, taps search and returns the result list. */
    static RecyclerView search(SearchActivity screen, String value) {
        ((EditText) screen.findViewById(R.id.search_text)).setText(value);
        // The tests read the result count right after the click, so local results are expected in
        // place once the click returns.
        screen.findViewById(R.id.search_button).performClick();
        return screen.findViewById(R.id.meter_list_view);
    }

    @Test
    public void localSearchesListMatchesAndOpenTheChosenMeter() {
        ZoneListActivity hub = SendDataTest.hub(CONTROLLER);

        drawer(hub, R.id.menu_item_search_agreement);
        SearchAccountActivity byAgreement = next(hub, SearchAccountActivity.class);
        // Agreement 100103 has two meters, so both rows are listed; a miss empties the list and
        // shows a toast.
        assertEquals(2, search(byAgreement, "100103").getAdapter().getItemCount());
        search(byAgreement, "999");
        assertEquals(0, ((RecyclerView) byAgreement.findViewById(R.id.meter_list_view)).getAdapter().getItemCount());
        // String.valueOf turns a missing toast into the text "null", so the wait keeps polling
        // instead of throwing.
        idleUntil(() -> "Договор «999» не найден".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));

        drawer(hub, R.id.menu_item_search_account_name);
        SearchAccountNameActivity byName = next(hub, SearchAccountNameActivity.class);
        assertEquals(2, search(byName, "Жукова").getAdapter().getItemCount());
        search(byName, "Петров");
        idleUntil(() -> "Абонент «Петров» не найден".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));

        drawer(hub, R.id.menu_item_search_factory_number);
        SearchMeterActivity byNumber = next(hub, SearchMeterActivity.class);
        // A seven-digit query yields four meters, so factory numbers match on part of the number.
        assertEquals(4, search(byNumber, "3330001").getAdapter().getItemCount());
        search(byNumber, "777");
        idleUntil(() -> "Прибор учёта «777» не найден".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));

        RecyclerView list = search(byNumber, "33300011");
        // View holders exist only after the list has been laid out, so the test waits before
        // tapping the first row.
        idleUntil(() -> list.findViewHolderForAdapterPosition(0) != null);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        // The tap finishes the search screen and starts the check editing screen with the chosen
        // meter as the current one.
        assertTrue(byNumber.isFinishing());
        next(byNumber, ChecksEditActivity.class);
        assertEquals("33300011", MyApplication.getCurrentMeter().getFactoryNumber());
    }

    @Test
    public void serverSearchListsOffRouteMetersAndDownloadsTheChosenOnes() {
        // This agreement and factory number belong to an off-route meter. The log reports it
        // outside the route, the route-check button shows, and the local list stays empty until a
        // download.
        SearchServerAccountActivity screen = serverSearch(SendDataTest.hub(CONTROLLER), "500101", "55500001");
        assertEquals(View.VISIBLE, screen.findViewById(R.id.btnIsRouteCheck).getVisibility());
        assertTrue(log(screen).contains("Вне маршрута Дог.№\"500101\", ПУ \"55500001\"!"));
        RecyclerView list = screen.findViewById(R.id.meter_list_view);
        assertEquals(0, list.getAdapter().getItemCount());

        AlertDialog dialog = routeCheckDialog(screen);
        assertEquals("Дог.№\"500101\",\nПУ \"55500001\"", dialog.getListView().getAdapter().getItem(0).toString());
        downloadFirst(screen, dialog);
        // The download request sends the agreement and number joined with "|,|" and closed with
        // "|;|", plus is_route_check=0.
        assertTrue(StandIns.requests().contains("api GET /api/controller?Id=42&agreementNum=500101|,|55500001|;|&factory_number=55500001&is_route_check=0"));
        // the downloaded off-route meter (negative tasks: a bad check) is found locally
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("55500001", ((MeterAdapter) list.getAdapter()).getItem(0).getFactoryNumber());
        // The downloaded meter is flagged as a bad check, and opening it sets MyApplication's
        // bad-check state.
        assertEquals("1", ((MeterAdapter) list.getAdapter()).getItem(0).getIs_Bad_Check());
        idleUntil(() -> list.findViewHolderForAdapterPosition(0) != null);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        next(screen, ChecksEditActivity.class);
        assertEquals("55500001", MyApplication.getCurrentMeter().getFactoryNumber());
        assertTrue(MyApplication.isBadCheck());
    }

    @Test
    public void serverSearchByFactoryNumberAloneOffersThatMeter() {
        // With an empty agreement field, the factory number alone finds the meter, and its
        // agreement 400101 appears in the dialog item.
        SearchServerAccountActivity screen = serverSearch(SendDataTest.hub(CONTROLLER), "", "44400001");
        assertTrue(log(screen).contains("Вне маршрута Дог.№\"400101\", ПУ \"44400001\"!"));
        assertEquals("Дог.№\"400101\",\nПУ \"44400001\"", routeCheckDialog(screen).getListView().getAdapter().getItem(0).toString());
    }

    @Test
    public void serverSearchOfAMeterOnTheRouteOffersNoDownload() {
        // A meter already on the route hides the route-check button and shows its local match in
        // the list.
        SearchServerAccountActivity screen = serverSearch(SendDataTest.hub(CONTROLLER), "100101", "");
        assertEquals(View.GONE, screen.findViewById(R.id.btnIsRouteCheck).getVisibility());
        assertTrue(log(screen).contains("Дог.№\"100101\", ПУ \"11100001\" на маршруте."));
        assertEquals(1, ((RecyclerView) screen.findViewById(R.id.meter_list_view)).getAdapter().getItemCount());
    }

    @Test
    public void aSendAfterAServerSearchWhoseScreenIsClosedDeliversThePhoto() throws Exception {
        ZoneListActivity hub = SendDataTest.hub(CONTROLLER);
        SearchServerAccountActivity screen = serverSearch(hub, "500102", "55500002");
        downloadFirst(screen, routeCheckDialog(screen));
        // Finishing and destroying the search screen before the send shows that the later send and
        // photo upload work without that screen.
        screen.finish();
        destroyFinished();

        SendDataTest.saveReading(50031, 23100.0);
        SendDataTest.savePhoto(50031);
        // The photo of the downloaded off-route task reaches the server and gets status 2.
        SendDataTest.send(hub);
        assertEquals(1, StandIns.photos().size());
        assertEquals(2, SendDataTest.photoStatus(50031));
        List<String> requests = StandIns.requests();
        // the route download after the send no longer repeats the search
        assertEquals("api GET /api/controller?Id=42&agreementNum=&factory_number=&is_route_check=", requests.get(requests.size() - 1));
    }

    @Test
    public void theRouteCheckDialogOutlivesARecreatedScreen() {
        SendDataTest.hub(CONTROLLER);
        // The screen is built directly so its controller can recreate it, as a configuration
        // change would.
        ActivityController<SearchServerAccountActivity> screen = Robolectric.buildActivity(SearchServerAccountActivity.class).setup();
        routeCheckDialog(serverSearch(screen.get(), "500101", "55500001"));
        // Recreation destroys the screen while its dialog is open. Idling the main looper lets the
        // new instance show the dialog again, and it is then taken as the latest dialog.
        screen.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        downloadFirst(screen.get(), (AlertDialog) ShadowDialog.getLatestDialog());
        // The download started from the re-shown dialog must have stored tasks for meter 9001.
        try (Cursor downloaded = RepositoryHelper.executeCursor("select 1 from Tasks where Meter_ID = 9001", null)) {
            assertTrue(downloaded.moveToFirst());
        }
    }

    static AlertDialog routeCheckDialog(SearchServerAccountActivity screen) {
        screen.findViewById(R.id.btnIsRouteCheck).performClick();
        // Idling the main looper after the click lets the dialog show before it is fetched as the
        // latest one.
        shadowOf(Looper.getMainLooper()).idle();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** Ticks the first meter of the route-check dialog and downloads it into the route. */
    static void downloadFirst(SearchServerAccountActivity screen, AlertDialog dialog) {
        // clickOnItem ticks the first entry and the positive button starts the download. The wait
        // ends on either log phrase, for a meter newly added or one already on the route.
        shadowOf(dialog).clickOnItem(0);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // (?s) lets . match across line breaks, since the log holds many lines.
        idleUntil(() -> log(screen).matches("(?s).*(добавлен в маршрут|уже в маршруте).*"));
    }

    static SearchServerAccountActivity serverSearch(ZoneListActivity hub, String agreement, String factoryNumber) {
        drawer(hub, R.id.menu_item_search_server_account);
        // Opens the server search screen from the drawer, then fills and runs it through the
        // overload below.
        return serverSearch(next(hub, SearchServerAccountActivity.class), agreement, factoryNumber);
    }

    static SearchServerAccountActivity serverSearch(SearchServerAccountActivity screen, String agreement, String factoryNumber) {
        ((EditText) screen.findViewById(R.id.search_text_1)).setText(agreement);
        ((EditText) screen.findViewById(R.id.search_text_2)).setText(factoryNumber);
        screen.findViewById(R.id.search_button_2).performClick();
        // Every result line of the log carries "Дог.№", so its first appearance shows the server
        // reply has been written.
        idleUntil(() -> log(screen).contains("Дог.№"));
        return screen;
    }

    static String log(SearchServerAccountActivity screen) {
        // Reads the screen's log view field directly instead of looking it up by id.
        return screen.mLogTextView.getText().toString();
    }
}
