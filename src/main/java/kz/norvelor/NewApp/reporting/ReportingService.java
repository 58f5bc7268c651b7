/*
 * Static entry point for the reporting screens. The service list and the three report lists are
 * read from the repository held in Settings.IReportingRepository. The three not-sent counters
 * instead build a new ReportingRepository on each call. Every method passes the caller's
 * serviceIds string through unchanged, so its format is set by the caller, for example
 * SelectReportActivity's comma-joined ids or "-1".
 */
package kz.norvelor.NewApp.reporting;

import android.util.SparseArray;

import java.util.List;

import kz.norvelor.NewApp.Settings;
import kz.norvelor.NewApp.reporting.rows.CheckByDateRow;
import kz.norvelor.NewApp.reporting.rows.CheckByStreetRow;
import kz.norvelor.NewApp.reporting.rows.CheckByZoneRow;

public class ReportingService {
    /**
     * The keys are numeric service ids and the values are display names; SelectReportActivity uses
     * each key as the id of a checkbox view.
     */
    public static SparseArray<String> getServices(){
        return Settings.IReportingRepository
                .getServices();
    }

    public static int getNotSentCheckCount(String serviceIds) {
        // No repository instance is kept between calls, so each count query runs on its own
        // object.
        return new ReportingRepository().getNotSentCheckCount(serviceIds);
    }

    public static int getNotSentPhotoCount(String serviceIds){
        return new ReportingRepository().getNotSentPhotoCount(serviceIds);
    }

    public static int getNotSentTypicalCaseCount(String serviceIds) {
        return new ReportingRepository().getNotSentTypicalCaseCount(serviceIds);
    }

    /**
     * Repository failures are declared rather than handled here, so the caller must catch them.
     */
    public static List<CheckByStreetRow> getCheckByStreetReport(String serviceIds)
            throws Exception {
        return Settings.IReportingRepository
                .getCheckByStreetReport(serviceIds);
    }

    public static List<CheckByDateRow> getCheckByDateReport(String serviceIds)
            throws Exception {
        return Settings.IReportingRepository
                .getCheckByDateReport(serviceIds);
    }

    public static List<CheckByZoneRow> getCheckByTpReport(String serviceIds)
            throws Exception {
        return Settings.IReportingRepository
                .getCheckByTpReport(serviceIds);
    }
}
