/*
 * Presents a view of another Annotations in which only entries whose FqName passes the predicate
 * are visible; lookups by name check the predicate before asking the delegate.
 */
package unnamed

class FilteredPackageProvider(
    private val delegate: Annotations,
    private val inverted: Boolean,
    private val fqNameFilter: (FqName) -> Boolean
) : Annotations {
    constructor(delegate: Annotations, fqNameFilter: (FqName) -> Boolean) : this(delegate, false, fqNameFilter)

    /**
     * An entry with a null fqName never matches, because null == true is false.
     */
    private fun matchesFilter(it: LiteralValue) =
        it.fqName?.let { fqName -> fqNameFilter.invoke(fqName) } == true

    override val isEmpty: Boolean
        get() = if (inverted) !delegate.any(this::matchesFilter) else delegate.any(this::matchesFilter)

    override fun iterator(): Iterator<LiteralValue> {
        return delegate.filter(this::matchesFilter).iterator()
    }

    /**
     * A rejected name returns null without querying the delegate.
     */
    override fun findAnnotation(fqName: FqName): LiteralValue? {
        return if (fqNameFilter.invoke(fqName)) delegate.findAnnotation(fqName) else null
    }

    override fun hasAnnotation(fqName: FqName): Boolean {
        return if (fqNameFilter.invoke(fqName)) delegate.hasAnnotation(fqName) else false
    }
}
