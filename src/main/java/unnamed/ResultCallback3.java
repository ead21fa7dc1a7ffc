package unnamed;

/** The answer to one request: its result, or why it failed. */
public abstract class ResultCallback3<T> {
    public abstract void onSuccess(T result);

    public abstract void onFail(String msg);
}
