/*
 * Contract for the reporting queries: counters of tasks and photos, report rows grouped by Tp
 * name, check day and street, and the map of service ids to names. serviceIds is a list of ids
 * placed inside an SQL in (...) clause.
 */
package kz.norvelor.NewApp.reporting;

import android.util.SparseArray;

import java.util.List;

import kz.norvelor.NewApp.reporting.rows.CheckByDateRow;
import kz.norvelor.NewApp.reporting.rows.CheckByStreetRow;
import kz.norvelor.NewApp.reporting.rows.CheckByZoneRow;

public interface IReportingRepository {
    int getNotSentCheckCount(String serviceIds);

    int getNotSentPhotoCount(String serviceIds);

    int getNotSentTypicalCaseCount(String serviceIds);

    List<CheckByZoneRow> getCheckByTpReport(String serviceIds) throws Exception;

    List<CheckByDateRow> getCheckByDateReport(String serviceIds) throws Exception;

    SparseArray<String> getServices();

    List<CheckByStreetRow> getCheckByStreetReport(String serviceIds) throws Exception;
}
