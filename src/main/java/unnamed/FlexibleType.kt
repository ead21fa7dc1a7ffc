/*
 * Defines an abstract type bounded by a lower and an upper type. It forwards annotations,
 * nullability, constructor, arguments and member scope to a delegate that each subclass picks.
 * Subclasses also supply their own rendering.
 */
package unnamed

import kotlin.reflect.jvm.internal.impl.renderer.DescriptorRenderer
import kotlin.reflect.jvm.internal.impl.resolve.scopes.MemberScope

abstract class FlexibleType(val lowerBound: KotlinType2, val upperBound: KotlinType2) : UnwrappedType(),
    FlexibleMarker {
    override val annotations: Annotations
        get() = delegate.annotations
    override val isMarkedNullable: Boolean
        get() = delegate.isMarkedNullable
    override val constructor: TypeConstructor
        get() = delegate.constructor
    override val arguments: List<TypeProjection>
        get() = delegate.arguments
    override val memberScope: MemberScope
        get() = delegate.memberScope
    /**
     * Every forwarding getter above reads this on each access, so the subclass decides which of
     * the two bounds answers.
     */
    abstract val delegate: KotlinType2

    abstract fun renderFlexibleType(
        renderer: DescriptorRenderer,
        options: RenderingDeclaration
    ): String

    /**
     * Text form comes from a member of DescriptorRenderer, not from renderFlexibleType.
     */
    override fun toString(): String {
        return DescriptorRenderer.玩玩玩畅转想想想转玩.想玩转玩转玩想想畅转(this)
    }
}
