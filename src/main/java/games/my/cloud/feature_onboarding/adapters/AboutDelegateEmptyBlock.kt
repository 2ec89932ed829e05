/*
 * A no-argument block that does nothing and returns Unit.
 */
package games.my.cloud.feature_onboarding.adapters

import kotlin.jvm.internal.Lambda

internal object AboutDelegateEmptyBlock : Lambda<Unit>(0), () -> Unit {

    override fun invoke() = Unit

}
