/*
 * Constant with no usable value that only reports an error type: getValue always throws, and
 * create wraps a message in an ErrorType whose type comes from ErrorTypeUtils.
 */
package unnamed

/**
 * @desc   : 错误类型
 */
abstract class ErrorTypeBase : ConstantValue<Unit>(Unit) {
    override fun getValue(): Unit = throw UnsupportedOperationException()

    companion object {
        fun create(message: String): ErrorTypeBase = ErrorType(message)
    }

    class ErrorType(private val message: String) : ErrorTypeBase() {
        override fun toString(): String = message
        override fun getType(module: ModuleDescriptor): KotlinType = ErrorTypeUtils.createErrorType(message)
    }
}
