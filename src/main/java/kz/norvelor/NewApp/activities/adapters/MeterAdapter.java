/*
 * Lists Meter entities as rows of meter_list_row, showing agreement, account and meter identifiers
 * and a utility icon. Each row's text color and background come from the meter's most recent
 * check. Each bind asks Settings.IMeterRepository for the meter's checks by meter id and account
 * id and takes the first one as the latest. It then colors the row from that check's billing flag,
 * reading and typical-case fields, and from the meter's planned versus checked counts. Clicks
 * report the current adapter position to the listener set via setMetersAdapterOnItemClickListener
 * and mark the row selected.
 */
package kz.norvelor.NewApp.activities.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.Date;
import java.util.List;

import kz.norvelor.NewApp.R;
import kz.norvelor.NewApp.Settings;
import kz.norvelor.NewApp.Utilities;
import kz.norvelor.NewApp.entities.CheckInfo;
import kz.norvelor.NewApp.entities.Meter;

public class MeterAdapter extends RecyclerView.Adapter<MeterAdapter.MeterAdapterViewHolder> {

    private List<Meter> meters;
    private final Context context;
    /**
     * Null until the setter is called; a click then only sets the selected background.
     */
    private ObjectAdapterOnItemClickListener listener;

    public MeterAdapter(Context context, List<Meter> meters) {
        this.context = context;
        this.meters = meters;
    }


    @Override
    public MeterAdapterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View listItem;
        listItem = layoutInflater.inflate(R.layout.meter_list_row, parent, false);

