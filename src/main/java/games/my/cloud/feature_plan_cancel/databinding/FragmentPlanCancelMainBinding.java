/*
 * Inflates the plan-cancel main layout and keeps typed references to its LinearLayout root and its
 * reasons RecyclerView. The one-argument inflate passes no parent to the three-argument one, which
 * inflates the layout, attaches it if asked, finds the list and builds the binding.
 */
package games.my.cloud.feature_plan_cancel.databinding;

import android.widget.LinearLayout;
import androidx.recyclerview.widget.RecyclerView;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import games.my.cloud.R;

/** Binds fragment_plan_cancel_main: the plan-cancel main screen: the list of reasons. */
public final class FragmentPlanCancelMainBinding implements ViewBinding {
    @NonNull public final LinearLayout root;
    @NonNull public final RecyclerView reasonList;

    private FragmentPlanCancelMainBinding(@NonNull LinearLayout root, @NonNull RecyclerView reasonList) {
        this.root = root;
        this.reasonList = reasonList;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return root;
    }

    @NonNull
    public static FragmentPlanCancelMainBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentPlanCancelMainBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed only for its layout params, and the view is attached by hand just
        // after.
        android.view.View view = inflater.inflate(R.layout.fragment_plan_cancel_main, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        // The cast fails unless the layout's top view is a LinearLayout.
        return new FragmentPlanCancelMainBinding((LinearLayout) view, (RecyclerView) view.findViewById(R.id.reasonList));
    }
}
