/*
 * Wraps the custom_button layout, a LinearLayout root holding one TextView, so callers reach that
 * text view through a typed field instead of looking it up each time. The inflate overloads build
 * the view tree and hand it to bind, which finds the child and fails at once with the resource
 * name if it is absent.
 */
package kz.norvelor.NewApp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import kz.norvelor.NewApp.R;

public final class CustomButtonBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView customButtonTextView;

  private CustomButtonBinding(@NonNull LinearLayout rootView,
      @NonNull TextView customButtonTextView) {
    this.rootView = rootView;
    this.customButtonTextView = customButtonTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomButtonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is passed false so inflate returns the new LinearLayout rather than parent,
    // while parent still supplies layout parameters; the manual addView afterwards needs a
    // non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.custom_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomButtonBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.custom_button_TextView;
      TextView customButtonTextView = ViewBindings.findChildViewById(rootView, id);
      if (customButtonTextView == null) {
        break missingId;
      }

      return new CustomButtonBinding((LinearLayout) rootView, customButtonTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
