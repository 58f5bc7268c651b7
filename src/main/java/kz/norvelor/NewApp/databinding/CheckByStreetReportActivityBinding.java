/*
 * Wraps the street report layout in one object: a LinearLayout root with a title, a ListView and
 * five total labels for check count, percent, plan account count, plan check count and typical
 * case count. inflate builds the tree from the layout resource and passes its root to bind. bind
 * resolves each child by id and returns a binding only when every one is found; otherwise it
 * throws with the missing view's resource name. Fields are final and are set once, so a binding
 * stays tied to the view tree it was built from.
 */
package kz.norvelor.NewApp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import kz.norvelor.NewApp.R;

public final class CheckByStreetReportActivityBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView checkCountTotal;

    @NonNull
    public final TextView checksByStreetReportTitle;

    @NonNull
    public final TextView percentTotal;

    @NonNull
    public final TextView planAccountCountTotal;

    @NonNull
    public final TextView planCheckCountTotal;

    @NonNull
    public final ListView reportView;

    @NonNull
    public final TextView typicalCaseCountTotal;

    /**
     * Only bind calls this, after checking every child, so none of the fields is ever null.
     */
    private CheckByStreetReportActivityBinding(@NonNull LinearLayout rootView,
            @NonNull TextView checkCountTotal, @NonNull TextView checksByStreetReportTitle,
            @NonNull TextView percentTotal, @NonNull TextView planAccountCountTotal,
            @NonNull TextView planCheckCountTotal, @NonNull ListView reportView,
            @NonNull TextView typicalCaseCountTotal) {
        this.rootView = rootView;
        this.checkCountTotal = checkCountTotal;
        this.checksByStreetReportTitle = checksByStreetReportTitle;
        this.percentTotal = percentTotal;
        this.planAccountCountTotal = planAccountCountTotal;
        this.planCheckCountTotal = planCheckCountTotal;
        this.reportView = reportView;
        this.typicalCaseCountTotal = typicalCaseCountTotal;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static CheckByStreetReportActivityBinding inflate(@NonNull LayoutInflater inflater) {
        // Shortcut for the three-argument inflate with no parent and no attach; the caller adds
        // getRoot to a container itself.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CheckByStreetReportActivityBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // false is passed even when attaching, so the inflater returns the layout's root rather
        // than parent, and bind gets the view it expects.
        View root = inflater.inflate(R.layout.check_by_street_report_activity, parent, false);
        if (attachToParent) {
            // Throws NullPointerException if attachToParent is true but parent is null.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CheckByStreetReportActivityBinding bind(@NonNull View rootView) {
        // A missing child breaks out with its id kept for the error message.
        int id;
        // The labelled block lets any failed lookup skip straight to the error code below, with id
        // still set to the id that was being searched for.
        missingId: {
            id = R.id.check_count_total;
            TextView checkCountTotal = ViewBindings.findChildViewById(rootView, id);
            if (checkCountTotal == null) {
                break missingId;
            }

            // Checked second, so a layout that lacks both check_count_total and this title reports
            // only check_count_total.
            id = R.id.checks_by_street_report_title;
            TextView checksByStreetReportTitle = ViewBindings.findChildViewById(rootView, id);
            if (checksByStreetReportTitle == null) {
                break missingId;
            }

            id = R.id.percent_total;
            TextView percentTotal = ViewBindings.findChildViewById(rootView, id);
            if (percentTotal == null) {
                break missingId;
            }

            id = R.id.plan_account_count_total;
            TextView planAccountCountTotal = ViewBindings.findChildViewById(rootView, id);
            if (planAccountCountTotal == null) {
                break missingId;
            }

            id = R.id.plan_check_count_total;
            TextView planCheckCountTotal = ViewBindings.findChildViewById(rootView, id);
            if (planCheckCountTotal == null) {
                break missingId;
            }

            id = R.id.report_view;
            ListView reportView = ViewBindings.findChildViewById(rootView, id);
            if (reportView == null) {
                break missingId;
            }

            id = R.id.typical_case_count_total;
            TextView typicalCaseCountTotal = ViewBindings.findChildViewById(rootView, id);
            if (typicalCaseCountTotal == null) {
                break missingId;
            }

            // The root is cast only after all seven children are found, so a root that is not a
            // LinearLayout throws ClassCastException here and not the missing-view error.
            return new CheckByStreetReportActivityBinding((LinearLayout) rootView,
                    checkCountTotal, checksByStreetReportTitle, percentTotal, planAccountCountTotal,
                    planCheckCountTotal, reportView, typicalCaseCountTotal);
        }
        // Runs only after a break, and turns the numeric id into its package:type/name resource
        // name for the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
