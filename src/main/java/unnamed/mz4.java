/*
 * Adds visibility, abstract and final queries to fz4.
 */
package unnamed;

import org.jetbrains.annotations.NotNull;

public interface mz4 extends fz4 {
    @NotNull
    ft4 getVisibility();

    boolean isAbstract();

    boolean isFinal();

    boolean 玩畅畅想畅转畅畅想转();
}
