package unnamed;

/** EventBus event of a pay action and its result code (0 paid, otherwise the failure code). */
public class PayEvent {
    private final String action;
    private final int code;

    public PayEvent(String action, int code) {
        this.action = action;
        this.code = code;
    }

    public String getAction() {
        return action;
    }

    public int getCode() {
        return code;
    }
}
