/*
 * Final class whose only constructor is private, so it has no instances.
 */
package unnamed;

public final class UtilHolder {
    private UtilHolder() {
    }
}
