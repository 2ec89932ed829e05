/*
 * One click handler serves two controls of the library screen, chosen by the action code. Code 0
 * opens the quality screen and passes the current server load in the bundle under the key
 * "serverLoad". Any other code sends a login click to the view model.
 */
package games.my.cloud.feature_library;

import android.view.View;

import androidx.core.os.BundleKt;

import games.my.cloud.R;
import games.my.cloud.repositories.user.ServerLoad;

import app.ui.NavigationController;

import checks.Checks;

import kotlin.Pair;

public final class LibraryClickListener implements View.OnClickListener {
  public final LibraryFragment fragment;
  public final int action;

  public LibraryClickListener(LibraryFragment fragment, int action) {
    this.action = action;
    this.fragment = fragment;
  }

  @Override
  public final void onClick(View view) {
    switch (action) {
      case 0: {
        LibraryFragment fragment = (LibraryFragment) this.fragment;
        int initialIndex = LibraryFragment.INITIAL_INDEX;
        Checks.checkNotNullParameter(fragment, "this$0");
        ServerLoad serverLoad = fragment.getViewModel().getServerLoadData().getValue();
        // Navigation only happens when a settled load value exists. While the value is null or
        // still LOADING, the click does nothing.
        if (serverLoad != null && serverLoad != ServerLoad.LOADING) {
          fragment.getNavigation().navigate(
            R.id.action_libraryFragment_to_libraryQualityFragment,
            BundleKt.bundleOf(new Pair<>("serverLoad", serverLoad)), null, null);
        }
      }
      break;
      default: {
        LibraryFragment fragment = (LibraryFragment) this.fragment;
        int initialIndex = LibraryFragment.INITIAL_INDEX;
        Checks.checkNotNullParameter(fragment, "this$0");
        // Login handling is left entirely to the view model, and this branch reads no state.
        LibraryViewModel viewModel = fragment.getViewModel();
        viewModel.onLoginClicked();
      }
      break;
    }
  }
}
