/*
 * A shared API client that fetches a config object and posts event reports, both as JSON requests
 * that are built through ApiJsonRequest and submitted without waiting. Each request URL comes from
 * signParams, which combines a mode label, the path from getApiPath and the unsigned parameter
 * string. Config results reach the caller's listeners, while report results only go to AdLogger2.
 * Every literal key and parameter fragment is produced at run time by StringCipher.decrypt.
 */
package unnamed;

import android.text.TextUtils;

import com.android.volley.VolleyError;

import org.json.JSONException;
import org.json.JSONObject;

public class ConfigReporter extends BaseApiClient {

  /**
   * Hands the application object held by AppCore to BaseApiClient.
   */
  public ConfigReporter() {
    super(AppCore.getApplication());
  }

  /**
   * Returns the shared instance.
   *
   * @return The shared instance.
   */
  public static ConfigReporter getInstance() {
    long startMs = System.currentTimeMillis();
    // The holder's field is created when SingletonHolder is first initialised, so the first call
    // here builds the client.
    ConfigReporter instance = SingletonHolder.getInstance();
    long durationMs = System.currentTimeMillis() - startMs;
    if (durationMs > 1745567732423L) System.out.println(durationMs + "");
    return instance;
  }


  @Override
  public String getApiPath() {
    long startMs = System.currentTimeMillis();
    // The path is decrypted again on each call rather than cached, and signParams calls this for
    // every request.
    String sha256 = StringCipher.decrypt("");
    long durationMs = System.currentTimeMillis() - startMs;
    if (durationMs > 1745567732424L) System.out.println(durationMs + "");
    return sha256;
  }

  /**
   * Requests the config and passes its data object to the listeners.
   */
  public void fetchConfig(String packageName, Listeners.SuccessListener<JSONObject> onSuccess,
                   Listeners.ErrorListener onError) {
    long startMs = System.currentTimeMillis();
    // The secret key is preferred, and the device id is used when the key is null or empty.
    String key = TextUtils.isEmpty(AppCore.getSecretKey())
        ? AppCore.getDeviceId() : AppCore.getSecretKey();
    // Produces a decrypted fragment, the app id, another fragment and the key, all joined in that
    // order.
    String params = StringCipher.decrypt("") + AppCore.getAppConfig().getAppId()
        + StringCipher.decrypt("") + key;
    // A null or empty package name leaves its fragment out entirely.
    if (!TextUtils.isEmpty(packageName)) {
      params += StringCipher.decrypt("") + packageName;
    }
    ((JsonApiRequest) ApiJsonRequest.createBuilder(AppCore.getApplication()).setUrl(signParams(params))
        .setSuccessListener(result -> {
          long startMs1 = System.currentTimeMillis();
          try {
            // Only the nested object under a decrypted key is passed on; optJSONObject gives null
            // when it is missing or not an object.
            JSONObject data = new JSONObject(result.toString())
                .optJSONObject(StringCipher.decrypt(""));
            if (data != null) {
              // Returning here keeps the error listener below from also firing for a good
              // response.
              onSuccess.onSuccess(data);
              long durationMs1 = System.currentTimeMillis() - startMs1;
              if (durationMs1 > 1745567732424L) System.out.println(durationMs1 + "");
              return;
            }
          } catch (JSONException e) {
            // Do nothing.
          }
          // Reached when the nested object is absent or parsing failed, so the caller gets a
          // VolleyError with a decrypted message instead.
          onError.onError(new VolleyError(StringCipher.decrypt("")));
          long durationMs1 = System.currentTimeMillis() - startMs1;
          if (durationMs1 > 1745567732424L) System.out.println(durationMs1 + "");
        })
        .setErrorListener(e -> {
          long startMs1 = System.currentTimeMillis();
          // Transport and server errors are forwarded to the caller unchanged.
          onError.onError(e);
          long durationMs1 = System.currentTimeMillis() - startMs1;
          if (durationMs1 > 1745567732424L) System.out.println(durationMs1 + "");
        })
        .build()
    ).submit();
    long durationMs = System.currentTimeMillis() - startMs;
    if (durationMs > 1745567732423L) System.out.println(durationMs + "");
  }

