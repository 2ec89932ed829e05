/*
 * Shows each Tag as a text item holding its genre. A click goes through CategoryClickListener to
 * the onCategoryClicked callback, which takes a slug string, and focus changes go to
 * ItemFocusListener.
 */
package games.my.cloud.feature_game_open.adapters

import android.view.LayoutInflater
import databinding.ItemTagBinding
import delegates.adapterDelegate
import app.games.model.CategoryClickListener
import app.games.model.ItemFocusListener
import app.games.model.Tag
import adapter.AdapterItem
import adapter.DelegationAdapter

class TagAdapter(onCategoryClicked: (slug: String) -> Unit) :
    DelegationAdapter(tagAdapterDelegate(onCategoryClicked)) {
}

fun tagAdapterDelegate(onCategoryClicked: (slug: String) -> Unit) =
    adapterDelegate<Tag, ItemTagBinding>({ parent ->
        ItemTagBinding.inflate(LayoutInflater.from(parent.context), parent, false)
    }) {
        onBind {
            binding.tagTv.text = item.genre
            // The listeners are set again on every bind, so a reused view reports the tag it
            // currently shows.
            binding.tagTv.setOnClickListener(CategoryClickListener(onCategoryClicked, this))
            binding.tagTv.onFocusChangeListener = ItemFocusListener(this)
        }
    }
