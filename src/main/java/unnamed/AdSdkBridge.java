/*
 * Declares no members of its own and only extends CallbackBase under another name.
 */
package unnamed;

public interface AdSdkBridge extends CallbackBase {
}
