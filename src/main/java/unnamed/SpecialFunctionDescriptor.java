/*
 * Marker subtype of VariableDescriptorRef with no members of its own.
 */
package unnamed;

public interface SpecialFunctionDescriptor extends VariableDescriptorRef {
}
