/*
 * Callback that receives either a bid price or a failure code with a message.
 */
package unnamed;

public interface BidCallback {

    void onPrice(double bid);

    void onFailed(int code, String message);
}
