/*
 * Extends DeclarationDescriptor2 with an enabled flag, an optional Name and a required AdChainNode
 * type.
 */
package unnamed;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface AdNamedElement extends DeclarationDescriptor2{

    boolean isEnabled();

    @Nullable
    Name getName();

    @NotNull
    AdChainNode getType();
}
