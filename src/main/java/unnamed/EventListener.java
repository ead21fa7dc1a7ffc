/*
 * Callback contract receiving ad events and integer state changes.
 */
package unnamed;

public interface EventListener {
    void handleEvent(ListenerEvent adEvent);

    void onStateChanged(int newState);
}
