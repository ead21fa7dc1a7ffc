/*
 * Extension helpers that append one identifier segment to a qualified name; the unsafe variant
 * converts the result with toSafe.
 */
package unnamed

public fun FqName.childOf(name: String): FqName = childOfName(this, name)

public fun FqNameUnsafe.safeChildOf(name: String): FqName = unsafeChildToSafe(this, name)

private fun unsafeChildToSafe(fqNameUnsafe: FqNameUnsafe, name: String): FqName {
    return fqNameUnsafe.child(Name.identifier(name)).toSafe()
}

private fun childOfName(fqName: FqName, name: String): FqName = fqName.child(Name.identifier(name))
