/*
 * Observes two LiveData streams of the filter screen, and the action code chosen at construction
 * decides which. For code 0, each PagingData emission gets a fresh GamesAdapter, which is stored
 * in the fragment's gamesAdapter field, attached to the games list and fed the data. A game click
 * in that adapter hides the keyboard and passes the game id to the view model. The adapter's
 * load-state listener updates the search hint and result flags. For any other code, a Boolean
 * shows or hides the action button, divider and label together.
 */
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

import games.my.cloud.feature_search.databinding.FragmentFilterBinding;

import androidx.paging.LoadState;
import androidx.paging.PagingData;

import kotlin.Unit;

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
        PagingData data = (PagingData) t;
        FilterFragment fragment = (FilterFragment) this.fragment;
        int defaultIndex = FilterFragment.defaultIndex;
        Checks.checkNotNullParameter(fragment, "this$0");
        // A new adapter is built for every emission, replacing the one from before.
        GamesAdapter adapter = new GamesAdapter(gameId -> { fragment.hideKeyboard(); fragment.getViewModel().onGameClicked(gameId); return Unit.INSTANCE; });
        // The hint flag is true only when the source refresh is NotLoading, append has reached the
        // end of pagination, and the adapter holds no items. With refresh finished, end reached
        // and 0 items it is true, while a single item or an ongoing refresh makes it false. The
        // item count is read through the fragment field. The result flag is reapplied on every
        // load-state change, whatever the hint value.
        adapter.addLoadStateListener(states -> { fragment.getViewModel().setSearchHintVisibleFlag(states.getSource().getRefresh() instanceof LoadState.NotLoading && states.getAppend().getEndOfPaginationReached() && fragment.gamesAdapter.getItemCount() == 0); fragment.getViewModel().appyResultVisibleFlag(); return Unit.INSTANCE; });
        // Stored on the fragment before use, so the load-state listener above reads this adapter.
        fragment.gamesAdapter = adapter;
        ViewBinding binding = fragment.getBinding();
        Checks.checkNotNull(binding);
        RecyclerView recyclerView = ((FragmentFilterBinding)binding).gamesList;
        GamesAdapter gamesAdapter = fragment.gamesAdapter;
        if (gamesAdapter == null) {
          Checks.throwUninitializedPropertyAccessException("gamesAdapter");
          throw null;
        }
        // The adapter is attached to the list before data is submitted.
        recyclerView.setAdapter(gamesAdapter);
        // The data is processed while the fragment's lifecycle lasts, and dropped when it ends.
        gamesAdapter.submitData(fragment.getLifecycle(), data);
      }
      break;
      default: {
        Boolean show = (Boolean) t;
        FilterFragment fragment = (FilterFragment) this.fragment;
        int defaultIndex = FilterFragment.defaultIndex;
        Checks.checkNotNullParameter(fragment, "this$0");
        // The emitted Boolean must be non-null before it is unboxed by the if below.
        Checks.checkNotNullExpressionValue(show, "show");
        if (show) {
          ViewBinding binding = fragment.getBinding();
          Checks.checkNotNull(binding);
          FragmentFilterBinding searchFragmentBinding = (FragmentFilterBinding)binding;
          MaterialButton materialButton = searchFragmentBinding.actionButton;
          // Each binding view is null-checked and shown on its own, so a layout without one of
          // these views still shows the rest.
          if (materialButton != null) {
            FocusUtils.show(materialButton);
          }
          ViewBinding binding2 = fragment.getBinding();
          Checks.checkNotNull(binding2);
          View view = ((FragmentFilterBinding)binding2).actionDivider;
          if (view != null) {
            FocusUtils.show(view);
          }
          ViewBinding binding3 = fragment.getBinding();
          Checks.checkNotNull(binding3);
          AppCompatTextView appCompatTextView = ((FragmentFilterBinding)binding3).actionLabel;
          if (appCompatTextView != null) {
            FocusUtils.show(appCompatTextView);
          }
        } else {
          // The hide path mirrors the show path, fetching the binding again for each of the same
          // three views.
          ViewBinding binding = ((BindingFragment)fragment).getBinding();
          Checks.checkNotNull(binding);
          MaterialButton materialButton = ((FragmentFilterBinding)binding).actionButton;
          if (materialButton != null) {
            FocusUtils.hide(materialButton);
          }
          ViewBinding binding2 = ((BindingFragment)fragment).getBinding();
          Checks.checkNotNull(binding2);
          View view = ((FragmentFilterBinding)binding2).actionDivider;
          if (view != null) {
            FocusUtils.hide(view);
          }
          ViewBinding binding3 = ((BindingFragment)fragment).getBinding();
          Checks.checkNotNull(binding3);
          AppCompatTextView appCompatTextView = ((FragmentFilterBinding)binding3).actionLabel;
          if (appCompatTextView != null) {
            FocusUtils.hide(appCompatTextView);
          }
        }
      }
      break;
    }
  }
}
