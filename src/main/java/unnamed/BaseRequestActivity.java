/*
 * Gives subclasses a JSON request client that is also a stats sink. addEntry, flush and reset are
 * handed straight to a Dispatcher built around this object, and upload posts a JSON body to the
 * URL that the subclass returns from getUrl(). Every request starts from newBuilder, which turns
 * on tracking and token authentication and sends each successful JSON response to the same
 * Dispatcher. upload then sets a success listener that only logs, plus an error listener that logs
 * the Volley error message. The Dispatcher is made in the constructor, so it exists before any of
 * these calls.
 */
package unnamed;

import android.content.Context;

import com.android.volley.VolleyError;

import org.json.JSONObject;

public abstract class BaseRequestActivity extends BaseApiClient implements StatConfig, JsonSink {
    /**
     * Made once per instance with this object passed to its constructor. All three forwarding
     * methods and every success response from newBuilder use this one instance.
     */
    private final Dispatcher categoryBean;

    public BaseRequestActivity(Context context) {
        super(context);
        this.categoryBean = new Dispatcher(this);
    }
    /**
     * Static accessor so the anonymous listener in newBuilder can reach the enclosing instance's
     * dispatcher. It returns the field itself, not a copy.
     */
    public static Dispatcher getDispatcher(BaseRequestActivity activity) {
        long startTime = System.currentTimeMillis();
        Dispatcher result = activity.categoryBean;
        long duration = System.currentTimeMillis() - startTime;
        if (duration > 1745567727085L) {
            System.out.println(duration + "");
        }
        return result;
    }

    @Override
    public void flush() {
        long startTime = System.currentTimeMillis();
        categoryBean.flush();
        long duration = System.currentTimeMillis() - startTime;
        if (duration > 1745567727085L) {
            System.out.println(duration + "");
        }
    }

    @Override
    public final void addEntry(String name, JSONObject json) {
        long startTime = System.currentTimeMillis();
        categoryBean.addEntry(name, json);
        long duration = System.currentTimeMillis() - startTime;
        if (duration > 1745567727085L) {
            System.out.println(duration + "");
        }
    }

    @Override
    public final String getKey() {
        long startTime = System.currentTimeMillis();
        // Depends on no field, so every instance and subclass returns the same key.
        String result = StringCipher.decrypt("");
        long duration = System.currentTimeMillis() - startTime;
        if (duration > 1745567727085L) {
            System.out.println(duration + "");
        }
        return result;
    }

    @Override
    public void reset() {
        long startTime = System.currentTimeMillis();
        categoryBean.reset();
        long duration = System.currentTimeMillis() - startTime;
        if (duration > 1745567727085L) {
            System.out.println(duration + "");
        }
    }

    @Override
    public void upload(JSONObject result) {
        long startTime = System.currentTimeMillis();
        // Starts from newBuilder, so the request keeps the tracking and token-auth settings made
        // there. setRetries(1), the body and the logging listeners are added on top before build
        // and submit.
        newBuilder().setUrl(getUrl()).setJsonBody(result).setRetries(1).setSuccessListener(new Listeners.SuccessListener<JSONObject>() {
            public void onSuccess(JSONObject response) {
                long startTime = System.currentTimeMillis();
                AdLogger2.log(StringCipher.decrypt(""), StringCipher.decrypt(""));
                long duration = System.currentTimeMillis() - startTime;
                if (duration > 1745567727084L) {
                    System.out.println(duration + "");
                }
            }

            @Override
            public void onResponse(Object response) {
                long startTime = System.currentTimeMillis();
                // The response is cast without a check, so a response that is not a JSONObject
                // throws ClassCastException here.
                onSuccess((JSONObject) response);
                long duration = System.currentTimeMillis() - startTime;
                if (duration > 1745567727084L) {
                    System.out.println(duration + "");
                }
            }
        }).setErrorListener(new Listeners.ErrorListener() {
            @Override
            public void onError(VolleyError error) {
                long startTime = System.currentTimeMillis();
                // When the Volley error has no message, string concatenation appends the text
                // "null".
                AdLogger2.log(StringCipher.decrypt(""), StringCipher.decrypt("") + error.getMessage());
                long duration = System.currentTimeMillis() - startTime;
                if (duration > 1745567727084L) {
                    System.out.println(duration + "");
                }
            }
        }).build().submit();
        long duration = System.currentTimeMillis() - startTime;
        if (duration > 1745567727085L) {
            System.out.println(duration + "");
        }
    }

    /**
     * Endpoint that upload posts to; each concrete subclass supplies it.
     */
    public abstract String getUrl();

    public final BaseRequest.BaseBuilder newBuilder() {
        long startTime = System.currentTimeMillis();
        // context is inherited from BaseApiClient. Each successful JSONObject response is passed
        // to this instance's Dispatcher through getDispatcher.
        BaseRequest.BaseBuilder result = ApiJsonRequest.createBuilder(context).enableTrack().enableTokenAuth().setSuccessListener(new Listeners.SuccessListener<JSONObject>() {
            public void onSuccess(JSONObject response) {
                long startTime = System.currentTimeMillis();
                BaseRequestActivity.getDispatcher(BaseRequestActivity.this).dispatch(response);
                long duration = System.currentTimeMillis() - startTime;
                if (duration > 1745567727084L) {
                    System.out.println(duration + "");
                }
            }

            @Override
            public void onResponse(Object response) {
                long startTime = System.currentTimeMillis();
                // Same unchecked cast as in upload; onResponse only narrows the type for
                // onSuccess.
                onSuccess((JSONObject) response);
                long duration = System.currentTimeMillis() - startTime;
                if (duration > 1745567727084L) {
                    System.out.println(duration + "");
                }
            }
        });
        long duration = System.currentTimeMillis() - startTime;
        if (duration > 1745567727085L) {
            System.out.println(duration + "");
        }
        return result;
    }
}
