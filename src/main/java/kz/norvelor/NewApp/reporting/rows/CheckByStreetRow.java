/*
 * Holds one street's planned and actual counts; getPercent derives the share of planned checks
 * done.
 */
package kz.norvelor.NewApp.reporting.rows;

public class CheckByStreetRow {

    public String mStreetName;
    public int mPlanAccountCount;
    public int mPlanCheckCount;
    public int mCheckCount;
    public int mTypicalCaseCount;

    public CheckByStreetRow(){}

    public CheckByStreetRow(String streetName, int planAccountCount, int planCheckCount, int checkCount, int typicalCaseCount){
        mStreetName = streetName;
        mPlanAccountCount = planAccountCount;
        mPlanCheckCount = planCheckCount;
        mCheckCount = checkCount;
        mTypicalCaseCount = typicalCaseCount;
    }

    public double getPercent(){
        // 7 checks of 20 planned gives 35.0; the 100.0 keeps the division in double, so 1 of 3
        // gives 33.33, not 33, and a plan of zero or less returns 0.
        if (mPlanCheckCount > 0) {
            return  mCheckCount * 100.0 / mPlanCheckCount;
        }
        return 0;
    }
}
