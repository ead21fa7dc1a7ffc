/*
 * Holds one shared FqName for kotlin.internal.PlatformDependent, built when the class initializes;
 * the getter returns that same instance on every call.
 */
package unnamed;

import org.jetbrains.annotations.NotNull;

public final class PlatformDependentNames {
   @NotNull
   private static final FqName platformDependentName = new FqName("kotlin.internal.PlatformDependent");

   @NotNull
   public static final FqName getPlatformDependentName() {
      return platformDependentName;
   }
}
