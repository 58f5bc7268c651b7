package stubs;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.ToNumberPolicy;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/**
 * Stands in for the project's web API, the server at PROJECT_URL that services/RemoteWebApiService.java
 * talks to through services/request/BasicAuthWebRequest.java and SimpleWebRequest.java:
 * KpkSetting, MD5/&lt;device&gt;, Version/Get, controller, SQL, KpkActions, KpkAccountNotify,
 * CollectedDataBox and CollectedPhoto, under http://127.0.0.1:&lt;free port&gt;/api/ (Tp is never called: the
 * app hard-codes useZoneInfo off). Basic auth mobile:PASSWORD_PLACEHOLDER on all but Version/Get (401
 * otherwise); gzip request bodies are unpacked; answers are gzip when asked, with non-ASCII escaped.
 * <p>
 * A small HTTP/1.1 server of its own rather than com.sun.net.httpserver: the app puts query values into
 * the URL unencoded (the route search sends agreementNum=A|,|M|;|), and com.sun.net.httpserver answers
 * 400 to any request line that is not a valid URI.
 * <p>
 * The route is a log of KpkActions per controller (ascending ids, one per task) built from
 * stubs/data/route.json; the server search appends to it, so a fresh device replays the whole log.
 */
final class ProjectApi {
    static final String AUTH = "Basic " + Base64.getEncoder().encodeToString("mobile:PASSWORD_PLACEHOLDER".getBytes(StandardCharsets.UTF_8));
    static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping()
            .setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE).create();
    private static final String ZONES = "DNE"; // Task_ID = Meter_ID * 10 + 1, 2, 3

    private ProjectApi() {
    }

    // ---------------------------------------------------------------- data

    /** (Re)loads route, notes, SQL feed and project settings from stubs/data into the shared state. */
    @SuppressWarnings("unchecked")
    static void load(Map<String, Object> s, File dataDir) {
        try {
            Map<String, Object> route = (Map<String, Object>) parse(Files.readString(new File(dataDir, "route.json").toPath()));
            s.put("projects", parse(Files.readString(new File(dataDir, "projects.json").toPath())));
            List<String> sql = new ArrayList<>();
            StringBuilder b = new StringBuilder();
            for (String line : Files.readAllLines(new File(dataDir, "schema.sql").toPath())) {
                if (line.trim().startsWith("--") || line.isBlank()) continue;
                b.append(line).append('\n');
                if (line.trim().endsWith(";")) {
                    sql.add(b.toString().trim().replaceAll(";$", ""));
                    b.setLength(0);
                }
            }
            s.put("sql", sql);
            s.put("meters", route.get("meters"));
            s.put("controllers", route.get("controllers"));
            s.put("notes", new LinkedHashMap<String, String>());
            s.put("actions", new ArrayList<Map<String, Object>>());
            s.put("notifies", new ArrayList<Map<String, Object>>());
            s.put("seq", new AtomicLong());
            s.put("md5Secret", "stand-in");
            for (Map<String, Object> m : list(s, "meters"))
                if (m.get("route") != null) addToRoute(s, num(m.get("route")), m, 1);
            for (Map<String, Object> n : (List<Map<String, Object>>) route.get("notes"))
                setNote(s, num(n.get("Account_ID")), (String) n.get("Notify"));
        } catch (IOException e) {
            throw new IllegalStateException("cannot read " + dataDir, e);
        }
    }

    @SuppressWarnings("unchecked")
    static List<Map<String, Object>> list(Map<String, Object> s, String key) {
        return (List<Map<String, Object>>) s.get(key);
    }

    /** The tasks now on a controller's route: Task_ID -> its last "I" action (replaying the log). */
    static Map<Long, Map<String, Object>> routeOf(Map<String, Object> s, long ctrl) {
        Map<Long, Map<String, Object>> r = new LinkedHashMap<>();
        for (Map<String, Object> a : list(s, "actions"))
            if (num(a.get("ctrl")) == ctrl) {
                if ("D".equals(a.get("Action"))) r.remove(num(a.get("Task_ID")));
                else r.put(num(a.get("Task_ID")), a);
            }
        return r;
    }

    static boolean onRoute(Map<String, Object> s, long ctrl, long meterId) {
        for (Map<String, Object> a : routeOf(s, ctrl).values()) if (num(a.get("Meter_ID")) == meterId) return true;
        return false;
    }

    /** Appends an "I" action per tariff zone of the meter (sign -1: an off-route check), and the account's note. */
    @SuppressWarnings("unchecked")
    static void addToRoute(Map<String, Object> s, long ctrl, Map<String, Object> meter, int sign) {
        long meterId = num(meter.get("Meter_ID"));
        for (String zone : ((Map<String, Object>) meter.get("zones")).keySet())
            action(s, ctrl, "I", meterId, zone, sign * (meterId * 10 + ZONES.indexOf(zone) + 1));
        String note = ((Map<String, String>) s.get("notes")).get(String.valueOf(num(meter.get("Account_ID"))));
        if (note != null) notify(s, ctrl, num(meter.get("Account_ID")), note);
    }

    static void removeFromRoute(Map<String, Object> s, long ctrl, long meterId) {
        synchronized (s) {
            for (Map<String, Object> a : new ArrayList<>(routeOf(s, ctrl).values()))
                if (num(a.get("Meter_ID")) == meterId) action(s, ctrl, "D", meterId, (String) a.get("zone"), num(a.get("Task_ID")));
        }
    }

    @SuppressWarnings("unchecked")
    static void setNote(Map<String, Object> s, long accountId, String text) {
        synchronized (s) {
            ((Map<String, String>) s.get("notes")).put(String.valueOf(accountId), text);
            for (Map<String, Object> c : list(s, "controllers")) {
                long ctrl = num(c.get("Controller_Id"));
                for (Map<String, Object> a : routeOf(s, ctrl).values())
                    if (accountId == num(meter(s, num(a.get("Meter_ID"))).get("Account_ID"))) {
                        notify(s, ctrl, accountId, text);
                        break;
                    }
            }
        }
    }

    private static void action(Map<String, Object> s, long ctrl, String action, long meterId, String zone, long taskId) {
        Map<String, Object> a = new LinkedHashMap<>();
        a.put("id", ((AtomicLong) s.get("seq")).incrementAndGet());
        a.put("ctrl", ctrl);
        a.put("Action", action);
        a.put("Meter_ID", meterId);
        a.put("zone", zone);
        a.put("Task_ID", taskId);
        list(s, "actions").add(a);
    }

    private static void notify(Map<String, Object> s, long ctrl, long accountId, String text) {
        Map<String, Object> n = new LinkedHashMap<>();
        n.put("id", ((AtomicLong) s.get("seq")).incrementAndGet());
        n.put("ctrl", ctrl);
        n.put("Account_ID", accountId);
        n.put("Notify", text);
        list(s, "notifies").add(n);
    }

    static Map<String, Object> meter(Map<String, Object> s, long meterId) {
        for (Map<String, Object> m : list(s, "meters")) if (num(m.get("Meter_ID")) == meterId) return m;
        throw new IllegalArgumentException("no meter " + meterId);
    }

    /** The KpkActions item for an action, as services/JsonTaskParser.java reads it; dates relative to today. */
    @SuppressWarnings("unchecked")
    static Map<String, Object> taskJson(Map<String, Object> s, Map<String, Object> a) {
        Map<String, Object> t = new LinkedHashMap<>();
        t.put("Task_ID", a.get("Task_ID"));
        t.put("Action", a.get("Action"));
        t.put("ControllerAction_ID", a.get("id"));
        if ("D".equals(a.get("Action"))) return t;
        Map<String, Object> m = meter(s, num(a.get("Meter_ID")));
        for (Map.Entry<String, Object> e : m.entrySet())
            if (!e.getKey().equals("route") && !e.getKey().equals("days") && !e.getKey().equals("zones")) t.put(e.getKey(), e.getValue());
        List<Object> zone = (List<Object>) ((Map<String, Object>) m.get("zones")).get(a.get("zone"));
        LocalDate today = LocalDate.now();
        t.put("MeterType_desc", a.get("zone"));
        t.put("Previous_Value", zone.get(0));
        t.put("Middle_Month_Value", zone.get(1));
        t.put("Turn_Count", 0);
        t.put("Plan_Check_Date", today.minusDays(num(m.get("days"))).toString());
        t.put("Check_Value", null);
        t.put("TypicalCase_ID", null);
        t.put("Period_ID", today.getYear() * 100 + today.getMonthValue());
        t.put("Sort_Num", list(s, "meters").indexOf(m) + 1);
        t.putIfAbsent("Is_Unmount_Meter", false);
        t.put("Is_BillingChecked", 0);
        // the server sends the comments as text, empty when there are none (ChecksEditInitTask reads them as such)
        t.putIfAbsent("Account_Comments", "");
        t.put("House_Num4Sort", sortKey((String) m.get("House_Num")));
        t.put("Flat_Num4Sort", sortKey((String) m.get("Flat_num")));
        return t;
    }

    /** "12а" -> "000012а": leading digits padded so that text order is number order. */
    static String sortKey(String n) {
        int i = 0;
        while (i < n.length() && Character.isDigit(n.charAt(i))) i++;
        return "0".repeat(Math.max(0, 6 - i)) + n;
    }

    /** The SQL feed item text with the period placeholders filled from today. */
    static String fill(String sql) {
        LocalDate cur = LocalDate.now().withDayOfMonth(1);
        for (Object[] p : new Object[][] {{"PREV_", cur.minusMonths(1)}, {"", cur}}) {
            LocalDate d = (LocalDate) p[1];
            sql = sql.replace("{" + p[0] + "PERIOD_ID}", String.valueOf(d.getYear() * 100 + d.getMonthValue()))
                    .replace("{" + p[0] + "PERIOD_NAME}", d.format(DateTimeFormatter.ofPattern("LLLL yyyy", new Locale("ru"))))
                    .replace("{" + p[0] + "PERIOD_BEGIN}", d.toString())
                    .replace("{" + p[0] + "PERIOD_END}", d.withDayOfMonth(d.lengthOfMonth()).toString());
        }
        return sql;
    }

    // ---------------------------------------------------------------- endpoints

    /** Answers one request: {status, JSON text}. Callers hold no lock; this takes the state's lock. */
    @SuppressWarnings("unchecked")
    static Object[] handle(Map<String, Object> s, String method, String target, Map<String, String> headers, byte[] body) throws Exception {
        int q = target.indexOf('?');
        String path = q < 0 ? target : target.substring(0, q);
        Map<String, String> p = query(q < 0 ? "" : target.substring(q + 1));
        if (!path.startsWith("/api/")) return new Object[] {404, "{\"Message\":\"No HTTP resource was found\"}"};
        String ep = path.substring(5);
        if (!ep.equalsIgnoreCase("Version/Get") && !AUTH.equals(headers.get("authorization")))
            return new Object[] {401, "{\"Message\":\"Authorization has been denied for this request.\"}"};
        Object out;
        synchronized (s) {
            if (ep.equalsIgnoreCase("Version/Get")) {
                out = Map.of("SrvTime", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));
            } else if (ep.equalsIgnoreCase("KpkSetting")) {
                out = settings(s, p.getOrDefault("project_code", ""));
            } else if (ep.regionMatches(true, 0, "MD5/", 0, 4)) {
                String secret = (String) s.get("md5Secret");
                out = Map.of("MD5", secret.isEmpty() ? "" : md5(decode(ep.substring(4)) + ":" + secret));
            } else if (ep.equalsIgnoreCase("controller")) {
                out = controller(s, toLong(p.get("Id")), p.getOrDefault("agreementNum", ""), p.getOrDefault("factory_number", ""), p.getOrDefault("is_route_check", ""));
            } else if (ep.equalsIgnoreCase("SQL")) {
                long last = toLong(p.get("lastSQL"));
                List<Map<String, Object>> items = new ArrayList<>();
                List<String> sql = (List<String>) s.get("sql");
                for (int i = (int) Math.max(0, last); i < sql.size(); i++) items.add(Map.of("Id", i + 1, "Sql", fill(sql.get(i))));
                out = items;
            } else if (ep.equalsIgnoreCase("KpkActions")) {
                long ctrl = toLong(p.get("controllerId")), last = toLong(p.get("lastControllerActionId"));
                List<Map<String, Object>> items = new ArrayList<>();
                for (Map<String, Object> a : list(s, "actions"))
                    if (num(a.get("ctrl")) == ctrl && num(a.get("id")) > last && items.size() < pageSize(p)) items.add(taskJson(s, a));
                out = items;
            } else if (ep.equalsIgnoreCase("KpkAccountNotify")) {
                long ctrl = toLong(p.get("controllerId")), last = toLong(p.get("lastNotifyControllerActionId"));
                List<Map<String, Object>> items = new ArrayList<>();
                for (Map<String, Object> n : list(s, "notifies"))
                    if (num(n.get("ctrl")) == ctrl && num(n.get("id")) > last && items.size() < pageSize(p))
                        items.add(Map.of("Account_ID", n.get("Account_ID"), "Notify", n.get("Notify"), "NotifyControllerAction_ID", n.get("id")));
                out = items;
            } else if (ep.equalsIgnoreCase("CollectedDataBox") && method.equals("POST")) {
                Map<String, Object> box = (Map<String, Object>) parse(new String(body, StandardCharsets.UTF_8));
                List<Map<String, Object>> answer = new ArrayList<>();
                for (Map<String, Object> item : (List<Map<String, Object>>) box.get("collectedData")) {
                    long task = num(item.get("Task_ID"));
                    boolean ok = item.get("Controller_ID") != null && routeOf(s, num(item.get("Controller_ID"))).containsKey(task);
                    Map<String, Object> kept = new LinkedHashMap<>(item);
                    kept.put("Result", ok);
                    kept.put("box.Device_ID", box.get("Device_ID"));
                    kept.put("box.version", box.get("version"));
                    list(s, "readings").add(kept);
                    answer.add(Map.of("Task_ID", task, "Result", ok));
                }
                out = answer;
            } else if (ep.equalsIgnoreCase("CollectedPhoto") && method.equals("POST")) {
                Map<String, Object> photo = (Map<String, Object>) parse(new String(body, StandardCharsets.UTF_8));
                long task = num(photo.get("Task_ID"));
                boolean ok = photo.get("Controller_ID") != null && routeOf(s, num(photo.get("Controller_ID"))).containsKey(task);
                Map<String, Object> kept = new LinkedHashMap<>(photo);
                kept.put("Result", ok);
                kept.put("bytes", Base64.getMimeDecoder().decode(photo.get("PhotoBase64") == null ? "" : (String) photo.get("PhotoBase64")));
                list(s, "photos").add(kept);
                out = Map.of("Task_ID", task, "Result", ok);
            } else {
                return new Object[] {404, "{\"Message\":\"No HTTP resource was found\"}"};
            }
        }
        return new Object[] {200, GSON.toJson(out)};
    }

    @SuppressWarnings("unchecked")
    static Map<String, Object> settings(Map<String, Object> s, String code) {
        Map<String, Object> project = (Map<String, Object>) ((Map<String, Object>) s.get("projects")).get(code);
        if (project == null || !project.containsKey("settings")) return new LinkedHashMap<>();
        Map<String, Object> r = project.containsKey("like") ? settings(s, (String) project.get("like")) : new LinkedHashMap<>();
        r.putAll((Map<String, Object>) project.get("settings"));
        return r;
    }

    /**
     * The controller's cursors, and the server search: is_route_check=1 reports each meter matching the typed
     * agreement and/or factory number that is not on this controller's route as
     * {@code Вне маршрута Дог.№"A", ПУ "M"!} (the pattern SearchServerAccountAsyncTask reads); is_route_check=0
     * with agreementNum "A|,|M|;|..." adds those meters to the route as off-route checks (negative Task_IDs).
     */
    static Map<String, Object> controller(Map<String, Object> s, long id, String agreement, String factory, String routeCheck) {
        Map<String, Object> c = null;
        for (Map<String, Object> x : list(s, "controllers")) if (num(x.get("Controller_Id")) == id) c = x;
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("Controller_Id", c == null ? 0 : id);
        r.put("Controller_Name", c == null ? "" : c.get("Controller_Name"));
        List<String> msg = new ArrayList<>();
        if (c != null && "0".equals(routeCheck)) {
            for (String pair : agreement.split("\\|;\\|")) {
                String[] am = pair.split("\\|,\\|");
                if (am.length != 2) continue;
                List<Map<String, Object>> found = find(s, am[0], am[1]);
                if (found.isEmpty()) msg.add("Не найдено: Дог.№\"" + am[0] + "\", ПУ \"" + am[1] + "\".");
                for (Map<String, Object> m : found) {
                    boolean already = onRoute(s, id, num(m.get("Meter_ID")));
                    if (!already) addToRoute(s, id, m, -1);
                    msg.add("Дог.№\"" + am[0] + "\", ПУ \"" + am[1] + "\" " + (already ? "уже в маршруте." : "добавлен в маршрут."));
                }
            }
        } else if (c != null && !(agreement.isEmpty() && factory.isEmpty())) {
            List<Map<String, Object>> found = find(s, agreement, factory);
            if (found.isEmpty()) msg.add("Не найдено: Дог.№\"" + agreement + "\", ПУ \"" + factory + "\".");
            for (Map<String, Object> m : found)
                msg.add(onRoute(s, id, num(m.get("Meter_ID")))
                        ? "Дог.№\"" + m.get("Agreement_Num") + "\", ПУ \"" + m.get("Factory_Number") + "\" на маршруте."
                        : "Вне маршрута Дог.№\"" + m.get("Agreement_Num") + "\", ПУ \"" + m.get("Factory_Number") + "\"!");
        }
        long maxAction = 0, maxNotify = 0;
        for (Map<String, Object> a : list(s, "actions")) if (num(a.get("ctrl")) == id) maxAction = num(a.get("id"));
        for (Map<String, Object> n : list(s, "notifies")) if (num(n.get("ctrl")) == id) maxNotify = num(n.get("id"));
        r.put("ControllerAction_ID", c == null ? 0 : maxAction);
        r.put("NotifyControllerAction_ID", c == null ? 0 : maxNotify);
        r.put("MinControllerAction_ID", 0);
        r.put("MinNotifyControllerAction_ID", 0);
        r.put("SearchAgreementMessage", String.join("\n", msg));
        return r;
    }

    /** Meters whose agreement and factory number equal the given ones (an empty one matches any). */
    static List<Map<String, Object>> find(Map<String, Object> s, String agreement, String factory) {
        List<Map<String, Object>> r = new ArrayList<>();
        for (Map<String, Object> m : list(s, "meters"))
            if ((agreement.isEmpty() || agreement.equals(m.get("Agreement_Num"))) && (factory.isEmpty() || factory.equals(m.get("Factory_Number"))))
                r.add(m);
        return r;
    }

    private static int pageSize(Map<String, String> p) {
        long n = toLong(p.get("iPageSize"));
        return n > 0 ? (int) n : 100;
    }

    // ---------------------------------------------------------------- helpers

    static Object parse(String json) {
        return GSON.fromJson(json, Object.class);
    }

    static long num(Object o) {
        return o instanceof Number ? ((Number) o).longValue() : Long.parseLong(String.valueOf(o).trim());
    }

    static long toLong(String v) {
        try {
            return Long.parseLong(v.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    static String md5(String text) throws Exception {
        StringBuilder b = new StringBuilder();
        for (byte x : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) b.append(String.format("%02x", x));
        return b.toString();
    }

    /** JSON with every non-ASCII character as \\uXXXX, so the app's default-charset readers cannot garble it. */
    static String ascii(String json) {
        StringBuilder b = new StringBuilder(json.length());
        for (char ch : json.toCharArray()) {
            if (ch < 128) b.append(ch);
            else b.append(String.format("\\u%04x", (int) ch));
        }
        return b.toString();
    }

    /** Query parameters, percent-decoded as UTF-8; raw bytes (the app does not encode) are taken as they come. */
    static Map<String, String> query(String q) {
        Map<String, String> r = new HashMap<>();
        for (String kv : q.split("&")) {
            if (kv.isEmpty()) continue;
            int i = kv.indexOf('=');
            r.put(decode(i < 0 ? kv : kv.substring(0, i)), i < 0 ? "" : decode(kv.substring(i + 1)));
        }
        return r;
    }

    /** Percent-decoding over the raw request bytes (kept as ISO-8859-1 chars), then UTF-8. */
    static String decode(String raw) {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        for (int i = 0; i < raw.length(); i++) {
            char ch = raw.charAt(i);
            if (ch == '%' && i + 2 < raw.length() && isHex(raw.charAt(i + 1)) && isHex(raw.charAt(i + 2))) {
                b.write(Integer.parseInt(raw.substring(i + 1, i + 3), 16));
                i += 2;
            } else b.write(ch == '+' ? ' ' : ch);
        }
        return b.toString(StandardCharsets.UTF_8);
    }

    private static boolean isHex(char c) {
        return Character.digit(c, 16) >= 0;
    }

    // ---------------------------------------------------------------- HTTP/1.1

    static void start(Map<String, Object> s) throws IOException {
        ServerSocket server = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
        s.put("apiUrl", "http://127.0.0.1:" + server.getLocalPort() + "/api/");
        Thread t = new Thread(() -> {
            while (true) {
                try {
                    Socket c = server.accept();
                    Thread w = new Thread(() -> serve(s, c), "stub-api-conn");
                    w.setDaemon(true);
                    w.start();
                } catch (IOException e) {
                    return;
                }
            }
        }, "stub-api");
        t.setDaemon(true);
        t.start();
    }

    private static void serve(Map<String, Object> s, Socket c) {
        try (c) {
            InputStream in = new BufferedInputStream(c.getInputStream());
            OutputStream out = c.getOutputStream();
            for (String line; (line = readLine(in)) != null && !line.isEmpty(); ) {
                String[] rl = line.split(" ");
                Map<String, String> h = new HashMap<>();
                for (String l; (l = readLine(in)) != null && !l.isEmpty(); ) {
                    int i = l.indexOf(':');
                    if (i > 0) h.put(l.substring(0, i).trim().toLowerCase(Locale.ROOT), l.substring(i + 1).trim());
                }
                if ("100-continue".equalsIgnoreCase(h.get("expect"))) out.write("HTTP/1.1 100 Continue\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
                byte[] body = "chunked".equalsIgnoreCase(h.get("transfer-encoding")) ? chunked(in)
                        : in.readNBytes((int) toLong(h.getOrDefault("content-length", "0")));
                if ("gzip".equalsIgnoreCase(h.get("content-encoding"))) body = new GZIPInputStream(new ByteArrayInputStream(body)).readAllBytes();
                StandIns.log(s, "api " + rl[0] + " " + rl[1]);
                Object[] r;
                try {
                    r = handle(s, rl[0], rl[1], h, body);
                } catch (Exception e) {
                    e.printStackTrace();
                    r = new Object[] {500, GSON.toJson(Map.of("Message", String.valueOf(e)))};
                }
                int status = (Integer) r[0];
                byte[] b = ascii((String) r[1]).getBytes(StandardCharsets.UTF_8);
                boolean gz = status == 200 && h.getOrDefault("accept-encoding", "").contains("gzip");
                if (gz) {
                    ByteArrayOutputStream z = new ByteArrayOutputStream();
                    try (GZIPOutputStream g = new GZIPOutputStream(z)) {
                        g.write(b);
                    }
                    b = z.toByteArray();
                }
                boolean close = "close".equalsIgnoreCase(h.get("connection")) || line.endsWith("HTTP/1.0");
                String head = "HTTP/1.1 " + status + (status == 200 ? " OK" : status == 401 ? " Unauthorized" : status == 404 ? " Not Found" : " Error") + "\r\n"
                        + "Content-Type: application/json; charset=utf-8\r\nContent-Length: " + b.length + "\r\n"
                        + (gz ? "Content-Encoding: gzip\r\n" : "") + (status == 401 ? "WWW-Authenticate: Basic realm=\"api\"\r\n" : "")
                        + (close ? "Connection: close\r\n" : "") + "\r\n";
                out.write(head.getBytes(StandardCharsets.ISO_8859_1));
                out.write(b);
                out.flush();
                if (close) return;
            }
        } catch (IOException ignored) {
            // the client went away
        }
    }

    /** One line of the request head without CRLF, bytes kept as ISO-8859-1 chars; null at end of stream. */
    private static String readLine(InputStream in) throws IOException {
        StringBuilder b = new StringBuilder();
        int ch;
        while ((ch = in.read()) != -1 && ch != '\n') b.append((char) ch);
        if (ch == -1 && b.length() == 0) return null;
        return b.toString().replaceAll("\r$", "");
    }

    private static byte[] chunked(InputStream in) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        for (int n; (n = Integer.parseInt(readLine(in).split(";")[0].trim(), 16)) > 0; readLine(in)) b.write(in.readNBytes(n));
        while (!readLine(in).isEmpty()) {
            // trailers
        }
        return b.toByteArray();
    }
}
