package unnamed;

import java.util.List;

/**
 * The account/consent state the server answers to SyncManager (and ConfigParser reads): the session token, whether it
 * is valid, its state and login, the result code of the request (200 ok, -1 offline, -2 not asked, 500 failed), and
 * the item fields of the config.
 */
public class ConsentResult {
    public int resultCode;
    public String token;
    public boolean valid;
    public int state;
    public boolean loggedIn;
    public Account account;
    public String extra;

    public String content;
    public boolean enabled = true;
    public int type;
    public int version = 1;
    /** ConfigParser's LimitConfig. */
    public Object limit;
    public boolean autoShow;
    public String tagName;
    public boolean needConfirm;
    public List<String> tags;
    public long expireTime;

    /** The account the session belongs to. */
    public static class Account {
        public String userId;
    }

    /** Whether the server answered and holds the session valid. */
    public boolean isAllowed() {
        return resultCode == 200 && valid;
    }
}
