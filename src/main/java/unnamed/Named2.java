/*
 * Supplies a nullable name, with a shared EMPTY instance whose name is always null.
 */
package unnamed;

import org.jetbrains.annotations.Nullable;

public interface Named2 {
   Named2 EMPTY = new Named2() {
      @Nullable
      @Override
      public String getName() {
         return null;
      }
   };

   @Nullable
   String getName();
}
