/*
 * Binds the send_data_activity layout, a LinearLayout root with a Button and a TextView. inflate
 * creates the tree and hands it to bind. bind finds both ids in order and throws naming the first
 * one missing, so a returned binding always holds both views.
 */
package kz.norvelor.NewApp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import kz.norvelor.NewApp.R;

public final class SendDataActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button sendDataButton;

  @NonNull
  public final TextView sendLog;

  private SendDataActivityBinding(@NonNull LinearLayout rootView, @NonNull Button sendDataButton,
      @NonNull TextView sendLog) {
    this.rootView = rootView;
    this.sendDataButton = sendDataButton;
    this.sendLog = sendLog;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SendDataActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SendDataActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.send_data_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SendDataActivityBinding bind(@NonNull View rootView) {
    // The first missing view breaks out of the block with its id for the error message.
    int id;
    missingId: {
      id = R.id.send_data_button;
      Button sendDataButton = ViewBindings.findChildViewById(rootView, id);
      if (sendDataButton == null) {
        break missingId;
      }

      id = R.id.send_log;
      TextView sendLog = ViewBindings.findChildViewById(rootView, id);
      if (sendLog == null) {
        break missingId;
      }

      // Reached after both lookups succeed. The cast throws ClassCastException if the root is not
      // a LinearLayout.
      return new SendDataActivityBinding((LinearLayout) rootView, sendDataButton, sendLog);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
