package kz.norvelor.NewApp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.io.File;

import kz.norvelor.NewApp.db.helpers.RepositoryHelper;

/** Job 2: a project code goes through the config server and KpkSetting to the login screen. */
public class ProjectCodeTest extends AppTest {

    @Test
    public void knownCodeOpensProjectDatabaseAndLogin() {
        enterProjectCode(PROJECT);
        assertEquals(new File(DATABASES, "kpk100.sqlite").getPath(), Settings.DATABASE_PATH);
        assertTrue(RepositoryHelper.getDatabase().isOpen());
        assertEquals(Settings.DATABASE_PATH, RepositoryHelper.getDatabase().getPath());
    }
}
