/*
 * Holds typed references to the eight child views of the meter_list_row layout, whose root is a
 * LinearLayout. Callers either inflate the layout through one of the inflate overloads or pass an
 * already inflated view to bind, and both paths end in bind. bind looks up each id in a fixed
 * order and builds the instance only when all eight are found. The constructor is private and
 * reached only from bind, so every public field is set once and is never null afterwards. getRoot
 * returns the same view that was handed to bind.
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

public final class MeterListRowBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot. bind casts the given view to LinearLayout, so a
   * layout with another root type fails there with a ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView accountId;

  @NonNull
  public final TextView accountName;

  @NonNull
  public final TextView agreementNum;

  @NonNull
  public final ImageView dailyMetering;

  @NonNull
  public final TextView isBadCheck;

  @NonNull
  public final TextView meterId;

  @NonNull
  public final TextView meterName;

  @NonNull
  public final ImageView utilityIcon;

  private MeterListRowBinding(@NonNull LinearLayout rootView, @NonNull TextView accountId,
      @NonNull TextView accountName, @NonNull TextView agreementNum,
      @NonNull ImageView dailyMetering, @NonNull TextView isBadCheck, @NonNull TextView meterId,
      @NonNull TextView meterName, @NonNull ImageView utilityIcon) {
    this.rootView = rootView;
    this.accountId = accountId;
    this.accountName = accountName;
    this.agreementNum = agreementNum;
    this.dailyMetering = dailyMetering;
    this.isBadCheck = isBadCheck;
    this.meterId = meterId;
    this.meterName = meterName;
    this.utilityIcon = utilityIcon;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MeterListRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MeterListRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.meter_list_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MeterListRowBinding bind(@NonNull View rootView) {
    // The first missing view breaks out of the block with its id for the error message.
    int id;
    missingId: {
      id = R.id.account_id;
      TextView accountId = ViewBindings.findChildViewById(rootView, id);
      if (accountId == null) {
        break missingId;
      }

      id = R.id.account_name;
      TextView accountName = ViewBindings.findChildViewById(rootView, id);
      if (accountName == null) {
        break missingId;
      }

      id = R.id.agreement_num;
      TextView agreementNum = ViewBindings.findChildViewById(rootView, id);
      if (agreementNum == null) {
        break missingId;
      }

      id = R.id.daily_metering;
      ImageView dailyMetering = ViewBindings.findChildViewById(rootView, id);
      if (dailyMetering == null) {
        break missingId;
      }

      id = R.id.is_bad_check;
      TextView isBadCheck = ViewBindings.findChildViewById(rootView, id);
      if (isBadCheck == null) {
        break missingId;
      }

      id = R.id.meter_id;
      TextView meterId = ViewBindings.findChildViewById(rootView, id);
      if (meterId == null) {
        break missingId;
      }

      id = R.id.meter_name;
      TextView meterName = ViewBindings.findChildViewById(rootView, id);
      if (meterName == null) {
        break missingId;
      }

      id = R.id.utility_icon;
      ImageView utilityIcon = ViewBindings.findChildViewById(rootView, id);
      if (utilityIcon == null) {
        break missingId;
      }

      return new MeterListRowBinding((LinearLayout) rootView, accountId, accountName, agreementNum,
          dailyMetering, isBadCheck, meterId, meterName, utilityIcon);
    }
    // getResourceName turns the int id into text of the form package:id/entry. For example, it
    // ends in id/utility_icon when only that view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
