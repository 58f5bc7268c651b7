/*
 * These tests cover three drawer settings on the zone list hub: dark theme, language and sending
 * photos first. Each test opens the hub with SendDataTest.hub and taps a drawer item with
 * SearchTest.drawer. It then checks the value stored in MyApplication.settings and the effect the
 * user sees. Screen state is always read from the hub that HubTest.resumedHub returns after a
 * toggle, not from the instance that was tapped. The photo test reads the upload order from the
 * StandIns.requests log.
 */
package kz.norvelor.NewApp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.res.Configuration;
import android.widget.CheckBox;

import androidx.appcompat.app.AppCompatDelegate;

import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.List;
import java.util.Locale;

import kz.norvelor.NewApp.activities.ZoneListActivity;
import kz.norvelor.NewApp.core.MyApplication;
import stubs.StandIns;

/** The drawer settings dark theme, language and photos first are stored and take effect (the others: HubTest, LoginTest, SendDataWorkerTest). */
public class SettingsTest extends AppTest {

    @Test
    public void darkThemeRecreatesTheScreensInNightMode() {
        ZoneListActivity hub = SendDataTest.hub(CONTROLLER);
        destroyFinished(); // else the host would recreate the finished start and login screens too

        // The stored flag and the process-wide default night mode are checked right after the tap,
        // before a new hub is fetched.
        SearchTest.drawer(hub, R.id.Dark_mode);
        assertTrue(MyApplication.settings.getBoolean(MyApplication.Settings_isThemeDark, false));
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
        hub = HubTest.resumedHub(hub);
        // uiMode packs the device type and the night bits together, so the mask keeps only the
        // night part before comparing.
        assertEquals(Configuration.UI_MODE_NIGHT_YES, hub.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK);
        // The drawer checkbox on the new hub instance has to show the stored setting, not only the
        // theme.
        assertTrue(((CheckBox) ((NavigationView) hub.findViewById(R.id.nav_id)).getMenu().findItem(R.id.Dark_mode).getActionView()).isChecked());
    }

    @Test
    public void languageSwitchesBetweenKazakhAndRussian() {
        ZoneListActivity hub = SendDataTest.hub(CONTROLLER);
        // "Зона" is the title before any toggle, so the hub starts in Russian.
        assertEquals("Зона", title(hub));
        SearchTest.drawer(hub, R.id.btnToggleLanguage);
        // One toggle from Russian stores "kk".
        assertEquals("kk", MyApplication.settings.getString(MyApplication.Settings_LanguageCode, ""));
        hub = HubTest.resumedHub(hub);
        assertEquals("Аймақ", title(hub));

        // A second toggle switches back, so the item alternates between the two codes.
        SearchTest.drawer(hub, R.id.btnToggleLanguage);
        hub = HubTest.resumedHub(hub);
        assertEquals("Зона", title(hub));
        assertEquals("ru", MyApplication.settings.getString(MyApplication.Settings_LanguageCode, ""));

        // a process started again on the hub with Kazakh saved switches back to Russian
        MyApplication.getEditor().putString(MyApplication.Settings_LanguageCode, "kk").apply();
        // Setting the JVM default to Russian while Kazakh is saved builds the mismatch. In that
        // state the toggle must store "ru", as checked below.
        Locale.setDefault(new Locale("ru"));
        // This is a new hub built with Robolectric.buildActivity(...).setup(), not the resumed
        // one.
        SearchTest.drawer(Robolectric.buildActivity(ZoneListActivity.class).setup().get(), R.id.btnToggleLanguage);
        assertEquals("ru", MyApplication.settings.getString(MyApplication.Settings_LanguageCode, ""));
    }

    @Test
    public void photosFirstSettingOrdersTheSending() throws Exception {
        ZoneListActivity hub = SendDataTest.hub(CONTROLLER);
        SendDataTest.saveReading(50011, 12400.5);
        SendDataTest.savePhoto(50011);
        SendDataTest.send(hub);
        // No setting has been toggled yet, and by default the photo upload comes before the
        // readings.
        assertEquals(List.of("photo", "readings"), sent(0));

        SearchTest.drawer(hub, R.id.checkBox_SendChecksFirst);
        // The fallback is true, so this only passes if false was explicitly written, not if the
        // key is missing.
        assertFalse(MyApplication.settings.getBoolean(MyApplication.Settings_isSendPhotoBeforeChecks, true));
        // The log size is recorded here, so sent(before) ignores the first batch of uploads.
        int before = StandIns.requests().size();
        // A different meter gives the second sending its own reading and photo.
        SendDataTest.saveReading(50021, 8500.0);
        SendDataTest.savePhoto(50021);
        SendDataTest.send(hub);
        assertEquals(List.of("readings", "photo"), sent(before));
    }

    private static String title(ZoneListActivity hub) {
        return text(hub, R.id.zone_list_zoneTitle);
    }

    /** The upload requests in the order they came. */
    private static List<String> sent(int from) {
        // Only entries after the first from entries are kept, and only those starting with "api
        // POST /api/Collected". Any entry containing "Photo" becomes "photo" and every other one
        // "readings". distinct() keeps the first occurrence, so repeated uploads collapse, e.g.
        // [CollectedPhoto, CollectedDataBox, CollectedPhoto] gives ["photo", "readings"].
        return StandIns.requests().stream().skip(from).filter(r -> r.startsWith("api POST /api/Collected"))
                .map(r -> r.contains("Photo") ? "photo" : "readings").distinct().toList();
    }
}
