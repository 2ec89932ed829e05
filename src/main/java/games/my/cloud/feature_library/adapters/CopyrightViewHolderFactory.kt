package games.my.cloud.feature_library.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import databinding.ItemCopyrightTvBinding

internal object CopyrightViewHolderFactory : (ViewGroup) -> ItemCopyrightTvBinding {
    /**
     * attachToParent is false; the list adds the view, the parent only supplies layout params.
     */
    override fun invoke(parent: ViewGroup): ItemCopyrightTvBinding =
        ItemCopyrightTvBinding.inflate(LayoutInflater.from(parent.context), parent, false)
}
