/*
 * Runs a server-to-server bid for a TTAdSdk ad source and turns the result into either a bidding
 * start or a load failure. requestBid works out a floor price in cents and asks BidManager for a
 * bid. The response is moved to the main thread and then handed to TaskExecutor, which calls
 * startBidding or loadAdAsync. The winning ad markup is kept in adMarkup and later attached to the
 * AdSlot from buildAdSlot, whose builder is created once and reused. Win, loss and report URL
 * lists, read as JSON arrays from adPositionId and reportId, are filled in and sent as requests
 * whose listeners only log. Statistics fields are filled from the ad info JSON, the extras map and
 * the SDK plugin version.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.android.volley.VolleyError;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.google.protobuf.ProtocolStringList;
import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.ad.loader.AdLoader;
import com.talratra.guang.adcore.global.AdSourceType;
import com.talratra.guang.adsource.csjsource.bidding.pb.CSJS2SBiddingBean;

import java.math.BigDecimal;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 穿山甲聚合广告抽象类
 */
public abstract class CsjBiddingAdSource extends BiddingAdLoader {

    /**
     * When true, buildAdSlot calls supportRenderControl on the builder, but only when it first
     * creates that builder. Changing the flag after the first build has no effect.
     */
    public boolean renderControlEnabled;

    /**
     * Ad markup from the latest bid response. A non-empty value makes buildAdSlot attach it with
     * withBid. processBidResponse overwrites it before the success check, so a failing response
     * also replaces it.
     */
    public String adMarkup;
    /**
     * Created by the first buildAdSlot call and reused by every later call. Size, orientation and
     * slot parameters are therefore fixed at the first build.
     */
    private AdSlot.Builder slotBuilder;

    public CsjBiddingAdSource(Context context, AdConfig sourceInfo, PositionConfigBean.PositionConfigItem positionConfigItem, AdListener listener, AdContainer container, String sceneId) {
        super(context, sourceInfo, positionConfigItem, listener, container, sceneId);
    }

    /**
     * With bidding disabled the ad loads directly. With an empty source id the load fails with
     * code 504. Otherwise a bid is requested and its outcome takes this path: BidManager callback,
     * then processBidResponse on the main thread, then a TaskExecutor task running onBidWinSuccess
     * or dispatchBidFail.
     */
    @Override

