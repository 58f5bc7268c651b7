/*
 * Binds a list of Zone entities to RecyclerView rows inflated from list_item, showing each zone's
 * name and four counters and coloring them by billing check state and progress. The row background
 * marks zones whose start date is still in the future, and the zone currently held by
 * MyApplication is drawn as selected. A click reports the row's current adapter position to the
 * listener given through setListener. The adapter keeps the caller's list reference, so getItem,
 * getItemCount, binding and findPositionByZoneId all read that same list.
 */
package kz.norvelor.NewApp.activities.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import kz.norvelor.NewApp.R;
import kz.norvelor.NewApp.Utilities;
import kz.norvelor.NewApp.core.MyApplication;
import kz.norvelor.NewApp.core.utils.DateUtil;
import kz.norvelor.NewApp.core.utils.StringUtil;
import kz.norvelor.NewApp.entities.Zone;

public class ZoneAdapter extends RecyclerView.Adapter<ObjectAdapterViewHolder> {
    private Context context;
    private List<Zone> zones;
    /**
     * Stays null until setListener is called; until then a click only changes the row background.
     */
    private ObjectAdapterOnItemClickListener listener;

    public ZoneAdapter(Context context, List<Zone> zones) {
        this.context = context;
        this.zones = zones;
    }

    /**
     * Throws IndexOutOfBoundsException for a position outside the list.
     */
    public Zone getItem(int position){ return zones.get(position); }
    @Override
    public ObjectAdapterViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {
        // The second parameter is the view type RecyclerView passes in and is not used. Inflating
        // with attachToRoot false lets RecyclerView attach the row itself while viewGroup still
        // supplies layout params.
        View view = LayoutInflater.from(context).inflate(R.layout.list_item, viewGroup, false);
        return new ObjectAdapterViewHolder(view);
    }
    @Override
    public void onBindViewHolder(final ObjectAdapterViewHolder holder, int position) {
        final Zone zone = zones.get(position);
        // A null, empty or whitespace-only name shows the fixed text "нет" instead.
        holder.name.setText(StringUtil.isNullOrWhiteSpace(zone.getName()) ? "нет" : zone.getName());
        holder.plan_account_count.setText(String.valueOf(zone.getAccountCount()));
        holder.plan_check_count.setText(String.valueOf(zone.getCheckCount()));
        holder.account_count.setText(String.valueOf(zone.getPlanAccountCount()));
        holder.check_count.setText(String.valueOf(zone.getPlanCheckCount()));

        // Only the remainder by 100 picks the color, so 101 colors like 1 and 200 like 0. A
        // negative value gives a negative remainder, for example -1, which matches no case and
        // leaves the text colors unchanged.
        switch (zone.getIsBillingChecked() % 100)
        {
            case 0:
                // Red when the check count differs from the plan, orange when it matches the plan
                // but the checked count does not, and green when all three are equal. For example,
                // plan 5, check 5 and checked 3 gives orange.
                if (zone.getPlanCheckCount() == zone.getCheckCount())
                    if (zone.getPlanCheckCount() == zone.getCheckedCount()) {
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
                else {
                    holder.name.setTextColor(Color.RED);
                    holder.account_count.setTextColor(Color.RED);
                    holder.check_count.setTextColor(Color.RED);
                    holder.plan_account_count.setTextColor(Color.RED);
                    holder.plan_check_count.setTextColor(Color.RED);
                }
                break;
            // Case 1 is blue and case 2 is purple, whatever the counts.
            case 1:
                holder.name.setTextColor(Utilities.BOLD_BLUE_COLOR);
                holder.account_count.setTextColor(Utilities.BOLD_BLUE_COLOR);
                holder.check_count.setTextColor(Utilities.BOLD_BLUE_COLOR);
                holder.plan_account_count.setTextColor(Utilities.BOLD_BLUE_COLOR);
                holder.plan_check_count.setTextColor(Utilities.BOLD_BLUE_COLOR);
                break;
            case 2:
                holder.name.setTextColor(Utilities.BOLD_PURPLE_COLOR);
                holder.account_count.setTextColor(Utilities.BOLD_PURPLE_COLOR);
                holder.check_count.setTextColor(Utilities.BOLD_PURPLE_COLOR);
                holder.plan_account_count.setTextColor(Utilities.BOLD_PURPLE_COLOR);
                holder.plan_check_count.setTextColor(Utilities.BOLD_PURPLE_COLOR);
                break;
        }

        // Only a non-null start date later than now gives the error background. This background
        // can still be replaced by the selected one set at the end of binding.
        if (zone.getStartDate() != null && DateUtil.after(zone.getStartDate(), DateUtil.now()))
            holder.itemView.setBackgroundResource(R.drawable.list_item_selector_error);
        else
            holder.itemView.setBackgroundResource(R.drawable.list_item_selector_normal);

        // A new listener is created on each bind and replaces the one left on a recycled view.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is read at click time rather than captured at bind time because the
                // item may have moved since then. NO_POSITION means the holder no longer maps to
                // an item.
                int position = holder.getAdapterPosition();
                if (position != RecyclerView.NO_POSITION && listener != null)
                    listener.onItemClick(position);
                // The highlight is applied even when no listener is set or no position is
                // available.
                holder.itemView.setBackgroundResource(R.drawable.list_item_selector_selected);
            }
        });

        // This runs last so the selected background wins over the error or normal one. The current
        // zone must be non-empty before its id is compared.
        if (!MyApplication.getCurrentZone().isEmpty() && MyApplication.getCurrentZone().getId().equals(zone.getId())) {
            holder.itemView.setBackgroundResource(R.drawable.list_item_selector_selected);
        }
    }

    /**
     * Scans linearly and returns the first zone whose id equals the argument, or -1 when none
     * matches. Every zone's id must be non-null, because equals is called on it.
     */
    public int findPositionByZoneId(Object id){
        for (int i = 0; i < zones.size(); i++) {
            if (zones.get(i).getId().equals(id))
                return i;
        }
        return -1;
    }
    @Override
    public int getItemCount() {
        return zones.size();
    }
    public void setListener(ObjectAdapterOnItemClickListener listener) {
        this.listener = listener;
    }
}
