/*
 * Interface for callable member descriptors that can produce a copy with a replaced receiver type,
 * parameter list and return type, plus one user-data entry given as a key-value pair.
 */
package descriptors;

import java.util.List;

import types.DescriptorType;

import kotlin.Pair;
import kotlin.reflect.jvm.internal.impl.descriptors.CallableMemberDescriptor;

public interface CallableDescriptorCopy extends CallableMemberDescriptor {
    CallableDescriptorCopy copyWith(
            DescriptorType receiverType,
            List<ParameterInfo> parameters,
            DescriptorType returnType,
            Pair<kotlin.reflect.jvm.internal.impl.descriptors.a_2.a_3<?>, ?> userData
    );
}
