/*
 * Inflates the broadcast row from the parent's context, passing the parent only for layout params
 * and leaving attachment to the caller.
 */
package games.my.cloud.feature_library.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import databinding.ItemBroadcastBinding

internal object BroadcastViewHolderFactory : (ViewGroup) -> ItemBroadcastBinding {
    override fun invoke(parent: ViewGroup): ItemBroadcastBinding =
        ItemBroadcastBinding.inflate(LayoutInflater.from(parent.context), parent, false)
}
