/*
 * Marker subtype of CallbackBase that adds no members of its own.
 */
package unnamed;

public interface CallbackTarget extends CallbackBase {
}
