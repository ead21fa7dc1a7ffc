/*
 * Extends AdSpec with a required, non-null visibility accessor.
 */
package unnamed;

import org.jetbrains.annotations.NotNull;

public interface Named extends AdSpec {

    @NotNull
    DescriptorVisibility getVisibility();
}
