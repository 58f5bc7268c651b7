/*
 * Holds project configuration as public static fields, plus one shared instance of each repository
 * and service that the rest of the app reads directly. Every instance is built when the class is
 * first loaded. Any first reference to a Settings member therefore constructs all of them, and
 * later callers share those objects. getVersionName reads the package's version text for display
 * and falls back to an empty string.
 */
package kz.norvelor.NewApp;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

import kz.norvelor.NewApp.db.MeterRepository;
import kz.norvelor.NewApp.db.TaskRepository;
import kz.norvelor.NewApp.db.TypicalCaseRepository;
import kz.norvelor.NewApp.reporting.IReportingRepository;
import kz.norvelor.NewApp.reporting.ReportingRepository;
import kz.norvelor.NewApp.services.ChecksVerificationService;
import kz.norvelor.NewApp.services.PhotoStrategy;
import kz.norvelor.NewApp.services.RemoteWebApiService;
import kz.norvelor.NewApp.services.SendService;
import kz.norvelor.NewApp.services.TaskService;
import kz.norvelor.NewApp.services.photocheck.PhotoCheckDbService;

/**
 * Project configuration set at start-up and the shared service instances. None of the
 * constructors touches the database, so the instances are created with the class.
 */
public class Settings {
    /**
     * Starts empty and can be reassigned at run time; AppTest resets it and Is_Old_Version before
     * each test because static values outlive a single Application.
     */
    public static String SERVICE_API = "";
    public static String DEVICE_ID;
    public static String DATABASE_PATH;
    public static String AppVersion;
    public static String ProviderLabels;
    public static int MIDDLE_MONTH_VALUE_MULTIPLIER = 3;
    public static boolean Is_Old_Version = false;

    /**
     * Built in declaration order during class initialisation, so a constructor that throws here
     * makes Settings itself fail to load.
     */
    public static MeterRepository IMeterRepository = new MeterRepository();
    public static TaskRepository ITaskRepository = new TaskRepository();
    public static TaskService ITaskService = new TaskService();
    public static PhotoCheckDbService IPhotoCheckDbService = new PhotoCheckDbService();
    public static ChecksVerificationService IChecksVerificationService = new ChecksVerificationService(new PhotoStrategy());
    public static TypicalCaseRepository ITypicalCaseRepository = new TypicalCaseRepository();
    public static IReportingRepository IReportingRepository = new ReportingRepository();
    public static SendService ISendService = new SendService();
    public static RemoteWebApiService IRemoteService = new RemoteWebApiService();

    /**
     * Asks the package manager for this package's own info with no flags. If the package is not
     * found, the error is logged and an empty string is returned, so a caller such as the drawer
     * header always gets text.
     */
    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("NORVELOR", e.getMessage(), e);
            return "";
        }
    }
}
