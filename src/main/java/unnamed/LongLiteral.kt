/*
 * Long constant typed as the module's built-in long, printed with a .toLong() suffix.
 */
package unnamed

internal class LongLiteral(value:Long): ConstantValue<Long>(value) {
    override fun toString(): String = "$value.toLong()"
    override fun getType(module: ModuleDescriptor): KotlinType = module.builtIns.longType
}
