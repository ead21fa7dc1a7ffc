/*
 * Adds no members to CallbackBase; it only names a distinct subtype.
 */
package unnamed;

public interface AdPlacementMarker extends CallbackBase {
}
