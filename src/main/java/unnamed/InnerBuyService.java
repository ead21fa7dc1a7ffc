/*
 * Sells in-app products through a network client. It binds a user token, queries and creates
 * orders, pays through one of two payment services, and returns a locally cached order record.
 * Results never come back as return values; they arrive through the success and error callbacks
 * passed in, usually from anonymous Volley-style listeners. A timestamp, token, expiry time and
 * sign are loaded from MMKV at construction, kept in fields, rewritten after server answers, and
 * wiped by getCachedOrder when a freshly built sign differs from the stored one. createOrder, pay
 * and fetchOrderList send the current userId, so setUserId should run before them.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.android.volley.VolleyError;
import com.blankj.utilcode.util.ActivityUtils;
import com.tencent.mmkv.MMKV;
import com.talratra.guang.base.services.function.FunctionInnerBuy;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 内购服务实现
 */
public class InnerBuyService implements FunctionInnerBuy {

    /**
     * Name of the MMKV store that saveCache writes to and clearCache wipes in full.
     */
    private static final String STORE_ID = StringCipher.decrypt("");
    /**
     * Key under which saveCache persists the order timestamp.
     */
    private static final String KEY_TIMESTAMP = StringCipher.decrypt("");
    private static final String KEY_CACHE_TAG = StringCipher.decrypt("");
    private static final String KEY_EXPIRE_TIME = StringCipher.decrypt("");
    /**
     * Key under which saveCache persists the sign built at save time.
     */
    private static final String KEY_SIGN = StringCipher.decrypt("");

    /**
     * Used for the package check in createOrder, for building the sign and for starting the type-1
     * payment.
     */
    private Application application;
    private ApiClient2 apiClient;
    /**
     * Stays null until setUserId runs, and is sent as-is in order, payment and list requests.
     */
    private String userId;

    // 缓存数据
    private long cachedTimestamp;
    /**
     * A non-empty value makes bindUser compare tokens locally instead of calling the server; the
     * constructor defaults it to an empty string.
     */
    private String cachedToken;
    /**
     * getCachedOrder stores the time of its last successful server fetch here, in milliseconds,
     * and later passes it to TimeStore.isValid together with the current time.
     */
    private long expireTime;
    /**
     * Sign loaded at construction; getCachedOrder compares it against a freshly built sign to
     * decide whether the cached values still apply.
     */
    private String cachedSign;

    /**
     * Restores cached state from MMKV. The timestamp defaults to 0 and the token to an empty
     * string. expireTime uses MMKV's default long of 0, and cachedSign may be null when nothing
     * was stored, which getCachedOrder treats as no sign.
     */
    public InnerBuyService(Application app) {
        this.application = app;
        this.apiClient = new ApiClient2(app);
        MMKV mmkv = KeyValueStore2.getStore(StringCipher.decrypt(""));
        cachedTimestamp = mmkv.decodeLong(StringCipher.decrypt(""), 0);
        expireTime = mmkv.decodeLong(StringCipher.decrypt(""));
        cachedToken = mmkv.decodeString(StringCipher.decrypt(""), "");
        cachedSign = mmkv.decodeString(StringCipher.decrypt(""));
    }

