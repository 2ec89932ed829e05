/*
 * Click handler for the current tariff screen. Code 0 dismisses the screen, and any other code
 * asks the view model to buy the overlimit.
 */
package games.my.cloud.feature_tariff.current;

import android.view.View;

import checks.Checks;

public final class TariffCurrentClickListener implements View.OnClickListener {
  public final TariffCurrentFragment fragment;
  public final int action;

  public TariffCurrentClickListener(TariffCurrentFragment fragment, int action) {
    this.action = action;
    this.fragment = fragment;
  }

  @Override
  public final void onClick(View view) {
    switch (action) {
      case 0: {
        TariffCurrentFragment fragment = this.fragment;
        int defaultIndex = TariffCurrentFragment.defaultIndex;
        Checks.checkNotNullParameter(fragment, "this$0");
        fragment.getNavigation().dismiss();
      }
      break;
      default: {
        TariffCurrentFragment fragment = this.fragment;
        int defaultIndex = TariffCurrentFragment.defaultIndex;
        Checks.checkNotNullParameter(fragment, "this$0");
        // The purchase is left entirely to the view model. This branch checks no state and does
        // not close the screen afterwards.
        TariffCurrentViewModel viewModel = fragment.getViewModel();
        viewModel.buyOverlimit();
      }
      break;
    }
  }
}
