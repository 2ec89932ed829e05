/*
 * Handles clicks for FilterFragment, with the int given at construction choosing the action. With
 * 0 it navigates to the library destination. With any other value it hides the keyboard and resets
 * the filter view model's apply, hint and results state.
 */
package app.filter;

import android.view.View;

import androidx.lifecycle.MutableLiveData;

import games.my.cloud.R;
import games.my.cloud.feature_search.FilterFragment;
import games.my.cloud.feature_search.FilterViewModel;
import app.ui.NavigationController;
import checks.Checks;

public final class FilterActionClickListener implements View.OnClickListener {
    public final /* synthetic */ int $r8$classId;
    public final /* synthetic */ FilterFragment f$0;

    public /* synthetic */ FilterActionClickListener(FilterFragment filterFragment, int i) {
        this.$r8$classId = i;
        this.f$0 = filterFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.$r8$classId) {
            case 0:
                FilterFragment this$0 = this.f$0;
                int i = FilterFragment.defaultIndex;
                Checks.checkNotNullParameter(this$0, "this$0");
                this$0.getNavigation().navigate(R.id.action_global_libraryFragment, null, null, null);
                return;
            default:
                FilterFragment this$02 = this.f$0;
                int i2 = FilterFragment.defaultIndex;
                Checks.checkNotNullParameter(this$02, "this$0");
                this$02.hideKeyboard();
                FilterViewModel viewModel = this$02.getViewModel();
                // The getters are cast to MutableLiveData, so each must return a MutableLiveData
                // at runtime or the cast throws. One shared Boolean.FALSE is written to all three.
                MutableLiveData<Boolean> applyEnabledData = (MutableLiveData<Boolean>) viewModel.getApplyEnabled();
                Boolean off = Boolean.FALSE;
                applyEnabledData.setValue(off);
                ((MutableLiveData<Boolean>) viewModel.getSearchHintVisible()).setValue(off);
                ((MutableLiveData<Boolean>) viewModel.getResultsVisible()).setValue(off);
                // Called last, once applyEnabled, searchHintVisible and resultsVisible are already
                // false.
                viewModel.updateClearEnabled();
                return;
        }
    }
}
