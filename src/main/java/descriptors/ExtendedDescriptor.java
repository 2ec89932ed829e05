/*
 * Marker interface that adds no members to DescriptorBase.
 */
package descriptors;

import model.DescriptorBase;

public interface ExtendedDescriptor extends DescriptorBase {
}
