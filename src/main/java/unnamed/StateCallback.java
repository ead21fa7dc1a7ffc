/*
 * Reports an operation's outcome as a success flag plus a message.
 */
package unnamed;

public interface StateCallback {
    // 定义一个接口，该接口只有一个方法onResult，用于处理结果。
    void onResult(boolean success, String message);
}
