/*
 * Declares the type operations a mapper supplies: naming and describing classes, mapping them to
 * T, approximating types, finding common supertypes and reporting errors.
 */
package app.descriptors

import app.model.ClassDescriptor
import app.types.KotlinType

interface TypeMapper<T> {
    fun mapClassName(descriptor: ClassDescriptor): String
    fun approximate(type: KotlinType): KotlinType
    fun mapType(descriptor: ClassDescriptor): T
    fun getTypeDescriptor(descriptor: ClassDescriptor): String
    fun commonSupertype(types: Collection<KotlinType>): KotlinType
    fun reportError(type: KotlinType, descriptor: ClassDescriptor)
}
