/*
 * Sends ad-related POST requests to a server whose base address comes from getServerUrl and whose
 * full URLs come from buildUrl. buildUrl passes a mode status, that base and a path to
 * DeviceInfo2.buildSignedToken. requestAdConfig is reached through requestAdConfigAsync on
 * MainThread2. It fills a protobuf AdConfigRequest from an AppConfig3 plus process-wide state: the
 * session request count, PositionConfigCache, SyncSetStore and pending-ad stats. The JSON methods
 * post bodies through ApiJsonRequest, and each request method picks its path from AppCore's config
 * flag before building the URL. Most methods time themselves and print the elapsed milliseconds
 * only above a fixed threshold.
 */
package unnamed;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.ad.data.pb.AdConfigProto;

import org.json.JSONObject;
import com.android.volley.DefaultRetryPolicy;

/**
 * Overrides getServerUrl and buildUrl from BaseApiClient, so URL construction in this class goes
 * through these two methods.
 */
public class AdConfigRequester2 extends BaseApiClient {


    private static final String sceneKey = StringCipher.decrypt("");

    public AdConfigRequester2(Context context) {
        super(context);
    }

    /**
     * Results reach the caller only through the listeners: a parsed response is converted by
     * AdConfigConverter before successListener sees it, and errorListener is handed to the request
     * unchanged.
     */
    private void requestAdConfig(AppConfig3 config,
                                 Listeners.SuccessListener<PositionConfigBean> successListener,
                                 Listeners.ErrorListener errorListener) {
        long startTime = System.currentTimeMillis();
        // 请求的具体业务逻辑
        String url;
        // Only the path depends on the config flag; both branches go through buildUrl, so the base
        // address and signing step are shared.
        if (AppCore.getAppConfig().isEnabled()) {
            url = buildUrl(StringCipher.decrypt(""));
        } else {
            url = buildUrl(StringCipher.decrypt(""));
        }

        // realtimeBid is always true here; the operation count is the session request count
        // narrowed to int, so a count above Integer.MAX_VALUE would wrap.
        AdConfigProto.AdConfigRequest.Builder builder = AdConfigProto.AdConfigRequest.newBuilder()
                .setPosition(ProtoStringWrapper.wrap(config.getName()))
                .setSessionId(ProtoStringWrapper.wrap(config.getLabel()))
                .setRealtimeBid(true)
                .setNetworkType(ProtoStringWrapper.wrap(NetworkStateHelper.describeNetwork(AppCore.getApplication())))
                .setOperationCount((int) AdSessionState.getInstance().getRequestCount())
                .setRealTimeBidType(config.getType());

        // A blacklisted position sends its cached strategy id as preStgId; any other position adds
        // no field and only writes a log line.
        if (PositionConfigCache.isBlacklisted(config.getName())) {
            builder.setPreStgId(ProtoStringWrapper.wrap(PositionConfigCache.getStgId(config.getName())));
        } else {
            AdLogger2.log(StringCipher.decrypt("") + config.getName(), StringCipher.decrypt("") + config.getName() + StringCipher.decrypt(""));
        }

        // bidSupport is set only when the registry returns a target whose targetCode is at least
        // 220; a targetCode of 219, or a null lookup, leaves the field unset.
        AdVersionRegistry.TargetInfo adSdk = AdVersionRegistry.findTargetInfo(StringCipher.decrypt(""));
        if (null != adSdk && adSdk.targetCode>=220){
            builder.setBidSupport(true);
        }
        // The optional fields are set only for a positive count or non-null values, so otherwise
        // the proto defaults are sent.
        if (config.getCount()>0) {
            builder.setStgType(config.getCount());
        }
        if (config.getAmount()!=null){
            builder.setCachePrice(config.getAmount());
        }
        if (config.getEntries()!=null){
            builder.putAllMaxBidEcpmMap(config.getEntries());
        }

        // The custom tag map is filled from collectStats only while an ad is pending.
        if (AdLoadManager.AdControllerProxy.hasPendingAd()) {
            builder.putAllCustomTagMap(AdLoadManager.AdControllerProxy.collectStats());
        }

        // The index is checked before it is recorded in SyncSetStore: the first request with index
        // 3 sends 1, and later ones send 0. An index of zero or below skips both the field and the
        // recording.
        if (config.getIndex()>0) {
            builder.setFirstAdPositionType(SyncSetStore.containsInt(config.getIndex()) ? 0 : 1);
            SyncSetStore.addInt(config.getIndex());
        }
        builder.setFirstSessionId(ProtoStringWrapper.wrap(PositionConfigCache.getDeviceId()));

        // The same first-seen test is keyed by position name: the first request for a name sends
        // firstAdPosId 1 and records the name, and later requests for it send 0.
        int apps = SyncSetStore.containsString(config.getName()) ? 0 : 1;
        if (apps == 1) {
            SyncSetStore.addString(config.getName());
        }
        builder.setFirstAdPosId(apps);
        // retryPolicy stays null unless AdPositionManager holds this position; the null value is
        // passed to the builder unchanged.
        DefaultRetryPolicy retryPolicy = null;
        if (AdPositionManager.getInstance().containsKey(config.getName())) {
            AdConfig2 existConfig = PositionConfigCache.loadShowLimitConfig();
            // Managed positions get a single attempt (0 retries, backoff 1) with a 5000 ms timeout
            // unless the show-limit config gives a positive one.
            int timeout = 5000;
            if (existConfig != null && existConfig.timeoutMillis > 0) {
                // For example, a timeoutMillis of 8000 becomes an 8 s timeout for this one
                // attempt.
                timeout = (int) existConfig.timeoutMillis;
            }
            retryPolicy = new DefaultRetryPolicy(timeout, 0, 1f);
        }


        ProtoRequest2.<AdConfigProto.AdConfigResp>builderFor(
                        AppCore.getApplication(),
                        AdConfigProto.AdConfigResp.getDefaultInstance())
                .setBody(builder.build())
                .setUrl(url)
                .setMethod(Request.Method.POST)
                .setRetryPolicy(retryPolicy)
                .setSuccessListener(response -> {
                    // Conversion runs only when a successListener exists, and this inner timing
                    // spans the conversion and the listener call.
                    long startTime1 = System.currentTimeMillis();
                    // 成功处理
                    if (successListener != null) {
                        successListener.onSuccess(AdConfigConverter.convert(response));
                    }
                    long endTime1 = System.currentTimeMillis();
                    long duration1 = endTime1 - startTime1;
                    if (duration1 > 1745567732120L) {
                        System.out.println(duration1 + "");
                    }
                })
                .setErrorListener(errorListener)
                .build()
                .execute();
        // This measures building the request up to the return of execute, not the response
        // handling done in the callback.
        long endTime = System.currentTimeMillis();
        long duration = endTime - startTime;
        // The print fires only when elapsed milliseconds exceed this fixed constant; every timed
        // method ends with the same check.
        if (duration > 1745567732120L) {
            System.out.println(duration + "");
        }
    }

