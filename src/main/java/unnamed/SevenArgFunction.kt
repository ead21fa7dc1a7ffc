package unnamed

/**
 * A function that takes seven arguments (T0-T6).
 */
public interface SevenArgFunction<in T0, in T1, in T2, in T3, in T4, in T5, in T6, out R> : BaseFunction<R> {
    /**
     * Invokes the function with the specified [arg1], [arg2], [arg3], [arg4], [arg5], [arg6] and [arg7] and returns
     * its return value.
     */
    public operator fun invoke(arg1: T0, arg2: T1, arg3: T2, arg4: T3, arg5: T4, arg6: T5, arg7: T6): R
}
