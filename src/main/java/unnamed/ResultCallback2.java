/*
 * Callback reporting only whether an operation succeeded.
 */
package unnamed;

/** 结果回调 */
public interface ResultCallback2 {

    void onResult(boolean success);
}
