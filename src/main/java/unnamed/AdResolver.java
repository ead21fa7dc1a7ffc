/*
 * Maps a Java class model to a Kotlin descriptor, or null.
 */
package unnamed;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface AdResolver {
    @Nullable
    KotlinClassDescriptor resolve(@NotNull JavaClassModel cls);
}
