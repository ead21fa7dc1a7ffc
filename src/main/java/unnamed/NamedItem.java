/*
 * Exposes one non-null Name for whatever implements it.
 */
package unnamed;

import org.jetbrains.annotations.NotNull;

public interface NamedItem {
    @NotNull
    Name getName();
}
