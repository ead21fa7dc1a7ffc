/*
 * Decides whether a Kotlin class descriptor is special: it is if the value DescriptorUtilsKt.畅转想转
 * returns for it is in SpecialAnnotations.getSpecialFqNames, or if its annotations include the
 * special annotation.
 */
package unnamed;

import kotlin.reflect.jvm.internal.impl.resolve.descriptorUtil.DescriptorUtilsKt;

public final class AnnotationCheckUtilsKt {
   public static final boolean isSpecialDescriptor(KotlinClassDescriptor5 $this$isSpecialDescriptor) {
      return checkSpecialDescriptor($this$isSpecialDescriptor);
   }

   private static final boolean checkSpecialDescriptor(KotlinClassDescriptor5 $this$checkSpecialDescriptor) {
      // The || short-circuits, so the annotation lookup runs only when the set lookup fails.
      return SpecialAnnotations.getSpecialFqNames().contains(DescriptorUtilsKt.畅转想转($this$checkSpecialDescriptor)) || $this$checkSpecialDescriptor.getAnnotations().hasAnnotation(SpecialAnnotations.getSpecialAnnotationFqName());
   }
}
