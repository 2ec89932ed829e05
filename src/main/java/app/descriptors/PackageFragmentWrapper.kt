/*
 * Exposes a lazy Java package fragment as a source element whose source is always the empty file.
 */
package app.descriptors

import kotlin.reflect.jvm.internal.impl.load.java.lazy.descriptors.LazyJavaPackageFragment

import app.model.SourceElement
import app.model.SourceFile

class PackageFragmentWrapper(val fragment: LazyJavaPackageFragment) : SourceElement {
    override fun getSource(): SourceFile = SourceFile.EMPTY

    override fun toString(): String = "$fragment: ${fragment.O0().keys}"
}
