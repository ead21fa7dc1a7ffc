package unnamed;

/**
 * Listener contract that extends the CallbackBase interface.
 */
public interface ListenerContract extends CallbackBase {
    // This interface does not declare any additional methods.
    // It inherits the methods from CallbackBase.
}
