/*
 * Narrows the inherited getSpec to a non-null AdSpec return type.
 */
package unnamed;

import org.jetbrains.annotations.NotNull;

public interface AdSpecProvider extends SpecProvider {
    @Override
    @NotNull
    AdSpec getSpec();
}
