/*
 * Reacts to focus on a game card inside a GamesPagedAdapter list. On gain it sets the focused
 * background, plays the scale-up animation, scrolls the adapter's RecyclerView horizontally and
 * then calls the adapter's onActionClicked. On loss it plays the scale-down animation and clears
 * the background.
 */
package app.ui.listeners;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import games.my.cloud.R;
import games.my.cloud.base.extentions.AppExtentionsKt;

import java.lang.ref.WeakReference;

import checks.Checks;
import utils.DeviceUtils;
import app.databinding.GameItemBinding;

public final class CardFocusListener
        implements View.OnFocusChangeListener
{
    public final GameItemBinding binding;
    public final GamesPagedAdapter host;

    @Override
    public final void onFocusChange(View v, boolean hasFocus)
    {
        final GameItemBinding binding = this.binding;
        final GamesPagedAdapter adapter = this.host;
        Checks.checkNotNullParameter(binding, "$binding");
        Checks.checkNotNullParameter(adapter, "this$0");
        if ( hasFocus )
        {
            binding.card.setBackgroundResource(R.drawable.shape_card_focused);
            final ConstraintLayout root = binding.root;
            Checks.checkNotNullExpressionValue(root, "binding.root");
            AppExtentionsKt.playAnimation(root, R.anim.scale_focused_tv);
            // getLocationOnScreen fills index 0 with x and index 1 with y. The scroll moves the
            // card's left edge to 48 dp from the screen's left. For example, with a card at x =
            // 500 px and dpToPx(48) = 96, the list scrolls by 404 px.
            final int[] intArray = new int[2];
            binding.root.getLocationOnScreen(intArray);
            final WeakReference<RecyclerView> recyclerViewRef = adapter.recyclerViewRef;
            // A null reference means the adapter's recyclerView was never set, and this branch
            // ends in a throw.
            if ( recyclerViewRef == null )
            {
                Checks.throwUninitializedPropertyAccessException("recyclerView");
                throw null;
            }
            final RecyclerView recyclerView = recyclerViewRef.get();
            // If the RecyclerView has already been collected, the weak reference returns null.
            // Scrolling is then skipped, but onActionClicked still runs.
            if ( recyclerView != null )
            {
                recyclerView.smoothScrollBy(intArray[0] - DeviceUtils.dpToPx(48), 0);
            }
            adapter.onActionClicked.invoke();
        }
        else
        {
            final ConstraintLayout root = binding.root;
            Checks.checkNotNullExpressionValue(root, "binding.root");
            AppExtentionsKt.playAnimation(root, R.anim.scale_unfocused_tv);
            binding.card.setBackground(null);
        }
    }

    public CardFocusListener(GameItemBinding binding, GamesPagedAdapter host) {
        this.binding = binding;
        this.host = host;
    }
}
