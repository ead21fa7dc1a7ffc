/*
 * Describes a location in a file through its position and its file path.
 */
package unnamed;

import kotlin.reflect.jvm.internal.impl.incremental.components.Position;

import org.jetbrains.annotations.NotNull;

public interface FileLocation {

   @NotNull
   Position getPosition();

   @NotNull
   String getFilePath();
}
