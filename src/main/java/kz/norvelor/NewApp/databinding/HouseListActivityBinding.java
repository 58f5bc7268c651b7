/*
 * Binds house_list_activity, a LinearLayout root with address, zone and plan-date text views, a
 * no-checks checkbox and a RecyclerView list. inflate creates the tree, and bind resolves each
 * child by ID, returning a binding only when all five are present. Otherwise it throws
 * NullPointerException naming the first absent ID.
 */
package kz.norvelor.NewApp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import kz.norvelor.NewApp.R;

public final class HouseListActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView address;

  @NonNull
  public final CheckBox houseListNoChecks;

  @NonNull
  public final TextView planDates;

  @NonNull
  public final RecyclerView streetHouseList;

  @NonNull
  public final TextView zoneName;

  private HouseListActivityBinding(@NonNull LinearLayout rootView, @NonNull TextView address,
      @NonNull CheckBox houseListNoChecks, @NonNull TextView planDates,
      @NonNull RecyclerView streetHouseList, @NonNull TextView zoneName) {
    this.rootView = rootView;
    this.address = address;
    this.houseListNoChecks = houseListNoChecks;
    this.planDates = planDates;
    this.streetHouseList = streetHouseList;
    this.zoneName = zoneName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HouseListActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, this overload gives the root no parent layout parameters and never attaches
    // it, leaving placement to the caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HouseListActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.house_list_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HouseListActivityBinding bind(@NonNull View rootView) {
    int id;
    // The label turns the five null checks into one exit: each failed lookup jumps to the shared
    // error code below, with id holding the lookup that failed. For instance, if zone_name is
    // missing after the other four succeeded, id is R.id.zone_name and that name goes into the
    // message.
    missingId: {
      id = R.id.address;
      TextView address = ViewBindings.findChildViewById(rootView, id);
      if (address == null) {
        break missingId;
      }

      id = R.id.house_list_no_checks;
      CheckBox houseListNoChecks = ViewBindings.findChildViewById(rootView, id);
      if (houseListNoChecks == null) {
        break missingId;
      }

      id = R.id.plan_dates;
      TextView planDates = ViewBindings.findChildViewById(rootView, id);
      if (planDates == null) {
        break missingId;
      }

      id = R.id.street_house_list;
      RecyclerView streetHouseList = ViewBindings.findChildViewById(rootView, id);
      if (streetHouseList == null) {
        break missingId;
      }

      id = R.id.zone_name;
      TextView zoneName = ViewBindings.findChildViewById(rootView, id);
      if (zoneName == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a LinearLayout, matching the type getRoot
      // returns.
      return new HouseListActivityBinding((LinearLayout) rootView, address, houseListNoChecks,
          planDates, streetHouseList, zoneName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
