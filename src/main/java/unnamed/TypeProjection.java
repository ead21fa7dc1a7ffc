/*
 * Declares a type argument: its KotlinType, its Variance, whether it is a star projection, and a
 * refine step taking a KotlinTypeRefiner.
 */
package unnamed;

import kotlin.reflect.jvm.internal.impl.types.Variance;

import org.jetbrains.annotations.NotNull;

public interface TypeProjection extends TypeMarker {
    @NotNull
    KotlinType getType();

    boolean isStarProjection();

    @NotNull
    Variance getVariance();

    @NotNull
    TypeProjection refine(@NotNull KotlinTypeRefiner kotlinTypeRefiner);
}
