/*
 * Binds CheckByZoneRow entries to list rows showing a zone name, planned account and check counts,
 * actual check and typical-case counts, and the share of planned checks done. getView recycles a
 * passed-in view when there is one, writes six text fields from the row at that position and
 * colors them by the dark-mode flag. The list passed to the constructor is held by reference and
 * read on every call.
 */
package kz.norvelor.NewApp.reporting.activities.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.text.DecimalFormat;
import java.util.List;

import kz.norvelor.NewApp.R;
import kz.norvelor.NewApp.core.MyApplication;
import kz.norvelor.NewApp.reporting.rows.CheckByZoneRow;

public class CheckByZoneAdapter extends BaseAdapter {

    private final Context mContext;
    private final List<CheckByZoneRow> mList;

    /**
     * One fraction digit at most, integer part uncapped: 7 of 9 planned checks is 77.77…, shown as
     * "77.8"; a plan of zero makes getPercent return 0, shown as "0".
     */
    private final DecimalFormat mDecimalFormat = new DecimalFormat("##.#");

    public CheckByZoneAdapter(Context context, List<CheckByZoneRow> list){
        mContext = context;
        mList = list;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, not values stored in the rows, so they shift when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CheckByZoneRow row = mList.get(position);

        // Inflate only without a recycled view; every field is overwritten afterwards, so leftover
        // text from an earlier row never shows.
        if(convertView == null){
            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.checks_by_zone_report_row, parent, false);
        }

        ((TextView)convertView.findViewById(R.id.zone_name)).setText(row.mZoneName);
        ((TextView)convertView.findViewById(R.id.plan_account_count)).setText(String.valueOf(row.mPlanAccountCount));
        ((TextView)convertView.findViewById(R.id.plan_check_count)).setText(String.valueOf(row.mPlanCheckCount));
        ((TextView)convertView.findViewById(R.id.check_count)).setText(String.valueOf(row.mCheckCount));
        ((TextView)convertView.findViewById(R.id.typical_case_count)).setText(String.valueOf(row.mTypicalCaseCount));
        ((TextView)convertView.findViewById(R.id.percent)).setText(mDecimalFormat.format(row.getPercent()));

        // Colors are reapplied on each bind in both branches, keeping recycled views in step with
        // the current flag.
        if (MyApplication.getDarkMode()) {
            ((TextView) convertView.findViewById(R.id.zone_name)).setTextColor(Color.WHITE);
            ((TextView) convertView.findViewById(R.id.plan_account_count)).setTextColor(Color.WHITE);
            ((TextView) convertView.findViewById(R.id.plan_check_count)).setTextColor(Color.WHITE);
            ((TextView) convertView.findViewById(R.id.check_count)).setTextColor(Color.WHITE);
            ((TextView) convertView.findViewById(R.id.typical_case_count)).setTextColor(Color.WHITE);
            ((TextView) convertView.findViewById(R.id.percent)).setTextColor(Color.WHITE);
        } else {
            ((TextView) convertView.findViewById(R.id.zone_name)).setTextColor(Color.BLACK);
            ((TextView) convertView.findViewById(R.id.plan_account_count)).setTextColor(Color.BLACK);
            ((TextView) convertView.findViewById(R.id.plan_check_count)).setTextColor(Color.BLACK);
            ((TextView) convertView.findViewById(R.id.check_count)).setTextColor(Color.BLACK);
            ((TextView) convertView.findViewById(R.id.typical_case_count)).setTextColor(Color.BLACK);
            ((TextView) convertView.findViewById(R.id.percent)).setTextColor(Color.BLACK);
        }

        return convertView;
    }
}
