/*
 * Binds the not_sent_checks_report_activity layout, a TableLayout root with three pairs of count
 * and title TextViews. inflate creates the view tree and hands it to bind. bind finds the six
 * children in order and throws on the first one that is absent. Otherwise it passes all six to the
 * private constructor, so the public fields are final and non-null. getRoot gives back the
 * TableLayout, which can be set as content or added to a parent.
 */
package kz.norvelor.NewApp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import kz.norvelor.NewApp.R;

public final class NotSentChecksReportActivityBinding implements ViewBinding {
  /**
   * The cast in bind fixes this type: a root that is not a TableLayout throws ClassCastException
   * before the constructor runs.
   */
  @NonNull
  private final TableLayout rootView;

  /**
   * Each count field is paired with the Title field that follows it. They come from separate ids,
   * so a layout that has the count but not its title still fails in bind.
   */
  @NonNull
  public final TextView notSentCheckCount;

  @NonNull
  public final TextView notSentCheckCountTitle;

  @NonNull
  public final TextView notSentPhotoCount;

  @NonNull
  public final TextView notSentPhotoCountTitle;

  @NonNull
  public final TextView notSentTypicalCaseCount;

  @NonNull
  public final TextView notSentTypicalCaseCountTitle;

  private NotSentChecksReportActivityBinding(@NonNull TableLayout rootView,
      @NonNull TextView notSentCheckCount, @NonNull TextView notSentCheckCountTitle,
      @NonNull TextView notSentPhotoCount, @NonNull TextView notSentPhotoCountTitle,
      @NonNull TextView notSentTypicalCaseCount,
      @NonNull TextView notSentTypicalCaseCountTitle) {
    this.rootView = rootView;
    this.notSentCheckCount = notSentCheckCount;
    this.notSentCheckCountTitle = notSentCheckCountTitle;
    this.notSentPhotoCount = notSentPhotoCount;
    this.notSentPhotoCountTitle = notSentPhotoCountTitle;
    this.notSentTypicalCaseCount = notSentTypicalCaseCount;
    this.notSentTypicalCaseCountTitle = notSentTypicalCaseCountTitle;
  }

  @Override
  @NonNull
  public TableLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NotSentChecksReportActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NotSentChecksReportActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.not_sent_checks_report_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NotSentChecksReportActivityBinding bind(@NonNull View rootView) {
    // The first missing view breaks out of the block with its id for the error message.
    int id;
    missingId: {
      id = R.id.not_sent_check_count;
      TextView notSentCheckCount = ViewBindings.findChildViewById(rootView, id);
      if (notSentCheckCount == null) {
        break missingId;
      }

      id = R.id.not_sent_check_countTitle;
      TextView notSentCheckCountTitle = ViewBindings.findChildViewById(rootView, id);
      if (notSentCheckCountTitle == null) {
        break missingId;
      }

      id = R.id.not_sent_photo_count;
      TextView notSentPhotoCount = ViewBindings.findChildViewById(rootView, id);
      if (notSentPhotoCount == null) {
        break missingId;
      }

      id = R.id.not_sent_photo_countTitle;
      TextView notSentPhotoCountTitle = ViewBindings.findChildViewById(rootView, id);
      if (notSentPhotoCountTitle == null) {
        break missingId;
      }

      id = R.id.not_sent_typical_case_count;
      TextView notSentTypicalCaseCount = ViewBindings.findChildViewById(rootView, id);
      if (notSentTypicalCaseCount == null) {
        break missingId;
      }

      id = R.id.not_sent_typical_case_countTitle;
      TextView notSentTypicalCaseCountTitle = ViewBindings.findChildViewById(rootView, id);
      if (notSentTypicalCaseCountTitle == null) {
        break missingId;
      }

      return new NotSentChecksReportActivityBinding((TableLayout) rootView, notSentCheckCount,
          notSentCheckCountTitle, notSentPhotoCount, notSentPhotoCountTitle,
          notSentTypicalCaseCount, notSentTypicalCaseCountTitle);
    }
    // Reached only through break, so id holds the first id that was not found. For example, it is
    // not_sent_photo_count when both check views exist but that one does not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
