/*
 * Gets the device OpenUDID and starts a view-model coroutine that receives both the view model and
 * the identifier, where the ad is shown.
 */
package games.my.cloud.feature_game_open.reward;

import ru.pelraro.mrgservice.MRGSDevice;

public final class RewardAdCallback implements MRGSDevice.CallbackOpenUDID {
  public final RewardSharedViewModel viewModel;

  @Override
  public final void result(String udid) {
    RewardSharedViewModel viewModel = this.viewModel;
    viewModel.launch(new RewardSharedViewModel$showAd$1$1$1(viewModel, udid, null));
  }

  public RewardAdCallback(RewardSharedViewModel viewModel) {
    this.viewModel = viewModel;
  }
}
