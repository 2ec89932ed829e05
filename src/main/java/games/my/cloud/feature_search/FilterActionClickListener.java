/*
 * Handles two actions on the filter screen, picked by the action code. Code 0 navigates to the
 * global filter destination. Any other code may clear the filter state in the view model, then
 * always empties the search field and hides the keyboard.
 */
package games.my.cloud.feature_search;

import android.view.View;

import games.my.cloud.R;

import androidx.lifecycle.MutableLiveData;

import app.ui.NavigationController;

import checks.Checks;

import androidx.viewbinding.ViewBinding;

import games.my.cloud.feature_search.databinding.FragmentFilterBinding;

public final class FilterActionClickListener implements View.OnClickListener {
  public final FilterFragment fragment;
  public final int action;

  public FilterActionClickListener(FilterFragment fragment, int action) {
    this.action = action;
    this.fragment = fragment;
  }

  @Override
  public final void onClick(View view) {
    switch (action) {
      case 0: {
        FilterFragment fragment = this.fragment;
        int defaultIndex = FilterFragment.defaultIndex;
        Checks.checkNotNullParameter(fragment, "this$0");
        fragment.getNavigation().navigate(
          R.id.action_global_filterFragment, null, null, null);
      }
      break;
      default: {
        FilterFragment fragment = this.fragment;
        int defaultIndex = FilterFragment.defaultIndex;
        Checks.checkNotNullParameter(fragment, "this$0");
        FilterViewModel viewModel = fragment.getViewModel();
        // The labelled block lets the clear step be skipped while the field reset after it still
        // runs.
        clear: {
          // Clearing runs whenever clearEnabled is TRUE. If it is not, clearing is skipped only
          // when the query is null or empty and apply is already enabled. For example, with
          // clearEnabled false and query "abc", clearing still runs.
          if (!Checks.areEqual(viewModel.getClearEnabled().getValue(), Boolean.TRUE)) {
            Object query = viewModel.getSearchQuery().getValue();
            boolean queryEmpty = query == null || ((CharSequence) query).length() == 0;
            // Nothing left to clear
            if (queryEmpty && Checks.areEqual(viewModel.getApplyEnabled().getValue(), Boolean.TRUE)) {
              break clear;
            }
          }
          viewModel.onActionClearClicked();
          ((MutableLiveData<Boolean>) viewModel.getApplyEnabled()).setValue(Boolean.TRUE);
        }
        // The binding must exist, so this branch is only valid while the fragment's view is alive.
        ViewBinding binding = fragment.getBinding();
        Checks.checkNotNull(binding);
        ((FragmentFilterBinding)binding).search.setText("");
        fragment.hideKeyboard();
      }
      break;
    }
  }
}
