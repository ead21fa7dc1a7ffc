/*
 * Wraps a String constant, printing it quoted and typed as the built-in string.
 */
package unnamed

class StringValue(value: String) : ConstantValue<String>(value) {
    override fun toString() = "\"$value\""

    override fun getType(module: ModuleDescriptor) = module.builtIns.stringType
}
