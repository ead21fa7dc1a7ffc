package unnamed;

import android.content.Context;

/**
 * Base of the app's API clients: holds the context, builds signed request URLs against the host the app's config
 * selects ({@link DeviceInfo2}) and hands out request builders of the app's own {@link BaseRequest} family.
 * Subclasses name their path ({@link #getTag()} and its aliases) and may pick another host ({@link #getSwitchKey()}).
 */
public abstract class BaseApiClient {
    protected final Context context;

    public BaseApiClient(Context context) {
        this.context = context != null && context.getApplicationContext() != null
                ? context.getApplicationContext() : context;
    }

    /** The service path of this client; the other names below default to it. */
    public String getTag() {
        return "";
    }

    public String getApiPath() {
        return getTag();
    }

    public String getEndpoint() {
        return getApiPath();
    }

    public String getServerUrl() {
        return getEndpoint();
    }

    /** The host from the app's config (its mode). */
    public String getSwitchKey() {
        return DeviceInfo2.getModeStatus();
    }

    /** A signed URL on this client's host and path with the given query. */
    public String getEncodedUrl(String input) {
        return DeviceInfo2.buildSignedToken(getSwitchKey(), getServerUrl(), input);
    }

    public String buildUrl(String path) {
        return getEncodedUrl(path);
    }

    public String buildUrl(String path, String query) {
        return getEncodedUrl((path == null ? "" : path) + (query == null ? "" : query));
    }

    public String signParams(String unsignedParams) {
        return getEncodedUrl(unsignedParams);
    }

    /** A JSON request builder on this client's context and the app's request queue. */
    public ApiJsonRequest.Builder newJsonRequest() {
        return ApiJsonRequest.createBuilder(context);
    }
}