    /**
     * The body starts empty; pending-ad stats are written into it by reportJson before the request
     * count is added.
     */
    public void postJsonRequest(
            Listeners.SuccessListener<JSONObject> successListener,
            Listeners.ErrorListener errorListener
    ) {
        long startTime = System.currentTimeMillis();
        // 请求的具体业务逻辑
        String url;
        if (AppCore.getAppConfig().isEnabled()) {
            url = buildUrl(StringCipher.decrypt(""));
        } else {
            url = buildUrl(StringCipher.decrypt(""));
        }
        JSONObject params = new JSONObject();

        if (AdLoadManager.AdControllerProxy.hasPendingAd()) {
            AdLoadManager.AdControllerProxy.reportJson(params);
        }

        // JSONObject.put throws the checked JSONException, so the put and the submit sit in one
        // try.
        try {

            params.put(StringCipher.decrypt(""), AdSessionState.getInstance().getRequestCount());
            // Volley adds timeout × multiplier after each retry, so with 15000, 3 and 1.0 the
            // attempts wait 15, 30, 60 and 120 s.
            ApiJsonRequest.createBuilder(AppCore.getApplication())
                    .setUrl(url)
                    .setJsonBody(params)
                    .setSuccessListener(successListener)
                    .setErrorListener(errorListener)
                    .setMethod(Request.Method.POST)
                    .setRetryPolicy(new DefaultRetryPolicy(15000, 3, 1.0f))
                    .build()
                    .submit();
        } catch (Exception e) {
            // Any failure while building or submitting is wrapped as a VolleyError and handed to
            // errorListener, which this path calls without a null check.
            errorListener.onError(new VolleyError(e));
        }
        long endTime = System.currentTimeMillis();
        long duration = endTime - startTime;
        if (duration > 1745567732120L) {
            System.out.println(duration + "");
        }
    }

    /**
     * Supplies the base address that buildUrl joins with each request path.
     */
    @Override
    public String getServerUrl() {
        long startTime = System.currentTimeMillis();
        String s = StringCipher.decrypt("");
        long endTime = System.currentTimeMillis();
        long duration = endTime - startTime;
        if (duration > 1745567732120L) {
            System.out.println(duration + "");
        }
        return s;
    }

    /**
     * Posts an empty JSON body; with no try block, an exception from building or submitting
     * reaches the caller instead of errorListener.
     */
    public void postRequest(
            Listeners.SuccessListener<JSONObject> successListener,
            Listeners.ErrorListener errorListener
    ) {
        long startTime = System.currentTimeMillis();
        // 请求的具体业务逻辑
        String url;
        if (AppCore.getAppConfig().isEnabled()) {
            url = buildUrl(StringCipher.decrypt(""));
        } else {
            url = buildUrl(StringCipher.decrypt(""));
        }
        JSONObject params = new JSONObject();
        ApiJsonRequest.createBuilder(AppCore.getApplication())
                .setUrl(url)
                .setJsonBody(params)
                .setSuccessListener(successListener)
                .setErrorListener(errorListener)
                .setMethod(Request.Method.POST)
                .setRetryPolicy(new DefaultRetryPolicy(15000, 3, 1.0f))
                .build()
                .submit();
        long endTime = System.currentTimeMillis();
        long duration = endTime - startTime;
        if (duration > 1745567732120L) {
            System.out.println(duration + "");
        }
    }

