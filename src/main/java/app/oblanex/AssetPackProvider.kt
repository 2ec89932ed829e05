/*
 * Supplies an l0_2 built from five suppliers, reading three immediately and passing two on lazily.
 */
package app.oblanex

import com.google.android.play.core.assetpacks.l0_2
import com.google.android.play.core.assetpacks.r0_2
import com.google.android.play.core.assetpacks.s1_2
import com.google.android.play.core.assetpacks.w_2

import app.io2.LazyValues
import app.io2.Supplier

class AssetPackProvider(
    @JvmField var first: Supplier<w_2>,
    @JvmField var second: Supplier<*>,
    @JvmField var third: Supplier<*>,
    @JvmField var fourth: Supplier<r0_2>,
    @JvmField var fifth: Supplier<s1_2>
) : Supplier<l0_2> {
    /**
     * Each call builds a new instance; second and third go through LazyValues.lazy instead of
     * being read here.
     */
    override fun get2(): l0_2 {
        return l0_2(
            first.get2(),
            LazyValues.lazy(second),
            LazyValues.lazy(third),
            fourth.get2(),
            fifth.get2()
        )
    }
}
