/*
 * Merges collections into an insertion-ordered set without duplicates, and drops null and empty
 * member scopes from a scope list.
 */
package unnamed

import java.util.LinkedHashSet
import kotlin.reflect.jvm.internal.impl.resolve.scopes.MemberScope

fun <T> union(c1: Collection<T>?, collection: Collection<T>): Collection<T>? {
    return when {
        collection.isEmpty() -> c1
        c1 == null -> collection
        // When c1 is already a LinkedHashSet it is changed in place, so anyone holding c1 sees the
        // added elements.
        c1 is LinkedHashSet<T> -> {
            c1.addAll(collection)
            c1
        }
        else -> {
            val result = LinkedHashSet(c1)
            result.addAll(collection)
            result
        }
    }
}

fun filterNonEmptyScopes(scopes: Iterable<MemberScope?>): CompactList<MemberScope> {
    return scopes.filterNotNull().filterNotTo(CompactList<MemberScope>()) { it === MemberScope.Empty }
}
