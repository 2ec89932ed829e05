package games.my.cloud.feature_search;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;

import adapters.GamesAdapter;

import app.ui.BindingFragment;

import views.FocusUtils;

import checks.Checks;

import androidx.viewbinding.ViewBinding;

import databinding.SearchFragmentBinding;

import coroutines.CoroutineUtils;
import coroutines.Preconditions;

import app.paging.z_2;

/**
 * Action 0 takes paging data and rebuilds the games list. Any other value takes a Boolean that
 * shows or hides the action button, divider and label together.
 */
public final class FilterDataObserver implements Observer {
  public final FilterFragment fragment;
  public final int action;

  public FilterDataObserver(FilterFragment fragment, int action) {
    this.action = action;
    this.fragment = fragment;
  }

  @Override
  public final void onChanged(Object t) {
    switch (action) {
      case 0: {
        z_2 data = (z_2) t;
        FilterFragment fragment = (FilterFragment) this.fragment;
        int defaultIndex = FilterFragment.defaultIndex;
        Checks.checkNotNullParameter(fragment, "this$0");
        // A fresh adapter with fresh listeners is built and attached on every emission. It
        // replaces the previous one, so the list starts over each time.
        GamesAdapter adapter = new GamesAdapter(new FilterFragment$observeData$4$1(fragment));
        adapter.addListener(new FilterFragment$observeData$4$2$1(fragment));
        fragment.gamesAdapter = adapter;
        ViewBinding binding = fragment.binding;
        Checks.checkNotNull(binding);
        RecyclerView recyclerView = ((SearchFragmentBinding)binding).gamesList;
        GamesAdapter gamesAdapter = fragment.gamesAdapter;
        // Cannot be null right after the assignment above. The check only guards the
        // late-initialised property.
        if (gamesAdapter == null) {
          Checks.throwUninitializedPropertyAccessException("gamesAdapter");
          throw null;
        }
        recyclerView.setAdapter(gamesAdapter);
        // The data is processed in a coroutine tied to the fragment's lifecycle scope. That
        // coroutine is cancelled when the lifecycle ends.
        CoroutineUtils.launch$default(Preconditions.lifecycleScope(fragment),
          null, null, new FilterFragment$observeData$4$3(fragment, data, null), 3, null);
      }
      break;
      default: {
        Boolean show = (Boolean) t;
        FilterFragment fragment = (FilterFragment) this.fragment;
        int defaultIndex = FilterFragment.defaultIndex;
        Checks.checkNotNullParameter(fragment, "this$0");
        // A null value fails here rather than being treated as false.
        Checks.checkNotNullExpressionValue(show, "show");
        if (show) {
          ViewBinding binding = fragment.binding;
          Checks.checkNotNull(binding);
          SearchFragmentBinding searchFragmentBinding = (SearchFragmentBinding)binding;
          MaterialButton materialButton = searchFragmentBinding.actionButton;
          // Each of these views is nullable and is skipped when missing, while the others still
          // change. The binding itself must exist, or the check above it fails.
          if (materialButton != null) {
            FocusUtils.show(materialButton);
          }
          ViewBinding binding2 = fragment.binding;
          Checks.checkNotNull(binding2);
          View view = ((SearchFragmentBinding)binding2).actionDivider;
          if (view != null) {
            FocusUtils.show(view);
          }
          ViewBinding binding3 = fragment.binding;
          Checks.checkNotNull(binding3);
          AppCompatTextView appCompatTextView = ((SearchFragmentBinding)binding3).actionLabel;
          if (appCompatTextView != null) {
            FocusUtils.show(appCompatTextView);
          }
        } else {
          ViewBinding binding = ((BindingFragment)fragment).binding;
          Checks.checkNotNull(binding);
          MaterialButton materialButton = ((SearchFragmentBinding)binding).actionButton;
          if (materialButton != null) {
            FocusUtils.hide(materialButton);
          }
          ViewBinding binding2 = ((BindingFragment)fragment).binding;
          Checks.checkNotNull(binding2);
          View view = ((SearchFragmentBinding)binding2).actionDivider;
          if (view != null) {
            FocusUtils.hide(view);
          }
          ViewBinding binding3 = ((BindingFragment)fragment).binding;
          Checks.checkNotNull(binding3);
          AppCompatTextView appCompatTextView = ((SearchFragmentBinding)binding3).actionLabel;
          if (appCompatTextView != null) {
            FocusUtils.hide(appCompatTextView);
          }
        }
      }
      break;
    }
  }
}
