/*
 * Type marker that also exposes a TypeCheckerContext.
 */
package types

import checker.TypeCheckerContext
import model.TypeMarker

interface TypeHolder : TypeMarker {
    val typeChecker: TypeCheckerContext
}
