/*
 * Binds main_activity, whose RelativeLayout root exposes no child views, so the binding carries
 * only the root. bind does no ID lookups; it only checks for null and casts.
 */
package kz.norvelor.NewApp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import kz.norvelor.NewApp.R;

public final class MainActivityBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  private MainActivityBinding(@NonNull RelativeLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MainActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MainActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.main_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MainActivityBinding bind(@NonNull View rootView) {
    // A null root would otherwise pass the cast unchanged and yield a binding whose getRoot
    // returns null; the check throws with the message rootView instead.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new MainActivityBinding((RelativeLayout) rootView);
  }
}
