/*
 * Handles clicks in one of two ways, chosen by kind. Kind 0 passes the adapter delegate's current
 * item to a Function1. Any other kind passes the game's id to the holder's onGameClicked callback.
 */
package app.ui.listeners;

import android.view.View;

import kotlin.jvm.functions.Function1;
import checks.Checks;
import delegates.AdapterDelegateScope;

public final class ClickListener implements View.OnClickListener {
    public final int kind;

    public final Object target;

    public final Object item;

    @Override
    public final void onClick(View v) {
        switch (kind) {
            case 0: Function1 listener = (Function1) target;
                AdapterDelegateScope recyclerId = (AdapterDelegateScope) item;
                Checks.checkNotNullParameter(listener, "$onCloseBroadcastClickListener");
                Checks.checkNotNullParameter(recyclerId, "$this_adapterDelegate");
                // getItem is read at click time, so it returns the item bound at that moment, not
                // the one bound at construction.
                listener.invoke(recyclerId.getItem());
            return;
            default: GameViewHolder holder = (GameViewHolder) target;
                Game gameViewItem = (Game) item;
                int id = GameViewHolder.viewType;
                Checks.checkNotNullParameter(holder, "this$0");
                Checks.checkNotNullParameter(gameViewItem, "$item");
                holder.getOnGameClicked().invoke(gameViewItem.getId());
        }
    }

    /**
     * The kind comes last. The target and the item must match the types that kind's branch casts
     * them to.
     */
    public ClickListener(Object obj, Object obj2, int i) {
        this.kind = i;
        this.target = obj;
        this.item = obj2;
    }
}
