package stubs;

import java.io.File;
import java.nio.channels.FileChannel;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stands in for nothing itself: the one entry point that starts, in this JVM, every stand-in for the
 * app's outside world (see README.md) and lets tests look at what they received and set up cases:
 * <ul>
 * <li>{@link ConfigServer}: http://config-server.example:7665/ (P&lt;code&gt;.json, legacy &lt;code&gt;.json);</li>
 * <li>{@link ProjectApi}: the project web API at the PROJECT_URL handed out, {@link #apiUrl()};</li>
 * <li>{@link UpdateHost}: https://updates.example/LastVersion/Metering_NEW.txt and .apk;</li>
 * <li>{@link FtpStandIn}: ftp.example:21, uploads kept in {@link #ftpDir()}.</li>
 * </ul>
 * {@code StandIns.start()} is idempotent; call it from a {@code @Before}/{@code @BeforeClass}. Robolectric may
 * load this class more than once (one copy per sandbox class loader), so all state lives in {@link #SHARED}
 * of the copy loaded by the system class loader, and holds only JDK types (maps, lists, strings, numbers,
 * byte arrays): every copy of these classes reads and changes the same data.
 */
public final class StandIns {
    /** The state of every stand-in; reach it through {@link #state()}, never directly. */
    public static final Map<String, Object> SHARED = new ConcurrentHashMap<>();

    private StandIns() {
    }

    @SuppressWarnings("unchecked")
    static Map<String, Object> state() {
        try {
            return (Map<String, Object>) ClassLoader.getSystemClassLoader().loadClass(StandIns.class.getName())
                    .getField("SHARED").get(null);
        } catch (ReflectiveOperationException | LinkageError e) {
            return SHARED; // not on the system class path: this copy is the only one
        }
    }

    /** Starts all stand-ins once per JVM; later calls return at once (or rethrow the first start's failure). */
    public static void start() {
        Map<String, Object> s = state();
        synchronized (s) {
            if (s.containsKey("startError")) throw new IllegalStateException("stand-ins failed to start", (Throwable) s.get("startError"));
            if (s.containsKey("started")) return;
            try {
                // Every test JVM on this machine (one per test class, and other checkouts) needs the fixed ports
                // 7665, 443 and 21: take them one JVM at a time; the lock is held until this JVM exits.
                FileChannel ports = FileChannel.open(new File(System.getProperty("java.io.tmpdir"), "stubs-fixed-ports.lock").toPath(),
                        StandardOpenOption.CREATE, StandardOpenOption.WRITE);
                s.put("portsLock", ports.lock());
                s.put("requests", Collections.synchronizedList(new ArrayList<String>()));
                s.put("readings", Collections.synchronizedList(new ArrayList<Map<String, Object>>()));
                s.put("photos", Collections.synchronizedList(new ArrayList<Map<String, Object>>()));
                ProjectApi.load(s, dataDir());
                ProjectApi.start(s);
                ConfigServer.start(s);
                UpdateHost.start(s, dataDir());
                FtpStandIn.start(s);
                s.put("started", Boolean.TRUE);
            } catch (Exception e) {
                s.put("startError", e);
                throw new IllegalStateException("stand-ins failed to start", e);
            }
        }
    }

    /** Back to the shipped data: route, notes, SQL feed, update version, MD5 secret; forgets all received. */
    public static void reset() {
        start();
        Map<String, Object> s = state();
        synchronized (s) {
            ProjectApi.load(s, dataDir());
            for (String k : new String[] {"requests", "readings", "photos"}) ((List<?>) s.get(k)).clear();
            File[] files = ftpDir().listFiles();
            if (files != null) for (File f : files) f.delete();
        }
    }

    /** Base URL of the project web API, ending in "/" (the PROJECT_URL the config server hands out). */
    public static String apiUrl() {
        start();
        return (String) state().get("apiUrl");
    }

    /**
     * Every reading item received by CollectedDataBox, in order: the item's own fields as the app sent them
     * (Task_ID, Check_Date, Check_Value, TypicalCase_ID, Controller_ID, Photo_GUID, Lat, Lng, TCErrorTP, ...;
     * whole numbers are Long, others Double), plus "Result" (what the stand-in answered) and "box.Device_ID",
     * "box.version" of the packet.
     */
    public static List<Map<String, Object>> readings() {
        return copy("readings");
    }

    /** Every CollectedPhoto body received, plus "Result" and "bytes" (the decoded PhotoBase64, a byte[]). */
    public static List<Map<String, Object>> photos() {
        return copy("photos");
    }

    /** Every request the stand-ins saw, as "api GET /api/SQL?lastSQL=0", "config GET /P100.json", "updates GET ...". */
    public static List<String> requests() {
        start();
        List<?> l = (List<?>) state().get("requests");
        synchronized (l) {
            List<String> r = new ArrayList<>();
            for (Object o : l) r.add((String) o);
            return r;
        }
    }

    /** The folder that holds the files uploaded to the FTP stand-in. */
    public static File ftpDir() {
        start();
        return new File((String) state().get("ftpDir"));
    }

    /** MD5/&lt;device&gt; answers md5(device + ":" + secret); change the secret to make a device's sum change, "" to answer an empty sum. */
    public static void setMd5Secret(String secret) {
        start();
        state().put("md5Secret", secret);
    }

    /** Takes a meter off a controller's route: one "D" KpkAction per task of it (route download then drops them). */
    public static void removeFromRoute(int controllerId, int meterId) {
        start();
        ProjectApi.removeFromRoute(state(), controllerId, meterId);
    }

    /** Sets an account note; each controller with the account on its route gets a KpkAccountNotify item ("" deletes it). */
    public static void setNote(long accountId, String text) {
        start();
        ProjectApi.setNote(state(), accountId, text);
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> copy(String key) {
        start();
        List<Map<String, Object>> l = (List<Map<String, Object>>) state().get(key);
        synchronized (l) {
            return new ArrayList<>(l);
        }
    }

    /** stubs/data of the checkout that the tests run in. */
    static File dataDir() {
        return new File(System.getProperty("user.dir"), "stubs/data");
    }

    /** Logs a request for {@link #requests()}. */
    @SuppressWarnings("unchecked")
    static void log(Map<String, Object> s, String line) {
        Object l = s.get("requests");
        if (l != null) ((List<String>) l).add(line);
    }
}
