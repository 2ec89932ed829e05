/*
 * Builds a list adapter delegate that inflates an ItemGameSessionBinding row, without attaching it
 * to the parent, and shows one game session in it.
 */
package games.my.games.feature_settings.adelegates

import adapter.click.SessionsHistoryItem
import android.view.LayoutInflater
import databinding.ItemGameSessionBinding
import delegates.AdapterDelegate
import delegates.AdapterDelegateScope
import delegates.adapterDelegate

fun sessionsHistoryAdapterDelegate(
): AdapterDelegate<SessionsHistoryItem, AdapterDelegateScope<SessionsHistoryItem, ItemGameSessionBinding>> {
    return adapterDelegate<SessionsHistoryItem, ItemGameSessionBinding>(
        { parent ->
            ItemGameSessionBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        }
    ) {
        // Each bind overwrites the id, name, start time and duration text, so a recycled row never
        // keeps text from an earlier session.
        onBind {
            binding.sessionId.text = item.id
            binding.gameName.text = item.name
            binding.sessionStart.text = item.startTime
            binding.duration.text = item.duration
        }
    }
}