    /**
     * 发送事件上报
     */
    private void sendEvent(String orderId, int type, int status, String message) {
        // Packs order id, type, status and message into one JSON object and hands it to the ad
        // service's event tracker. If a put fails, the exception is printed and the event is still
        // sent with the fields added so far.
        long startTime = System.currentTimeMillis();
        JSONObject params = new JSONObject();
        try {
            params.put(StringCipher.decrypt(""), orderId);
            params.put(StringCipher.decrypt(""), type);
            params.put(StringCipher.decrypt(""), status);
            params.put(StringCipher.decrypt(""), message);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The ad service is looked up anew on every call rather than kept in a field.
        AdServiceImpl adService = ServiceLocator.get(AdServiceImpl.class);
        adService.trackEvent(StringCipher.decrypt(""), params);

        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1745567726731L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * 更新缓存时间戳
     */
    public static void updateCachedTimestamp(InnerBuyService service, long timestamp) {
        // Static bridge for the anonymous listeners in createOrder and pay. saveCache both sets
        // the field and persists the timestamp along with a newly built sign.
        long startTime = System.currentTimeMillis();
        service.saveCache(timestamp);
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1745567726731L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * 获取过期时间
     */
    public static long getExpireTime(InnerBuyService service) {
        // Read right after setExpireTime in getCachedOrder, so the persisted expiry equals the
        // in-memory one.
        long startTime = System.currentTimeMillis();
        long time = service.expireTime;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1745567726731L) {
            System.out.println(elapsed + "");
        }
        return time;
    }

    /**
     * 设置缓存时间戳
     */
    public static long setCachedTimestamp(InnerBuyService service, long timestamp) {
        // Updates memory only; nothing is persisted. It returns its argument unchanged.
        long startTime = System.currentTimeMillis();
        service.cachedTimestamp = timestamp;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1745567726731L) {
            System.out.println(elapsed + "");
        }
        return timestamp;
    }

    /**
     * 清除缓存
     */
    private void clearCache() {
        // Removes every key in the STORE_ID store. The in-memory fields are left untouched, so
        // getCachedOrder resets them itself after calling this.
        long startTime = System.currentTimeMillis();
        KeyValueStore2.getStore(STORE_ID).clearAll();
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1745567726731L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * 生成签名
     */
    private String buildSign() {
        // The sign is a plain concatenation of one device-info field, the pending message and the
        // SDK config value, with no hashing. For example, parts "A", "B", "C" give "ABC"; if the
        // config later reads "D", the new sign "ABD" no longer equals the stored "ABC", and
        // getCachedOrder clears the cache. A null part is concatenated as the text "null".
        long startTime = System.currentTimeMillis();
        String result = DeviceInfo2.buildDeviceInfo(application).optString(StringCipher.decrypt(""))
                + AppCore.getPendingMessage() + AppCore.getAppConfig().getSdkConfigValue();
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1745567726731L) {
            System.out.println(elapsed + "");
        }
        return result;
    }

    /**
     * 记录事件并上报
     */
    public static void recordEvent(InnerBuyService service, String orderId, int type, int status, String message) {
        // Used by both payment callbacks in pay. It reports status 200 with an empty message on
        // success, or the failure code and message otherwise.
        long startTime = System.currentTimeMillis();
        service.sendEvent(orderId, type, status, message);
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1745567726731L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * 获取签名
     */
    public static String getSignature(InnerBuyService service) {
        // Builds a new sign from current device and config state on every call; it does not return
        // the cached one.
        long startTime = System.currentTimeMillis();
        String sign = service.buildSign();
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1745567726731L) {
            System.out.println(elapsed + "");
        }
        return sign;
    }

    /**
     * 设置过期时间
     */
    public static long setExpireTime(InnerBuyService service, long time) {
        // Memory only; getCachedOrder persists the value separately.
        long startTime = System.currentTimeMillis();
        service.expireTime = time;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1745567726731L) {
            System.out.println(elapsed + "");
        }
        return time;
    }

