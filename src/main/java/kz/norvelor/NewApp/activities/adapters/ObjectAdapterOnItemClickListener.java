/*
 * Callback that receives the clicked row's adapter position from the list adapters.
 */
package kz.norvelor.NewApp.activities.adapters;

public interface ObjectAdapterOnItemClickListener {
    void onItemClick(int position);
}
