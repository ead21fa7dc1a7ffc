/*
 * Collects function names, variable names, contributed functions and variables, and constructor
 * descriptors from several member scopes as if they were one scope. Each method visits the wrapped
 * scopes in list order. Name queries merge each scope's list into a fresh list. The other queries
 * hand the caller's result collection to every scope in turn.
 */
package unnamed

class ChainedMemberScope(inner: List<MemberScope2>) : MemberScope2 {

    /**
     * List order decides the order in which each scope's names and descriptors land in the output.
     */
    private val scopes = inner

    override fun getFunctionNames(thisDescriptor: ClassDescriptor): MutableList<Name> {
        // A new list is built on each call, so callers may change it; with no scopes it stays
        // empty.
        val names: MutableList<Name> = mutableListOf()
        for (memberScope in scopes) {
            CollectionUtils2.addAll(names, memberScope.getFunctionNames(thisDescriptor))
        }
        return names
    }

    override fun getContributedFunctions(
        thisDescriptor: ClassDescriptor,
        name: Name,
        result: MutableCollection<LoaderSource>
    ) {
        // Every scope adds into the same caller-owned collection, so results stack up in scope
        // order and nothing is cleared first.
        for (memberScope in scopes) {
            memberScope.getContributedFunctions(thisDescriptor, name, result)
        }
    }

    override fun getContributedVariables(
        thisDescriptor: ClassDescriptor,
        name: Name,
        result: MutableCollection<LoaderSource>
    ) {
        for (memberScope in scopes) {
            memberScope.getContributedVariables(thisDescriptor, name, result)
        }
    }

    /**
     * Constructor descriptors from every scope end up in the one result list the caller passes.
     */
    override fun collectDescriptors(
        thisDescriptor: ClassDescriptor,
        result: MutableList<ConstructorDescriptor>
    ) {
        for (memberScope in scopes) {
            memberScope.collectDescriptors(thisDescriptor, result)
        }
    }

    override fun getVariableNames(thisDescriptor: ClassDescriptor): MutableList<Name> {
        val names: MutableList<Name> = mutableListOf()
        for (memberScope in scopes) {
            CollectionUtils2.addAll(names, memberScope.getVariableNames(thisDescriptor))
        }
        return names
    }
}
