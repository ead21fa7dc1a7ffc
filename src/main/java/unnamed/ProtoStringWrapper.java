package unnamed;

/** Protobuf string fields take no null: wraps a possibly-null text for a message builder. */
public final class ProtoStringWrapper {

    private ProtoStringWrapper() {
    }

    public static String wrap(String value) {
        return value == null ? "" : value;
    }
}
