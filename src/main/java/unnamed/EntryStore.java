/*
 * Marker interface adding no members of its own to CallbackBase.
 */
package unnamed;

public interface EntryStore extends CallbackBase {

}
