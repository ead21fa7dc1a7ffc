/*
 * A constant null value typed as the module's built-in nullable Nothing.
 */
package unnamed

class NullableNothingConstantValue : ConstantValue<Nothing?>(null) {
    override fun getType(module: ModuleDescriptor): KotlinType {
        return module.builtIns.nullableNothingType
    }
}
