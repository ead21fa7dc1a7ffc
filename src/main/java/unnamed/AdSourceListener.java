/*
 * Adds no members; it only gives AdEventSource a second type name.
 */
package unnamed;

public interface AdSourceListener extends AdEventSource {
}
