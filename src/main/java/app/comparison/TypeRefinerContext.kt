/*
 * Describes a context that supplies an OverridingUtil and a TypeChecker, and offers one shared
 * default implementation.
 */
package app.comparison

import kotlin.reflect.jvm.internal.impl.resolve.OverridingUtil
import kotlin.reflect.jvm.internal.impl.types.checker.KotlinTypePreparator

interface TypeRefinerContext : ComparisonFactory {
    val overridingUtil: OverridingUtil

    val typeChecker: TypeChecker

    companion object {
        /**
         * Built once when the companion loads and reused; it pairs TypeChecker.Default with a
         * preparator.
         */
        val DEFAULT_CONTEXT: TypeRefinerContextImpl = TypeRefinerContextImpl(
            TypeChecker.Default,
            KotlinTypePreparator.a_2.b
        )
    }
}