    public void requestBid() {

        long _ts = System.currentTimeMillis();

        if (!isBiddingEnabled()) {
            load();
            long _spend = System.currentTimeMillis() - _ts;
            if (_spend > 1745567728476L)
                System.out.println(_spend + "");
            return;
        }

        String sourceId = getSourceId();

        if (TextUtils.isEmpty(sourceId)) {
            loadAdAsync(String.valueOf(504), StringDecoder.decode(""));
            long _spend = System.currentTimeMillis() - _ts;
            if (_spend > 1745567728476L)
                System.out.println(_spend + "");
            return;
        }
        // Floor price in cents. It stays 0 when there is no position config or its eCPM is null or
        // not positive. For example, an eCPM of 1.235 becomes 123.5 after multiplying by 100, and
        // intValue truncates that to 123, so fractions of a cent are dropped. BigDecimal.valueOf
        // starts from the double's decimal string, so the multiply is done in decimal.
        long reservePriceCent = 0L;
        if (positionConfig != null) {
            Double floorPrice = positionConfig.getEcpmPrice();
            if (floorPrice != null && floorPrice > 0) {
                BigDecimal priceYuan = BigDecimal.valueOf(floorPrice);
                BigDecimal priceCent = priceYuan.multiply(BigDecimal.valueOf(100.0));
                reservePriceCent = priceCent.intValue();
            }
        }

        // The anonymous callback reaches the outer instance through CsjBiddingAdSource.this. A
        // request failure reports code 510, and a response is passed on to postBidResponse.
        BidManager.getInstance().requestBid(sourceId, adPositionId, codeId, getAdStyle(), getExtraInfo(), reservePriceCent, new ResultCallback3() {
            @Override
            public void onSuccess(final Object object) {

                long _st = System.currentTimeMillis();

                // The cast expects a CSJS2SBiddingBean.Resp. Any other type throws
                // ClassCastException here.
                postBidResponse((CSJS2SBiddingBean.Resp) object);

                long _sp = System.currentTimeMillis() - _st;
                if (_sp > 1745567728475L)
                    System.out.println(_sp + "");
            }

            @Override
            public void onFail(final String errorMsg) {

                long _start = System.currentTimeMillis();

                // A null or empty message is replaced with a fixed text before the failure is
                // reported.
                String safeErr = TextUtils.isEmpty(errorMsg) ? StringDecoder.decode("") : errorMsg;
                invokeLoadAdAsync(CsjBiddingAdSource.this, String.valueOf(510), safeErr);
                long _spend = System.currentTimeMillis() - _start;
                if (_spend > 1745567728475L)
                    System.out.println(_spend + "");
            }

            public void postBidResponse(final CSJS2SBiddingBean.Resp val) {

                long _vs = System.currentTimeMillis();
                // Response handling moves to the main thread. The final start or fail call is then
                // submitted to TaskExecutor as a separate task.
                TaskExecutor.runOnMainThread(() -> processBidResponse(val));
                long _ve = System.currentTimeMillis() - _vs;
                if (_ve > 1745567728475L)
                    System.out.println(_ve + "");
            }

            private void processBidResponse(CSJS2SBiddingBean.Resp resp) {

                long _sb = System.currentTimeMillis();

                // The status code is compared as a string with one fixed expected code. Only that
                // match together with non-empty markup counts as a win.
                String errorCode = String.valueOf(resp.getStatusCode());
                if (TextUtils.isEmpty(errorCode)) {
                    errorCode = String.valueOf(512);
                }

                CsjBiddingAdSource.this.adMarkup = resp.getAdm();
                if (StringDecoder.decode("").equals(errorCode) && !TextUtils.isEmpty(CsjBiddingAdSource.this.adMarkup)) {
                    try {
                        // The price goes through String.valueOf and Double.parseDouble. An
                        // unparseable value throws and lands in the catch, which turns the win
                        // into failure code 512.
                        Double price = Double.parseDouble(String.valueOf(resp.getPrice()));

                        // ✅ ProtocolStringList是interface，用 JSON.toJSONString() 序列化
                        ProtocolStringList windNotice = resp.getWinNoticeUrlList_2();
                        ProtocolStringList lossNotice = resp.getLossNoticeUrlList_2();

                        // The win and loss notice URL lists are serialized to JSON array strings
                        // for startBidding.
                        String sourceListJson = JSON.toJSONString(windNotice);
                        String secondarySourceJson = JSON.toJSONString(lossNotice);

                        // The return skips the failure dispatch below. The win itself runs as its
                        // own TaskExecutor task.
                        TaskExecutor.submitTask(() -> onBidWinSuccess(resp, price, sourceListJson, secondarySourceJson));
                        long _se = System.currentTimeMillis() - _sb;
                        if (_se > 1745567728475L)
                            System.out.println(_se + "");
                        return;
                    } catch (Exception e) {
                        errorCode = String.valueOf(512);
                    }
                }

                // Copied into final locals so the lambda can capture them. This point is reached
                // for a non-matching status, empty markup or a price that failed to parse.
                final String finalErrorCode = errorCode;
                final String errorDesc = resp.getDesc();
                TaskExecutor.submitTask(() -> dispatchBidFail(finalErrorCode, errorDesc));
                long _e = System.currentTimeMillis() - _sb;
                if (_e > 1745567728475L)
                    System.out.println(_e + "");
            }

            private void onBidWinSuccess(CSJS2SBiddingBean.Resp resp, Double price, String sourceListJson, String secondarySourceJson) {

                long _v = System.currentTimeMillis();

                // The field is set again from this response just before startBidding reads it, so
                // it matches the price and URL lists passed with it.
                CsjBiddingAdSource.this.adMarkup = resp.getAdm();
                invokeStartBidding(CsjBiddingAdSource.this, adMarkup, price, sourceListJson, secondarySourceJson);

                long _r = System.currentTimeMillis() - _v;
                if (_r > 1745567728475L)
                    System.out.println(_r + "");
            }

            private void dispatchBidFail(String finalErrorCode, String errorDesc) {

                long _v = System.currentTimeMillis();

                // An empty description is replaced with a fixed text. The code is the response
                // status code, or 512 after a price parse failure.
                invokeLoadAdAsync(CsjBiddingAdSource.this,
                        finalErrorCode,
                        TextUtils.isEmpty(errorDesc) ? StringDecoder.decode("") : errorDesc);

                long _r = System.currentTimeMillis() - _v;
                if (_r > 1745567728475L)
                    System.out.println(_r + "");
            }
        });

        long _spend = System.currentTimeMillis() - _ts;
        if (_spend > 1745567728476L)
            System.out.println(_spend + "");
    }

