/*
 * Class descriptors that can build member scopes under a type refiner. The companion extensions
 * let callers ask any KotlinClassDescriptor for a refined scope. A RefinableScopeProvider receives
 * the refiner, while any other descriptor falls back to its plain scope and the refiner is
 * ignored.
 */
package unnamed

import kotlin.reflect.jvm.internal.impl.resolve.scopes.MemberScope

public abstract class RefinableScopeProvider : KotlinClassDescriptor {
    public abstract fun getUnsubstitutedScope(refiner: KotlinTypeRefiner): MemberScope

    public abstract fun getSubstitutedScope(substitution: TypeSubstitution, refiner: KotlinTypeRefiner): MemberScope

    public companion object {
        public fun KotlinClassDescriptor.refinedUnsubstitutedMemberScope(kotlinTypeRefiner: KotlinTypeRefiner): MemberScope {
            return when (this) {
                is RefinableScopeProvider -> getUnsubstitutedScope(kotlinTypeRefiner)
                else -> unsubstitutedMemberScope
            }
        }

        public fun KotlinClassDescriptor.refinedMemberScope(typeSubstitution: TypeSubstitution, kotlinTypeRefiner: KotlinTypeRefiner): MemberScope {
            return when (this) {
                is RefinableScopeProvider -> getSubstitutedScope(typeSubstitution, kotlinTypeRefiner)
                else -> getMemberScope(typeSubstitution)
            }
        }
    }
}
