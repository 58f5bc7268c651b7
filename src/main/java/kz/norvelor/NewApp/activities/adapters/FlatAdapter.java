/*
 * Shows a list of Flat entities as rows of the shared list_item layout. Each row is colored by its
 * billing-check state and count comparisons, and the flat held as current in MyApplication is
 * highlighted. RecyclerView calls onCreateViewHolder to inflate a row and onBindViewHolder to fill
 * it. Binding reads the list given to the constructor by position, so the adapter keeps no copy of
 * it. Clicks go as adapter positions to the listener set through
 * setFlatAdapterOnItemClickListener, and findPositionByFlatId maps an id back to a position.
 */
package kz.norvelor.NewApp.activities.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import kz.norvelor.NewApp.R;
import kz.norvelor.NewApp.Utilities;
import kz.norvelor.NewApp.core.MyApplication;
import kz.norvelor.NewApp.core.utils.DateUtil;
import kz.norvelor.NewApp.core.utils.StringUtil;
import kz.norvelor.NewApp.entities.Flat;

public class FlatAdapter extends RecyclerView.Adapter<ObjectAdapterViewHolder> {

    /**
     * Read by position on each bind and on each count query; the constructor stores the caller's
     * list itself.
     */
    private List<Flat> flats;
    private Context context;
    /**
     * Stays null until setFlatAdapterOnItemClickListener is called; until then a click only
     * changes the row background.
     */
    private ObjectAdapterOnItemClickListener listener;

    public FlatAdapter(Context context, List<Flat> flats) {
        this.context = context;
        this.flats = flats;
    }

    /**
     * Delegates to List.get, so a position outside 0..size-1 throws IndexOutOfBoundsException.
     */
    public Flat getItem(int position)
    {
        return flats.get(position);
    }


    @Override
    public ObjectAdapterViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View listItem;
        // attachToRoot is false because RecyclerView adds the row to the parent itself; passing
        // parent still lets the layout params from list_item apply.
        listItem = layoutInflater.inflate(R.layout.list_item, parent, false);

        return new ObjectAdapterViewHolder(listItem);
    }


    @Override
    public void onBindViewHolder(final ObjectAdapterViewHolder holder, final int position) {

        Flat flat = flats.get(position);

        // A null or whitespace-only name is shown as the fixed placeholder "нет".
        holder.name.setText(StringUtil.isNullOrWhiteSpace(flat.getName()) ? "нет" : flat.getName());
        holder.plan_account_count.setText(String.valueOf(flat.getAccountCount()));
        holder.plan_check_count.setText(String.valueOf(flat.getCheckCount()));
        holder.account_count.setText(String.valueOf(flat.getPlanAccountCount()));
        holder.check_count.setText(String.valueOf(flat.getPlanCheckCount()));
        // The hundreds part of the billing flag drives the daily-metering icon: 100 or 101 show
        // it, 0 or 1 hide it; INVISIBLE keeps the icon's space in the layout.
        if (flat.getIsBillingChecked() >= 100) {
            holder.daily_metering.setVisibility(View.VISIBLE);
        } else {
            holder.daily_metering.setVisibility(View.INVISIBLE);
        }

        // The remainder after 100 chooses one text color for all five fields, e.g. 102 % 100 = 2
        // gives purple and 101 gives blue.
        switch (flat.getIsBillingChecked() % 100) {
            case 0: //не менялось
                // With the flag at 0, red means the check count differs from the planned one.
                // Green needs the planned count to match both the check count and the checked
                // count: plan 5, check 5, checked 5 is green, while checked 3 is orange.
                if (((flat.getPlanCheckCount() == flat.getCheckCount()))) {
                    if (flat.getPlanCheckCount() == flat.getCheckedCount()) {
                        holder.name.setTextColor(Utilities.BOLD_GREEN_COLOR);
                        holder.account_count.setTextColor(Utilities.BOLD_GREEN_COLOR);
                        holder.check_count.setTextColor(Utilities.BOLD_GREEN_COLOR);
                        holder.plan_account_count.setTextColor(Utilities.BOLD_GREEN_COLOR);
                        holder.plan_check_count.setTextColor(Utilities.BOLD_GREEN_COLOR);
                    } else {
                        holder.name.setTextColor(Utilities.ORANGE);
                        holder.account_count.setTextColor(Utilities.ORANGE);
                        holder.check_count.setTextColor(Utilities.ORANGE);
                        holder.plan_account_count.setTextColor(Utilities.ORANGE);
                        holder.plan_check_count.setTextColor(Utilities.ORANGE);
                    }
                } else {
                    holder.name.setTextColor(Color.RED);
                    holder.account_count.setTextColor(Color.RED);
                    holder.check_count.setTextColor(Color.RED);
                    holder.plan_account_count.setTextColor(Color.RED);
                    holder.plan_check_count.setTextColor(Color.RED);
                }
                break;
            case 1: //по строке были Суточные сняты показания
            {
                holder.name.setTextColor(Utilities.BOLD_BLUE_COLOR);
                holder.account_count.setTextColor(Utilities.BOLD_BLUE_COLOR);
                holder.check_count.setTextColor(Utilities.BOLD_BLUE_COLOR);
                holder.plan_account_count.setTextColor(Utilities.BOLD_BLUE_COLOR);
                holder.plan_check_count.setTextColor(Utilities.BOLD_BLUE_COLOR);
                break;
            }
            case 2: {//если По строке были выбраны для проверки все л/с
                holder.name.setTextColor(Utilities.BOLD_PURPLE_COLOR);
                holder.account_count.setTextColor(Utilities.BOLD_PURPLE_COLOR);
                holder.check_count.setTextColor(Utilities.BOLD_PURPLE_COLOR);
                holder.plan_account_count.setTextColor(Utilities.BOLD_PURPLE_COLOR);
                holder.plan_check_count.setTextColor(Utilities.BOLD_PURPLE_COLOR);
                break;
            }
        }

        // The background is set on every bind because rows are recycled; a start date later than
        // now marks the row with the error selector.
        if (flat.getStartDate() != null && DateUtil.after(flat.getStartDate(), DateUtil.now()))
            holder.itemView.setBackgroundResource(R.drawable.list_item_selector_error);
        else
            holder.itemView.setBackgroundResource(R.drawable.list_item_selector_normal);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time rather than taken from the bound position,
                // since items may have moved since binding; NO_POSITION means the row is being
                // removed or its data is pending layout, so the listener is skipped.
                int adapterPosition = holder.getAdapterPosition();
                if (adapterPosition != RecyclerView.NO_POSITION) {
                    if (listener != null) {
                        listener.onItemClick(adapterPosition);
                    }
                }
                // The selected background is applied even when no listener is set or the position
                // is gone, and it stays until the row is bound again.
                holder.itemView.setBackgroundResource(R.drawable.list_item_selector_selected);
            }
        });

        // Runs after the start-date background so the current flat's selected highlight wins over
        // error or normal; it is skipped when MyApplication holds an empty current flat.
        if (!MyApplication.getCurrentFlat().isEmpty())
            if (MyApplication.getCurrentFlat().getId().equals(flat.getId()))
                holder.itemView.setBackgroundResource(R.drawable.list_item_selector_selected);
    }

    /**
     * Linear scan that returns the first index whose id equals flatId, or -1 when none matches;
     * with duplicate ids the earliest position wins.
     */
    public int findPositionByFlatId(Object flatId) {
        for (int i = 0; i < flats.size(); i++)
            if (flats.get(i).getId().equals(flatId))
                return i;
        return -1;
    }

    public void setFlatAdapterOnItemClickListener(ObjectAdapterOnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return flats.size();
    }
}
