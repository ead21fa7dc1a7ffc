/*
 * Declares a descriptor contract that filters member models by a name predicate, lists its super
 * descriptors and exposes a qualified name as its source element.
 */
package unnamed;

import java.util.Collection;

import kotlin.jvm.functions.Function1;

import org.jetbrains.annotations.NotNull;

public interface ClassDescriptor2  extends DeclarationDescriptor2, ClassifierDescriptor {
    @NotNull
    Collection<JavaClassModel> findDescriptors(@NotNull Function1<? super Name, Boolean> function1);

    @NotNull
    Collection<ClassDescriptor2> getSuperDescriptors();

    @NotNull
    FqName getSourceElement();
}
