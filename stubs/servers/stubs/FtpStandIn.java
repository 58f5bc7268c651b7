package stubs;

import org.apache.ftpserver.DataConnectionConfigurationFactory;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.ftplet.Authority;
import org.apache.ftpserver.ftplet.UserManager;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.usermanager.ClearTextPasswordEncryptor;
import org.apache.ftpserver.usermanager.PropertiesUserManagerFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.apache.ftpserver.usermanager.impl.WritePermission;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;

/**
 * Stands in for the FTP server ftp.example:21 that async/FTP_Send_SQLITE.java uploads the SQLite file to:
 * Apache FtpServer (test scope) on 127.0.0.1:21, passive mode on 127.0.0.1, one user with the literals the
 * app sends ("&lt;FTP_USER&gt;" / "&lt;FTP_PASSWORD&gt;"), whose home, with write permission, is a new temporary
 * folder ({@link StandIns#ftpDir()}), removed when the JVM exits.
 */
final class FtpStandIn {
    static final String USER = "<FTP_USER>";
    static final String PASSWORD = "<FTP_PASSWORD>";

    private FtpStandIn() {
    }

    static void start(Map<String, Object> s) throws Exception {
        File home = Files.createTempDirectory("stubs-ftp-").toFile();
        Runtime.getRuntime().addShutdownHook(new Thread(() -> {
            File[] files = home.listFiles();
            if (files != null) for (File f : files) f.delete();
            home.delete();
        }));
        s.put("ftpDir", home.getAbsolutePath());

        PropertiesUserManagerFactory users = new PropertiesUserManagerFactory();
        users.setPasswordEncryptor(new ClearTextPasswordEncryptor());
        UserManager userManager = users.createUserManager();
        BaseUser user = new BaseUser();
        user.setName(USER);
        user.setPassword(PASSWORD);
        user.setHomeDirectory(home.getAbsolutePath());
        user.setAuthorities(List.<Authority>of(new WritePermission()));
        userManager.save(user);

        DataConnectionConfigurationFactory data = new DataConnectionConfigurationFactory();
        data.setPassiveAddress("127.0.0.1");
        data.setPassiveExternalAddress("127.0.0.1");
        ListenerFactory listener = new ListenerFactory();
        listener.setServerAddress("127.0.0.1");
        listener.setPort(21);
        listener.setDataConnectionConfiguration(data.createDataConnectionConfiguration());

        FtpServerFactory server = new FtpServerFactory();
        server.addListener("default", listener.createListener());
        server.setUserManager(userManager);
        server.createServer().start();
    }
}
