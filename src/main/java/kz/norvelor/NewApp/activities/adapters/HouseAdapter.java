/*
 * Binds House entities to rows of the shared list_item layout the same way FlatAdapter binds
 * flats. Each row gets its name and four counts as text, a text color picked from the
 * billing-check flag and the counts, and a start-date background. The house held as current in
 * MyApplication gets a selected background. Unlike the flat version, the daily-metering icon also
 * needs the house type code "1". Clicks report the adapter position to the listener set with
 * setHouseAdapterOnItemClickListener, and findPositionByHouseId turns a house id back into a
 * position.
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
import kz.norvelor.NewApp.entities.House;

public class HouseAdapter extends RecyclerView.Adapter<ObjectAdapterViewHolder> {

    /**
     * The backing list is kept by reference; getItemCount, getItem and binding all read it by
     * position.
     */
    private List<House> houses;
    private Context context;
    /**
     * Null until set; while it is null, a click only changes the row's background.
     */
    private ObjectAdapterOnItemClickListener listener;

    public HouseAdapter(Context context, List<House> houses) {
        this.context = context;
        this.houses = houses;
    }

    /**
     * No bounds check beyond List.get, which throws for an out-of-range position.
     */
    public House getItem(int position)
    {
        return houses.get(position);
    }

    @Override
    public ObjectAdapterViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View listItem;
        // Inflated without attaching, because RecyclerView attaches rows itself.
        listItem = layoutInflater.inflate(R.layout.list_item, parent, false);

        return new ObjectAdapterViewHolder(listItem);
    }


    @Override
    public void onBindViewHolder(final ObjectAdapterViewHolder holder, final int position) {

        House house = houses.get(position);

        // Blank or null names show "нет" instead.
        holder.name.setText(StringUtil.isNullOrWhiteSpace(house.getName()) ? "нет" : house.getName());
        holder.plan_account_count.setText(String.valueOf(house.getAccountCount()));
        holder.plan_check_count.setText(String.valueOf(house.getCheckCount()));
        holder.account_count.setText(String.valueOf(house.getPlanAccountCount()));
        holder.check_count.setText(String.valueOf(house.getPlanCheckCount()));
        // Both conditions must hold: a flag of 100 or more and house type code "1". For example,
        // flag 101 with type code "2" keeps the icon hidden. The house type is read on every bind,
        // so binding needs a non-null house type.
        if (house.getIsBillingChecked() >= 100 && house.getHouseType().getCode().equals("1")) {
            holder.daily_metering.setVisibility(View.VISIBLE);
        } else {
            holder.daily_metering.setVisibility(View.INVISIBLE);
        }

        // Only the last two digits matter for color: 0 compares counts, 1 gives blue and 2 gives
        // purple. For example, 101 shows the icon (for type "1") and blue text.
        switch (house.getIsBillingChecked() % 100) {
            case 0: //не менялось
                // Red when the planned and actual check counts differ; when they agree, green if
                // the checked count also agrees, otherwise orange.
                if (((house.getPlanCheckCount() == house.getCheckCount()))) {
                    if (house.getPlanCheckCount() == house.getCheckedCount()) {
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

        // Set on every bind so a recycled row drops an earlier highlight; a future start date
        // picks the error selector.
        if (house.getStartDate() != null && DateUtil.after(house.getStartDate(), DateUtil.now()))
            holder.itemView.setBackgroundResource(R.drawable.list_item_selector_error);
        else
            holder.itemView.setBackgroundResource(R.drawable.list_item_selector_normal);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is looked up when the click happens, so it reflects moves since
                // binding; NO_POSITION skips the listener.
                int adapterPosition = holder.getAdapterPosition();
                if (adapterPosition != RecyclerView.NO_POSITION) {
                    if (listener != null) {
                        listener.onItemClick(adapterPosition);
                    }
                }
                // Marks the clicked row selected whether or not a listener ran; the next bind
                // recomputes the background.
                holder.itemView.setBackgroundResource(R.drawable.list_item_selector_selected);
            }
        });

        // Checked last so the current house's highlight overrides the error or normal background;
        // an empty current house skips it.
        if (!MyApplication.getCurrentHouse().isEmpty())
            if (MyApplication.getCurrentHouse().getId().equals(house.getId()))
                holder.itemView.setBackgroundResource(R.drawable.list_item_selector_selected);
    }

    /**
     * Returns the first matching index or -1, making one equals call per house in the worst case.
     */
    public int findPositionByHouseId(Object houseId) {
        for (int i = 0; i < houses.size(); i++)
            if (houses.get(i).getId().equals(houseId))
                return i;
        return -1;
    }

    public void setHouseAdapterOnItemClickListener(ObjectAdapterOnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return houses.size();
    }
}
