package unnamed;

import com.android.volley.NetworkResponse;
import com.android.volley.VolleyError;

/** An error code with its message, as the services report it. */
public class AdError2 {
    private final int code;
    private final String message;

    public AdError2(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    /** A network failure: the HTTP status when there is one, else -1. */
    public static AdError2 fromError(VolleyError error) {
        NetworkResponse response = error == null ? null : error.networkResponse;
        int code = response != null ? response.statusCode : -1;
        return new AdError2(code, error == null ? "" : String.valueOf(error.getMessage()));
    }

    @Override
    public String toString() {
        return code + ":" + message;
    }
}
