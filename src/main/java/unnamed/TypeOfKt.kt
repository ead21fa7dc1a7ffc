package unnamed

/**
 * 由编译器内联实现，直接调用时抛出异常。
 */
@SinceKotlin("1.6")
public fun <T> typeOf(): KotlinType =
    throw UnsupportedOperationException("This function is implemented as an intrinsic on all supported platforms.")
