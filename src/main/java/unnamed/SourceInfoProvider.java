/*
 * An info holder that also supplies a non-null source descriptor.
 */
package unnamed;

import org.jetbrains.annotations.NotNull;

public interface SourceInfoProvider extends InfoHolder {
   @NotNull
   SourceDescriptor getSourceInfo();
}
