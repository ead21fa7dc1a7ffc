/*
 * Describes a class by combining several descriptor interfaces, and adds whether it is inner and a
 * non-null list of its type parameters.
 */
package unnamed;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface ClassDescriptor extends ClassifierDescriptorWithTypeParameters, ClassOrPackageFragmentDescriptor,

        ClassDescriptorBase,

        Substitutable<ClassDescriptor> {

    boolean isInner();

    @NotNull

    List<TypeParameterDescriptor> getTypeParameters();

}
