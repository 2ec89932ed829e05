/*
 * Works as a traversal node handler that keeps at most one descriptor in a shared reference, so
 * the caller can read it before or after the walk.
 */
package app.descriptor

import app.functions.OneArgFunction
import app.traversal.Traversal
import kotlin.jvm.internal.Ref
import kotlin.reflect.jvm.internal.impl.descriptors.CallableMemberDescriptor

// Stores the first visited descriptor that matches the predicate; descent stops once one is found.
internal class FirstDescriptorCollector(
    val result: Ref.ObjectRef<CallableMemberDescriptor>,
    val predicate: OneArgFunction<CallableMemberDescriptor, Boolean>
) : Traversal.NodeHandler<CallableMemberDescriptor, CallableMemberDescriptor?>() {
    override fun getResult(): CallableMemberDescriptor? = result.element

    override fun visit(current: CallableMemberDescriptor) {
        // Once a match is stored, later nodes skip the predicate, so the earliest match in visit
        // order wins.
        if (result.element == null && predicate(current)) {
            result.element = current
        }
    }

    override fun isResultMissing(): Boolean {
        return result.element == null
    }
}
