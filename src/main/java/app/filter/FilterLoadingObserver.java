/*
 * Observes LiveData for FilterFragment, with the constructor int choosing one of three reactions.
 * 0 hands a new list to the filter list adapter. 1 shows or hides the empty-state title and image
 * together. Any other value toggles the games list. Every branch reads the fragment's binding when
 * a value arrives, so the binding must exist at that moment.
 */
package app.filter;

import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.BindingFragment;
import views.FocusUtils;
import games.my.cloud.feature_search.FilterFragment;
import games.my.cloud.feature_search.adapters.FilterAdapter;
import checks.Checks;
import androidx.viewbinding.ViewBinding;
import games.my.cloud.feature_search.databinding.FragmentFilterBinding;

import java.util.List;

public final class FilterLoadingObserver implements Observer {
    public final /* synthetic */ int $r8$classId;
    public final /* synthetic */ FilterFragment f$0;

    public /* synthetic */ FilterLoadingObserver(FilterFragment filterFragment, int i) {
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
                // Assumes filterList already holds a FilterAdapter. The cast fails for another
                // adapter type, and a missing adapter fails at submitList.
                FilterAdapter filterAdapter = (FilterAdapter) ((FragmentFilterBinding) this$0.getBinding()).filterList.getAdapter();
                Checks.checkNotNullExpressionValue(it, "it");
                filterAdapter.submitList(it);
                return;
            case 1:
                BindingFragment this_observeY = this.f$0;
                // One flag drives both emptyTitle and emptyImage, so the two empty-state views
                // stay in step.
                Boolean it2 = (Boolean) obj;
                int i2 = FilterFragment.defaultIndex;
                Checks.checkNotNullParameter(this_observeY, "this$0");
                ViewBinding t = this_observeY.getBinding();
                Checks.checkNotNull(t);
                AppCompatTextView emptyTitle = ((FragmentFilterBinding)t).emptyTitle;
                Checks.checkNotNullExpressionValue(emptyTitle, "binding.emptyTitle");
                Checks.checkNotNullExpressionValue(it2, "it");
                FocusUtils.setVisible(emptyTitle, it2);
                ViewBinding t2 = this_observeY.getBinding();
                Checks.checkNotNull(t2);
                ImageView emptyImage = ((FragmentFilterBinding)t2).emptyImage;
                Checks.checkNotNullExpressionValue(emptyImage, "binding.emptyImage");
                FocusUtils.setVisible(emptyImage, it2);
                return;
            default:
                BindingFragment this_observeY2 = this.f$0;
                // The observed value must be a Boolean, or this cast throws.
                Boolean it3 = (Boolean) obj;
                int i3 = FilterFragment.defaultIndex;
                Checks.checkNotNullParameter(this_observeY2, "this$0");
                ViewBinding t3 = this_observeY2.getBinding();
                Checks.checkNotNull(t3);
                RecyclerView recyclerView = ((FragmentFilterBinding)t3).gamesList;
                // The binding's gamesList can be null. The update is then dropped without error.
                if (recyclerView != null) {
                    Checks.checkNotNullExpressionValue(it3, "it");
                    FocusUtils.setVisible(recyclerView, it3);
                    return;
                }
                return;
        }
    }
}
