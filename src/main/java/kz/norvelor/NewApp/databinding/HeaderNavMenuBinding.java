/*
 * Binds the header_nav_menu layout, whose root is a ConstraintLayout, to seven named children:
 * five text views, an inner LinearLayout and an ImageView. Callers obtain an instance from inflate
 * or from bind on an existing tree, then read the fields directly. getRoot returns the
 * ConstraintLayout for placing in a container.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import kz.norvelor.NewApp.R;

/**
 * Instances exist only through bind, since the constructor is private, which guarantees all seven
 * child fields were found.
 */
public final class HeaderNavMenuBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView aboutAppVersionTitle;

  @NonNull
  public final TextView aboutDeviceIdTitle;

  @NonNull
  public final TextView appVersion;

  @NonNull
  public final TextView deviceId;

  @NonNull
  public final LinearLayout linearLayout;

  @NonNull
  public final ImageView logoId;

  @NonNull
  public final TextView providerText;

  private HeaderNavMenuBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView aboutAppVersionTitle, @NonNull TextView aboutDeviceIdTitle,
      @NonNull TextView appVersion, @NonNull TextView deviceId,
      @NonNull LinearLayout linearLayout, @NonNull ImageView logoId,
      @NonNull TextView providerText) {
    this.rootView = rootView;
    this.aboutAppVersionTitle = aboutAppVersionTitle;
    this.aboutDeviceIdTitle = aboutDeviceIdTitle;
    this.appVersion = appVersion;
    this.deviceId = deviceId;
    this.linearLayout = linearLayout;
    this.logoId = logoId;
    this.providerText = providerText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HeaderNavMenuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HeaderNavMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater size the root using parent's layout
    // parameters while still returning the ConstraintLayout itself; when attachToParent is true,
    // parent must be non-null for the addView call.
    View root = inflater.inflate(R.layout.header_nav_menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HeaderNavMenuBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in the order of the fields, and the first one that returns null breaks out of
    // the block, so later children are never searched and only one missing ID is reported even
    // when several are absent.
    missingId: {
      id = R.id.about_appVersionTitle;
      TextView aboutAppVersionTitle = ViewBindings.findChildViewById(rootView, id);
      if (aboutAppVersionTitle == null) {
        break missingId;
      }

      id = R.id.about_deviceIdTitle;
      TextView aboutDeviceIdTitle = ViewBindings.findChildViewById(rootView, id);
      if (aboutDeviceIdTitle == null) {
        break missingId;
      }

      id = R.id.app_version;
      TextView appVersion = ViewBindings.findChildViewById(rootView, id);
      if (appVersion == null) {
        break missingId;
      }

      id = R.id.device_id;
      TextView deviceId = ViewBindings.findChildViewById(rootView, id);
      if (deviceId == null) {
        break missingId;
      }

      id = R.id.linear_layout;
      LinearLayout linearLayout = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout == null) {
        break missingId;
      }

      id = R.id.logo_id;
      ImageView logoId = ViewBindings.findChildViewById(rootView, id);
      if (logoId == null) {
        break missingId;
      }

      id = R.id.provider_text;
      TextView providerText = ViewBindings.findChildViewById(rootView, id);
      if (providerText == null) {
        break missingId;
      }

      return new HeaderNavMenuBinding((ConstraintLayout) rootView, aboutAppVersionTitle,
          aboutDeviceIdTitle, appVersion, deviceId, linearLayout, logoId, providerText);
    }
    // getResourceName turns the numeric ID into its package:type/entry name, so the message shows
    // a layout ID rather than an integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
