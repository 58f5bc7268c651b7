/*
 * Wraps the zone report layout in one object: a LinearLayout root with a title, a zone label, a
 * ListView and five total labels for check count, percent, plan account count, plan check count
 * and typical case count. inflate builds the tree from the layout resource and hands its root to
 * bind, which checks each child in turn and is the only caller of the private constructor. The
 * root is held both as rootView for getRoot and as checksByZoneReportRootView, and the two always
 * refer to the same view. Any missing child stops binding with a NullPointerException that names
 * it.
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

public final class CheckByZoneReportActivityBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView chechsByZoneReportTitle;

    @NonNull
    public final TextView checkCountTotal;

    /**
     * Same object as rootView; bind casts the root for this field rather than searching for a
     * child.
     */
    @NonNull
    public final LinearLayout checksByZoneReportRootView;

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

    @NonNull
    public final TextView zoneLabel;

    /**
     * Private, so each instance comes from bind, which has already confirmed every argument is
     * non-null.
     */
    private CheckByZoneReportActivityBinding(@NonNull LinearLayout rootView,
            @NonNull TextView chechsByZoneReportTitle, @NonNull TextView checkCountTotal,
            @NonNull LinearLayout checksByZoneReportRootView, @NonNull TextView percentTotal,
            @NonNull TextView planAccountCountTotal, @NonNull TextView planCheckCountTotal,
            @NonNull ListView reportView, @NonNull TextView typicalCaseCountTotal,
            @NonNull TextView zoneLabel) {
        this.rootView = rootView;
        this.chechsByZoneReportTitle = chechsByZoneReportTitle;
        this.checkCountTotal = checkCountTotal;
        this.checksByZoneReportRootView = checksByZoneReportRootView;
        this.percentTotal = percentTotal;
        this.planAccountCountTotal = planAccountCountTotal;
        this.planCheckCountTotal = planCheckCountTotal;
        this.reportView = reportView;
        this.typicalCaseCountTotal = typicalCaseCountTotal;
        this.zoneLabel = zoneLabel;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static CheckByZoneReportActivityBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and no attach; without a parent the root's layout attributes are
        // not turned into layout params until it is added somewhere.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CheckByZoneReportActivityBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passes false to the inflater in every case, so parent only shapes layout params and the
        // returned view is always the layout's root.
        View root = inflater.inflate(R.layout.check_by_zone_report_activity, parent, false);
        if (attachToParent) {
            // parent must be non-null when attachToParent is true, or this throws
            // NullPointerException.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CheckByZoneReportActivityBinding bind(@NonNull View rootView) {
        // A missing child breaks out with its id kept for the error message.
        int id;
        // Each lookup sets id before searching, so when a search returns null and breaks out, id
        // names exactly that child.
        missingId: {
            // Checked first, so if this title and zone_label are both missing, only this title is
            // reported.
            id = R.id.chechs_by_zone_report_title;
            TextView chechsByZoneReportTitle = ViewBindings.findChildViewById(rootView, id);
            if (chechsByZoneReportTitle == null) {
                break missingId;
            }

            id = R.id.check_count_total;
            TextView checkCountTotal = ViewBindings.findChildViewById(rootView, id);
            if (checkCountTotal == null) {
                break missingId;
            }

            // No lookup is made here: the root is cast directly, so a root that is not a
            // LinearLayout throws ClassCastException at this point, before percent_total is
            // searched.
            LinearLayout checksByZoneReportRootView = (LinearLayout) rootView;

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

            // Checked last, so this label is named only when all earlier children were found.
            id = R.id.zone_label;
            TextView zoneLabel = ViewBindings.findChildViewById(rootView, id);
            if (zoneLabel == null) {
                break missingId;
            }

            // The same cast repeated here cannot fail, since it already succeeded above.
            return new CheckByZoneReportActivityBinding((LinearLayout) rootView,
                    chechsByZoneReportTitle, checkCountTotal, checksByZoneReportRootView,
                    percentTotal, planAccountCountTotal, planCheckCountTotal, reportView,
                    typicalCaseCountTotal, zoneLabel);
        }
        // Reached only through a break; getResourceName turns the stored id into its
        // package:type/name form for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
