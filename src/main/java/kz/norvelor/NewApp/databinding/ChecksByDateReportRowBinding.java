/*
 * Wraps a small layout with a LinearLayout root and four text views for date, account count, check
 * count and typical case count. inflate builds the tree from the layout resource and passes its
 * root to bind, which finds each text view by id and throws if any is missing. Fields are final
 * and set once in the private constructor, so each binding stays tied to one view tree.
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

public final class ChecksByDateReportRowBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView accountCount;

    @NonNull
    public final TextView checkCount;

    @NonNull
    public final TextView date;

    @NonNull
    public final TextView typicalCaseCount;

    /**
     * Only bind calls this, after every lookup has succeeded.
     */
    private ChecksByDateReportRowBinding(@NonNull LinearLayout rootView,
            @NonNull TextView accountCount, @NonNull TextView checkCount, @NonNull TextView date,
            @NonNull TextView typicalCaseCount) {
        this.rootView = rootView;
        this.accountCount = accountCount;
        this.checkCount = checkCount;
        this.date = date;
        this.typicalCaseCount = typicalCaseCount;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ChecksByDateReportRowBinding inflate(@NonNull LayoutInflater inflater) {
        // Uses no parent and no attach; the caller is left to add getRoot to a container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ChecksByDateReportRowBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater is never asked to attach, so the result is always the layout's own root,
        // which bind expects.
        View root = inflater.inflate(R.layout.checks_by_date_report_row, parent, false);
        if (attachToParent) {
            // Throws NullPointerException if attachToParent is true and parent is null.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ChecksByDateReportRowBinding bind(@NonNull View rootView) {
        // A missing child breaks out with its id kept for the error message.
        int id;
        // A failed lookup breaks out with id still holding the id being searched, so the message
        // names that view; lookups run in field order, so account_count is reported ahead of any
        // later missing id.
        missingId: {
            id = R.id.account_count;
            TextView accountCount = ViewBindings.findChildViewById(rootView, id);
            if (accountCount == null) {
                break missingId;
            }

            id = R.id.check_count;
            TextView checkCount = ViewBindings.findChildViewById(rootView, id);
            if (checkCount == null) {
                break missingId;
            }

            id = R.id.date;
            TextView date = ViewBindings.findChildViewById(rootView, id);
            if (date == null) {
                break missingId;
            }

            id = R.id.typical_case_count;
            TextView typicalCaseCount = ViewBindings.findChildViewById(rootView, id);
            if (typicalCaseCount == null) {
                break missingId;
            }

            // The root is cast only after all four children are found, so a root that is not a
            // LinearLayout throws ClassCastException here instead of the missing-view error.
            return new ChecksByDateReportRowBinding((LinearLayout) rootView, accountCount,
                    checkCount, date, typicalCaseCount);
        }
        // Runs only after a break, turning the stored id into its package:type/name resource name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
