package kz.norvelor.NewApp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;

import androidx.startup.InitializationProvider;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import java.util.List;

import kz.norvelor.NewApp.activities.ZoneListActivity;
import kz.norvelor.NewApp.async.SendDataWorker;
import kz.norvelor.NewApp.core.MyApplication;
import stubs.StandIns;

/** Background sending by the periodic SendDataWorker that the drawer setting enqueues. */
public class SendDataWorkerTest extends AppTest {

    /**
     * The host's part: it starts the manifest's androidx.startup provider, which initialises WorkManager
     * (Robolectric does not), and reports the network as validated, which WorkManager's CONNECTED
     * constraint needs on API 26+ (Robolectric's default network lacks it).
     */
    static void hostStartsWorkManager() {
        // WorkManager is initialised through the androidx.startup provider at the application id
        // plus ".androidx-startup". Without it, getInstance has nothing to return.
        Robolectric.setupContentProvider(InitializationProvider.class, "kz.norvelor.NewApp.androidx-startup");
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities caps = ShadowNetworkCapabilities.newInstance();
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        // The CONNECTED constraint is met only once the active network reports INTERNET and
        // VALIDATED.
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), caps);
    }

    @Test
    public void workerEnqueuedFromTheDrawerSettingSendsWithNotifications() throws Exception {
        hostStartsWorkManager();
        ZoneListActivity hub = SendDataTest.hub(CONTROLLER);
        SendDataTest.saveReading(50011, 12400.5);
        SendDataTest.saveReading(70101, 1000.0);
        SendDataTest.savePhoto(50011);

        // Ticking the drawer setting turns the worker on and enqueues it.
        SearchTest.drawer(hub, R.id.checkBox_SendDataWorker);
        assertTrue(MyApplication.getUseSendDataWorker());

        // The worker logs its packets with status 3, not the send screen's status 2.
        idleUntil(() -> SendDataTest.messages(3).size() == 1);
        // Both readings go in one message, each as "\nДог.№ …\t\tЗав.№ …".
        assertEquals("\nДог.№ 100101\t\tЗав.№ 11100001\nДог.№ 300110\t\tЗав.№ 33300010", SendDataTest.messages(3).get(0));
        assertEquals(2, StandIns.readings().size());
        assertEquals(2, Settings.ITaskRepository.getStatus(50011));
        assertEquals(2, Settings.ITaskRepository.getStatus(70101));
        assertEquals(1, StandIns.photos().size());
        assertEquals(2, SendDataTest.photoStatus(50011));
        // one notification per sent reading and the group summary
        NotificationManager nm = (NotificationManager) hub.getSystemService(Context.NOTIFICATION_SERVICE);
        // Two sent readings plus one group summary give 3 notifications.
        assertEquals(3, shadowOf(nm).getAllNotifications().size());
        // the route download follows
        idleUntil(() -> StandIns.requests().get(StandIns.requests().size() - 1).startsWith("api GET /api/controller?Id=42"));

        // the next start of the app enqueues the same job, not a second one
        MyApplication.defaultCurrentFactory();
        List<WorkInfo> jobs = WorkManager.getInstance(hub).getWorkInfosByTag(SendDataWorker.class.getName()).get();
        assertEquals(1, jobs.stream().filter(job -> !job.getState().isFinished()).count());
    }
}
