/*
 * Wraps a layout whose root view is itself a single TextView, so there are no child lookups. Both
 * inflate overloads end in bind, which casts the root once and stores the same object as both the
 * root and text1.
 */
package kz.norvelor.NewApp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import kz.norvelor.NewApp.R;

public final class SpinnerItemLightBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView text1;

  private SpinnerItemLightBinding(@NonNull TextView rootView, @NonNull TextView text1) {
    this.rootView = rootView;
    this.text1 = text1;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static SpinnerItemLightBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SpinnerItemLightBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is always inflated unattached and then added by hand, so the same bind path
    // serves both cases. A true attachToParent needs a non-null parent, or addView is called on
    // null.
    View root = inflater.inflate(R.layout.spinner_item_light, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SpinnerItemLightBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Casting the root rather than searching children means any root that is not a TextView fails
    // here with a ClassCastException.
    TextView text1 = (TextView) rootView;

    return new SpinnerItemLightBinding((TextView) rootView, text1);
  }
}
