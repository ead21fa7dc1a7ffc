/*
 * Receives a ResultCallback2 through one method for each load outcome: failure or success.
 */
package unnamed;

public interface LoadCallback {
    void onLoadFailure(ResultCallback2 resultCallback);

    void onLoadSuccess(ResultCallback2 resultCallback);
}
