/*
 * Constant holding a LiteralValue; its type is the literal's own, and the module is ignored.
 */
package unnamed

class TypedConstantValue(value: LiteralValue) : ConstantValue<LiteralValue>(value) {
    override fun getType(module: ModuleDescriptor): KotlinType = value.type
}
