package games.my.cloud.feature_search;

import android.view.View;

import games.my.cloud.R;

import events.FilterEvent;

import app.ui.NavigationController;

import checks.Checks;

import androidx.viewbinding.ViewBinding;

import databinding.SearchFragmentBinding;

/**
 * Action 0 opens the filter screen. Any other value is the clear action.
 */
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
        clear: {
          // Clearing is skipped only when all of these hold: at most one filter is selected, the
          // query is null or empty, and apply is already enabled. Otherwise the clear coroutine
          // runs and apply is enabled.
          if (viewModel.selectedFilters.size() <= 1) {
            Object query = viewModel.searchQueryFlow.getValue();
            boolean queryEmpty = query == null || ((CharSequence) query).length() == 0;
            // Nothing left to clear: only report it instead of clearing again
            if (queryEmpty && Checks.areEqual(viewModel.applyEnabledData.getValue(), Boolean.TRUE)) {
              viewModel.liveData.m(FilterEvent.AlreadyCleared.INSTANCE);
              break clear;
            }
          }
          viewModel.launch(new FilterViewModel$onActionClearClicked$1(viewModel, null));
          viewModel.applyEnabledData.m(Boolean.TRUE);
        }
        // Runs on both paths, so the search text is emptied and the keyboard hidden even when
        // nothing was cleared.
        ViewBinding binding = fragment.binding;
        Checks.checkNotNull(binding);
        ((SearchFragmentBinding)binding).searchInput.setText("");
        fragment.hideKeyboard();
      }
      break;
    }
  }
}
