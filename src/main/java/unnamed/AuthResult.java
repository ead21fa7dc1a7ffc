/*
 * Holds the account's user id, which is an empty string until set.
 */
package unnamed;

/** A signed-in Alipay account. */
public class AuthResult {
    private String userId = "";

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
