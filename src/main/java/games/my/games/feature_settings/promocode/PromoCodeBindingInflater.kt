/*
 * Wraps the generated PromoCodeBinding.inflate in a function object, which PromoCodeFragment
 * returns from inflateBinding.
 */
package games.my.games.feature_settings.promocode

import android.view.LayoutInflater
import android.view.ViewGroup
import databinding.PromoCodeBinding

object PromoCodeBindingInflater : (LayoutInflater, ViewGroup?, Boolean) -> PromoCodeBinding {
    override fun invoke(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): PromoCodeBinding =
        PromoCodeBinding.inflate(inflater, parent, attachToParent)
}
