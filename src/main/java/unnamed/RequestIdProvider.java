package unnamed;

import java.util.UUID;

/** The id sent with each request to the ad server (AdLoadHelper's bid request): a fresh random id per request. */
public final class RequestIdProvider {

    private RequestIdProvider() {
    }

    public static String getRequestId() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
