/*
 * Binds the start screen, a ConstraintLayout holding a button, a text input and a text view, to
 * typed fields. inflate builds the layout and hands it to bind. bind looks up the three children
 * by id in a fixed order and fails with the resource name of the first missing one. The binding is
 * immutable once built, so a caller keeps the instance and reads its fields.
 */
package kz.norvelor.NewApp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;

import kz.norvelor.NewApp.R;

public final class StartActivityBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button enterProject;

  @NonNull
  public final TextInputEditText projectEdittext;

  @NonNull
  public final TextView tv;

  private StartActivityBinding(@NonNull ConstraintLayout rootView, @NonNull Button enterProject,
      @NonNull TextInputEditText projectEdittext, @NonNull TextView tv) {
    this.rootView = rootView;
    this.enterProject = enterProject;
    this.projectEdittext = projectEdittext;
    this.tv = tv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StartActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StartActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches here, even with a parent given, because attaching is done below
    // only when requested. With a null parent, attachToParent must be false.
    View root = inflater.inflate(R.layout.start_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StartActivityBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Each lookup stores its id before checking for null, so on break the code after this block
    // knows which id was missing. For example, if enter_project is found but project_edittext is
    // not, id holds R.id.project_edittext when the exception is built.
    missingId: {
      id = R.id.enter_project;
      Button enterProject = ViewBindings.findChildViewById(rootView, id);
      if (enterProject == null) {
        break missingId;
      }

      id = R.id.project_edittext;
      TextInputEditText projectEdittext = ViewBindings.findChildViewById(rootView, id);
      if (projectEdittext == null) {
        break missingId;
      }

      id = R.id.tv;
      TextView tv = ViewBindings.findChildViewById(rootView, id);
      if (tv == null) {
        break missingId;
      }

      // The root is cast without a check, so a layout whose root is not a ConstraintLayout throws
      // ClassCastException even when all three children are present.
      return new StartActivityBinding((ConstraintLayout) rootView, enterProject, projectEdittext,
          tv);
    }
    // getResourceName turns the numeric id into its readable resource name for the message. The
    // result is always a NullPointerException, whichever view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
