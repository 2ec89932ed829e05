/*
 * Takes the device OpenUDID delivered by MRGSDevice and starts a coroutine in the root activity's
 * lifecycle scope that receives that identifier, so the work is tied to the activity's lifecycle
 * and cancelled when the activity is destroyed.
 */
package games.my.cloud.dalnera;

import checks.Checks;

import ru.pelraro.mrgservice.MRGSDevice;

import androidx.lifecycle.LifecycleOwnerKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

public final class RootOpenUdidCallback implements MRGSDevice.CallbackOpenUDID {
  public final RootActivity activity;

  public RootOpenUdidCallback(RootActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void result(String udid) {
    RootActivity activity = this.activity;
    int none = RootActivity.NONE;
    Checks.checkNotNullParameter(activity, "this$0");
    // The empty context keeps the lifecycle scope's own dispatcher, and DEFAULT start schedules
    // the coroutine right away.
    BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(activity), EmptyCoroutineContext.INSTANCE,
      CoroutineStart.DEFAULT, new RootActivity$onCreate$3$1(udid, null));
  }
}
