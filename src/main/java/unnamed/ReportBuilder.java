package unnamed;

import java.util.UUID;

/** Builds the ids of the statistics reports. */
public final class ReportBuilder {
    private ReportBuilder() {
    }

    /** A new session id: the given prefix, the start time in hex and a random part. */
    public static String buildSessionId(long time, String prefix) {
        String random = UUID.randomUUID().toString().replace("-", "").substring(0, 12);
        return (prefix == null ? "" : prefix) + Long.toHexString(time) + random;
    }
}
