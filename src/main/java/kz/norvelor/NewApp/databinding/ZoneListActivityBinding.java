/*
 * Binds the zone list screen, whose root is a DrawerLayout holding a toolbar, a navigation view, a
 * RecyclerView, a checkbox and three text views. inflate builds the layout and delegates to bind.
 * bind resolves seven children by id in declaration order and aborts on the first absent one with
 * its resource name. The drawer field is the root itself, so drawerId and getRoot() return the
 * same object.
 */
package kz.norvelor.NewApp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.navigation.NavigationView;

import kz.norvelor.NewApp.R;

public final class ZoneListActivityBinding implements ViewBinding {
  @NonNull
  private final DrawerLayout rootView;

  @NonNull
  public final TextView controllerName;

  /**
   * The same instance as rootView, exposed publicly so callers can open or close the drawer
   * without calling getRoot().
   */
  @NonNull
  public final DrawerLayout drawerId;

  @NonNull
  public final Toolbar myToolbar;

  @NonNull
  public final NavigationView navId;

  @NonNull
  public final TextView periodName;

  @NonNull
  public final RecyclerView tpListView;

  @NonNull
  public final CheckBox zoneListNoChecks;

  @NonNull
  public final TextView zoneListZoneTitle;

  private ZoneListActivityBinding(@NonNull DrawerLayout rootView,
      @NonNull TextView controllerName, @NonNull DrawerLayout drawerId,
      @NonNull Toolbar myToolbar, @NonNull NavigationView navId, @NonNull TextView periodName,
      @NonNull RecyclerView tpListView, @NonNull CheckBox zoneListNoChecks,
      @NonNull TextView zoneListZoneTitle) {
    this.rootView = rootView;
    this.controllerName = controllerName;
    this.drawerId = drawerId;
    this.myToolbar = myToolbar;
    this.navId = navId;
    this.periodName = periodName;
    this.tpListView = tpListView;
    this.zoneListNoChecks = zoneListNoChecks;
    this.zoneListZoneTitle = zoneListZoneTitle;
  }

  @Override
  @NonNull
  public DrawerLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ZoneListActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ZoneListActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout parameters during inflation; attaching happens afterwards
    // if asked. A null parent with attachToParent true fails on addView.
    View root = inflater.inflate(R.layout.zone_list_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ZoneListActivityBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // The order of the lookups decides which id is reported: with both my_toolbar and nav_id
    // absent, only my_toolbar is named, because the block breaks at the first null.
    missingId: {
      id = R.id.controller_name;
      TextView controllerName = ViewBindings.findChildViewById(rootView, id);
      if (controllerName == null) {
        break missingId;
      }

      // No lookup is needed for the drawer because the layout's root is the drawer. The cast fails
      // with ClassCastException if the root is another type.
      DrawerLayout drawerId = (DrawerLayout) rootView;

      id = R.id.my_toolbar;
      Toolbar myToolbar = ViewBindings.findChildViewById(rootView, id);
      if (myToolbar == null) {
        break missingId;
      }

      id = R.id.nav_id;
      NavigationView navId = ViewBindings.findChildViewById(rootView, id);
      if (navId == null) {
        break missingId;
      }

      id = R.id.period_name;
      TextView periodName = ViewBindings.findChildViewById(rootView, id);
      if (periodName == null) {
        break missingId;
      }

      id = R.id.tp_list_view;
      RecyclerView tpListView = ViewBindings.findChildViewById(rootView, id);
      if (tpListView == null) {
        break missingId;
      }

      id = R.id.zone_list_no_checks;
      CheckBox zoneListNoChecks = ViewBindings.findChildViewById(rootView, id);
      if (zoneListNoChecks == null) {
        break missingId;
      }

      id = R.id.zone_list_zoneTitle;
      TextView zoneListZoneTitle = ViewBindings.findChildViewById(rootView, id);
      if (zoneListZoneTitle == null) {
        break missingId;
      }

      // rootView is passed twice, once as the private root and once as drawerId, which keeps the
      // two fields identical.
      return new ZoneListActivityBinding((DrawerLayout) rootView, controllerName,
          drawerId, myToolbar, navId, periodName, tpListView, zoneListNoChecks,
          zoneListZoneTitle);
    }
    // Reached only through a break, when id still holds the last id tried, which is the one whose
    // view was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
