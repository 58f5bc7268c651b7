/*
 * Binds menu_checkbox, a layout whose root is itself a CheckBox, so getRoot and the menuCheckbox
 * field refer to the same view. bind only checks for null and casts, with no child lookup.
 */
package kz.norvelor.NewApp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import kz.norvelor.NewApp.R;

public final class MenuCheckboxBinding implements ViewBinding {
  @NonNull
  private final CheckBox rootView;

  @NonNull
  public final CheckBox menuCheckbox;

  private MenuCheckboxBinding(@NonNull CheckBox rootView, @NonNull CheckBox menuCheckbox) {
    this.rootView = rootView;
    this.menuCheckbox = menuCheckbox;
  }

  @Override
  @NonNull
  public CheckBox getRoot() {
    return rootView;
  }

  @NonNull
  public static MenuCheckboxBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MenuCheckboxBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.menu_checkbox, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MenuCheckboxBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The checkbox is the root rather than a descendant, so it is taken by cast instead of a
    // search; a root of any other type throws ClassCastException.
    CheckBox menuCheckbox = (CheckBox) rootView;

    return new MenuCheckboxBinding((CheckBox) rootView, menuCheckbox);
  }
}
