package stubs;

import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.FileAlreadyExistsException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.security.KeyStore;
import java.security.Provider;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stands in for the app-update host, https://updates.example/LastVersion/ on port 443
 * (async/CheckUpdateTask.java, async/DownloadApkTask.java, activities/UpdateManagerActivity.java): serves
 * the files of stubs/data/LastVersion/, Metering_NEW.txt (the version name, compared as text with the
 * installed versionName) and Metering_NEW.apk (a few bytes, not installable).
 * <p>
 * TLS key: a PKCS12 keystore (password changeit, certificate for DNS name updates.example) at the path of
 * -Djavax.net.ssl.trustStore, or target/stubs/updates.p12, made with the JDK's keytool on first start.
 * The same file is the test JVM's trust store: when javax.net.ssl.trustStore is not set, start() sets it
 * (before any TLS use in the JVM, that is enough; the surefire argLine can also set it).
 */
final class UpdateHost {
    static final String PASSWORD = "changeit";

    private UpdateHost() {
    }

    static void start(Map<String, Object> s, File dataDir) throws Exception {
        String trust = System.getProperty("javax.net.ssl.trustStore");
        File store = trust != null ? new File(trust) : new File(dataDir.getParentFile().getParentFile(), "target/stubs/updates.p12");
        if (!store.isFile()) keytool(store);
        if (trust == null) {
            System.setProperty("javax.net.ssl.trustStore", store.getAbsolutePath());
            System.setProperty("javax.net.ssl.trustStorePassword", PASSWORD);
            System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
        }
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(store)) {
            keys.load(in, PASSWORD.toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, PASSWORD.toCharArray());
        // Conscrypt when it is on the class path (Robolectric brings it and, in its default ConscryptMode, puts
        // it first among the JVM's providers, where its EC parameters break the JDK's own TLS server); the
        // JDK's TLS otherwise.
        SSLContext tls;
        try {
            tls = SSLContext.getInstance("TLS", (Provider) Class.forName("org.conscrypt.Conscrypt").getMethod("newProvider").invoke(null));
        } catch (ReflectiveOperationException | LinkageError | RuntimeException e) {
            tls = SSLContext.getInstance("TLS");
        }
        tls.init(kmf.getKeyManagers(), null, null);

        HttpsServer server = HttpsServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(tls));
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-updates");
            t.setDaemon(true);
            return t;
        }));
        File dir = new File(dataDir, "LastVersion");
        server.createContext("/LastVersion/", ex -> {
            StandIns.log(s, "updates " + ex.getRequestMethod() + " " + ex.getRequestURI());
            String name = ex.getRequestURI().getPath().substring("/LastVersion/".length());
            File f = new File(dir, name);
            byte[] b = null;
            if (!name.contains("/") && !name.startsWith(".") && f.isFile()) {
                b = Files.readAllBytes(f.toPath());
            }
            ex.getResponseHeaders().set("Content-Type", name.endsWith(".apk") ? "application/vnd.android.package-archive" : "text/plain");
            int status = b == null ? 404 : 200;
            if (b == null) b = "not found".getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(status, ex.getRequestMethod().equals("HEAD") ? -1 : b.length);
            try (OutputStream o = ex.getResponseBody()) {
                if (!ex.getRequestMethod().equals("HEAD")) o.write(b);
            }
        });
        server.start();
    }

    /** Makes the keystore with the JDK's keytool (written aside, then moved in place). */
    private static void keytool(File store) throws Exception {
        store.getParentFile().mkdirs();
        File tmp = new File(store.getPath() + "." + ProcessHandle.current().pid() + ".tmp");
        tmp.delete();
        Process p = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair", "-alias", "updates",
                "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650", "-dname", "CN=updates.example",
                "-ext", "SAN=dns:updates.example", "-storetype", "PKCS12", "-keystore", tmp.getPath(),
                "-storepass", PASSWORD, "-keypass", PASSWORD).redirectErrorStream(true).start();
        String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        if (p.waitFor() != 0) throw new IllegalStateException("keytool failed: " + out);
        try {
            Files.move(tmp.toPath(), store.toPath(), StandardCopyOption.ATOMIC_MOVE);
        } catch (FileAlreadyExistsException e) {
            tmp.delete(); // another JVM made it meanwhile
        }
    }
}
