/*
 * Declares a boolean test over Fixture instances.
 */
package unnamed;

public interface ItemFilter {
    /**
     * Returns whether the given fixture is accepted.
     */
    public boolean accept(Fixture fixture);
}