    /**
     * Static forwarder the bid callback uses to reach the private loadAdAsync of the given loader.
     */
    public static void invokeLoadAdAsync(CsjBiddingAdSource loader, String code, String message) {

        long _st = System.currentTimeMillis();

        loader.loadAdAsync(code, message);
        long _sp = System.currentTimeMillis() - _st;
        if (_sp > 1745567728476L)
            System.out.println(_sp + "");
    }

    /**
     * Static forwarder that starts bidding on the given loader with the markup, the price and the
     * serialized win and loss URL lists.
     */
    public static void invokeStartBidding(CsjBiddingAdSource loader, String admStr, Double priceVal, String winUrlsJson, String lossUrlsJson) {
        long _st = System.currentTimeMillis();

        loader.startBidding(admStr, priceVal, winUrlsJson, lossUrlsJson);
        long _sp = System.currentTimeMillis() - _st;
        if (_sp > 1745567728476L)
            System.out.println(_sp + "");
    }

    private void loadAdAsync(String code, final String message) {

        long _ve = System.currentTimeMillis();

        // The failure is handled on a TaskExecutor task rather than on the caller's thread. The
        // false flag is passed through as given.
        TaskExecutor.execute(() -> runLoadTask(code, message), false);
        long _e = System.currentTimeMillis() - _ve;
        if (_e > 1745567728476L)
            System.out.println(_e + "");
    }

    private void runLoadTask(String code, String message) {

        long _rs = System.currentTimeMillis();

        // While isLoading() reports true, the failure is dropped and nothing is reported.
        if (isLoading()) {
            long _ue = System.currentTimeMillis() - _rs;
            if (_ue > 1745567728476L)
                System.out.println(_ue + "");
            return;
        }

        // 记录失败并上报竞价结果
        setLoading(false);
        // The failure message joins the code, a fixed separator and the message, for example 504,
        // separator, text. onWinReported then sends win URLs only when adPositionId is set and
        // bidding is enabled.
        onLoadFailed(code + StringDecoder.decode("") + message);
        onWinReported();

        long _spend = System.currentTimeMillis() - _rs;
        if (_spend > 1745567728476L)
            System.out.println(_spend + "");
    }

    /**
     * Success listener for win notice requests; it writes a fixed log line.
     */
    private void onWinSuccess(String response) {
        long _s = System.currentTimeMillis();
        AdLogger2.log(logTag + StringDecoder.decode(""),
                StringDecoder.decode(""));
        long _e = System.currentTimeMillis() - _s;
        if (_e > 1745567728476L)
            System.out.println(_e + "");
    }

    /**
     * Error listener for win notice requests; it writes a fixed log line.
     */
    private void onWinError(VolleyError error) {
        long _s = System.currentTimeMillis();
        AdLogger2.log(logTag + StringDecoder.decode(""),
                StringDecoder.decode(""));
        long _e = System.currentTimeMillis() - _s;
        if (_e > 1745567728476L)
            System.out.println(_e + "");
    }

    /**
     * Success listener for loss notice requests, logging under the plain tag.
     */
    private void onLoseSuccess(String response) {
        long _s = System.currentTimeMillis();
        AdLogger2.log(logTag,
                StringDecoder.decode(""));
        long _e = System.currentTimeMillis() - _s;
        if (_e > 1745567728476L)
            System.out.println(_e + "");
    }

