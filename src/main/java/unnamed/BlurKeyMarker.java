/*
 * Declares no members of its own; it only extends CallbackBase as a marker type.
 */
package unnamed;

public interface BlurKeyMarker extends CallbackBase {
}
