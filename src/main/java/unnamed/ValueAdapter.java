/*
 * Pairs a check of whether a target type is handled with a conversion to that type that may throw
 * any exception.
 */
package unnamed;

public interface ValueAdapter<T> {
    boolean supports(Class<?> targetType);

    T adapt(Object value, Class<?> targetType) throws Exception;
}
