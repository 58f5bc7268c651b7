/*
 * Binds messages_item, a LinearLayout root with three text views exposed as DateCreate, Message
 * and StatusID. inflate builds the row, and bind looks up each child by its ID. It returns a
 * binding only when all three exist and otherwise throws with the first missing resource name.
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

public final class MessagesItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Field names follow the IDs Date_Create, Message and Status_ID with underscores removed and
   * capital first letters kept.
   */
  @NonNull
  public final TextView DateCreate;

  @NonNull
  public final TextView Message;

  @NonNull
  public final TextView StatusID;

  private MessagesItemBinding(@NonNull LinearLayout rootView, @NonNull TextView DateCreate,
      @NonNull TextView Message, @NonNull TextView StatusID) {
    this.rootView = rootView;
    this.DateCreate = DateCreate;
    this.Message = Message;
    this.StatusID = StatusID;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MessagesItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MessagesItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.messages_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MessagesItemBinding bind(@NonNull View rootView) {
    int id;
    // Lookups stop at the first null: if Message is absent, id is R.id.Message when the block is
    // left, so Status_ID is never checked and the exception names Message.
    missingId: {
      id = R.id.Date_Create;
      TextView DateCreate = ViewBindings.findChildViewById(rootView, id);
      if (DateCreate == null) {
        break missingId;
      }

      id = R.id.Message;
      TextView Message = ViewBindings.findChildViewById(rootView, id);
      if (Message == null) {
        break missingId;
      }

      id = R.id.Status_ID;
      TextView StatusID = ViewBindings.findChildViewById(rootView, id);
      if (StatusID == null) {
        break missingId;
      }

      // All three children are known non-null here; only the root cast can still fail.
      return new MessagesItemBinding((LinearLayout) rootView, DateCreate, Message, StatusID);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
