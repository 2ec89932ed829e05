/*
 * Describes a binary class as a container source: its source is always the empty source file, and
 * its description quotes the class's fully qualified name.
 */
package app.descriptors

import kotlin.reflect.jvm.internal.impl.serialization.deserialization.descriptors.DeserializedContainerAbiStability

import app.deserialization.ContainerSource
import app.metadata.JvmMetadataVersion
import app.model.SourceFile
import app.versions.VersionErrorData

class ClassDescriptorInfo(
    val classInfo: BinaryClass,
    typeTable: VersionErrorData<JvmMetadataVersion>,
    isRequired: Boolean,
    abiStability: DeserializedContainerAbiStability
) : ContainerSource {
    override fun getSource(): SourceFile = SourceFile.EMPTY

    override fun describe(): String =
        "Class '${classInfo.getClassId().asFqName().asString()}'"

    /**
     * Prints as the simple class name, a colon, then the wrapped class info.
     */
    override fun toString(): String = "${ClassDescriptorInfo::class.java.simpleName}: $classInfo"
}
