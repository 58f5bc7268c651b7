package kz.norvelor.NewApp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;

import kz.norvelor.NewApp.activities.ZoneListActivity;

/** Jobs 4-6: login by controller id downloads the route and opens the hub. */
public class LoginTest extends AppTest {

    @Test
    public void knownControllerDownloadsRouteAndOpensHub() {
        ZoneListActivity hub = login(enterProjectCode(PROJECT), CONTROLLER);
        RecyclerView zones = hub.findViewById(R.id.tp_list_view);
        idleUntil(() -> zones.getAdapter() != null);
        assertEquals(3, zones.getAdapter().getItemCount());
    }
}
