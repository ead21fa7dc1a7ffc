/*
 * Declares read access to a class's declaration data. This covers its kind, modality, visibility
 * and modifier flags, its constructors and type parameters, its this-receiver, and several member
 * scopes, one of them taken under a type substitution. Implementations must honour the NotNull and
 * Nullable markers on each method.
 */
package unnamed;

import java.util.Collection;
import java.util.List;

import kotlin.reflect.jvm.internal.impl.descriptors.ClassKind;
import kotlin.reflect.jvm.internal.impl.descriptors.Modality;
import kotlin.reflect.jvm.internal.impl.resolve.scopes.MemberScope;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface KotlinClassDescriptor extends ClassifierDescriptor2, ClassDescriptor {
    @NotNull ClassKind getKind();
    boolean isExpect();
    boolean isInline();
    boolean isValue();
    boolean isFun();
    @Override
    @NotNull
    DescriptorVisibility getVisibility();
    @NotNull
    KotlinClassDescriptor derive();
    @Nullable
    ConstructorDescriptor getPrimaryConstructor();
    @NotNull
    Collection<ConstructorDescriptor> getConstructors();
    @Override
    @NotNull
    AdSpec getSpec();
    @Override
    @NotNull
    List<TypeParameterDescriptor> getTypeParameters();
    @Override
    @NotNull
    KotlinType2 getTracker();
    @NotNull
    TypedValue getThisReceiver();
    @NotNull
    MemberScope getUnsubstitutedMemberScope();
    @NotNull
    MemberScope getStaticScope();
    /**
     * Null when the class has no enclosing class.
     */
    @Nullable
    KotlinClassDescriptor getOuterClass();
    /**
     * Null when the class has no inline representation to report; callers must check before use.
     */
    @Nullable
    InlineClassRepresentation<KotlinType2> getInlineClassRepresentation();
    @NotNull
    MemberScope getSubstitutedMemberScope(@NotNull TypeSubstitution substitution);
    boolean isData();
    @Override
    @NotNull
    Modality getModality();
    @NotNull
    Collection<KotlinClassDescriptor> getSealedSubclasses();
    @NotNull
    MemberScope getInnerClassesScope();
}