    /**
     * Error listener for loss notice requests, logging under the plain tag.
     */
    private void onLoseError(VolleyError error) {
        long _s = System.currentTimeMillis();
        AdLogger2.log(logTag,
                StringDecoder.decode(""));
        long _e = System.currentTimeMillis() - _s;
        if (_e > 1745567728476L)
            System.out.println(_e + "");
    }

    /**
     * Success listener for the requests sent by fireReportUrls.
     */
    private void logPlaceholderError(String response) {
        long _s = System.currentTimeMillis();
        AdLogger2.log(logTag + StringDecoder.decode(""),
                StringDecoder.decode(""));
        long _e = System.currentTimeMillis() - _s;
        if (_e > 1745567728476L)
            System.out.println(_e + "");
    }

    /**
     * Error listener for the requests sent by fireReportUrls.
     */
    private void logBidRequestErrorFor(VolleyError error) {
        long _s = System.currentTimeMillis();
        AdLogger2.log(logTag + StringDecoder.decode(""),
                StringDecoder.decode(""));
        long _e = System.currentTimeMillis() - _s;
        if (_e > 1745567728476L)
            System.out.println(_e + "");
    }

    /**
     * 依次尝试几种 json 结构，取到的值写入 listDataHelper
     */
    private void parseAdInfo(JSONObject object) {
        long _s = System.currentTimeMillis();

        // Three JSON layouts are tried in order, and the first non-empty value becomes the adn
        // name. First, a field holding a JSON string with the value inside. Second, a nested
        // object whose field holds a JSON string with an inner object. Third, a plain top-level
        // field. A missing key gives an empty string from optString, which new JSONObject rejects
        // with JSONException, so the attempt falls through to the next layout.
        if (object.has(StringDecoder.decode(""))) {
            try {
                String raw = object.optString(StringDecoder.decode(""));
                String value = new JSONObject(raw).optString(StringDecoder.decode(""));
                if (!TextUtils.isEmpty(value)) {
                    getStatistics().setAdnName(value);
                    long _e = System.currentTimeMillis() - _s;
                    if (_e > 1745567728476L)
                        System.out.println(_e + "");
                    return;
                }
            } catch (JSONException e) {
                // 结构不符，尝试下一种
            }
        }

        // This layout needs the inner object. A missing inner object or an empty value also falls
        // through, without an exception.
        if (object.has(StringDecoder.decode(""))) {
            try {
                JSONObject outer = object.optJSONObject(StringDecoder.decode(""));
                if (outer != null) {
                    String raw = outer.optString(StringDecoder.decode(""));
                    JSONObject inner = new JSONObject(raw)
                            .optJSONObject(StringDecoder.decode(""));
                    if (inner != null) {
                        String value = inner.optString(StringDecoder.decode(""));
                        if (!TextUtils.isEmpty(value)) {
                            getStatistics().setAdnName(value);
                            long _e = System.currentTimeMillis() - _s;
                            if (_e > 1745567728476L)
                                System.out.println(_e + "");
                            return;
                        }
                    }
                }
            } catch (JSONException e) {
                // 结构不符，尝试下一种
            }
        }

        // Last attempt. If this value is empty too, the adn name is left as it was.
        try {
            String value = object.optString(StringDecoder.decode(""));
            if (!TextUtils.isEmpty(value)) {
                getStatistics().setAdnName(value);
                long _e = System.currentTimeMillis() - _s;
                if (_e > 1745567728476L)
                    System.out.println(_e + "");
                return;
            }
        } catch (Exception e) {
            // 忽略解析异常
        }

        long _e = System.currentTimeMillis() - _s;
        if (_e > 1745567728476L)
            System.out.println(_e + "");
    }

    /**
     * Always reports available; no state is checked.
     */
    @Override

    public boolean isAvailable() {
        long _start = System.currentTimeMillis();
        long _end = System.currentTimeMillis() - _start;
        if (_end > 1745567728475L)
            System.out.println(_end + "");
        return true;
    }

    /**
     * Logs the source name and ad id before the parent's loss handling runs.
     */
    @Override

