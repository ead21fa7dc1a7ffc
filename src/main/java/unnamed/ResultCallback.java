package unnamed;

/** Gets one result. */
public interface ResultCallback<T> {
    void onResult(T result);
}
