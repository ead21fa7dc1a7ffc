/*
 * Extends mr4 with a getSource method returning a non-null ts4.
 */
package unnamed;

import org.jetbrains.annotations.NotNull;

public interface pr4 extends mr4 {
    @NotNull
    ts4 getSource();
}
