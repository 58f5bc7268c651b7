/*
 * Wraps a small layout with a LinearLayout root and six text views for zone name, check count,
 * percent, plan account count, plan check count and typical case count. inflate builds the tree
 * from the layout resource and passes its root to bind, which looks up each child by id in a fixed
 * order and is the only caller of the private constructor. A binding is returned only when every
 * child is found; otherwise bind throws a NullPointerException naming the first one missing.
 * Fields are final, so a binding keeps the views of the one tree it was built from.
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

public final class ChecksByZoneReportRowBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView checkCount;

    @NonNull
    public final TextView percent;

    @NonNull
    public final TextView planAccountCount;

    @NonNull
    public final TextView planCheckCount;

    @NonNull
    public final TextView typicalCaseCount;

    @NonNull
    public final TextView zoneName;

    /**
     * Only bind calls this, after each lookup has returned a non-null view.
     */
    private ChecksByZoneReportRowBinding(@NonNull LinearLayout rootView,
            @NonNull TextView checkCount, @NonNull TextView percent,
            @NonNull TextView planAccountCount, @NonNull TextView planCheckCount,
            @NonNull TextView typicalCaseCount, @NonNull TextView zoneName) {
        this.rootView = rootView;
        this.checkCount = checkCount;
        this.percent = percent;
        this.planAccountCount = planAccountCount;
        this.planCheckCount = planCheckCount;
        this.typicalCaseCount = typicalCaseCount;
        this.zoneName = zoneName;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ChecksByZoneReportRowBinding inflate(@NonNull LayoutInflater inflater) {
        // Shortcut with a null parent and no attach; the caller adds getRoot to a container
        // itself.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ChecksByZoneReportRowBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater is never told to attach, so the result is always the layout's root, which
        // bind needs.
        View root = inflater.inflate(R.layout.checks_by_zone_report_row, parent, false);
        if (attachToParent) {
            // Throws NullPointerException if attachToParent is true but parent is null.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ChecksByZoneReportRowBinding bind(@NonNull View rootView) {
        // A missing child breaks out with its id kept for the error message.
        int id;
        // id is set before each search, so a failed search breaks out with id naming the missing
        // child; check_count is tried first and so wins when several are missing.
        missingId: {
            id = R.id.check_count;
            TextView checkCount = ViewBindings.findChildViewById(rootView, id);
            if (checkCount == null) {
                break missingId;
            }

            id = R.id.percent;
            TextView percent = ViewBindings.findChildViewById(rootView, id);
            if (percent == null) {
                break missingId;
            }

            id = R.id.plan_account_count;
            TextView planAccountCount = ViewBindings.findChildViewById(rootView, id);
            if (planAccountCount == null) {
                break missingId;
            }

            id = R.id.plan_check_count;
            TextView planCheckCount = ViewBindings.findChildViewById(rootView, id);
            if (planCheckCount == null) {
                break missingId;
            }

            id = R.id.typical_case_count;
            TextView typicalCaseCount = ViewBindings.findChildViewById(rootView, id);
            if (typicalCaseCount == null) {
                break missingId;
            }

            // zone_name is checked last, so it is named only when all five count views were found.
            id = R.id.zone_name;
            TextView zoneName = ViewBindings.findChildViewById(rootView, id);
            if (zoneName == null) {
                break missingId;
            }

            // The cast runs only after all six children are found, so a root that is not a
            // LinearLayout throws ClassCastException here, not the missing-view error.
            return new ChecksByZoneReportRowBinding((LinearLayout) rootView, checkCount, percent,
                    planAccountCount, planCheckCount, typicalCaseCount, zoneName);
        }
        // Runs only after a break and turns the stored id into its package:type/name resource name
        // for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
