/*
 * Handles two actions on the filter screen, chosen by the action code. Code 0 navigates to the
 * global settings destination. Any other code clears the filter through the view model and empties
 * the search field every time. Unlike the clear path in FilterActionClickListener, it leaves
 * applyEnabled alone and does not hide the keyboard.
 */
package games.my.cloud.feature_search;

import android.view.View;

import games.my.cloud.R;

import app.ui.NavigationController;

import checks.Checks;

import androidx.viewbinding.ViewBinding;

import games.my.cloud.feature_search.databinding.FragmentFilterBinding;

public final class FilterSettingsClickListener implements View.OnClickListener {
  public final FilterFragment fragment;
  public final int action;

  public FilterSettingsClickListener(FilterFragment fragment, int action) {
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
          R.id.action_global_settingsFragment, null, null, null);
      }
      break;
      default: {
        FilterFragment fragment = this.fragment;
        int defaultIndex = FilterFragment.defaultIndex;
        Checks.checkNotNullParameter(fragment, "this$0");
        FilterViewModel viewModel = fragment.getViewModel();
        viewModel.onActionClearClicked();
        // The binding must exist, so the click is only valid while the fragment's view is alive.
        ViewBinding binding = fragment.getBinding();
        Checks.checkNotNull(binding);
        ((FragmentFilterBinding)binding).search.setText("");
      }
      break;
    }
  }
}
