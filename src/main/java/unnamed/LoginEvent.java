package unnamed;

/** Posted on EventBus when the WeChat login ends (loggedIn) or the user signs out. */
public class LoginEvent {
    private final PageRecord pageRecord;
    private final boolean loggedIn;

    public LoginEvent(PageRecord pageRecord, boolean loggedIn) {
        this.pageRecord = pageRecord;
        this.loggedIn = loggedIn;
    }

    public PageRecord getPageRecord() {
        return pageRecord;
    }

    public boolean isLoggedIn() {
        return loggedIn;
    }
}
