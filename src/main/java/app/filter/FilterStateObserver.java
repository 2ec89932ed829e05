/*
 * Observes LiveData for FilterFragment, with three reactions chosen by the constructor int. 0
 * submits recommendation items to the recommendation list adapter. 1 shows or hides resultsCount
 * when the binding has it. Any other value switches the screen between filter mode and games mode.
 * Every branch reads views from the fragment's current binding when the value arrives, so the
 * binding must be present then.
 */
package app.filter;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.BindingFragment;
import views.FocusUtils;
import games.my.cloud.feature_library.adapters.LibraryGameHorizontalTitledPagedAdapter;
import games.my.cloud.feature_search.FilterFragment;
import checks.Checks;
import androidx.transition.TransitionManager;
import androidx.viewbinding.ViewBinding;
import games.my.cloud.feature_search.databinding.FragmentFilterBinding;
import adapter.DelegationAdapter;

import java.util.List;

public final class FilterStateObserver implements Observer {
    public final /* synthetic */ int $r8$classId;
    public final /* synthetic */ FilterFragment f$0;

    public /* synthetic */ FilterStateObserver(FilterFragment filterFragment, int i) {
        this.$r8$classId = i;
        this.f$0 = filterFragment;
    }

    @Override // androidx.lifecycle.Observer
    public final void onChanged(Object obj) {
        switch (this.$r8$classId) {
            case 0:
                FilterFragment this$0 = this.f$0;
                List it = (List) obj;
                int i = FilterFragment.defaultIndex;
                Checks.checkNotNullParameter(this$0, "this$0");
                // Expects recommendationList to hold a DelegationAdapter. A different adapter
                // fails the cast, and a missing one fails at submitList.
                DelegationAdapter recommendsAdapter = (DelegationAdapter) ((FragmentFilterBinding) this$0.getBinding()).recommendationList.getAdapter();
                Checks.checkNotNullExpressionValue(it, "it");
                recommendsAdapter.submitList(it);
                return;
            case 1:
                BindingFragment this_observeY = this.f$0;
                Boolean it2 = (Boolean) obj;
                int i2 = FilterFragment.defaultIndex;
                Checks.checkNotNullParameter(this_observeY, "this$0");
                ViewBinding t = this_observeY.getBinding();
                Checks.checkNotNull(t);
                AppCompatTextView resultsCount = ((FragmentFilterBinding)t).resultsCount;
                // resultsCount may be null in the binding, and the value is then ignored.
                if (resultsCount != null) {
                    Checks.checkNotNullExpressionValue(it2, "it");
                    FocusUtils.setVisible(resultsCount, it2);
                    return;
                }
                return;
            default:
                FilterFragment filterFragment = this.f$0;
                Boolean targetVisible = (Boolean) obj;
                int i3 = FilterFragment.defaultIndex;
                Checks.checkNotNullParameter(filterFragment, "this$0");
                ViewBinding t2 = filterFragment.getBinding();
                Checks.checkNotNull(t2);
                // Visibility 0 is View.VISIBLE, so the left side of the next check is true exactly
                // when gamesList is showing now.
                View view = ((FragmentFilterBinding)t2).gamesList;
                Checks.checkNotNullExpressionValue(view, "binding.gamesList");
                // Only switch between filters and games when the games list visibility actually changes.
                if (!Checks.areEqual(view.getVisibility() == 0, targetVisible)) {
                    ViewBinding t3 = filterFragment.getBinding();
                    Checks.checkNotNull(t3);
                    // Example: gamesList is hidden and true arrives, so false differs from true
                    // and this block runs. If true arrives while it is already visible, true
                    // equals true and nothing changes. beginDelayedTransition runs before any
                    // visibility change so the transition can capture the starting state and
                    // animate the swap that follows.
                    TransitionManager.beginDelayedTransition(((FragmentFilterBinding)t3).root, filterFragment.getTransition());
                    ViewBinding t4 = filterFragment.getBinding();
                    Checks.checkNotNull(t4);
                    RecyclerView recyclerView = ((FragmentFilterBinding)t4).filterList;
                    Checks.checkNotNullExpressionValue(recyclerView, "binding.filterList");
                    // filterList and hint get the opposite of the target, while gamesList, icon
                    // and search get the target itself. The two lists therefore always receive
                    // opposite values.
                    FocusUtils.setVisible(recyclerView, !targetVisible.booleanValue());
                    ViewBinding t5 = filterFragment.getBinding();
                    Checks.checkNotNull(t5);
                    RecyclerView recyclerView2 = ((FragmentFilterBinding)t5).gamesList;
                    Checks.checkNotNullExpressionValue(recyclerView2, "binding.gamesList");
                    FocusUtils.setVisible(recyclerView2, targetVisible.booleanValue());
                    ViewBinding t6 = filterFragment.getBinding();
                    Checks.checkNotNull(t6);
                    ImageView imageView = ((FragmentFilterBinding)t6).icon;
                    // icon, hint and overlay are optional in the binding and are skipped when
                    // null.
                    if (imageView != null) {
                        FocusUtils.setVisible(imageView, targetVisible.booleanValue());
                    }
                    ViewBinding t7 = filterFragment.getBinding();
                    Checks.checkNotNull(t7);
                    EditText editText = ((FragmentFilterBinding)t7).search;
                    Checks.checkNotNullExpressionValue(editText, "binding.search");
                    FocusUtils.setVisible(editText, targetVisible.booleanValue());
                    ViewBinding t8 = filterFragment.getBinding();
                    Checks.checkNotNull(t8);
                    AppCompatTextView appCompatTextView = ((FragmentFilterBinding)t8).hint;
                    if (appCompatTextView != null) {
                        FocusUtils.setVisible(appCompatTextView, !targetVisible.booleanValue());
                    }
                    // overlay becomes 0 (VISIBLE) in games mode and 4 (INVISIBLE) otherwise, which
                    // keeps its layout space in both cases.
                    if (targetVisible.booleanValue()) {
                        ViewBinding t9 = filterFragment.getBinding();
                        Checks.checkNotNull(t9);
                        View view2 = ((FragmentFilterBinding)t9).overlay;
                        if (view2 != null) {
                            view2.setVisibility(0);
                            return;
                        }
                        return;
                    }
                    ViewBinding t10 = filterFragment.getBinding();
                    Checks.checkNotNull(t10);
                    View view3 = ((FragmentFilterBinding)t10).overlay;
                    if (view3 != null) {
                        view3.setVisibility(4);
                        return;
                    }
                    return;
                }
                return;
        }
    }
}
