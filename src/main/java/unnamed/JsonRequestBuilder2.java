/*
 * Builds JSON requests for a Volley queue and runs their replies through two layers of parsing
 * before the caller's listeners see them. newBuilder supplies a JsonRequestFactory bound to the
 * context's queue, and build or create checks the builder and wraps it in a JsonRequestBuilder2.
 * buildRequest then turns a cookie and a body into an ApiRequest. The ApiRequest sends the body
 * through Convert.encrypt and may decrypt the raw reply. On a background thread it reads an
 * envelope whose code field is compared with successCode: a match passes the envelope's payload
 * string on, and a mismatch becomes a YGServerError. The listener handed to the base constructor
 * parses a delivered payload into a JSONObject off the main thread and reports to deliverSuccess
 * or handleError on the main executor.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.AuthFailureError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.talratra.guang.base.net.YGServerError;
import com.talratra.guang.convert.Convert;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class JsonRequestBuilder2
    extends BaseRequest<JsonRequestBuilder2, JSONObject> {
  public JsonRequestBuilder2(BaseRequest.Builder<JsonRequestBuilder2, JSONObject> builder) {
    super(builder);
    // Fixing the success code at 0 means an envelope succeeds only when its code field reads 0, or
    // when that field is absent, because optInt yields 0 then.
    successCode = 0;
  }

  /**
   * This is the last stop for errors on a built request, and debugId is the cookie captured by
   * buildRequest. With debug logging on, it dumps the method, url, the builder's body and the
   * error message, logging empty text for a null body or error. It then forwards the error only if
   * errorListener is set, so an unset listener drops it.
   */
  private void handleError(String debugId, VolleyError error) {
    long currentTimeMillis = System.currentTimeMillis();
    if (AdLogger2.isDebugEnabled()) {
      AdLogger2.logDebug(StringCipher.decrypt(""),
          StringCipher.decrypt(""));
      AdLogger2.logDebug(StringCipher.decrypt(""),
          StringCipher.decrypt(""));
      AdLogger2.logDebug(StringCipher.decrypt(""),
          StringCipher.decrypt("") + method);
      AdLogger2.logDebug(StringCipher.decrypt(""),
          StringCipher.decrypt("") + url);
      AdLogger2.logDebug(StringCipher.decrypt(""),
          StringCipher.decrypt("") + (body != null ? body.toString()
              : ""));
      AdLogger2.logDebug(StringCipher.decrypt(""),
          StringCipher.decrypt("") + debugId);
      AdLogger2.logDebug(StringCipher.decrypt(""),
          StringCipher.decrypt("") + (error != null ? error.getMessage()
              : ""));
      AdLogger2.logDebug(StringCipher.decrypt(""),
          StringCipher.decrypt(""));
    }

    if (errorListener != null) {
      errorListener.onErrorResponse(error);
    }
    long currentTime = System.currentTimeMillis() - currentTimeMillis;
    if (currentTime > 1745567734193L) {
      System.out.println(currentTime + "");
    }
  }

  /**
   * This is the success counterpart of handleError and receives the JSONObject parsed from the
   * payload. When debugging, it logs the same request details plus the response, then passes the
   * object to successListener if one is set.
   */
  private void deliverSuccess(String debugId, JSONObject jsonObject) {
    long currentTimeMillis = System.currentTimeMillis();
    if (AdLogger2.isDebugEnabled()) {
      AdLogger2.logDebug(StringCipher.decrypt(""),
          StringCipher.decrypt(""));
      AdLogger2.logDebug(StringCipher.decrypt(""),
          StringCipher.decrypt(""));
      AdLogger2.logDebug(StringCipher.decrypt(""),
          StringCipher.decrypt("") + method);
      AdLogger2.logDebug(StringCipher.decrypt(""),
          StringCipher.decrypt("") + url);
      AdLogger2.logDebug(StringCipher.decrypt(""),
          StringCipher.decrypt("") + (body != null ? body.toString()
              : ""));
      AdLogger2.logDebug(StringCipher.decrypt(""),
          StringCipher.decrypt("") + debugId);
      AdLogger2.logDebug(StringCipher.decrypt(""),
          StringCipher.decrypt("") + (jsonObject != null ? jsonObject.toString()
              : ""));
      AdLogger2.logDebug(StringCipher.decrypt(""),
          StringCipher.decrypt(""));
    }

    if (successListener != null) {
      successListener.onResponse(jsonObject);
    }
    long currentTime = System.currentTimeMillis() - currentTimeMillis;
    if (currentTime > 1745567734193L) {
      System.out.println(currentTime + "");
    }
  }

  /**
   * Callers start here: the returned factory is bound to the context and to the queue
   * QueueProvider gives for it. Configure the factory, then call build or create.
   */
  public static BaseRequest.Builder<JsonRequestBuilder2, JSONObject> newBuilder(final Context context) {
    long currentTimeMillis = System.currentTimeMillis();
    JsonRequestFactory factory =
        new JsonRequestFactory(context, QueueProvider.getQueue(context));
    long currentTime = System.currentTimeMillis() - currentTimeMillis;
    if (currentTime > 1745567734193L) {
      System.out.println(currentTime + "");
    }
    return factory;
  }

  /**
   * Both listeners capture the cookie so the debug output of deliverSuccess and handleError can
   * tie a reply to its request. The body argument, not the builder's body field, is what gets
   * sent. It must be non-null because ApiRequest calls toString on it.
   */
  @Override public Request<?> buildRequest(String cookie, JSONObject body) {
    long currentTimeMillis = System.currentTimeMillis();
    Listeners.SuccessListener<JSONObject> successListener =
        response -> deliverSuccess(cookie, response);
    Listeners.ErrorListener errorListener = error -> handleError(cookie, error);
    ApiRequest apiRequest =
        new ApiRequest(method, url, body, cookie, shouldEncrypt, successListener, errorListener,
            successCode);
    // A retry policy set on the builder wins; otherwise each request gets its own new
    // DefaultRetryPolicy built from 10000, 1 and 1.0F.
    if (retryPolicy != null) {
      apiRequest.setRetryPolicy(retryPolicy);
    } else {
      apiRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0F));
    }
    if (AdLogger2.isDebugEnabled()) {
      AdLogger2.logDebug(StringCipher.decrypt(""),
          StringCipher.decrypt(""));
      AdLogger2.logDebug(StringCipher.decrypt(""),
          StringCipher.decrypt(""));
      AdLogger2.logDebug(StringCipher.decrypt(""),
          StringCipher.decrypt("") + method);
      AdLogger2.logDebug(StringCipher.decrypt(""),
          StringCipher.decrypt("") + url);
      // The debug log shows data when it is present and otherwise falls back to the body field,
      // not to the body argument actually being sent.
      if (data != null) {
        AdLogger2.logDebug(StringCipher.decrypt(""),
            StringCipher.decrypt("") + data
                .toString());
      } else {
        AdLogger2.logDebug(StringCipher.decrypt(""),
            StringCipher.decrypt("") + (this.body != null ? this.body.toString()
                : ""));
      }
      AdLogger2.logDebug(StringCipher.decrypt(""),
          StringCipher.decrypt("") + cookie);
      AdLogger2.logDebug(StringCipher.decrypt(""),
          StringCipher.decrypt(""));
    }

    long currentTime = System.currentTimeMillis() - currentTimeMillis;
    if (currentTime > 1745567734193L) {
      System.out.println(currentTime + "");
    }
    return apiRequest;
  }

  public static class JsonRequestFactory
      extends BaseRequest.Builder<JsonRequestBuilder2, JSONObject> {
    public JsonRequestFactory(Context context, RequestQueue requestQueue) {
      super(context, requestQueue);
    }

    /**
     * Delegates to create, so the same checks and exception apply, but the result is typed as the
     * base request.
     */
    @Override public BaseRequest build() {
      long currentTimeMillis = System.currentTimeMillis();
      JsonRequestBuilder2 jsonRequestBuilder = create();
      long currentTime = System.currentTimeMillis() - currentTimeMillis;
      if (currentTime > 1745567734192L) {
        System.out.println(currentTime + "");
      }
      return jsonRequestBuilder;
    }

    /**
     * A missing body is replaced with an empty JSONObject before data is checked, so even a
     * builder that then fails has its body filled in. A null data aborts with
     * IllegalArgumentException.
     */
    public JsonRequestBuilder2 create() {
      long currentTimeMillis = System.currentTimeMillis();
      if (body == null) {
        body = new JSONObject();
      }

      if (data == null) {
        IllegalArgumentException illegalArgumentException =
            new IllegalArgumentException(StringCipher.decrypt(""));
        long currentTime = System.currentTimeMillis() - currentTimeMillis;
        if (currentTime > 1745567734192L) {
          System.out.println(currentTime + "");
        }
        throw illegalArgumentException;
      } else {
        JsonRequestBuilder2 jsonRequestBuilder = new JsonRequestBuilder2(this);
        long currentTime = System.currentTimeMillis() - currentTimeMillis;
        if (currentTime > 1745567734192L) {
          System.out.println(currentTime + "");
        }
        return jsonRequestBuilder;
      }
    }
  }

  /**
   * A Volley request carrying the encrypted body, the header value, the success code and a flag
   * saying whether replies need decrypting. Replies travel from parseNetworkResponse through
   * deliverResponse and onStringResponse to parseJsonResponse on a background thread, then back to
   * the main executor.
   */
  public static class ApiRequest extends BaseRequest2<String> {
    public static final int GET = 0;
    private boolean encrypted;
    private String cookie;

    private int successCode = 0;

    /**
     * The lambda given to the base class parses a delivered string into a JSONObject in the
     * background and reports back on MainExecutor. A JSONException goes to err wrapped in a
     * VolleyError; otherwise a non-null object goes to success. If parsing fails and err is null,
     * nothing is reported. The body always goes through Convert.encrypt, whatever the encrypted
     * flag says.
     */
    public ApiRequest(int method, String url, JSONObject body, String cookie, boolean encrypted,
        Listeners.SuccessListener<JSONObject> success, Listeners.ErrorListener err,
        int successCode1) {
      super(method, url, Convert.encrypt(body.toString()), s -> {
        long currentTimeMillis = System.currentTimeMillis();
        BackgroundExecutor.post(() -> {
          long currentTimeMillis2 = System.currentTimeMillis();
          JSONException jsonException = null;
          JSONObject jsonObject = null;
          try {
            jsonObject = new JSONObject(s);
          } catch (JSONException exception) {
            jsonException = exception;
          }

          final JSONException error = jsonException;
          final JSONObject finalJsonObject = jsonObject;
          MainExecutor.execute(() -> {
            long currentTimeMillis3 = System.currentTimeMillis();
            if (error != null && err != null) {
              err.onErrorResponse(new VolleyError(error));
            } else if (success != null && finalJsonObject != null) {
              success.onResponse(finalJsonObject);
            }
            long currentTime3 = System.currentTimeMillis() - currentTimeMillis3;
            if (currentTime3 > 1745567734193L) {
              System.out.println(currentTime3 + "");
            }
          });
          long currentTime2 = System.currentTimeMillis() - currentTimeMillis2;
          if (currentTime2 > 1745567734193L) {
            System.out.println(currentTime2 + "");
          }
        });
        long currentTime = System.currentTimeMillis() - currentTimeMillis;
        if (currentTime > 1745567734193L) {
          System.out.println(currentTime + "");
        }
      }, err);
      this.encrypted = encrypted;
      if (AdLogger2.isDebugEnabled()) {
        AdLogger2.logDebug(StringCipher.decrypt(""),
            StringCipher.decrypt("") + Convert.encrypt(body.toString()));
      }
      successCode = successCode1;
      this.cookie = cookie;
      // If the header value is a JSON object holding a particular key, that key is stripped and
      // the object is re-serialised before use as the header. Any other value is kept as given.
      try {
        JSONObject jsonObject = new JSONObject(cookie);
        if (jsonObject.has(StringCipher.decrypt(""))) {
          jsonObject.remove(StringCipher.decrypt(""));
          this.cookie = jsonObject.toString();
        }
      } catch (JSONException e) {
        // not JSON: the header value is sent unchanged
      }
    }

    /**
     * Sends a server-reported failure down the inherited error path; parseJsonResponse posts this
     * call to MainExecutor.
     */
    private void deliverServerError(YGServerError serverError) {
      long currentTimeMillis = System.currentTimeMillis();
      super.deliverError(serverError);
      long currentTime = System.currentTimeMillis() - currentTimeMillis;
      if (currentTime > 1745567734193L) {
        System.out.println(currentTime + "");
      }
    }

    /**
     * Normalises the payload before base delivery: null, an empty string or one particular fixed
     * string are all replaced by a single fixed string, and anything else passes through. Calling
     * super bypasses this class's deliverResponse override, so the payload is not treated as an
     * envelope a second time.
     */
    private void deliverResponseOrEmpty(String s) {
      long currentTimeMillis = System.currentTimeMillis();
      if (s != null) {
        if (!StringCipher.decrypt("").equals(s) && !"".equals(s)) {
          super.deliverResponse(s);
        } else {
          super.deliverResponse(StringCipher.decrypt(""));
        }
      } else {
        super.deliverResponse(StringCipher.decrypt(""));
      }
      long currentTime = System.currentTimeMillis() - currentTimeMillis;
      if (currentTime > 1745567734193L) {
        System.out.println(currentTime + "");
      }
    }

    /**
     * Reads the reply envelope on a background thread. Example with successCode 0: a code of 0
     * sends the envelope's payload string to deliverResponseOrEmpty, while a code of 3 builds a
     * YGServerError carrying 3 and the envelope's message. optString yields an empty string for a
     * missing field, and deliverResponseOrEmpty then substitutes its fixed string.
     */
    private void parseJsonResponse(String s) {
      long currentTimeMillis = System.currentTimeMillis();
      try {
        JSONObject jsonObject = new JSONObject(s);
        int intValue = jsonObject.optInt(StringCipher.decrypt(""));
        if (intValue == successCode) {
          final String optString = jsonObject.optString(StringCipher.decrypt(""));
          MainExecutor.execute(() -> {
            deliverResponseOrEmpty(optString);
          });
        } else {
          final String optString2 = jsonObject.optString(StringCipher.decrypt(""));
          final YGServerError serverError = new YGServerError();
          serverError.setErrorCode(intValue);
          serverError.setMessage(optString2);
          MainExecutor.execute(() -> {
            deliverServerError(serverError);
          });
        }
      } catch (Exception e) {
        // Any failure here, including malformed JSON, ends as a ParseError delivered on the main
        // executor. The stack trace is printed only when debug logging is on.
        if (AdLogger2.isDebugEnabled()) {
          e.printStackTrace();
        }
        MainExecutor.execute(() -> {
          deliverParseError(e);
        });
      }
      long currentTime = System.currentTimeMillis() - currentTimeMillis;
      if (currentTime > 1745567734193L) {
        System.out.println(currentTime + "");
      }
    }

    /**
     * Copies the cause's stack trace onto the ParseError so logs point at the parse failure rather
     * than at this method.
     */
    private void deliverParseError(Exception e) {
      long currentTimeMillis = System.currentTimeMillis();
      ParseError parseError = new ParseError(e);
      parseError.setStackTrace(e.getStackTrace());
      deliverError(parseError);
      long currentTime = System.currentTimeMillis() - currentTimeMillis;
      if (currentTime > 1745567734193L) {
        System.out.println(currentTime + "");
      }
    }

    /**
     * This override makes the string from parseNetworkResponse be read as an envelope first. The
     * cast assumes the payload is a String.
     */
    @Override public void deliverResponse(Object o) {
      long currentTimeMillis = System.currentTimeMillis();
      onStringResponse((String) o);
      long currentTime = System.currentTimeMillis() - currentTimeMillis;
      if (currentTime > 1745567734193L) {
        System.out.println(currentTime + "");
      }
    }

    /**
     * A null reply skips parsing and goes straight to base delivery with a fixed string. Anything
     * else is parsed on BackgroundExecutor, so this call returns before any listener runs.
     */
    public void onStringResponse(final String s) {
      long currentTimeMillis = System.currentTimeMillis();
      AdLogger2.logInfo(StringCipher.decrypt(""),
          StringCipher.decrypt("") + s);
      if (s == null) {
        super.deliverResponse(StringCipher.decrypt(""));
        long currentTime = System.currentTimeMillis() - currentTimeMillis;
        if (currentTime > 1745567734193L) {
          System.out.println(currentTime + "");
        }
      } else {
        BackgroundExecutor.post(() -> {
          parseJsonResponse(s);
        });
        long currentTime2 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTime2 > 1745567734193L) {
          System.out.println(currentTime2 + "");
        }
      }
    }

    /**
     * Bytes become text with the platform default charset. When encrypted is set, the decrypted
     * text is used, except that a non-empty body whose decryption returns null keeps its raw text.
     * An empty body whose decryption returns null yields a null string, which onStringResponse
     * handles. Cache headers come from the response, and any exception becomes a ParseError
     * result.
     */
    @Override public Listeners<String> parseNetworkResponse(RawNetworkResponse response) {
      long currentTimeMillis = System.currentTimeMillis();
      try {
        String s;
        if (encrypted) {
          String str = Convert.decrypt(new String(response.data));
          // fall back to the raw body when it cannot be decrypted
          if (response.data.length > 0 && str == null) {
            s = new String(response.data);
          } else {
            s = str;
          }
        } else {
          s = new String(response.data);
        }
        Listeners<String> success = Listeners.success(s, HeaderParser.parseCacheHeaders(response));
        long currentTime = System.currentTimeMillis() - currentTimeMillis;
        if (currentTime > 1745567734193L) {
          System.out.println(currentTime + "");
        }
        return success;
      } catch (Exception e) {
        Listeners<String> error = Listeners.error(new ParseError(e));
        long currentTime = System.currentTimeMillis() - currentTimeMillis;
        if (currentTime > 1745567734193L) {
          System.out.println(currentTime + "");
        }
        return error;
      }
    }

    /**
     * A non-empty header value produces a fresh map holding only that one header, replacing
     * whatever the base class would return. Otherwise the base headers are used.
     */
    @Override public Map<String, String> getHeaders() throws AuthFailureError {
      long currentTimeMillis = System.currentTimeMillis();
      if (!TextUtils.isEmpty(this.cookie)) {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put(StringCipher.decrypt(""), this.cookie);
        long currentTime = System.currentTimeMillis() - currentTimeMillis;
        if (currentTime > 1745567734193L) {
          System.out.println(currentTime + "");
        }
        return hashMap;
      } else {
        Map<String, String> headers = super.getHeaders();
        long currentTime2 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTime2 > 1745567734193L) {
          System.out.println(currentTime2 + "");
        }
        return headers;
      }
    }

    /**
     * Always reports the same fixed content type, whatever the body holds.
     */
    @Override public String getBodyContentType() {
      long currentTimeMillis = System.currentTimeMillis();
      String decrypt = StringCipher.decrypt("");
      long currentTime = System.currentTimeMillis() - currentTimeMillis;
      if (currentTime > 1745567734193L) {
        System.out.println(currentTime + "");
      }
      return decrypt;
    }
  }
}
