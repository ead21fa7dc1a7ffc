/*
 * Supplies the declared functions for a function-type class descriptor's member scope. A plain or
 * suspend function kind yields one invoke descriptor, and any other kind yields none.
 */
package unnamed

import kotlin.reflect.jvm.internal.impl.builtins.functions.FunctionClassKind
import kotlin.reflect.jvm.internal.impl.resolve.scopes.GivenFunctionsMemberScope

class FunctionClassScope(
    storageManager: StorageManager,
    containingClass: FunctionClassDescriptor
) : GivenFunctionsMemberScope(
    storageManager,
    containingClass
) {
    /**
     * containingClass comes from the base scope and is cast to FunctionClassDescriptor on each
     * use. Function maps to a non-suspend invoke, SuspendFunction to a suspend one, and every
     * other kind falls to an empty list.
     */
    override fun computeDeclaredFunctions(): List<FunctionDescriptor> =
        when ((containingClass as FunctionClassDescriptor).functionKind) {
            FunctionClassKind.Function -> listOf(
                FunctionInvokeDescriptor.create(containingClass as FunctionClassDescriptor, isSuspend = false)
            )
            FunctionClassKind.SuspendFunction -> listOf(
                FunctionInvokeDescriptor.create(containingClass as FunctionClassDescriptor, isSuspend = true)
            )
            else -> emptyList()
        }
}