        return new MeterAdapterViewHolder(listItem);
    }

    /**
     * Inner holder that finds the eight row views once per inflated row; binding writes them
     * directly.
     */
    public class MeterAdapterViewHolder extends RecyclerView.ViewHolder {

        TextView agreement_num, account_id, account_name, meter_name, meter_id, is_bad_check;
        ImageView utility_icon, daily_metering;

        public MeterAdapterViewHolder(View view) {
            super(view);

            agreement_num = (TextView) view.findViewById(R.id.agreement_num);
            account_id = (TextView) view.findViewById(R.id.account_id);
            account_name = (TextView) view.findViewById(R.id.account_name);
            meter_name = (TextView) view.findViewById(R.id.meter_name);
            meter_id = (TextView) view.findViewById(R.id.meter_id);
            is_bad_check = (TextView) view.findViewById(R.id.is_bad_check);
            utility_icon = (ImageView) view.findViewById(R.id.utility_icon);
            daily_metering = (ImageView) view.findViewById(R.id.daily_metering);

        }

    }

    @Override
    public void onBindViewHolder(final MeterAdapterViewHolder holder, final int position) {
        Meter meter = meters.get(position);
        // The repository is queried on every bind, so scrolling repeats the lookup for each row
        // that comes into view; a null or empty result leaves the row uncolored.
        List<CheckInfo> checkInfos = Settings.IMeterRepository.getMeterChecks(meter.getId(), meter.getAccountId());

        holder.agreement_num.setText(meter.getAgreementNum());
        holder.account_id.setText(meter.getAccountId());
        holder.account_name.setText(String.valueOf(meter.getAccountName()));
        // A leading "*" flags meters whose Is_Bad_Check is "1", compared case-insensitively; e.g.
        // factory number 12345 with flag "1" shows "*12345". Is_Bad_Check must be non-null because
        // equalsIgnoreCase is called on it.
        holder.meter_name.setText((meter.getIs_Bad_Check().equalsIgnoreCase("1") ? "*" : "") + meter.getFactoryNumber());
        holder.meter_id.setText(String.valueOf(meter.getId()));
        holder.is_bad_check.setText(meter.getIs_Bad_Check());
        // Utilities.getUtilityImageId maps the utility code to a drawable.
        holder.utility_icon.setImageResource(Utilities.getUtilityImageId(meter.getUtilityCode()));

        // A recycled row starts from the layout's black text and hidden icon. The first element is
        // taken as the latest check; with no checks, the row stays so.
        holder.agreement_num.setTextColor(Color.BLACK);
        holder.account_id.setTextColor(Color.BLACK);
        holder.account_name.setTextColor(Color.BLACK);
        holder.meter_name.setTextColor(Color.BLACK);
        holder.meter_id.setTextColor(Color.BLACK);
        holder.is_bad_check.setTextColor(Color.BLACK);
        holder.daily_metering.setVisibility(View.INVISIBLE);
        CheckInfo lastCheckInfo = (checkInfos != null && checkInfos.size() > 0 ? checkInfos.get(0) : null);
        if (lastCheckInfo != null) {
            // The icon follows the meter's own billing flag, while the color below follows the
            // latest check's flag. For example, a meter flag of 100 with a check flag of 1 shows
            // the icon and blue text.
            if (meter.getIsBillingChecked() >= 100) {
                holder.daily_metering.setVisibility(View.VISIBLE);
            } else {
                holder.daily_metering.setVisibility(View.INVISIBLE);
            }
            // Remainders 0, 1 and 2 each have a case; any other remainder keeps the black reset
            // from above.
            switch (lastCheckInfo.Is_BillingChecked % 100) {
                case 0: //не менялось
                    // With a reading present, green is set only when the planned and checked
                    // counts are equal; otherwise the text stays black.
                    if (lastCheckInfo.checkValue != null) {
                        if (meter.getPlanCheckCount() == meter.getCheckedCount()) {//если проверен
                            holder.agreement_num.setTextColor(Utilities.BOLD_GREEN_COLOR);
                            holder.account_id.setTextColor(Utilities.BOLD_GREEN_COLOR);
                            holder.account_name.setTextColor(Utilities.BOLD_GREEN_COLOR);
                            holder.meter_name.setTextColor(Utilities.BOLD_GREEN_COLOR);
                            holder.meter_id.setTextColor(Utilities.BOLD_GREEN_COLOR);
                            holder.is_bad_check.setTextColor(Utilities.BOLD_GREEN_COLOR);
                        }
                    } else {
                        // Without a reading, a nonzero typical-case id turns the row orange; a
                        // null or zero id means the meter was not checked and is shown in red.
                        if (lastCheckInfo.typicalCaseId != null && !lastCheckInfo.typicalCaseId.equals(0)) {//если Нетипичный случай
                            holder.agreement_num.setTextColor(Utilities.ORANGE);
                            holder.account_id.setTextColor(Utilities.ORANGE);
                            holder.account_name.setTextColor(Utilities.ORANGE);
                            holder.meter_name.setTextColor(Utilities.ORANGE);
                            holder.meter_id.setTextColor(Utilities.ORANGE);
                            holder.is_bad_check.setTextColor(Utilities.ORANGE);
                        } else {//если не проверен но вдруг в плане
                            holder.agreement_num.setTextColor(Color.RED);
                            holder.account_id.setTextColor(Color.RED);
                            holder.account_name.setTextColor(Color.RED);
                            holder.meter_name.setTextColor(Color.RED);
                            holder.meter_id.setTextColor(Color.RED);
                            holder.is_bad_check.setTextColor(Color.RED);
                        }
                    }
                    break;
                case 1: //если сняты суточные показания
                {
                    holder.agreement_num.setTextColor(Utilities.BOLD_BLUE_COLOR);
                    holder.account_id.setTextColor(Utilities.BOLD_BLUE_COLOR);
                    holder.account_name.setTextColor(Utilities.BOLD_BLUE_COLOR);
                    holder.meter_name.setTextColor(Utilities.BOLD_BLUE_COLOR);
                    holder.meter_id.setTextColor(Utilities.BOLD_BLUE_COLOR);
                    holder.is_bad_check.setTextColor(Utilities.BOLD_BLUE_COLOR);
                    break;
                }
                case 2: { //если Изъятие показаний
                    holder.agreement_num.setTextColor(Utilities.BOLD_PURPLE_COLOR);
                    holder.account_id.setTextColor(Utilities.BOLD_PURPLE_COLOR);
                    holder.account_name.setTextColor(Utilities.BOLD_PURPLE_COLOR);
                    holder.meter_name.setTextColor(Utilities.BOLD_PURPLE_COLOR);
                    holder.meter_id.setTextColor(Utilities.BOLD_PURPLE_COLOR);
                    holder.is_bad_check.setTextColor(Utilities.BOLD_PURPLE_COLOR);
                    break;
                }
            }
        }

        // Set on every bind. A latest check planned for later than the current time gets the error
        // selector, and rows without checks get the normal one.
        if (lastCheckInfo != null && lastCheckInfo.planCheckDate.getTime() > new Date().getTime())
            holder.itemView.setBackgroundResource(R.drawable.list_item_selector_error);
        else
            holder.itemView.setBackgroundResource(R.drawable.list_item_selector_normal);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read at click time to follow items that moved since binding; NO_POSITION, for a
                // row being removed, skips the listener.
                int adapterPosition = holder.getAdapterPosition();
                if (adapterPosition != RecyclerView.NO_POSITION) {
                    if (listener != null) {
                        listener.onItemClick(adapterPosition);
                    }
                }
                // Unlike the flat and house adapters, no stored selection is reapplied on bind, so
                // this highlight lasts only until the row is bound again.
                holder.itemView.setBackgroundResource(R.drawable.list_item_selector_selected);
            }
        });
    }

    public void setMetersAdapterOnItemClickListener(ObjectAdapterOnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return meters.size();
    }

    /**
     * Throws IndexOutOfBoundsException for a position outside the list, via List.get.
     */
    public Meter getItem(int position)
    {
        return meters.get(position);
    }
}