    /**
     * The signed token from DeviceInfo2 is the complete URL that every request method in this
     * class posts to.
     */
    @Override
    public String buildUrl(String path) {
        long startTime = System.currentTimeMillis();
        String s = DeviceInfo2.buildSignedToken(DeviceInfo2.getModeStatus(), getServerUrl(), path);
        long endTime = System.currentTimeMillis();
        long duration = endTime - startTime;
        if (duration > 1745567732120L) {
            System.out.println(duration + "");
        }
        return s;
    }

    /**
     * The body carries positionId, scene, the network description and the session request count.
     * The blacklist and bid-support rules are the same as in requestAdConfig, but they add JSON
     * fields instead of proto fields.
     */
    public void postAdEvent(
            String positionId,
            String scene,
            Listeners.SuccessListener<JSONObject> successListener,
            Listeners.ErrorListener errorListener
    ) {
        long startTime = System.currentTimeMillis();
        // 请求的具体业务逻辑
        String url;
        if (AppCore.getAppConfig().isEnabled()) {
            url = buildUrl(StringCipher.decrypt(""));
        } else {
            url = buildUrl(StringCipher.decrypt(""));
        }

        try {
            JSONObject params = new JSONObject();
            params.put(StringCipher.decrypt(""), positionId);
            params.put(StringCipher.decrypt(""), scene);
            params.put(StringCipher.decrypt(""), NetworkStateHelper.describeNetwork(AppCore.getApplication()));
            params.put(StringCipher.decrypt(""), AdSessionState.getInstance().getRequestCount());


            // Only blacklisted positions get a strategy id in the body; others add nothing and
            // just log.
            if (PositionConfigCache.isBlacklisted(positionId)) {
                params.put(StringCipher.decrypt(""), PositionConfigCache.getStgId(positionId));
            } else {
                AdLogger2.log(StringCipher.decrypt("") + positionId, StringCipher.decrypt("") + positionId + StringCipher.decrypt(""));
            }

            AdVersionRegistry.TargetInfo adSdk = AdVersionRegistry.findTargetInfo(StringCipher.decrypt(""));
            if (null != adSdk && adSdk.targetCode>=220){
                params.put(StringCipher.decrypt(""),true);
            }
            ApiJsonRequest.createBuilder(AppCore.getApplication())
                    .setUrl(url)
                    .setJsonBody(params)
                    .setSuccessListener(successListener)
                    .setErrorListener(errorListener)
                    .setMethod(Request.Method.POST)
                    .setRetryPolicy(new DefaultRetryPolicy(15000, 3, 1.0f))
                    .build()
                    .submit();
        } catch (Exception e) {
            // JSON or submit failures reach errorListener as a VolleyError instead of being thrown
            // to the caller.
            errorListener.onError(new VolleyError(e));
        }
        long endTime = System.currentTimeMillis();
        long duration = endTime - startTime;
        if (duration > 1745567732120L) {
            System.out.println(duration + "");
        }
    }

    /**
     * Has the same shape as postRequest: an empty body, the same retry policy and no exception
     * handling around submit.
     */
    public void postPlainRequest(
            Listeners.SuccessListener<JSONObject> successListener,
            Listeners.ErrorListener errorListener
    ) {
        long startTime = System.currentTimeMillis();
        // 请求的具体业务逻辑
        String url;
        if (AppCore.getAppConfig().isEnabled()) {
            url = buildUrl(StringCipher.decrypt(""));
        } else {
            url = buildUrl(StringCipher.decrypt(""));
        }
        JSONObject params = new JSONObject();
        ApiJsonRequest.createBuilder(AppCore.getApplication())
                .setUrl(url)
                .setJsonBody(params)
                .setSuccessListener(successListener)
                .setErrorListener(errorListener)
                .setMethod(Request.Method.POST)
                .setRetryPolicy(new DefaultRetryPolicy(15000, 3, 1.0f))
                .build()
                .submit();
        long endTime = System.currentTimeMillis();
        long duration = endTime - startTime;
        if (duration > 1745567732120L) {
            System.out.println(duration + "");
        }
    }


    /**
     * 通过 MainThread2 提交广告配置请求
     */
    public void requestAdConfigAsync(AppConfig3 config,
                                     Listeners.SuccessListener<PositionConfigBean> successListener,
                                     Listeners.ErrorListener errorListener) {
        // Hands the whole request to MainThread2.execute; the timing here covers only that call,
        // and results arrive later through the listeners.
        long startTime = System.currentTimeMillis();
        MainThread2.execute(() -> requestAdConfig(config, successListener, errorListener));
        long endTime = System.currentTimeMillis();
        long duration = endTime - startTime;
        if (duration > 1745567732120L) {
            System.out.println(duration + "");
        }
    }





}
