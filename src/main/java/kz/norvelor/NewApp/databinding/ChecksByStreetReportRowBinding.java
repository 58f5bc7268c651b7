/*
 * Wraps a small layout with a LinearLayout root and six text views for street name, check count,
 * percent, plan account count, plan check count and typical case count. inflate builds the tree
 * from the layout resource and hands its root to bind; bind can also be called on a root inflated
 * elsewhere. bind resolves each child by id in a fixed order, returns a binding only when all six
 * are found, and otherwise throws a NullPointerException naming the first one missing.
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

public final class ChecksByStreetReportRowBinding implements ViewBinding {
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
    public final TextView streetName;

    @NonNull
    public final TextView typicalCaseCount;

    /**
     * Private so that instances come only from bind, where every argument has already been checked
     * for null.
     */
    private ChecksByStreetReportRowBinding(@NonNull LinearLayout rootView,
            @NonNull TextView checkCount, @NonNull TextView percent,
            @NonNull TextView planAccountCount, @NonNull TextView planCheckCount,
            @NonNull TextView streetName, @NonNull TextView typicalCaseCount) {
        this.rootView = rootView;
        this.checkCount = checkCount;
        this.percent = percent;
        this.planAccountCount = planAccountCount;
        this.planCheckCount = planCheckCount;
        this.streetName = streetName;
        this.typicalCaseCount = typicalCaseCount;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ChecksByStreetReportRowBinding inflate(@NonNull LayoutInflater inflater) {
        // Same as the three-argument form with a null parent and no attach, so no layout params
        // come from a container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ChecksByStreetReportRowBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // false is passed even when attaching, so parent only supplies layout params and the
        // returned view is the layout's root, not parent.
        View root = inflater.inflate(R.layout.checks_by_street_report_row, parent, false);
        if (attachToParent) {
            // parent must be non-null when attachToParent is true, or this call throws
            // NullPointerException.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ChecksByStreetReportRowBinding bind(@NonNull View rootView) {
        // A missing child breaks out with its id kept for the error message.
        int id;
        // The labelled block lets any failed lookup skip to the error code below, with id still
        // naming the child that was searched for.
        missingId: {
            id = R.id.check_count;
            TextView checkCount = ViewBindings.findChildViewById(rootView, id);
            if (checkCount == null) {
                break missingId;
            }

            // Checked second, so a layout missing both check_count and percent reports only
            // check_count.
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

            // street_name is looked up fifth, after the four count fields, so it is named only
            // when those were all found.
            id = R.id.street_name;
            TextView streetName = ViewBindings.findChildViewById(rootView, id);
            if (streetName == null) {
                break missingId;
            }

            id = R.id.typical_case_count;
            TextView typicalCaseCount = ViewBindings.findChildViewById(rootView, id);
            if (typicalCaseCount == null) {
                break missingId;
            }

            // The root is cast only after all six lookups succeed, so a root that is not a
            // LinearLayout throws ClassCastException here.
            return new ChecksByStreetReportRowBinding((LinearLayout) rootView, checkCount, percent,
                    planAccountCount, planCheckCount, streetName, typicalCaseCount);
        }
        // Reached only through a break; getResourceName gives the package:type/name form of the
        // missing id.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
