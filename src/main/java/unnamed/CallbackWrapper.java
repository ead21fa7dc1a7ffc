package unnamed;

import java.util.concurrent.atomic.AtomicBoolean;

/** Hands the first result on to the wrapped callback and drops any later one (a timeout and the real answer may both come). */
public class CallbackWrapper<T> implements ResultCallback<T> {
    private final ResultCallback<T> delegate;
    private final AtomicBoolean delivered = new AtomicBoolean(false);

    public CallbackWrapper(ResultCallback<T> delegate) {
        this.delegate = delegate;
    }

    @Override
    public void onResult(T result) {
        if (delivered.compareAndSet(false, true) && delegate != null) {
            delegate.onResult(result);
        }
    }
}
