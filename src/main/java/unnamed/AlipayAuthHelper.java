/*
 * Runs login and payment through the Alipay SDK and reports each stage as a tracked event. Login
 * either reuses the user stored in UserService or fetches an auth string from the server. It then
 * runs the SDK AuthTask on the main thread and parses its result on a TaskExecutor thread. Finally
 * it submits the returned values to the server and stores the user id on success. Payment runs
 * PayTask the same way, maps its result to PayCallback codes and forwards non-success results to
 * the server. init must run first because it creates the ApiClient3 that every network step uses.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.alipay.sdk.app.AuthTask;
import com.alipay.sdk.app.PayTask;
import com.android.volley.VolleyError;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AlipayAuthHelper extends BaseLoginPresenter implements AlipayAuthApi {
    /**
     * Stays null until init runs, so login and pay depend on init having been called.
     */
    private ApiClient3 apiClient;
    /**
     * Time of the last accepted login attempt; ignored attempts do not update it.
     */
    private long lastClickTime;
    private final static String TAG = StringCipher.decrypt("");


    // 启动支付宝认证，1 秒内的重复点击被忽略
    private void startAuth(final Activity activity, final boolean isPreferenceForH5, final AuthCallback callback) {
        // Example: attempts at 5000 ms and 5600 ms differ by 600, so the second is dropped. One at
        // 6100 ms is accepted because the stored time is still 5000. A dropped attempt calls no
        // callback and reports nothing.
        if (lastClickTime != 0 && System.currentTimeMillis() - lastClickTime < 1000) {
            AdLogger2.log(TAG, StringCipher.decrypt(""));
            return;
        }
        lastClickTime = System.currentTimeMillis();
        apiClient.getJson(object -> this.handleAuthInfo(isPreferenceForH5, activity, callback, object),
                error -> this.onAuthError(callback, error));
    }

    /**
     * The VolleyError is not added to the message; the callback and the stage 3 report get only a
     * fixed text.
     */
    private void onAuthError(final AuthCallback callback, final VolleyError error) {
        this.notifyFailure(StringCipher.decrypt(""), callback);
    }

    // 处理支付宝认证信息
    private void fetchAuthInfo(String url, String postData, AuthCallback callback) {
        // Used when the SDK result has no second segment: postData is posted to url, and the
        // response supplies the two values that startPayWithUrl needs.
        apiClient.postJsonWithExtra(url, postData, object -> this.onAuthResponse(callback, object),
                error -> this.notifyVolleyFailure(callback, error));
    }

    private void onAuthResponse(final AuthCallback callback, final JSONObject object) {
        // The second field read here becomes the user id in startPayWithUrl.
        if (object != null) {
            this.startPayWithUrl(object.optString(StringCipher.decrypt("")), object.optString(StringCipher.decrypt("")), callback);
        } else {
            final String s = StringCipher.decrypt("");
            callback.onError(s);
            this.reportStatus(3, s, null, null);
        }
    }

    // 处理支付宝认证结果
    private void handleAuthJson(final String s, final String s2) {
        // Empty input is skipped. The form is posted unless a nested value equals a fixed
        // constant, and a JSON parse failure is only printed, with no callback or report.
        if (!TextUtils.isEmpty(s)) {
            try {
                if (!StringCipher.decrypt("").equals(new JSONObject(s).getJSONObject(StringCipher.decrypt("")).getString(StringCipher.decrypt("")))) {
                    this.apiClient.postFormWithCallbacks(s, s2);
                }
            } catch (JSONException ex) {
                ex.printStackTrace();
            }
        }
    }

    // 提交授权结果，成功后绑定用户
    private void startPayWithUrl(final String s, final String s2, final AuthCallback callback) {
        // s is posted first and s2 becomes the stored user id. The stage 2 report puts s2 before
        // s.
        this.reportStatus(2, StringCipher.decrypt(""), s2, s);
        this.apiClient.postJsonWithToken(s, s2, object -> this.onAuthInfoReceived(s2, callback, s, object),
                error -> this.onAuthVolleyError(callback, s2, s, error));
    }

    private void onAuthVolleyError(final AuthCallback callback, final String s, final String s2, final VolleyError error) {
        final String string = StringCipher.decrypt("") + error.toString();
        AdLogger2.log(TAG, string);
        callback.onError(string);
        this.logAuthEvent(false, string, s, s2);
    }

    /**
     * The parameter order differs from startPayWithUrl: s here is its s2, the user id, and s2 here
     * is its s.
     */
    private void onAuthInfoReceived(final String s, final AuthCallback callback, final String s2, final JSONObject jsonObject) {
        // The id is stored before the callback fires, so code run from onSuccess already sees it.
        ServiceLocator.get(UserService.class).setUserId(s);
        final AuthResult authResult = new AuthResult();
        authResult.setUserId(s);
        callback.onSuccess(authResult);
        final String string = StringCipher.decrypt("");
        AdLogger2.log(TAG, string);
        this.logAuthEvent(true, string, s, s2);
    }

    private void handleAuthInfo(final boolean b, final Activity activity, final AuthCallback callback, final JSONObject jsonObject) {
        try {
            if (jsonObject != null && jsonObject.has(StringCipher.decrypt(""))) {
                // The Base64 value is decoded by CodecUtil. One of two suffixes is added, chosen
                // by b, only when the decoded text lacks a marker; text that already has the
                // marker is passed on unchanged.
                String s = CodecUtil.decryptFromBase64(jsonObject.getString(StringCipher.decrypt("")));
                if (!s.contains(StringCipher.decrypt(""))) {
                    if (b) {
                        s += StringCipher.decrypt("");
                    } else {
                        s += StringCipher.decrypt("");
                    }
                }
                this.launchAuth(activity, s, jsonObject.optString(StringCipher.decrypt("")), callback);
                return;
            }
            // Reached when the response is null or lacks the expected field.
            this.notifyFailure(StringCipher.decrypt(""), callback);
        } catch (JSONException ex) {
            ex.printStackTrace();
            this.notifyFailure(StringCipher.decrypt(""), callback);
        }
    }

    // 启动支付宝认证流程
    private void launchAuth(final Activity activity, final String s, final String s2, final AuthCallback callback) {
        // The SDK auth call is started on the main thread. onAuthTask moves result handling to
        // TaskExecutor.
        MainThread2.runOnMainThread(() -> this.onAuthTask(activity, s, callback, s2));
    }

    // 使用支付宝SDK的支付任务
    private void runPayTask(final Activity activity, final String s, final PayCallback payCallback, final String s2) {
        try {
            // Probes for the SDK class; if it is missing, PayTask is never built and the caller
            // gets 501.
            Class.forName(StringCipher.decrypt(""));

            // 创建支付任务
            final Map payV2 = new PayTask(activity).payV2(s, true);

            // 在回调中处理支付结果
            TaskExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    if (payV2 != null) {
                        String status = (String) payV2.get(StringCipher.decrypt(""));
                        String message = (String) payV2.get(StringCipher.decrypt(""));

                        // A null status fails this check, and parseInt then throws, giving code
                        // 500.
                        if (StringCipher.decrypt("").equals(status)) {
                            // 支付成功回调
                            payCallback.onSuccess();
                        }
                        // 处理各种错误码
                        else {
                            int statusCode;
                            try {
                                // Example: a status of "6001" gives onFailure(6001, message).
                                statusCode = Integer.parseInt(status);
                                payCallback.onFailure(statusCode, message);
                            } catch (Exception e) {
                                // 状态码无法解析时
                                payCallback.onFailure(500, StringCipher.decrypt(""));
                            }

                            // 将结果交给 handleAuthJson 处理
                            try {
                                // Runs only on the non-success path, after the callback. Any
                                // exception is swallowed, so the result already delivered stands.
                                String redirectUrl = (String) payV2.get(StringCipher.decrypt(""));
                                AlipayAuthHelper.this.handleAuthJson(redirectUrl, s2);
                            } catch (Exception e) {
                                // 忽略异常
                            }
                        }
                    } else {
                        // 支付结果为空
                        payCallback.onFailure(502, StringCipher.decrypt(""));
                    }
                }
            });
        } catch (ClassNotFoundException e) {
            // 类加载失败时返回错误
            payCallback.onFailure(501, StringCipher.decrypt(""));
        }
    }

    private void onAuthTask(final Activity activity, final String s, final AuthCallback callback, final String s2) {
        try {
            // If the SDK class is missing, the error is still delivered on a TaskExecutor thread,
            // as on the normal path.
            Class.forName(StringCipher.decrypt(""));
            // Both branches report stage 1 and differ only in the message, chosen by
            // PackageHelper.isAppStoreAvailable.
            if (PackageHelper.isAppStoreAvailable(activity.getApplicationContext())) {
                this.reportStatus(1, StringCipher.decrypt(""), null, null);
            } else {
                this.reportStatus(1, StringCipher.decrypt(""), null, null);
            }

            final AuthTask authTask = new AuthTask(activity);
            final Map authV2 = authTask.authV2(s, true);

            // 在回调中处理支付宝的认证结果
            TaskExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    final ParamParser paramParser = new ParamParser(authV2, true);
                    String headValue = paramParser.getHeadValue();
                    AdLogger2.log(StringCipher.decrypt(""),
                            StringCipher.decrypt("") + headValue);

                    // On the expected head value, a non-empty second segment goes straight to
                    // submission. Otherwise the third segment is first exchanged through
                    // fetchAuthInfo at the url s2 from the server response.
                    if (StringCipher.decrypt("").equals(headValue)) {
                        String firstSegment = paramParser.getFirstSegment();
                        String secondSegment = paramParser.getSecondSegment();
                        if (!TextUtils.isEmpty(secondSegment)) {
                            // secondSegment 不为空时，直接提交两个参数
                            AlipayAuthHelper.this.startPayWithUrl(firstSegment, secondSegment, callback);
                        } else {
                            // 否则先用 thirdSegment 获取认证信息
                            String thirdSegment = paramParser.getThirdSegment();
                            AlipayAuthHelper.this.fetchAuthInfo(s2, thirdSegment, callback);
                        }
                    } else {
                        // 返回支付宝原始调用码
                        String tailValue = paramParser.getTailValue();
                        // The report message holds both head and tail values, while the callback
                        // gets only the head value.
                        String errorMessage = String.format(StringCipher.decrypt(""),
                                headValue, tailValue);
                        callback.onError(StringCipher.decrypt("") + headValue);
                        AlipayAuthHelper.this.reportStatus(3, errorMessage, null, null);
                    }
                }
            });
        } catch (ClassNotFoundException e) {
            TaskExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    String errorMessage = StringCipher.decrypt("");
                    callback.onError(errorMessage);
                    AlipayAuthHelper.this.reportStatus(3, errorMessage, null, null);
                }
            });
        }
    }

    /**
     * Pairs the error callback with a stage 3 report; the login failure paths use this pattern.
     */
    private void notifyFailure(final String s, final AuthCallback authCallback) {
        authCallback.onError(s);
        this.reportStatus(3, s, null, null);
    }

    private void notifyVolleyFailure(final AuthCallback authCallback, final VolleyError volleyError) {
        final String s = StringCipher.decrypt("");
        authCallback.onError(s);
        this.reportStatus(3, s, null, null);
    }

    // 上报认证状态事件
    private void reportStatus(final int n, final String s, final String s2, final String s3) {
        // Stage, message and a constant field are always set, and s2 and s3 only when non-empty.
        // If a put throws, the partly filled object is still reported.
        final JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(StringCipher.decrypt(""), n);
            jsonObject.put(StringCipher.decrypt(""), s);
            jsonObject.put(StringCipher.decrypt(""), StringCipher.decrypt(""));
            if (!TextUtils.isEmpty(s2)) {
                jsonObject.put(StringCipher.decrypt(""), s2);
            }
            if (!TextUtils.isEmpty(s3)) {
                jsonObject.put(StringCipher.decrypt(""), s3);
            }
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
        EventTracker.reportEvent(StringCipher.decrypt(""), jsonObject);
    }

    // 记录支付宝认证事件
    private void logAuthEvent(final boolean b, final String s, final String s2, final String s3) {
        // Same pattern as reportStatus, but with a success flag instead of a stage number and a
        // different event name.
        final JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(StringCipher.decrypt(""), b);
            jsonObject.put(StringCipher.decrypt(""), s);
            if (!TextUtils.isEmpty(s2)) {
                jsonObject.put(StringCipher.decrypt(""), s2);
            }
            if (!TextUtils.isEmpty(s3)) {
                jsonObject.put(StringCipher.decrypt(""), s3);
            }
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
        EventTracker.reportEvent(StringCipher.decrypt(""), jsonObject);
    }

    @Override
    public void openUrl(final Context context, final String uriString) {
        final Uri parse = Uri.parse(uriString);
        final Intent intent = new Intent(StringCipher.decrypt(""), parse);
        // 268435456 is Intent.FLAG_ACTIVITY_NEW_TASK, which lets startActivity work from a Context
        // that is not an Activity.
        intent.setFlags(268435456);
        context.startActivity(intent);
    }

    @Override
    public void login(final Activity activity, final boolean b, final AuthCallback authCallback) {
        final UserService userService = ServiceLocator.get(UserService.class);
        // A logged-in user skips the network and SDK entirely. Success is logged and returned with
        // the stored ali user id.
        if (userService.isLoggedIn()) {
            this.logAuthEvent(true, StringCipher.decrypt(""), userService.getUserInfo().getAliUserId(), null);
            final AuthResult authResult = new AuthResult();
            authResult.setUserId(userService.getUserInfo().getAliUserId());
            authCallback.onSuccess(authResult);
        } else {
            this.startAuth(activity, b, authCallback);
        }
    }

    @Override
    public void pay(final Activity activity, final String s, final String s2, final PayCallback payCallback) {
        // PayTask is created on the main thread. runPayTask hands the result to TaskExecutor
        // before calling payCallback.
        MainThread2.runOnMainThread(() -> {
            this.runPayTask(activity, s, payCallback, s2);
            return;
        });
    }

    @Override
    public void init(final Application application) {
        super.init(application);
        // Uses the application field that super.init sets, so the super call must come first.
        this.apiClient = new ApiClient3(this.application);
    }
}
