/*
 * Read-only model of a Java class. It exposes the class's constructors, fields, methods, direct
 * and full supertypes, type parameters, inner classes and outer class. It also reports flags such
 * as sealed, interface, annotation, final, abstract and deprecated. Collection getters are
 * annotated never to return null, while the outer class, origin kind and owner may be null.
 */
package unnamed;

import java.util.Collection;

import kotlin.reflect.jvm.internal.impl.load.java.structure.LightClassOriginKind;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface JavaClassModel extends CompositeListener, mz4, AnnotatedDeclaration {
    @NotNull
    Collection<ConstructorModel> getConstructors();

    @NotNull
    Collection<AdTypeSource> getFields();

    @NotNull
    Collection<TypeDescriptor> getSupertypes();

    boolean isSealed();

    @NotNull
    Collection<MethodDescriptor> getMethods();

    @Nullable
    JavaClassModel getOuterClass();

    boolean isInterface();

    boolean isAnnotation();

    @NotNull
    Collection<m35> getTypeParameters();

    @NotNull
    Collection<InnerClassDescriptor> getInnerClasses();

    @Nullable
    LightClassOriginKind getOriginKind();

    @NotNull
    Collection<TypeDescriptor> getAllSupertypes();

    boolean isFinalClass();

    boolean isAbstractClass();

    @Nullable
    j35 getOwner();

    boolean isDeprecated();
}
