package unnamed

/**
 * JVM binary name of a class id: nested class names are joined with '$' and prefixed by the package.
 */
public fun ClassId.toJvmName(): String = toBinaryName()

private fun ClassId.toBinaryName(): String {
    val className = relativeClassName.asString().replace('.', '$')
    return if (!packageFqName.isRoot) "$packageFqName.$className" else className
}