    public void notifyLoss() {
        long _st = System.currentTimeMillis();
        AdLogger2.log(logTag,
                StringDecoder.decode("") +
                        getSourceName() + StringDecoder.decode("") +
                        getAdId() + StringDecoder.decode(""));
        super.notifyLoss();
        long _end = System.currentTimeMillis() - _st;
        if (_end > 1745567728475L)
            System.out.println(_end + "");
    }

    /**
     * Subclasses supply the id for the bid request. An empty value makes requestBid fail with code
     * 504 without contacting BidManager.
     */
    public abstract String getSourceId();

    /**
     * Always allows caching.
     */
    @Override

    public boolean canCache() {
        long _ps = System.currentTimeMillis();
        long _pe = System.currentTimeMillis() - _ps;
        if (_pe > 1745567728476L)
            System.out.println(_pe + "");
        return true;
    }

    /**
     * Sends the win notice URLs. adPositionId is read as a JSON array of URL strings, and three
     * placeholders are filled in each URL: the second with the SDK plugin version and the third
     * with a channel code chosen from the current loader's source type. Nothing is sent when
     * adPositionId is null or bidding is disabled.
     */
    @Override

    public void onWinReported() {

        long _ws = System.currentTimeMillis();

        if (adPositionId == null || !isBiddingEnabled()) {
            long _we = System.currentTimeMillis() - _ws;
            if (_we > 1745567728475L)
                System.out.println(_we + "");
            return;
        }

        // 按来源类型取渠道编码
        String channelCode = "";
        // The channel code stays empty when there is no current loader or its source type matches
        // none of the cases.
        AdLoader loader = this.currentLoader;
        if (loader != null) {

            String loaderName = loader.getAdConfig().getSourceType();
            // Each case first matches the string's hashCode and then confirms with equals, so a
            // different type with a colliding hash keeps the empty code. getSourceType must not
            // return null here, because hashCode is called on it.
            switch (loaderName.hashCode()) {
                case -1818601297:
                    if (loaderName.equals(StringDecoder.decode(""))) {
                        channelCode = StringDecoder.decode("");
                    }
                    break;
                case -660666483:
                    if (loaderName.equals(StringDecoder.decode(""))) {
                        channelCode = StringDecoder.decode("");
                    }
                    break;
                case 70423:
                    if (loaderName.equals(StringDecoder.decode(""))) {
                        channelCode = StringDecoder.decode("");
                    }
                    break;
                case 93498907:
                    if (loaderName.equals(StringDecoder.decode(""))) {
                        channelCode = StringDecoder.decode("");
                    }
                    break;
                case 1202078029:
                    if (loaderName.equals(StringDecoder.decode(""))) {
                        channelCode = StringDecoder.decode("");
                    }
                    break;
                default:
                    break;
            }
        }


        // A null result from parseArray means nothing is sent. Each URL becomes its own request,
        // and requests are submitted without waiting for replies.
        List<String> urlList = JSON.parseArray(this.adPositionId, String.class);
        if (urlList != null) {
            for (String rawUrl : urlList) {
                // String.replace swaps every occurrence of each placeholder, applied in this
                // order.
                String filled = rawUrl
                        .replace(StringDecoder.decode(""), StringDecoder.decode(""))
                        .replace(StringDecoder.decode(""), TTAdSdk.getAdManager().getPluginVersion())
                        .replace(StringDecoder.decode(""), channelCode);

                AdLogger2.log(logTag + StringDecoder.decode(""),
                        StringDecoder.decode("") + TTAdSdk.getAdManager().getPluginVersion()
                                + StringDecoder.decode("") + channelCode
                                + StringDecoder.decode("") + filled);

                JsonApiRequest req = (JsonApiRequest) ApiJsonRequest.createBuilder(
                                AppCore.getApplication())
                        .setUrl(filled)
                        .setSuccessListener(rep -> onWinSuccess(String.valueOf(rep)))
                        .setErrorListener(err -> onWinError(err))
                        .build();
                req.submit();
            }
        }
        long _we = System.currentTimeMillis() - _ws;
        if (_we > 1745567728475L)
            System.out.println(_we + "");
    }

