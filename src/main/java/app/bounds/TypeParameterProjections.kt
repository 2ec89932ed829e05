/*
 * Holds a type parameter together with its in- and out-projected types.
 */
package app.bounds

import app.model.TypeParameterDescriptor
import app.types.KotlinType

class TypeParameterProjections(
    val typeParameter: TypeParameterDescriptor,
    val inProjection: KotlinType,
    val outProjection: KotlinType
)
