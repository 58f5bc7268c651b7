/*
 * Holds one zone's planned and actual counts; getPercent derives the completed share of planned
 * checks.
 */
package kz.norvelor.NewApp.reporting.rows;

public class CheckByZoneRow {

    public String mZoneName;
    public int mPlanAccountCount;
    public int mPlanCheckCount;
    public int mCheckCount;
    public int mTypicalCaseCount;

    public CheckByZoneRow(){}

    public CheckByZoneRow(String zoneName, int planAccountCount, int planCheckCount, int checkCount, int typicalCaseCount){
        mZoneName = zoneName;
        mPlanAccountCount = planAccountCount;
        mPlanCheckCount = planCheckCount;
        mCheckCount = checkCount;
        mTypicalCaseCount = typicalCaseCount;
    }

    public double getPercent(){
        // 3 checks of 4 planned gives 75.0; without a positive plan it returns 0, never Infinity
        // or NaN.
        if (mPlanCheckCount > 0) {
            return  mCheckCount * 100.0 / mPlanCheckCount;
        }

        return 0;
    }
}