    /**
     * Sends the loss notice URLs parsed from reportId as a JSON array, unchanged, one request
     * each. Nothing is sent when reportId is null or bidding is disabled.
     */
    @Override
    public void onLoseReported() {

        long _as = System.currentTimeMillis();

        if (reportId == null || !isBiddingEnabled()) {
            long _ae = System.currentTimeMillis() - _as;
            if (_ae > 1745567728475L)
                System.out.println(_ae + "");
            return;
        }

        List<String> secondarySources = JSON.parseArray(this.reportId, String.class);
        if (secondarySources != null) {
            for (String secondarySourceUrl : secondarySources) {
                AdLogger2.log(logTag, StringDecoder.decode("") + secondarySourceUrl);
                JsonApiRequest req = (JsonApiRequest) ApiJsonRequest.createBuilder(
                                AppCore.getApplication())
                        .setUrl(secondarySourceUrl)
                        .setSuccessListener(rep -> onLoseSuccess(String.valueOf(rep)))
                        .setErrorListener(err -> onLoseError(err))
                        .build();
                req.submit();
            }
        }
        long _ae = System.currentTimeMillis() - _as;
        if (_ae > 1745567728475L)
            System.out.println(_ae + "");
    }

    /**
     * When AdConfigManager has bidding enabled, the slot gets codeId as prime rit and the queue
     * index as load sequence. Otherwise only a log line is written. buildAdSlot calls this once,
     * when it first creates the builder.
     */
    public void applySlotParams(AdSlot.Builder adSlotBuilder) {

        long _lp = System.currentTimeMillis();

        if (AdConfigManager.getInstance().isBidEnabled()) {
            AdLogger2.logInfo(logTag,
                    StringDecoder.decode("") + codeId + StringDecoder.decode("") +
                            codeId + StringDecoder.decode("") +
                            getQueueIndex());
            adSlotBuilder.setPrimeRit(codeId).setAdloadSeq(getQueueIndex());
        } else {
            AdLogger2.logInfo(logTag,
                    StringDecoder.decode("") + codeId + StringDecoder.decode(""));
        }
        long _lpp = System.currentTimeMillis() - _lp;
        if (_lpp > 1745567728475L)
            System.out.println(_lpp + "");
    }

    /**
     * The parent's reporting runs first. Then every URL in adPositionId is sent with one
     * placeholder replaced by a fixed value, and the listeners only log.
     */
    @Override
    public void fireReportUrls() {

        long _start = System.currentTimeMillis();


        super.fireReportUrls();

        List<String> urls = JSON.parseArray(this.adPositionId, String.class);
        if (urls != null) {
            for (String url : urls) {
                String finalUrl = url.replace(StringDecoder.decode(""), StringDecoder.decode(""));
                AdLogger2.log(logTag + StringDecoder.decode(""), StringDecoder.decode("") + finalUrl);

                JsonApiRequest req = (JsonApiRequest) ApiJsonRequest.createBuilder(
                                AppCore.getApplication())
                        .setUrl(finalUrl)
                        .setSuccessListener(rep -> logPlaceholderError(String.valueOf(rep)))
                        .setErrorListener(err -> logBidRequestErrorFor(err))
                        .build();
                req.submit();
            }
        }
        long _se = System.currentTimeMillis() - _start;
        if (_se > 1745567728476L)
            System.out.println(_se + "");
    }

