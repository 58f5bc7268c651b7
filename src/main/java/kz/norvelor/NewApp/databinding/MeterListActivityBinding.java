/*
 * Binds meter_list_activity, a LinearLayout root with a flat-number text view, a RecyclerView, a
 * spinner, three image buttons, an inner LinearLayout and a nested custom button. bind resolves
 * the children in order. For the save button it hands the found view to CustomButtonBinding.bind,
 * so the button's text view is reached through a nested binding. Any missing ID ends in a
 * NullPointerException, so an incomplete binding is never returned.
 */
package kz.norvelor.NewApp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import kz.norvelor.NewApp.R;

public final class MeterListActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView flatNum;

  @NonNull
  public final RecyclerView meterListView;

  @NonNull
  public final ImageButton meterTcDescBtn;

  @NonNull
  public final ImageButton meterTcPreviewPhotoBtn;

  /**
   * Holds a nested binding rather than a view: the button's root is reached through
   * meterTcSaveBtn.getRoot() and its label through customButtonTextView.
   */
  @NonNull
  public final CustomButtonBinding meterTcSaveBtn;

  @NonNull
  public final Spinner meterTcSpinner;

  @NonNull
  public final ImageButton meterTcTakePhotoBtn;

  @NonNull
  public final LinearLayout meterTcView;

  private MeterListActivityBinding(@NonNull LinearLayout rootView, @NonNull TextView flatNum,
      @NonNull RecyclerView meterListView, @NonNull ImageButton meterTcDescBtn,
      @NonNull ImageButton meterTcPreviewPhotoBtn, @NonNull CustomButtonBinding meterTcSaveBtn,
      @NonNull Spinner meterTcSpinner, @NonNull ImageButton meterTcTakePhotoBtn,
      @NonNull LinearLayout meterTcView) {
    this.rootView = rootView;
    this.flatNum = flatNum;
    this.meterListView = meterListView;
    this.meterTcDescBtn = meterTcDescBtn;
    this.meterTcPreviewPhotoBtn = meterTcPreviewPhotoBtn;
    this.meterTcSaveBtn = meterTcSaveBtn;
    this.meterTcSpinner = meterTcSpinner;
    this.meterTcTakePhotoBtn = meterTcTakePhotoBtn;
    this.meterTcView = meterTcView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MeterListActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MeterListActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.meter_list_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MeterListActivityBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.flat_num;
      TextView flatNum = ViewBindings.findChildViewById(rootView, id);
      if (flatNum == null) {
        break missingId;
      }

      id = R.id.meter_list_view;
      RecyclerView meterListView = ViewBindings.findChildViewById(rootView, id);
      if (meterListView == null) {
        break missingId;
      }

      id = R.id.meter_tc_desc_btn;
      ImageButton meterTcDescBtn = ViewBindings.findChildViewById(rootView, id);
      if (meterTcDescBtn == null) {
        break missingId;
      }

      id = R.id.meter_tc_preview_photo_btn;
      ImageButton meterTcPreviewPhotoBtn = ViewBindings.findChildViewById(rootView, id);
      if (meterTcPreviewPhotoBtn == null) {
        break missingId;
      }

      id = R.id.meter_tc_save_btn;
      // Found as a plain View because the included button is wrapped by CustomButtonBinding rather
      // than exposed under a widget type.
      View meterTcSaveBtn = ViewBindings.findChildViewById(rootView, id);
      if (meterTcSaveBtn == null) {
        break missingId;
      }
      // This call can throw on its own, before the remaining lookups, if the included view lacks
      // custom_button_TextView or is not a LinearLayout; that exception names the nested ID rather
      // than one from this layout.
      CustomButtonBinding binding_meterTcSaveBtn = CustomButtonBinding.bind(meterTcSaveBtn);

      // Lookup resumes after the nested bind, so the spinner and later views are searched only
      // once the save button binding succeeds.
      id = R.id.meter_tc_spinner;
      Spinner meterTcSpinner = ViewBindings.findChildViewById(rootView, id);
      if (meterTcSpinner == null) {
        break missingId;
      }

      id = R.id.meter_tc_take_photo_btn;
      ImageButton meterTcTakePhotoBtn = ViewBindings.findChildViewById(rootView, id);
      if (meterTcTakePhotoBtn == null) {
        break missingId;
      }

      id = R.id.meter_tc_view;
      LinearLayout meterTcView = ViewBindings.findChildViewById(rootView, id);
      if (meterTcView == null) {
        break missingId;
      }

      return new MeterListActivityBinding((LinearLayout) rootView, flatNum, meterListView,
          meterTcDescBtn, meterTcPreviewPhotoBtn, binding_meterTcSaveBtn, meterTcSpinner,
          meterTcTakePhotoBtn, meterTcView);
    }
    // Reached only from a break, with id holding the outer lookup that returned null, for example
    // R.id.meter_tc_view if the inner LinearLayout is the only view absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
