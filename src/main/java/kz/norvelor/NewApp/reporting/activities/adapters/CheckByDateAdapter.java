/*
 * Feeds a list of CheckByDateRow values to a list widget, one row view per entry showing a date
 * and three counts. The caller's list is kept by reference, so getCount and getView always read
 * its current contents. Each getView call reuses a recycled view when one is passed, fills its
 * four text fields from the row at that position, then sets their text color from the app-wide
 * dark-mode flag.
 */
package kz.norvelor.NewApp.reporting.activities.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

import kz.norvelor.NewApp.R;
import kz.norvelor.NewApp.core.MyApplication;
import kz.norvelor.NewApp.core.utils.DateUtil;
import kz.norvelor.NewApp.reporting.rows.CheckByDateRow;

public class CheckByDateAdapter extends BaseAdapter {

    private final Context mContext;
    private final List<CheckByDateRow> mList;

    /**
     * Locale.US keeps the formatted date text the same on every device locale; the pattern itself
     * comes from DateUtil.
     */
    private final SimpleDateFormat mDateFormat = new SimpleDateFormat(DateUtil.FORMAT_DATE_SHORT_2_CAPTION, Locale.US);

    public CheckByDateAdapter(Context context, List<CheckByDateRow> list){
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
        // Ids are plain positions, so an entry's id changes whenever items are inserted or removed
        // before it.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CheckByDateRow row = mList.get(position);

        // Inflate only when no recycled view was passed in; a recycled view still holds the
        // previous row's texts and colors until they are overwritten below.
        if(convertView == null){
            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.checks_by_date_report_row, parent, false);
        }

        ((TextView)convertView.findViewById(R.id.date)).setText(mDateFormat.format(row.mDate));
        ((TextView)convertView.findViewById(R.id.account_count)).setText(String.valueOf(row.mAccountCount));
        ((TextView)convertView.findViewById(R.id.check_count)).setText(String.valueOf(row.mCheckCount));
        ((TextView)convertView.findViewById(R.id.typical_case_count)).setText(String.valueOf(row.mTypicalCaseCount));

        // Color is set on every bind and in both branches, so a recycled view never keeps a color
        // chosen under an earlier mode setting.
        if (MyApplication.getDarkMode()) {
            ((TextView) convertView.findViewById(R.id.date)).setTextColor(Color.WHITE);
            ((TextView) convertView.findViewById(R.id.account_count)).setTextColor(Color.WHITE);
            ((TextView) convertView.findViewById(R.id.check_count)).setTextColor(Color.WHITE);
            ((TextView) convertView.findViewById(R.id.typical_case_count)).setTextColor(Color.WHITE);
        } else {
            ((TextView) convertView.findViewById(R.id.date)).setTextColor(Color.BLACK);
            ((TextView) convertView.findViewById(R.id.account_count)).setTextColor(Color.BLACK);
            ((TextView) convertView.findViewById(R.id.check_count)).setTextColor(Color.BLACK);
            ((TextView) convertView.findViewById(R.id.typical_case_count)).setTextColor(Color.BLACK);
        }

        return convertView;
    }
}