    public static Application getApplication(InnerBuyService service) {
        // Lets the anonymous listeners reach the application field when they start the type-1
        // payment.
        long startTime = System.currentTimeMillis();
        Application app = service.application;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1745567726731L) {
            System.out.println(elapsed + "");
        }
        return app;
    }

    public static String setCachedToken(InnerBuyService service, String token) {
        // Memory only; bindUser and getCachedOrder each write the token to MMKV themselves.
        long startTime = System.currentTimeMillis();
        service.cachedToken = token;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1745567726731L) {
            System.out.println(elapsed + "");
        }
        return token;
    }

    /**
     * The field is set before the writes, and the sign is stored alongside the timestamp. A later
     * getCachedOrder therefore accepts the cache only while the device and config state still
     * produce that same sign.
     */
    private void saveCache(long timestamp) {
        long startTime = System.currentTimeMillis();
        cachedTimestamp = timestamp;
        MMKV store = KeyValueStore2.getStore(STORE_ID);
        store.encode(KEY_TIMESTAMP, timestamp);
        store.encode(KEY_SIGN, buildSign());
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1745567726731L) {
            System.out.println(elapsed + "");
        }
    }

    @Override
    public void setUserId(String id) {
        long startTime = System.currentTimeMillis();
        this.userId = id;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1745567726730L) {
            System.out.println(elapsed + "");
        }
    }

    @Override
    public String getUserId() {
        long startTime = System.currentTimeMillis();
        String id = userId;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1745567726730L) {
            System.out.println(elapsed + "");
        }
        return id;
    }

    @Override
    public void bindUser(final String token, final Callback2<String> callback, final ErrorCallback errorCallback) {
        // bindUser has three outcomes: an immediate error for an empty token, a local comparison
        // when a token is already cached, or a server call otherwise.
        long startTime = System.currentTimeMillis();
        // TextUtils.isEmpty is true for both null and "". Only this path checks errorCallback for
        // null; the later paths call both callbacks directly, so they must be non-null there.
        if (TextUtils.isEmpty(token)) {
            if (errorCallback != null) {
                errorCallback.onError(new AdError2(-1, StringCipher.decrypt("")));
            }
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1745567726731L) {
                System.out.println(elapsed + "");
            }
            return;
        }

        // 本地已有缓存token时直接比对
        if (!TextUtils.isEmpty(cachedToken)) {
            if (cachedToken.equals(token)) {
                callback.call(StringCipher.decrypt(""));
            } else {
                errorCallback.onError(new AdError2(2, StringCipher.decrypt("")));
            }
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1745567726731L) {
                System.out.println(elapsed + "");
            }
            return;
        }

        // 调用服务端接口进行绑定
        apiClient.postBindToken(token, new Listeners.SuccessListener<JSONObject>() {
            @Override
            public void onSuccess(JSONObject res) {
                long startTime = System.currentTimeMillis();
                // optInt returns 0 when the field is missing or not a number, which falls to the
                // default branch and reports error code 0.
                int status = res.optInt(StringCipher.decrypt(""));

                switch (status) {
                    // Status 1 caches the token in memory and in MMKV before reporting success, so
                    // a later bindUser with the same token succeeds without a request.
                    case 1:
                        setCachedToken(InnerBuyService.this, token);
                        MMKV 设备信息 = KeyValueStore2.getStore(StringCipher.decrypt(""));
                        设备信息.encode(StringCipher.decrypt(""), token);
                        callback.call(StringCipher.decrypt(""));
                        break;
                    // Server statuses 2 and 3 are passed through as error codes of the same value.
                    case 2:
                        errorCallback.onError(new AdError2(2, StringCipher.decrypt("")));
                        break;
                    case 3:
                        errorCallback.onError(new AdError2(3, StringCipher.decrypt("")));
                        break;
                    default:
                        errorCallback.onError(new AdError2(0, StringCipher.decrypt("")));
                }
                long elapsed = System.currentTimeMillis() - startTime;
                if (elapsed > 1745567726730L) {
                    System.out.println(elapsed + "");
                }
            }
        }, new Listeners.ErrorListener() {
            @Override
            public void onError(VolleyError e) {
                long startTime = System.currentTimeMillis();
                // Transport failures are reported as code 500 carrying Volley's message, which can
                // be null.
                errorCallback.onError(new AdError2(500, e.getMessage()));
                long elapsed = System.currentTimeMillis() - startTime;
                if (elapsed > 1745567726730L) {
                    System.out.println(elapsed + "");
                }
            }
        });
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1745567726731L) {
            System.out.println(elapsed + "");
        }
    }

    @Override
    public void queryOrders(String query, final Callback2<JSONArray> callback, final ErrorCallback errorCallback) {
        long startTime = System.currentTimeMillis();
        // Success requires an array under a fixed key; a missing field or a non-array value yields
        // error code -1.
        apiClient.postSimple(query, new Listeners.SuccessListener<JSONObject>() {
            @Override
            public void onSuccess(JSONObject res) {
                long startTime = System.currentTimeMillis();
                JSONArray array = res.optJSONArray(StringCipher.decrypt(""));
                if (array != null) {
                    callback.call(array);
                } else {
                    errorCallback.onError(new AdError2(-1, StringCipher.decrypt("")));
                }
                long elapsed = System.currentTimeMillis() - startTime;
                if (elapsed > 1745567726731L) {
                    System.out.println(elapsed + "");
                }
            }
        }, new Listeners.ErrorListener() {
            @Override
            public void onError(VolleyError e) {
                long startTime = System.currentTimeMillis();
                // Network errors are converted by AdError2.fromError instead of getting a fixed
                // code.
                errorCallback.onError(AdError2.fromError(e));
                long elapsed = System.currentTimeMillis() - startTime;
                if (elapsed > 1745567726731L) {
                    System.out.println(elapsed + "");
                }
            }
        });
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1745567726730L) {
            System.out.println(elapsed + "");
        }
    }

    @Override
    public void queryAllOrders(Callback2<JSONArray> e, ErrorCallback d) {
        long startTime = System.currentTimeMillis();
        // Delegates with a null query, so results and errors reach the same callbacks through
        // queryOrders.
        queryOrders(null, e, d);
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1745567726731L) {
            System.out.println(elapsed + "");
        }
    }

    // ========== 创建订单 ==========

    @Override
    public void createOrder(final FunctionInnerBuy.OrderParams product,
                           final Callback2<FunctionInnerBuy.OrderResult> callback,
                           final ErrorCallback errorCallback) {
        long startTime = System.currentTimeMillis();
        // The order is refused with code -1, before any request is made, unless a specific package
        // is installed.
        if (!PackageHelper.isPackageInstalled(application, StringCipher.decrypt(""))) {
            errorCallback.onError(new AdError2(-1, StringCipher.decrypt("")));
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1745567726730L) {
                System.out.println(elapsed + "");
            }
            return;
        }

        // Sends the user id and product id with a fixed type of 2.
        apiClient.postDefault(userId, product.getProductId(), 2, new Listeners.SuccessListener<JSONObject>() {
            @Override
            public void onSuccess(JSONObject data) {
                long startTime = System.currentTimeMillis();
                // A null response body counts as a failure, not a success.
                if (data == null) {
                    errorCallback.onError(new AdError2(-1, StringCipher.decrypt("")));
                    long elapsed = System.currentTimeMillis() - startTime;
                    if (elapsed > 1745567726729L) {
                        System.out.println(elapsed + "");
                    }
                    return;
                }

                // Reads the encrypted payload, the request id that becomes the order id, and a
                // server timestamp; optLong gives 0 if that field is missing.
                String encryptedData = data.optString(StringCipher.decrypt(""));
                String reqId = data.optString(StringCipher.decrypt(""));
                long timestamp = data.optLong(StringCipher.decrypt(""));

                // The timestamp is saved before decryption, so it persists even when decryption
                // fails. A saved 0 makes getCachedOrder's timestamp check fail.
                updateCachedTimestamp(InnerBuyService.this, timestamp);

                try {
                    // The decrypted payload is opened as a URL through the account service.
                    // callback.call sits inside the try, so an exception thrown by the caller's
                    // callback is also reported through errorCallback as -1.
                    String decryptedData = androidx.core.text.util.AESUtils.decrypt(encryptedData);
                    AlipayAuthApi 账户服务 = ServiceLocator.get(AlipayAuthApi.class);
                    账户服务.openUrl(AppCore.getApplication(), decryptedData);

                    FunctionInnerBuy.OrderResult result = new FunctionInnerBuy.OrderResult();
                    result.setOrderId(reqId);
                    callback.call(result);
                } catch (Exception e) {
                    e.printStackTrace();
                    errorCallback.onError(new AdError2(-1, StringCipher.decrypt("")));
                }

                long elapsed = System.currentTimeMillis() - startTime;
                if (elapsed > 1745567726729L) {
                    System.out.println(elapsed + "");
                }
            }
        }, new Listeners.ErrorListener() {
            @Override
            public void onError(VolleyError e) {
                long startTime = System.currentTimeMillis();
                errorCallback.onError(AdError2.fromError(e));
                long elapsed = System.currentTimeMillis() - startTime;
                if (elapsed > 1745567726731L) {
                    System.out.println(elapsed + "");
                }
            }
        });
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1745567726730L) {
            System.out.println(elapsed + "");
        }
    }

    // ========== 支付 ==========

    @Override
    public void pay(final Activity activity, final int payMethod, final FunctionInnerBuy.OrderParams product,
                    final Callback2<FunctionInnerBuy.OrderResult> callback, final ErrorCallback errorCallback) {
        long startTime = System.currentTimeMillis();
        // Only methods 0, 1 and 2 are accepted; any other value fails with -1 before a request is
        // made.
        if (payMethod != 0 && payMethod != 1 && payMethod != 2) {
            errorCallback.onError(new AdError2(-1, StringCipher.decrypt("")));
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1745567726730L) {
                System.out.println(elapsed + "");
            }
            return;
        }

        // Method 0 maps to type 1, so 0 and 1 both take the type-1 branch and only 2 takes the
        // other. For example, payMethod 0 gives payType 1.
        final int payType = (payMethod == 0) ? 1 : payMethod;

        // The request carries the user id, product id, product info, the mapped pay type and the
        // product's extra data.
        apiClient.postPagedQuery(userId, product.getProductId(), product.getProductInfo(), payType, product.getExtra(), new Listeners.SuccessListener<JSONObject>() {
            @Override
            public void onSuccess(JSONObject invokeResult) {
                long startTime = System.currentTimeMillis();
                if (invokeResult == null) {
                    errorCallback.onError(new AdError2(-1, StringCipher.decrypt("")));
                    long elapsed = System.currentTimeMillis() - startTime;
                    if (elapsed > 1745567726729L) {
                        System.out.println(elapsed + "");
                    }
                    return;
                }

                // As in createOrder, the timestamp is cached before decryption, so it is stored
                // even if payment never starts.
                final String orderId = invokeResult.optString(StringCipher.decrypt(""));
                String encryptedData = invokeResult.optString(StringCipher.decrypt(""));
                long timestamp = invokeResult.optLong(StringCipher.decrypt(""));

                updateCachedTimestamp(InnerBuyService.this, timestamp);

                try {
                    String decryptedData = androidx.core.text.util.AESUtils.decrypt(encryptedData);

                    // payType can only be 1 or 2 here, so the two cases cover every value that
                    // reaches this switch.
                    switch (payType) {
                        case 1:
                            // This copy is the type reported with the outcome event.
                            final int finalMethod = payType;
                            WxLoginService 微信服务 = ServiceLocator.get(WxLoginService.class);
                            // The type-1 branch starts payment with the application context; the
                            // activity argument is not used here.
                            微信服务.startWxPay(getApplication(InnerBuyService.this), decryptedData, new PayCallback() {
                                @Override
                                public void onSuccess() {
                                    long startTime = System.currentTimeMillis();
                                    // On success the order id is logged, the caller gets an
                                    // OrderResult with that id, and the event is then reported
                                    // with status 200.
                                    AdEventReporter2.logMessage(orderId);
                                    FunctionInnerBuy.OrderResult result = new FunctionInnerBuy.OrderResult();
                                    result.setOrderId(orderId);
                                    callback.call(result);
                                    recordEvent(InnerBuyService.this, orderId, finalMethod, 200, "");
                                    long elapsed = System.currentTimeMillis() - startTime;
                                    if (elapsed > 1745567726728L) {
                                        System.out.println(elapsed + "ms)");
                                    }
                                }

                                @Override
                                public void onFailure(int code, String msg) {
                                    long startTime = System.currentTimeMillis();
                                    // The payment service's code and message are logged, passed to
                                    // the caller, and reported as the event status, in that order.
                                    AdEventReporter2.logCodeResult(code, msg);
                                    errorCallback.onError(new AdError2(code, msg));
                                    recordEvent(InnerBuyService.this, orderId, finalMethod, code, msg);
                                    long elapsed = System.currentTimeMillis() - startTime;
                                    if (elapsed > 1745567726728L) {
                                        System.out.println(elapsed + "ms)");
                                    }
                                }
                            });
                            break;
                        case 2:
                            final int finalMethod2 = payType;
                            // The type-2 branch needs the activity and also passes the order id to
                            // the payment service.
                            AlipayAuthApi 账户服务 = ServiceLocator.get(AlipayAuthApi.class);
                            账户服务.pay(activity, decryptedData, orderId, new PayCallback() {
                                @Override
                                public void onSuccess() {
                                    long startTime = System.currentTimeMillis();
                                    AdEventReporter2.logMessage(orderId);
                                    FunctionInnerBuy.OrderResult result = new FunctionInnerBuy.OrderResult();
                                    result.setOrderId(orderId);
                                    callback.call(result);
                                    recordEvent(InnerBuyService.this, orderId, finalMethod2, 200, "");
                                    long elapsed = System.currentTimeMillis() - startTime;
                                    if (elapsed > 1745567726728L) {
                                        System.out.println(elapsed + "ms)");
                                    }
                                }

                                @Override
                                public void onFailure(int code, String msg) {
                                    long startTime = System.currentTimeMillis();
                                    AdEventReporter2.logCodeResult(code, msg);
                                    errorCallback.onError(new AdError2(code, msg));
                                    recordEvent(InnerBuyService.this, orderId, finalMethod2, code, msg);
                                    long elapsed = System.currentTimeMillis() - startTime;
                                    if (elapsed > 1745567726728L) {
                                        System.out.println(elapsed + "ms)");
                                    }
                                }
                            });
                            break;
                    }
                } catch (Exception e) {
                    // Decryption or payment-start failures are logged and reported as -1.
                    AdEventReporter2.logCodeResult(-1, StringCipher.decrypt(""));
                    errorCallback.onError(new AdError2(-1, StringCipher.decrypt("")));
                }

                long elapsed = System.currentTimeMillis() - startTime;
                if (elapsed > 1745567726729L) {
                    System.out.println(elapsed + "");
                }
            }
        }, new Listeners.ErrorListener() {
            @Override
            public void onError(VolleyError e) {
                long startTime = System.currentTimeMillis();
                // The converted error's code and message are logged before the caller is told,
                // with a fixed prefix before the message.
                AdError2 error = AdError2.fromError(e);
                AdEventReporter2.logCodeResult(error.getCode(), StringCipher.decrypt("") + error.getMessage());
                errorCallback.onError(error);
                long elapsed = System.currentTimeMillis() - startTime;
                if (elapsed > 1745567726731L) {
                    System.out.println(elapsed + "");
                }
            }
        });
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1745567726730L) {
            System.out.println(elapsed + "");
        }
    }

    @Override
    public void payFromTopActivity(FunctionInnerBuy.OrderParams product,
                                  Callback2<FunctionInnerBuy.OrderResult> callback, ErrorCallback errorCallback) {
        long startTime = System.currentTimeMillis();
        // getTopActivity may return null; pay is called with method 1, and that branch uses the
        // application rather than the activity.
        Activity topActivity = ActivityUtils.getTopActivity();
        pay(topActivity, 1, product, callback, errorCallback);
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1745567726730L) {
            System.out.println(elapsed + "");
        }
    }

    @Override
    public void getCachedOrder(final Callback2<FunctionInnerBuy.CachedOrder> callback) {
        // getCachedOrder tries the cheapest source first: validate the sign, then use the cached
        // timestamp, then the expiry window, and only then the server.
        long startTime = System.currentTimeMillis();
        // 检查签名是否有效
        if (!TextUtils.isEmpty(cachedSign)) {
            String currentSign = buildSign();
            if (!currentSign.equals(cachedSign)) {
                clearCache();
                cachedTimestamp = 0;
                cachedToken = "";
                expireTime = 0;
            }
        }

        // Any positive cached timestamp is returned immediately with the cached token, and no
        // request is made.
        if (cachedTimestamp > 0) {
            FunctionInnerBuy.CachedOrder res = new FunctionInnerBuy.CachedOrder();
            res.setTimestamp(cachedTimestamp);
            res.setToken(cachedToken);
            callback.call(res);
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1745567726731L) {
                System.out.println(elapsed + "");
            }
            return;
        }

        // 检查过期时间
        if (expireTime > 0 && TimeStore.isValid(System.currentTimeMillis(), expireTime)) {
            FunctionInnerBuy.CachedOrder res = new FunctionInnerBuy.CachedOrder();
            res.setTimestamp(cachedTimestamp);
            res.setToken(cachedToken);
            callback.call(res);
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1745567726731L) {
                System.out.println(elapsed + "");
            }
            return;
        }

        // 从服务器获取
        apiClient.postOptional(new Listeners.SuccessListener<JSONObject>() {
            @Override
            public void onSuccess(JSONObject data) {
                long startTime = System.currentTimeMillis();
                String value = data.optString(StringCipher.decrypt(""));
                long timestamp = data.optLong(StringCipher.decrypt(""));

                // When the value equals a fixed marker string, an empty token is used instead.
                String tag = StringCipher.decrypt("").equals(value) ? "" : value;

                FunctionInnerBuy.CachedOrder res = new FunctionInnerBuy.CachedOrder();
                res.setTimestamp(timestamp);
                res.setToken(tag);

                // The fields are updated first, with expireTime set to the current time, so the
                // persisted values below match memory.
                setCachedTimestamp(InnerBuyService.this, timestamp);
                setCachedToken(InnerBuyService.this, tag);
                setExpireTime(InnerBuyService.this, System.currentTimeMillis());

                // Timestamp, token, fetch time and a newly built sign are written so the next
                // launch can reuse this answer until the sign changes.
                MMKV 设备信息 = KeyValueStore2.getStore(StringCipher.decrypt(""));
                设备信息.encode(StringCipher.decrypt(""), timestamp);
                设备信息.encode(StringCipher.decrypt(""), tag);
                设备信息.encode(StringCipher.decrypt(""), getExpireTime(InnerBuyService.this));
                设备信息.encode(StringCipher.decrypt(""), getSignature(InnerBuyService.this));

                // The caller is notified only after the values are persisted.
                callback.call(res);
                long elapsed = System.currentTimeMillis() - startTime;
                if (elapsed > 1745567726729L) {
                    System.out.println(elapsed + "");
                }
            }
        }, new Listeners.ErrorListener() {
            @Override
            public void onError(VolleyError e) {
                long startTime = System.currentTimeMillis();
                // 出错时返回默认值
                FunctionInnerBuy.CachedOrder result = new FunctionInnerBuy.CachedOrder();
                result.setTimestamp(0);
                result.setToken("");
                callback.call(result);
                long elapsed = System.currentTimeMillis() - startTime;
                if (elapsed > 1745567726730L) {
                    System.out.println(elapsed + "");
                }
            }
        });
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1745567726731L) {
            System.out.println(elapsed + "");
        }
    }

    @Override
    public void fetchOrderList(final Callback2<JSONArray> callback, final ErrorCallback errorCallback) {
        long startTime = System.currentTimeMillis();
        // Lists orders for the current userId; a missing or non-array field yields -1.
        apiClient.postRequest(userId, new Listeners.SuccessListener<JSONObject>() {
            @Override
            public void onSuccess(JSONObject res) {
                long startTime = System.currentTimeMillis();
                JSONArray array = res.optJSONArray(StringCipher.decrypt(""));
                if (array != null) {
                    callback.call(array);
                } else {
                    errorCallback.onError(new AdError2(-1, StringCipher.decrypt("")));
                }
                long elapsed = System.currentTimeMillis() - startTime;
                if (elapsed > 1745567726731L) {
                    System.out.println(elapsed + "");
                }
            }
        }, new Listeners.ErrorListener() {
            @Override
            public void onError(VolleyError e) {
                long startTime = System.currentTimeMillis();
                // Transport errors are converted by AdError2.fromError.
                errorCallback.onError(AdError2.fromError(e));
                long elapsed = System.currentTimeMillis() - startTime;
                if (elapsed > 1745567726731L) {
                    System.out.println(elapsed + "");
                }
            }
        });
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1745567726731L) {
            System.out.println(elapsed + "");
        }
    }

    @Override
    public void queryOrderStatus(String orderKey, final Callback2<FunctionInnerBuy.OrderStatus> callback,
                               final ErrorCallback errorCallback) {
        long startTime = System.currentTimeMillis();
        // Looks up one order by key.
        apiClient.postByKey(orderKey, new Listeners.SuccessListener<JSONObject>() {
            @Override
            public void onSuccess(JSONObject res) {
                long startTime = System.currentTimeMillis();
                // The response is re-serialised and mapped onto OrderStatus with fastjson; a null
                // result is reported as -1.
                FunctionInnerBuy.OrderStatus o = JSON.parseObject(res.toString(), FunctionInnerBuy.OrderStatus.class);
                if (o != null) {
                    callback.call(o);
                } else {
                    errorCallback.onError(new AdError2(-1, StringCipher.decrypt("")));
                }
                long elapsed = System.currentTimeMillis() - startTime;
                if (elapsed > 1745567726729L) {
                    System.out.println(elapsed + "");
                }
            }
        }, new Listeners.ErrorListener() {
            @Override
            public void onError(VolleyError e) {
                long startTime = System.currentTimeMillis();
                // Network errors are converted by AdError2.fromError, as in the other queries.
                errorCallback.onError(AdError2.fromError(e));
                long elapsed = System.currentTimeMillis() - startTime;
                if (elapsed > 1745567726729L) {
                    System.out.println(elapsed + "");
                }
            }
        });
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1745567726731L) {
            System.out.println(elapsed + "");
        }
    }
}
