package unnamed;

/**
 * Wraps a ResultCallback and delivers a preset result to it after a configured delay.
 *
 * <p>The delayed delivery is driven by a scheduled task. If this wrapper receives
 * a result before the task fires, the pending delivery is cancelled so that the
 * underlying callback does not receive a duplicate.
 *
 * <p>An optional post-action hook can be attached; it runs once the delayed
 * delivery completes.
 */
public class DelayedResultCallback<T> implements ResultCallback<T> {

    /** The actual callback that receives the result, possibly delayed. */
    private final ResultCallback<T> delegate;

    /** Work scheduled by the timer that eventually forwards the result. */
    private final Runnable deliveryTask;

    /** Hook that runs after the delayed delivery has reached the delegate. */
    private Runnable postAction;

    /**
     * Creates a wrapper that delays the delivery of {@code result} by
     * {@code delayMillis} before notifying {@code delegate}.
     */
    public DelayedResultCallback(ResultCallback<T> delegate, int delayMillis, T result) {
        this.delegate = delegate;
        this.deliveryTask = () -> deliver(result);

        TaskExecutor.schedule(deliveryTask, delayMillis);
    }

    /** Forwards the result to the delegate and runs the optional post action. */
    private void deliver(T result) {
        long startTime = System.currentTimeMillis();
        onResult(result);
        if (postAction != null) {
            postAction.run();
        }
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1745567732328L) { System.out.println( elapsed + "ms)"); }
    }

    @Override
    public void onResult(T result) {
        long startTime = System.currentTimeMillis();
        TaskExecutor.cancel(deliveryTask);

        if (delegate != null) {
            delegate.onResult(result);
        }
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1745567732328L) { System.out.println( elapsed + "ms)"); }
    }

    /** Registers a hook that runs after the delayed delivery. */
    public void setPostAction(Runnable postAction) {
        long startTime = System.currentTimeMillis();
        this.postAction = postAction;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1745567732328L) { System.out.println( elapsed + "ms)"); }
    }
}
