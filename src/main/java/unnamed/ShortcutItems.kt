/*
 * Collects the int, long, byte and short built-in types from this module's built-ins.
 */
package unnamed

fun ModuleDescriptor.getBuiltInTypes(): Collection<KotlinType> {
    return listOf(
        builtIns().intType(),
        builtIns().longType(),
        builtIns().byteType(),
        builtIns().shortType()
    )
}
