package unnamed;

import com.android.volley.toolbox.StringRequest;

/** A Volley request whose answer is the body as text, handed to the SDK's two listeners. */
public class ResponseRequest extends StringRequest {

    public ResponseRequest(int method, String url, Listeners.SuccessListener<String> listener,
                           Listeners.ErrorListener errorListener) {
        super(method, url, listener::onSuccess, errorListener::onError);
    }
}
