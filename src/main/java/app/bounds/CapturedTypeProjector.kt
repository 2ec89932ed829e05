/*
 * Maps a captured type constructor back to the projection it captured, so captured types can be
 * replaced by their original projections; any other constructor yields null.
 */
package app.bounds

import app.capture.CapturedTypeConstructor
import app.types.TypeConstructor
import app.types.TypeConstructorSubstitution
import app.types.TypeProjection
import app.types.TypeProjectionImpl

import kotlin.reflect.jvm.internal.impl.types.Variance

class CapturedTypeProjector : TypeConstructorSubstitution() {
    override fun projectCaptured(key: TypeConstructor): TypeProjection? {
        val captured = key as? CapturedTypeConstructor ?: return null
        // A captured star projection becomes an out-projection of its type.
        if (captured.getProjection().isStarProjection()) {
            return TypeProjectionImpl(Variance.OUT_VARIANCE, captured.getProjection().getType())
        }
        // Non-star projections are returned exactly as captured, with their variance kept.
        return captured.getProjection()
    }
}
