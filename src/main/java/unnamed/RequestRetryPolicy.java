package unnamed;

import com.android.volley.DefaultRetryPolicy;

/** The framework's request retry policy: Volley's timeout, retry count and backoff. */
public class RequestRetryPolicy extends DefaultRetryPolicy {

    public RequestRetryPolicy(int initialTimeoutMs, int maxNumRetries, float backoffMultiplier) {
        super(initialTimeoutMs, maxNumRetries, backoffMultiplier);
    }
}
