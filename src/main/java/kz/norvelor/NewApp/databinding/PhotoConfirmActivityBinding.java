/*
 * Gives typed access to four ImageViews of the photo_confirm_activity layout under a LinearLayout
 * root. Both inflate overloads end in bind, which resolves the ids in order. bind either builds
 * the object or throws, naming the first missing view. Afterwards the fields and getRoot refer to
 * the same tree that was inflated or passed in.
 */
package kz.norvelor.NewApp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import kz.norvelor.NewApp.R;

public final class PhotoConfirmActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView addPictureButton;

  @NonNull
  public final ImageView deletePictureButton;

  /**
   * Looked up by R.id.preview, the same id name PhotoPreviewActivityBinding uses. Each binding
   * resolves it within its own root.
   */
  @NonNull
  public final ImageView preview;

  @NonNull
  public final ImageView savePictureButton;

  private PhotoConfirmActivityBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView addPictureButton, @NonNull ImageView deletePictureButton,
      @NonNull ImageView preview, @NonNull ImageView savePictureButton) {
    this.rootView = rootView;
    this.addPictureButton = addPictureButton;
    this.deletePictureButton = deletePictureButton;
    this.preview = preview;
    this.savePictureButton = savePictureButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PhotoConfirmActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PhotoConfirmActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.photo_confirm_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PhotoConfirmActivityBinding bind(@NonNull View rootView) {
    // The first missing view breaks out of the block with its id for the error message.
    int id;
    missingId: {
      id = R.id.add_picture_button;
      ImageView addPictureButton = ViewBindings.findChildViewById(rootView, id);
      if (addPictureButton == null) {
        break missingId;
      }

      id = R.id.delete_picture_button;
      ImageView deletePictureButton = ViewBindings.findChildViewById(rootView, id);
      if (deletePictureButton == null) {
        break missingId;
      }

      id = R.id.preview;
      ImageView preview = ViewBindings.findChildViewById(rootView, id);
      if (preview == null) {
        break missingId;
      }

      id = R.id.save_picture_button;
      ImageView savePictureButton = ViewBindings.findChildViewById(rootView, id);
      if (savePictureButton == null) {
        break missingId;
      }

      // Reached only after all four lookups returned non-null. The cast succeeds only for a
      // LinearLayout root.
      return new PhotoConfirmActivityBinding((LinearLayout) rootView, addPictureButton,
          deletePictureButton, preview, savePictureButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
