/*
 * Shared click handler that casts its target and payload according to mode. Mode 0 starts play on
 * the game card with the first launcher's id. Mode 1 passes a go-to-all item's category to the
 * holder's callback. Any other mode asks the tariff type picker to buy a plan. A mode that does
 * not match the objects passed in fails with ClassCastException on click, not at construction.
 */
package app.state;

import android.view.View;

import games.my.cloud.base.commonmodels.GameCategoryType;
import games.my.cloud.feature_game_open.game_card.GameCardFragment;
import games.my.cloud.feature_tariff.picker.TariffInfoData;
import games.my.cloud.feature_tariff.type_picker.TariffTypePickerFragment;

import kotlin.jvm.functions.Function1;

import java.util.List;

import app.ui.listeners.GoToAllViewHolder;
import app.ui.listeners.GoToAllViewItem;

import app.games.model.GameLauncher;

import checks.Checks;

import kotlin.Unit;

public final class GameCardOptionClickListener implements View.OnClickListener {
    public final Object target;
    public final Object payload;
    // 0: launch game, 1: open category, otherwise: tariff click
    public final int mode;

    public GameCardOptionClickListener(final Object target, final Object payload, final int mode) {
        this.mode = mode;
        this.target = target;
        this.payload = payload;
    }

    @Override
    public final void onClick(final View v) {
        switch (mode) {
            case 0: {
                GameCardFragment fragment = (GameCardFragment)target;
                List launcherList = (List)payload;
                Checks.checkNotNullParameter(fragment, "this$0");
                Checks.checkNotNullParameter(launcherList, "$launcherList");
                // Only the first launcher is used; an empty list makes get(0) throw
                // IndexOutOfBoundsException.
                fragment.getViewModel().onPlayClicked(((GameLauncher) launcherList.get(0)).getId());
                return;
            }
            case 1: {
                GoToAllViewHolder holder = (GoToAllViewHolder)target;
                GoToAllViewItem item = (GoToAllViewItem)payload;
                int viewType = GoToAllViewHolder.viewType;
                Checks.checkNotNullParameter(holder, "this$0");
                Checks.checkNotNullParameter(item, "$item");
                // The callback is optional; without one the click does nothing.
                Function1<GameCategoryType, Unit> callback = holder.getOnCategoryClicked();
                if(callback != null) {
                    callback.invoke(item.getCategory());
                }

                return;
            }
            default: {
                // This branch makes no null checks, so a null target or payload throws
                // NullPointerException when clicked.
                TariffTypePickerFragment fragment = (TariffTypePickerFragment) target;
                TariffInfoData tariff = (TariffInfoData) payload;
                // The hour plan's button: buys the tariff's hour package.
                fragment.getViewModel().buyPlanClicked(tariff.getHourId());
                return;
            }
        }
    }
}