    /**
     * 从配置中读取广告信息，并记录插件版本
     */
    @Override
    public void fillAppInfo() {
        long _ts = System.currentTimeMillis();
        // adxJson holds nested JSON read from one field of the ad info, plus two fields copied
        // from the outer object. Any Throwable is caught, including a ClassCastException when
        // getAdInfo is not a JSONObject and a JSONException from the nested string. The source
        // code is then set to the adapter's class name, but getAdapterInstance returns null unless
        // a subclass overrides it.
        JSONObject adxJson = null;
        JSONObject tempConfig = null;
        try {
            tempConfig = (JSONObject) getAdInfo();
            if (tempConfig != null && tempConfig.has(StringDecoder.decode(""))) {
                adxJson = new JSONObject(tempConfig.optString(StringDecoder.decode(""), StringDecoder.decode("")));
                adxJson.put(StringDecoder.decode(""), tempConfig.optString(StringDecoder.decode(""), null));
                adxJson.put(StringDecoder.decode(""), tempConfig.optString(StringDecoder.decode(""), null));
            }

        } catch (Throwable t) {
            AdLogger2.logError(null, StringDecoder.decode(""));
            if (getAdapterInstance() != null){
                Class<?> adapterClazz = getAdapterInstance().getClass();
                String adapterName = adapterClazz.getName();
                getStatistics().setSourceCode(adapterName);
            }
        } finally {
            // This runs in finally, so values are copied even when an exception came after adxJson
            // was created, such as while adding the copied fields.
            if (adxJson != null) {
                getStatistics().setLocale(adxJson.optString(StringDecoder.decode(""), null));
                getStatistics().setAdnName(adxJson.optString(StringDecoder.decode(""), null));
                getStatistics().setSourceTag(adxJson.optString(StringDecoder.decode(""), null));
                getStatistics().setDescription(adxJson.optString(StringDecoder.decode(""), null));
                getStatistics().setNote2(adxJson.optString(StringDecoder.decode(""), null));
            }

            if (tempConfig != null) {
                // When ad info is present and the suffix is empty, the adn name set above is
                // replaced by the detail value.
                if (TextUtils.isEmpty(getStatistics().getSuffix())) {
                    getStatistics().setAdnName(getStatistics().getDetail());
                }
            }

        }
        // The plugin version is recorded as the account name in a separate try. Any failure
        // reading it is ignored, so the statistics already set stay in place.
        try {
            String version = TTAdSdk.getAdManager().getPluginVersion();
            getStatistics().setAccountName(version);
        } catch (Throwable ignore) {
        }
        long _spend = System.currentTimeMillis() - _ts;
        if (_spend > 1745567728476L)
            System.out.println(_spend + "");
    }

    /**
     * 注意：
     * 1.必选参数codeId
     * 2.adCount是请求广告的数量
     */

    public AdSlot buildAdSlot() {

        long _s = System.currentTimeMillis();

        // The builder is made only on the first call. Image size uses screen pixels, and express
        // view size uses the same screen converted to dp, with one ad per request and orientation
        // value 1. For example, a 1080 by 2340 pixel screen at density 3 gives an express size of
        // 360 by 780 dp. A splash container measured with positive width and height uses its own
        // size instead. An unmeasured container keeps the screen size, and a null container view
        // leaves the values from above.
        if (slotBuilder == null) { // 首次构建
            int defaultScreenWidth = ScreenUtils.getAppScreenWidth();
            int defaultScreenHeight = ScreenUtils.getAppScreenHeight();
            slotBuilder = new AdSlot.Builder()
                    .setCodeId(codeId) // (广告位ID)
                    .setSupportDeepLink(true)
                    .setAdCount(1)
                    .setImageAcceptedSize(defaultScreenWidth, defaultScreenHeight)
                    .setExpressViewAcceptedSize(SizeUtils.px2dp(defaultScreenWidth), SizeUtils.px2dp(defaultScreenHeight))
                    .setUserID(getUserId()) // (可选)
                    .setMediaExtra(getExtraInfo()) // (可选)	字符串或json
                    .setOrientation(1); // (必填) 支持两个取值：TTAdConstant.HORIZONTAL 和 TTAdConstant.VERTICAL。

            applySlotParams(slotBuilder);
            if (renderControlEnabled) {
                slotBuilder.supportRenderControl();
            }

            // The container size is read only here, at the first build, so later layout changes of
            // the splash container are not picked up.
            if (getAdSourceType() == AdSourceType.SPLASH && adContainer != null) { // 开屏广告按容器尺寸请求
                AdContainer splashContainer = adContainer;
                ViewGroup viewGroup = splashContainer.getContainerView();
                if (viewGroup != null) {
                    int containerWidth = viewGroup.getWidth();
                    int containerHeight = viewGroup.getHeight();
                    if (containerWidth > 0 && containerHeight > 0) {
                        slotBuilder.setImageAcceptedSize(containerWidth, containerHeight);
                        slotBuilder.setExpressViewAcceptedSize(SizeUtils.px2dp(containerWidth), SizeUtils.px2dp(containerHeight));
                    } else {
                        slotBuilder.setImageAcceptedSize(defaultScreenWidth, defaultScreenHeight);
                        slotBuilder.setExpressViewAcceptedSize(SizeUtils.px2dp(defaultScreenWidth), SizeUtils.px2dp(defaultScreenHeight));
                    }
                }
            }
        }


        // Checked on every call, so markup from a bid that arrives after the first build is still
        // attached. Media extra is set again at that point.
        if (!TextUtils.isEmpty(adMarkup)) { // 设置了admStr的才处理
            slotBuilder.withBid(adMarkup);
            slotBuilder.setMediaExtra(getExtraInfo()); // 重置mediaExtra
        }

        // Each call builds a new AdSlot from the shared builder.
        AdSlot slot = slotBuilder.build();

        long _e = System.currentTimeMillis() - _s;
        if (_e > 1745567728475L)
            System.out.println(_e + "");
        return slot;
    }

