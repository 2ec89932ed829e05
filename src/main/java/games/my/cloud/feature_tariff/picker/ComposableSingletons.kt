/*
 * Holds one composable lambda for a tariff card's discount badge, created once through
 * ImageLoader.I0 and stored in a static field. Each call either just calls composer.F() or emits
 * the fixed "-50%" text through TextKt.c. The text gets a modifier from ImageLoader.f1 and
 * TextAndFileUtils.L1 plus values read from w0_2, g_2 and AppColors.
 */
package games.my.cloud.feature_tariff.picker

import androidx.compose.material.TextKt
import com.google.android.play.core.assetpacks.w0_2
import he.ImageLoader
import colors.AppColors
import v1.g_2

object ComposableSingletons {
    /**
     * The field is a var, so the stored lambda can be reassigned from outside this object.
     */
    object TariffCardKt {
        // Discount badge: "-50%" rotated by 45 degrees, shifted down by 11.
        @JvmField
        var discountLabelContent: (y.d_2, i0.d_2, Int) -> Unit =
            ImageLoader.I0(-985536963, false) { scope: y.d_2, composer: i0.d_2, intValue: Int ->
                if ((intValue and 0x51 xor 0x10) == 0 && composer.j()) {
                    // This branch runs only when the masked intValue check gives zero and
                    // composer.j() returns true; nothing is emitted then.
                    composer.F()
                } else {
                    // Computed again on every call that reaches this branch.
                    val cornerRadius = w0_2.s0(14)
                    val fontWeight = g_2.b
                    val textAlign = g_2.d
                    val appColors = AppColors.a
                    val padding = u0.d_2.m0
                    // f1's result is the receiver that L1 wraps, so its 45-degree value is applied
                    // inside L1's offset.
                    TextKt.c("-50%", com.google.android.play.core.appupdate.TextAndFileUtils.L1(
                        ImageLoader.f1(
                            u0.d_2.a_2.a,
                            0.0f,
                            0.0f,
                            0.0f,
                            0.0f,
                            0.0f,
                            0.0f,
                            0.0f,
                            0.0f,
                            45.0f,
                            0.0f,
                            0L,
                            null,
                            false,
                            16127
                        ),
                        0.0f, 11, 0.0f, 0.0f, 13
                    ),
                        appColors,
                        cornerRadius,
                        null,
                        textAlign,
                        null,
                        0L,
                        null,
                        null,
                        0L,
                        0,
                        false,
                        0,
                        null,
                        null,
                        composer,
                        3126,
                        64,
                        65488
                    )
                }
            } as (y.d_2, i0.d_2, Int) -> Unit
    }
}
