/*
 * Holds the six views of a list_item row, found once when the row is inflated, for FlatAdapter and
 * HouseAdapter to fill on each bind.
 */
package kz.norvelor.NewApp.activities.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import kz.norvelor.NewApp.R;

public class ObjectAdapterViewHolder extends RecyclerView.ViewHolder {

    /**
     * Package-private, so the adapters in this package write them directly. Field names differ
     * from the layout ids, e.g. account_count is list_ls1 and check_count is list_plan.
     */
    TextView name, account_count, check_count, plan_account_count, plan_check_count;
    ImageView daily_metering;

    public ObjectAdapterViewHolder(View itemView) {
        super(itemView);

        name = (TextView) itemView.findViewById(R.id.list_zone);
        account_count = (TextView) itemView.findViewById(R.id.list_ls1);
        check_count = (TextView) itemView.findViewById(R.id.list_plan);
        plan_account_count = (TextView) itemView.findViewById(R.id.list_ls);
        plan_check_count = (TextView) itemView.findViewById(R.id.list_fact);
        daily_metering = (ImageView) itemView.findViewById(R.id.daily_metering);
    }

}
