/*
 * Binds the select_report layout: four report Buttons, a title TextView and a LinearLayout with
 * the services id, all under a LinearLayout root. bind looks up the six children in order and
 * reuses the root itself as selectReportRootView, so that field and getRoot return the same
 * object. inflate builds the tree and passes it to bind. Any absent child stops bind with an
 * exception naming its id.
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

public final class SelectReportBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button checksByDateReport;

  @NonNull
  public final Button checksByStreetReport;

  @NonNull
  public final Button checksByTpReport;

  @NonNull
  public final Button notSentChecksReport;

  /**
   * Never searched by id. bind assigns the root view here, so this field is the same object as
   * rootView.
   */
  @NonNull
  public final LinearLayout selectReportRootView;

  @NonNull
  public final TextView selectReportTitle;

  @NonNull
  public final LinearLayout services;

  private SelectReportBinding(@NonNull LinearLayout rootView, @NonNull Button checksByDateReport,
      @NonNull Button checksByStreetReport, @NonNull Button checksByTpReport,
      @NonNull Button notSentChecksReport, @NonNull LinearLayout selectReportRootView,
      @NonNull TextView selectReportTitle, @NonNull LinearLayout services) {
    this.rootView = rootView;
    this.checksByDateReport = checksByDateReport;
    this.checksByStreetReport = checksByStreetReport;
    this.checksByTpReport = checksByTpReport;
    this.notSentChecksReport = notSentChecksReport;
    this.selectReportRootView = selectReportRootView;
    this.selectReportTitle = selectReportTitle;
    this.services = services;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SelectReportBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SelectReportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.select_report, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SelectReportBinding bind(@NonNull View rootView) {
    // The first missing view breaks out of the block with its id for the error message.
    int id;
    missingId: {
      id = R.id.checks_by_date_report;
      Button checksByDateReport = ViewBindings.findChildViewById(rootView, id);
      if (checksByDateReport == null) {
        break missingId;
      }

      id = R.id.checks_by_street_report;
      Button checksByStreetReport = ViewBindings.findChildViewById(rootView, id);
      if (checksByStreetReport == null) {
        break missingId;
      }

      id = R.id.checks_by_tp_report;
      Button checksByTpReport = ViewBindings.findChildViewById(rootView, id);
      if (checksByTpReport == null) {
        break missingId;
      }

      id = R.id.not_sent_checks_report;
      Button notSentChecksReport = ViewBindings.findChildViewById(rootView, id);
      if (notSentChecksReport == null) {
        break missingId;
      }

      // The root layout itself is the select report root view.
      LinearLayout selectReportRootView = (LinearLayout) rootView;

      // The root cast above uses no id, so id still holds not_sent_checks_report until this line.
      // The two remaining lookups fail with their own ids.
      id = R.id.select_report_title;
      TextView selectReportTitle = ViewBindings.findChildViewById(rootView, id);
      if (selectReportTitle == null) {
        break missingId;
      }

      id = R.id.services;
      LinearLayout services = ViewBindings.findChildViewById(rootView, id);
      if (services == null) {
        break missingId;
      }

      // Passes the root twice, once as rootView and once as selectReportRootView.
      return new SelectReportBinding((LinearLayout) rootView, checksByDateReport,
          checksByStreetReport, checksByTpReport, notSentChecksReport, selectReportRootView,
          selectReportTitle, services);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
