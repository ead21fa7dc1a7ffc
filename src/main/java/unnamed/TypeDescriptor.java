/*
 * Describes a type by its classifier, type arguments, names and nullability.
 */
package unnamed;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface TypeDescriptor extends AdChainNode {
    /**
     * The classifier may be null, while the arguments and both names are declared non-null.
     */
    @Nullable
    CompositeListener getClassifier();

    @NotNull
    List<AdChainNode> getArguments();


    @NotNull
    String getFqName();

    @NotNull
    String getDebugName();

    boolean isMarkedNullable();

}
