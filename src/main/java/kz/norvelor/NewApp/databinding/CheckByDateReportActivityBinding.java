/*
 * Wraps the date report layout, a LinearLayout holding a title, a ListView and three total labels,
 * in one object with typed fields. Both inflate methods build the view tree and hand its root to
 * bind, and callers can also call bind on a root they inflated themselves. bind looks up each
 * child in a fixed order and is the only caller of the private constructor, so every instance has
 * all fields set. The root is stored twice, as rootView for getRoot and as
 * checksByDateReportRootView, and both point to the same view.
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

public final class CheckByDateReportActivityBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView accountCountTotal;

    @NonNull
    public final TextView checkCountTotal;

    @NonNull
    public final LinearLayout checksByDateReportRootView;

    @NonNull
    public final TextView checksByDateReportTitle;

    @NonNull
    public final ListView reportView;

    @NonNull
    public final TextView typicalCaseCountTotal;

    /**
     * Private so that instances come only from bind, after each lookup has returned a non-null
     * view.
     */
    private CheckByDateReportActivityBinding(@NonNull LinearLayout rootView,
            @NonNull TextView accountCountTotal, @NonNull TextView checkCountTotal,
            @NonNull LinearLayout checksByDateReportRootView,
            @NonNull TextView checksByDateReportTitle, @NonNull ListView reportView,
            @NonNull TextView typicalCaseCountTotal) {
        this.rootView = rootView;
        this.accountCountTotal = accountCountTotal;
        this.checkCountTotal = checkCountTotal;
        this.checksByDateReportRootView = checksByDateReportRootView;
        this.checksByDateReportTitle = checksByDateReportTitle;
        this.reportView = reportView;
        this.typicalCaseCountTotal = typicalCaseCountTotal;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static CheckByDateReportActivityBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent the inflater has no container to build layout params from, so the
        // root's own layout attributes are not applied until it is added to a parent.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CheckByDateReportActivityBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater is always told not to attach, so parent only supplies layout params and
        // bind always receives the layout's own root rather than the parent.
        View root = inflater.inflate(R.layout.check_by_date_report_activity, parent, false);
        if (attachToParent) {
            // Attaching is done here instead; parent must be non-null whenever attachToParent is
            // true, or this call throws NullPointerException.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CheckByDateReportActivityBinding bind(@NonNull View rootView) {
        // A missing child breaks out with its id kept for the error message.
        int id;
        // Lookups run in field order and stop at the first miss, so if both check_count_total and
        // report_view are absent, only check_count_total is named in the error.
        missingId: {
            id = R.id.account_count_total;
            TextView accountCountTotal = ViewBindings.findChildViewById(rootView, id);
            if (accountCountTotal == null) {
                break missingId;
            }

            id = R.id.check_count_total;
            TextView checkCountTotal = ViewBindings.findChildViewById(rootView, id);
            if (checkCountTotal == null) {
                break missingId;
            }

            // No lookup happens here: the root itself is cast, so a root that is not a
            // LinearLayout throws ClassCastException before the title is searched.
            LinearLayout checksByDateReportRootView = (LinearLayout) rootView;

            id = R.id.checks_by_date_report_title;
            TextView checksByDateReportTitle = ViewBindings.findChildViewById(rootView, id);
            if (checksByDateReportTitle == null) {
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

            return new CheckByDateReportActivityBinding((LinearLayout) rootView, accountCountTotal,
                    checkCountTotal, checksByDateReportRootView, checksByDateReportTitle,
                    reportView, typicalCaseCountTotal);
        }
        // Reached only through a break, when id still holds the id that was not found;
        // getResourceName turns it into its package:type/name form for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
