package unnamed;

/**
 * The switch that would let NoticeManager skip its server notice check. It stays off: the app never skips that check.
 */
public final class CheckBypass {
    private static final CheckBypass INSTANCE = new CheckBypass();

    private CheckBypass() {
    }

    public static CheckBypass getInstance() {
        return INSTANCE;
    }

    public boolean isEnabled() {
        return false;
    }
}
