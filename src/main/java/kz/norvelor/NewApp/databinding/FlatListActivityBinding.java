/*
 * Binds the flat_list_activity layout, a LinearLayout root with a checkbox, a RecyclerView and two
 * text views, exposing them as final fields. inflate builds the tree and delegates to bind, which
 * resolves each child by ID in a fixed order. It either returns a complete binding or throws
 * naming the first ID not found, so no instance holds a null view.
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

public final class FlatListActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CheckBox flatListNoChecks;

  @NonNull
  public final RecyclerView flatListView;

  @NonNull
  public final TextView planDates;

  @NonNull
  public final TextView streetHouseName;

  private FlatListActivityBinding(@NonNull LinearLayout rootView,
      @NonNull CheckBox flatListNoChecks, @NonNull RecyclerView flatListView,
      @NonNull TextView planDates, @NonNull TextView streetHouseName) {
    this.rootView = rootView;
    this.flatListNoChecks = flatListNoChecks;
    this.flatListView = flatListView;
    this.planDates = planDates;
    this.streetHouseName = streetHouseName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FlatListActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FlatListActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.flat_list_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FlatListActivityBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets any failed lookup jump past the constructor call, and id still holds
    // the ID just searched, so the error names it. For example, if plan_dates is absent, the
    // checkbox and RecyclerView have already been found, id equals R.id.plan_dates, and the
    // exception message ends with that resource's full name.
    missingId: {
      id = R.id.flat_list_no_checks;
      CheckBox flatListNoChecks = ViewBindings.findChildViewById(rootView, id);
      if (flatListNoChecks == null) {
        break missingId;
      }

      id = R.id.flat_list_view;
      RecyclerView flatListView = ViewBindings.findChildViewById(rootView, id);
      if (flatListView == null) {
        break missingId;
      }

      id = R.id.plan_dates;
      TextView planDates = ViewBindings.findChildViewById(rootView, id);
      if (planDates == null) {
        break missingId;
      }

      id = R.id.street_house_name;
      TextView streetHouseName = ViewBindings.findChildViewById(rootView, id);
      if (streetHouseName == null) {
        break missingId;
      }

      // The root cast assumes the layout's top element is a LinearLayout; calling bind on any
      // other view type throws ClassCastException after all four lookups succeed.
      return new FlatListActivityBinding((LinearLayout) rootView, flatListNoChecks, flatListView,
          planDates, streetHouseName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
