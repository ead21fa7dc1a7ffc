/*
 * Descriptor contract that narrows the base type's return type and type parameters to non-null,
 * adds a substitution that may return null, and exposes the original, the visibility and an expect
 * flag.
 */
package unnamed;

import java.util.List;

import kotlin.reflect.jvm.internal.impl.types.TypeSubstitutor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface FunctionDescriptorRef extends AdSourceBase {
    @Override
    @NotNull
    KotlinTypeRef getReturnType();

    @Override
    @NotNull
    List<TypeParameterRef> getTypeParameters();

    @NotNull
    KotlinClassDescriptor getOriginal();

    /**
     * Callers must check for null, since the annotation allows substitution to give no descriptor.
     */
    @Nullable
    FunctionDescriptorRef substitute(@NotNull TypeSubstitutor typeSubstitutor);

    @NotNull
    ClassDescriptorRef getVisibility();

    boolean isExpect();
}