    /**
     * 当前广告实例，默认为空
     */
    public Object getAdapterInstance() {

        long _s = System.currentTimeMillis();

        long _e = System.currentTimeMillis() - _s;
        if (_e > 1745567728476L)
            System.out.println(_e + "");
        // Returns null by default, which makes fillAppInfo skip recording an adapter class name.
        // Subclasses can override it.
        return null;
    }

    /**
     * 应用tags
     */
    public void applyExtras(Map<String, Object> extras) {

        long _s = System.currentTimeMillis();

        // Two values are read from the extras map by fixed keys and logged. Each is stored in the
        // statistics only when it is a String, so null values and other types are ignored. A null
        // map does nothing.
        if (extras != null) {
            Object remark = extras.get(StringDecoder.decode(""));
            Object legacyName = extras.get(StringDecoder.decode(""));
            AdLogger2.log(logTag + StringDecoder.decode(""), StringDecoder.decode("") + remark);
            AdLogger2.log(logTag + StringDecoder.decode(""), StringDecoder.decode("") + legacyName);
            if (remark instanceof String) {
                getStatistics().setRemark((String) remark);
            }
            if (legacyName instanceof String) {
                getStatistics().setLegacyName((String) legacyName);
            }
        }

        long _e = System.currentTimeMillis() - _s;
        if (_e > 1745567728476L)
            System.out.println(_e + "");
    }

    /**
     * 创建广告
     */
    public TTAdNative createAdNative2() {

        long _s = System.currentTimeMillis();

        // A new TTAdNative is created from the stored context on every call.
        TTAdNative adNative = TTAdSdk.getAdManager().createAdNative(context);

        long _e = System.currentTimeMillis() - _s;
        if (_e > 1745567728475L)
            System.out.println(_e + "");
        return adNative;
    }

    /**
     * 对象转json
     */
    public JSONObject convertToJson(Object bidding) throws Throwable {

        long _s = System.currentTimeMillis();

        long _s1 = System.currentTimeMillis();

        // ExtraReader reads one named value from the given object. A non-null result is cast to
        // JSONObject, so any other type throws ClassCastException. The milliseconds between the
        // start and end of the read are logged.
        Object resultObj = ExtraReader.read(StringDecoder.decode(""), bidding);

        long _s2 = System.currentTimeMillis();
        JSONObject resultJson = (resultObj != null) ? (JSONObject) resultObj : null;
        String logMsg = StringDecoder.decode("") +
                StringDecoder.decode(resultObj != null ? "" : "") +
                StringDecoder.decode("") +
                (_s2 - _s1) +
                StringDecoder.decode("");
        AdLogger2.log(logTag, logMsg);


        long _spend = System.currentTimeMillis() - _s;
        if (_spend > 1745567728476L)
            System.out.println(_spend + "");
        return resultJson;
    }
}
