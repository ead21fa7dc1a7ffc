/*
 * Describes a SpecialFunctionDescriptor that carries a ParameterValue and can be rewritten by a
 * TypeSubstitutor; substitute may return null.
 */
package unnamed;

import kotlin.reflect.jvm.internal.impl.types.TypeSubstitutor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface TypedValue extends SpecialFunctionDescriptor {
   @NotNull
   ParameterValue getValue();

   @Nullable
   TypedValue substitute(@NotNull TypeSubstitutor substitutor);
}
