/*
 * Binds list_item, a LinearLayout root with one ImageView and five text views, as typed final
 * fields for a single row. The inflate overloads produce the row tree and pass it to bind. bind
 * checks each of the six children in turn and throws naming the first absent ID, so a returned
 * binding has every field set.
 */
package kz.norvelor.NewApp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import kz.norvelor.NewApp.R;

public final class ListItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView dailyMetering;

  @NonNull
  public final TextView listFact;

  @NonNull
  public final TextView listLs;

  @NonNull
  public final TextView listLs1;

  @NonNull
  public final TextView listPlan;

  @NonNull
  public final TextView listZone;

  private ListItemBinding(@NonNull LinearLayout rootView, @NonNull ImageView dailyMetering,
      @NonNull TextView listFact, @NonNull TextView listLs, @NonNull TextView listLs1,
      @NonNull TextView listPlan, @NonNull TextView listZone) {
    this.rootView = rootView;
    this.dailyMetering = dailyMetering;
    this.listFact = listFact;
    this.listLs = listLs;
    this.listLs1 = listLs1;
    this.listPlan = listPlan;
    this.listZone = listZone;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passing a container as parent with attachToParent false gives the row its parent's layout
   * parameters without adding it, for callers that manage attachment themselves.
   */
  @NonNull
  public static ListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup updates id before searching, so when the block is left early id still refers to
    // the view not found; a missing daily_metering, for example, exits at once, before any text
    // view is searched.
    missingId: {
      id = R.id.daily_metering;
      ImageView dailyMetering = ViewBindings.findChildViewById(rootView, id);
      if (dailyMetering == null) {
        break missingId;
      }

      id = R.id.list_fact;
      TextView listFact = ViewBindings.findChildViewById(rootView, id);
      if (listFact == null) {
        break missingId;
      }

      id = R.id.list_ls;
      TextView listLs = ViewBindings.findChildViewById(rootView, id);
      if (listLs == null) {
        break missingId;
      }

      // listLs1 has its own ID separate from listLs, so both must exist in the layout for bind to
      // succeed.
      id = R.id.list_ls1;
      TextView listLs1 = ViewBindings.findChildViewById(rootView, id);
      if (listLs1 == null) {
        break missingId;
      }

      id = R.id.list_plan;
      TextView listPlan = ViewBindings.findChildViewById(rootView, id);
      if (listPlan == null) {
        break missingId;
      }

      id = R.id.list_zone;
      TextView listZone = ViewBindings.findChildViewById(rootView, id);
      if (listZone == null) {
        break missingId;
      }

      // The six children were confirmed non-null above; only the cast of the root to LinearLayout
      // can still fail here.
      return new ListItemBinding((LinearLayout) rootView, dailyMetering, listFact, listLs, listLs1,
          listPlan, listZone);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