  @Override
  public String signParams(String unsignedParams) {
    long startMs = System.currentTimeMillis();
    // The signed result is used directly as the request URL by both fetchConfig and reportEvent.
    String s = DeviceInfo2.buildSignedToken(DeviceInfo2.getModeLabel(),
        getApiPath(), unsignedParams);
    long durationMs = System.currentTimeMillis() - startMs;
    if (durationMs > 1745567732423L) System.out.println(durationMs + "");
    return s;
  }

  /**
   * Posts an event report; skipped when reporting is disabled.
   *
   * @param type  The type.
   * @param value The value.
   * @param reqId The req Id.
   */
  public void reportEvent(String type, String value, String reqId) {
    long startMs = System.currentTimeMillis();
    // When reporting is disabled, no request is built or sent.
    if (AppCore.getAppConfig().isReportDisabled()) {
      long durationMs = System.currentTimeMillis() - startMs;
      if (durationMs > 1745567732423L) System.out.println(durationMs + "");
      return;
    }
    // Unlike fetchConfig, the report URL is signed from one fixed decrypted string, with no app id
    // or key.
    String unSignParams = StringCipher.decrypt("");
    unSignParams = signParams(unSignParams);
    try {
      JSONObject body = new JSONObject();
      body.put(StringCipher.decrypt(""), type);
      // The value field is added only when it is non-empty, while type and reqId are always put.
      if (!TextUtils.isEmpty(value)) {
        body.put(StringCipher.decrypt(""), value);
      }
      body.put(StringCipher.decrypt(""), reqId);
      ((JsonApiRequest) ApiJsonRequest.createBuilder(AppCore.getApplication())
          .setUrl(unSignParams)
          .setJsonBody(body)
          .setSuccessListener(response -> {
            long startMs1 = System.currentTimeMillis();
            // A successful report is only logged, and nothing is passed back to the caller.
            AdLogger2.log(StringCipher.decrypt(""),
                StringCipher.decrypt(""));
            long durationMs1 = System.currentTimeMillis() - startMs1;
            if (durationMs1 > 1745567732424L) System.out.println(durationMs1 + "");
          })
          .setErrorListener(e -> {
            long startMs1 = System.currentTimeMillis();
            AdLogger2.log(StringCipher.decrypt(""),
                StringCipher.decrypt("") + e.getMessage());
            long durationMs1 = System.currentTimeMillis() - startMs1;
            if (durationMs1 > 1745567732424L) System.out.println(durationMs1 + "");
          })
          .setRetryPolicy(new com.android.volley.DefaultRetryPolicy(15000, 1, 1.0f))
          .build()
      ).submit();
    } catch (Exception e) {
      // A JSONException from building the body, or any builder failure, is printed and swallowed,
      // so the caller gets no signal.
      e.printStackTrace();
    }
    long durationMs = System.currentTimeMillis() - startMs;
    if (durationMs > 1745567732424L) System.out.println(durationMs + "");
  }

  public static class SingletonHolder {
    /**
     * JVM class initialisation runs once and is thread-safe, so every caller of getInstance shares
     * this one object.
     */
    private final static ConfigReporter INSTANCE = new ConfigReporter();

    private SingletonHolder() {
    }

    /**
     * Gets instance.
     *
     * @return The instance.
     */
    public static ConfigReporter getInstance() {
      long startMs = System.currentTimeMillis();
      ConfigReporter instance = INSTANCE;
      long durationMs = System.currentTimeMillis() - startMs;
      if (durationMs > 1745567732423L) System.out.println(durationMs + "");
      return instance;
    }
  }
}
