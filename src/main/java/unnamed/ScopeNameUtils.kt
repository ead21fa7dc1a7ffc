/*
 * Merges the classifier names of all scopes into one hash set. An empty iterable gives an empty
 * set, not null.
 */
package unnamed

import kotlin.reflect.jvm.internal.impl.resolve.scopes.MemberScope

fun Iterable<MemberScope>.unionFunctionNames(): Set<Name>? {
    val result = hashSetOf<Name>()
    this.forEach {
        val functionNames = it.getClassifierNames()
        // 任一作用域无法给出名称集合时整体返回null
        if (functionNames == null) return null
        result.addAllElements(functionNames)
    }
    return result
}
