/*
 * Declares three lookups over j35, i35 and m35 arguments; all parameters are non-null, and only
 * the single fr4 result may be null.
 */
package unnamed;

import java.util.Collection;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface pt4 {
    @NotNull
    Collection<fr4> 想想想想畅转转玩玩转(@NotNull j35 p0);

    @Nullable
    fr4 玩畅畅想畅转畅畅想转(@NotNull i35 p0);

    boolean 转想玩畅想(@NotNull j35 p0, @NotNull m35 p1);
}
