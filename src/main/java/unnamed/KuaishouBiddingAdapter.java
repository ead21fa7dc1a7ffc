/*
 * Runs a server-to-server bid for a Kuaishou ad slot and reports its outcome. requestBid gets a
 * bid request token from KsAdSDK's load manager and sends it through BidManager. On a successful
 * bid the callback rebuilds the response around the first bid, stores it as JSON in bidResponse
 * and passes price and notice URLs to startBidding, and buildScene later attaches that stored
 * response to each scene it builds. Every failure goes through reportFailure and postFailure onto
 * TaskExecutor, where handleBidFailure fails the load unless one is already in progress.
 * onWinReported and onLoseReported fill placeholders in URL templates with prices and a status,
 * then submit them as requests whose replies are only logged.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.googlecode.protobuf.format.JsonFormat;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.core.response.model.AdInfo;
import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.ad.loader.AdLoader;
import com.talratra.guang.adsource.kuaishousource.bidding.pb.KuaiShouS2SBiddingBean;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class KuaishouBiddingAdapter extends BiddingAdLoader {

    /**
     * Written by the bid callback after a successful bid and read by buildScene; it stays null
     * before that, so scenes built earlier carry no bid response.
     */
    public String bidResponse;

    public KuaishouBiddingAdapter(
            Context context,
            AdConfig mPlatformConfig,
            PositionConfigBean.PositionConfigItem mPositionConfigItem,
            AdListener mAdListener,
            AdContainer container,
            String adPositionId
    ) {
        super(context, mPlatformConfig, mPositionConfigItem, mAdListener, container, adPositionId);
    }

    /**
     * Success listener of the request that onWinReported submits; it only writes a log line and
     * ignores the body.
     */
    private void trackLoadFailure(String result) {
        long startTime = System.currentTimeMillis();
        AdLogger2.log(logTag + StringDecoder.decode(""),
                StringDecoder.decode(""));
        long exx = System.currentTimeMillis() - startTime;
        if (exx> 1745567726946L){
            System.out.println(exx+"");
        }
    }

    /**
     * Error listener of the win report request; it logs a fixed line and does not use the error.
     */
    private void trackError(VolleyError error) {
        long startTime = System.currentTimeMillis();
        AdLogger2.log(logTag + StringDecoder.decode(""),
                StringDecoder.decode(""));
        long exx = System.currentTimeMillis() - startTime;
        if (exx> 1745567726946L){
            System.out.println(exx+"");
        }
    }

    /**
     * Picks a reason text for the win report by comparing the source type with three constants in
     * turn, returning the text paired with the first match, or a default text when none match.
     */
    private String resolveStatus(String source) {
        long startTime = System.currentTimeMillis();
        if ((StringDecoder.decode("")).equals(source)) {
            String exx = (StringDecoder.decode(""));
            long exxa = System.currentTimeMillis() - startTime;
            if (exxa> 1745567726946L){
                System.out.println(exxa+"");
            }
            return exx;
        }
        if ((StringDecoder.decode("")).equals(source)) {
            String exx = (StringDecoder.decode(""));
            long exxa = System.currentTimeMillis() - startTime;
            if (exxa> 1745567726946L){
                System.out.println(exxa+"");
            }
            return exx;
        }
        if ((StringDecoder.decode("")).equals(source)) {
            String exx = (StringDecoder.decode(""));
            long exxa = System.currentTimeMillis() - startTime;
            if (exxa> 1745567726946L){
                System.out.println(exxa+"");
            }
            return exx;
        }
        else {
            String exx = (StringDecoder.decode(""));
            long exxa = System.currentTimeMillis() - startTime;
            if (exxa> 1745567726946L){
                System.out.println(exxa+"");
            }
            return exx;
        }
    }

    /**
     * Error listener of the loss report request submitted by onLoseReported; it logs only.
     */
    private void trackNetworkError(VolleyError error) {
        long startTime = System.currentTimeMillis();
        AdLogger2.log(logTag + StringDecoder.decode(""),
                StringDecoder.decode(""));
        long exx = System.currentTimeMillis() - startTime;
        if (exx> 1745567726946L){
            System.out.println(exx+"");
        }
    }

    /**
     * Success listener of the loss report request; it logs only.
     */
    private void trackSuccess(String result) {
        long startTime = System.currentTimeMillis();
        AdLogger2.log(logTag + StringDecoder.decode(""),
                StringDecoder.decode(""));
        long exx = System.currentTimeMillis() - startTime;
        if (exx> 1745567726946L){
            System.out.println(exx+"");
        }
    }

    /**
     * Static bridge that lets the anonymous bid callback reach the private postFailure.
     */
    public static void reportFailure(
            KuaishouBiddingAdapter kuaishouBiddingAdapter,
            String code,
            String message
    ) {
        long startTime = System.currentTimeMillis();
        kuaishouBiddingAdapter.postFailure(code, message);
        long exx = System.currentTimeMillis() - startTime;
        if (exx> 1745567726946L){
            System.out.println(exx+"");
        }
    }

    /**
     * Wraps handleBidFailure in a task for TaskExecutor.execute, capturing code and message; when
     * that task runs depends on the executor.
     */
    private void postFailure(String code, String message) {
        long startTime = System.currentTimeMillis();
        TaskExecutor.execute(() -> handleBidFailure(code, message));
        long exx = System.currentTimeMillis() - startTime;
        if (exx> 1745567726946L){
            System.out.println(exx+"");
        }
    }

    /**
     * Returns null when KsAdSDK has no load manager. Otherwise it asks for a token for the scene
     * from buildScene, which already includes bidResponse if an earlier bid stored one.
     */
    private String buildBidRequestToken() {
        long startTime = System.currentTimeMillis();
        if (KsAdSDK.getLoadManager() == null) {
            long exx = System.currentTimeMillis() - startTime;
            if (exx> 1745567726946L){
                System.out.println(exx+"");
            }
            return null;
        }
        String bidRequestToken = KsAdSDK.getLoadManager().getBidRequestToken(buildScene().build());
        long exx = System.currentTimeMillis() - startTime;
        if (exx> 1745567726946L){
            System.out.println(exx+"");
        }
        return bidRequestToken;
    }

    /**
     * Returns 1 when status equals a single constant and 2 for every other value; onWinReported
     * resolves a reason text only for 2.
     */
    private int getStatusCode(String status) {
        long startTime = System.currentTimeMillis();
        if ((StringDecoder.decode("")).equals(status)) {
            long exx = System.currentTimeMillis() - startTime;
            if (exx> 1745567726946L){
                System.out.println(exx+"");
            }
            return 1;
        }
        else {
            long exx = System.currentTimeMillis() - startTime;
            if (exx> 1745567726946L){
                System.out.println(exx+"");
            }
            return 2;
        }
    }


    @Override
    public boolean isAvailable() {
        long startTime = System.currentTimeMillis();
        // Adds nothing to the base check; requestBid calls this first.
        boolean exx =  super.isAvailable();
        long exxa = System.currentTimeMillis() - startTime;
        if (exxa> 1745567726946L){
            System.out.println(exxa+"");
        }
        return exx;
    }

    /**
     * A null map, or a missing or null entry, leaves the statistics untouched; any other value is
     * stored as its toString() text.
     */
    public void setExtras(Map<String, Object> extras) {
        long startTime = System.currentTimeMillis();
        if (extras != null) {
            Object value = extras.get(StringDecoder.decode(""));
            if (value != null) {
                getStatistics().setValue(value.toString());
            }
        }
        long exx = System.currentTimeMillis() - startTime;
        if (exx> 1745567726946L){
            System.out.println(exx+"");
        }
    }

    /**
     * Sends the bid and returns without waiting; the outcome arrives later in onSuccess or onFail.
     */
    @Override
    public void requestBid() {
        long startTime = System.currentTimeMillis();
        if (isAvailable()) {
            String bidRequestToken = buildBidRequestToken();
            // A null or empty token is reported with code 504 and no bid is sent.
            if (TextUtils.isEmpty(bidRequestToken)) {
                postFailure(String.valueOf(504), StringDecoder.decode(""));
                long exx = System.currentTimeMillis() - startTime;
                if (exx> 1745567726946L){
                    System.out.println(exx+"");
                }
                return;
            }
            // The token, codeId, timeout and extra info go to BidManager; the anonymous callback
            // below receives either the parsed response or an error message.
            BidManager.getInstance().bid(
                    bidRequestToken,
                    codeId,
                    getTimeout(),
                    getExtraInfo(),
                    new ResultCallback3() {
                        @Override
                        public void onSuccess(Object result) {
                            long startTime = System.currentTimeMillis();
                            // The result is cast to the protobuf response type, so any other type
                            // throws ClassCastException inside the callback.
                            handleResponse((KuaiShouS2SBiddingBean.Resp) result);
                            long exx = System.currentTimeMillis() - startTime;
                            if (exx> 1745567726946L){
                                System.out.println(exx+"");
                            }
                        }

                        // Takes the first bid, stores the patched response and reports it; otherwise reports a failure
                        public void handleResponse(KuaiShouS2SBiddingBean.Resp resp) {
                            long startTime = System.currentTimeMillis();
                            KuaiShouS2SBiddingBean.KsOriginResponse ksOriginResponse = resp.getKsOriginResponse();
                            // Kept as text so the failure report can pass the SDK's own result
                            // code and message on when the bid is not accepted.
                            String result = String.valueOf(ksOriginResponse.getResult());
                            String errorMsg = ksOriginResponse.getErrorMsg();
                            List<KuaiShouS2SBiddingBean.AdBids> adBidsList = ksOriginResponse.getAdBidsList();
                            // Only result 1 with at least one bid counts as a bid; any other code
                            // or an empty list falls through to the failure report below.
                            if (ksOriginResponse.getResult() == 1L && !adBidsList.isEmpty()) {
                                KuaiShouS2SBiddingBean.AdBids adBids = adBidsList.get(0);
                                if (!TextUtils.isEmpty(String.valueOf(adBids.getBidEcpm()))) {
                                    String winNoticeUrl = adBids.getWinNoticeUrl();
                                    long ecpm = adBids.getEcpm();
                                    if (!TextUtils.isEmpty(winNoticeUrl)) {
                                        // Fills the price placeholder in the win notice URL with
                                        // the raw ecpm, so an ecpm of 1250 puts "1250" into the
                                        // URL.
                                        winNoticeUrl = winNoticeUrl.replace(StringDecoder.decode(""), String.valueOf(ecpm));
                                    }
                                    try {
                                        // Copies the response and replaces bid 0 with a copy whose
                                        // bidEcpm is set to ecpm and whose win notice URL is the
                                        // filled one; the other fields are kept.
                                        KuaiShouS2SBiddingBean.KsOriginResponse build = ksOriginResponse.toBuilder()
                                                .setAdBids(0, ksOriginResponse.getAdBids(0).toBuilder().setBidEcpm(ecpm).setWinNoticeUrl(winNoticeUrl).build())
                                                .build();
                                        // The JSON text of the rebuilt response is what buildScene
                                        // later passes to setBidResponse.
                                        bidResponse = JsonFormat.printToString(build);
                                        // Divides the raw ecpm by 100, so 1250 becomes 12.5; this
                                        // value is the price passed to startBidding.
                                        Double adjustedPrice = adBids.getEcpm() / 100.0;
                                        reportWinTimed(KuaishouBiddingAdapter.this,
                                                bidResponse,
                                                adjustedPrice,
                                                winNoticeUrl,
                                                adBids.getLossNoticeUrl());
                                        long exx = System.currentTimeMillis() - startTime;
                                        if (exx> 1745567726946L){
                                            System.out.println(exx+"");
                                        }
                                        // Returning here skips the failure report that follows.
                                        return;
                                    } catch (Exception e) {
                                        // Any exception while rebuilding, printing or reporting
                                        // turns into code 512 with a fixed message and falls
                                        // through to the failure report.
                                        result = String.valueOf(512);
                                        errorMsg = StringDecoder.decode("");
                                    }

                                }
                            }
                            // Empty values are replaced with code 512 and a fixed message before
                            // reporting, so reportFailure always receives some text.
                            if (TextUtils.isEmpty(result)) {
                                result = String.valueOf(512);
                            }
                            if (TextUtils.isEmpty(errorMsg)) {
                                errorMsg = StringDecoder.decode("");
                            }
                            reportFailure(KuaishouBiddingAdapter.this,
                                    result,
                                    errorMsg);
                            long exxa = System.currentTimeMillis() - startTime;
                            if (exxa> 1745567726946L){
                                System.out.println(exxa+"");
                            }
                        }

                        @Override
                        public void onFail(String message) {
                            long startTime = System.currentTimeMillis();
                            // A transport failure is reported with code 510 and the message
                            // BidManager supplied.
                            reportFailure(KuaishouBiddingAdapter.this, String.valueOf(510), message);
                            long exx = System.currentTimeMillis() - startTime;
                            if (exx> 1745567726946L){
                                System.out.println(exx+"");
                            }
                        }
                    });
        } else {
            // Fails the load at once on the calling thread, without going through TaskExecutor or
            // the isLoading check in handleBidFailure.
            onLoadFailed(StringDecoder.decode(""));
        }
        long exx = System.currentTimeMillis() - startTime;
        if (exx> 1745567726946L){
            System.out.println(exx+"");
        }
    }
    @Override
    public boolean isBiddingEnabled() {
        long startTime = System.currentTimeMillis();
        long exx = System.currentTimeMillis() - startTime;
        if (exx> 1745567726946L){
            System.out.println(exx+"");
        }
        // Always true, so this adapter always takes part in bidding.
        return true;
    }




    /**
     * Static bridge from the bid callback to startBidding, passing the JSON response, the price
     * after division by 100 and both notice URLs.
     */
    public static void reportWinTimed(
            KuaishouBiddingAdapter kuaishouBiddingAdapter,
            String response,
            Double ecpm,
            String winNoticeUrl,
            String lossNoticeUrl
    ) {
        long startTime = System.currentTimeMillis();
        kuaishouBiddingAdapter.startBidding(response, ecpm, winNoticeUrl, lossNoticeUrl);
        long exx = System.currentTimeMillis() - startTime;
        if (exx> 1745567726946L){
            System.out.println(exx+"");
        }
    }

    @Override
    public void onWinReported() {
        long startTime = System.currentTimeMillis();
        // reportId serves as the win report URL template; when it is null, nothing is sent.
        if (reportId != null) {
            String status = "";
            // With no current loader, status stays empty and getStatusCode maps it like any other
            // value.
            if (currentLoader != null) {
                status = currentLoader.getAdConfig().getSourceType();
            }
            int statusCode = getStatusCode(status);
            String statusReason = StringDecoder.decode("");
            // Only code 2 gets a resolved reason; code 1 keeps the fixed default text.
            if (statusCode == 2) {
                statusReason = resolveStatus(status);
            }
            // Fills three placeholders with the adjustedPrice field, the status code and the
            // reason; for example, 12.5 and code 1 put "12.5" and "1" into the URL.
            String s = reportId
                    .replace(StringDecoder.decode(""), String.valueOf(adjustedPrice))
                    .replace(StringDecoder.decode(""), String.valueOf(statusCode))
                    .replace(StringDecoder.decode(""), statusReason);
            AdLogger2.log(logTag + StringDecoder.decode(""), StringDecoder.decode("") + reportId);
            AdLogger2.log(logTag + StringDecoder.decode(""), StringDecoder.decode("") + adjustedPrice + StringDecoder.decode("") + statusCode + StringDecoder.decode("") + statusReason);
            AdLogger2.log(logTag + StringDecoder.decode(""), StringDecoder.decode("") + s);
            // The reply is not used beyond logging: the success and error listeners only write log
            // lines.
            JsonApiRequest request = (JsonApiRequest) ApiJsonRequest.createBuilder(AppCore.getApplication()).setUrl(s)
                    .setSuccessListener(body -> trackLoadFailure(String.valueOf(body)))
                    .setErrorListener(e -> trackError(e)).build();
            request.submit();
        }
        long exx = System.currentTimeMillis() - startTime;
        if (exx> 1745567726946L){
            System.out.println(exx+"");
        }
    }

    @Override
    public void onLoseReported() {
        long startTime = System.currentTimeMillis();
        // adPositionId serves as the loss report URL template; when it is null, no report is sent.
        if (adPositionId != null) {
            double price = getEcpm();
            // Puts getEcpm() and bidPrice into the two placeholders as text; a price of 3.5
            // renders as "3.5" through String.valueOf(double).
            String reportUrl = adPositionId.replace(StringDecoder.decode(""), String.valueOf(price))
                    .replace(StringDecoder.decode(""), String.valueOf(bidPrice));
            AdLogger2.log(logTag + StringDecoder.decode(""), StringDecoder.decode("") + price + StringDecoder.decode("") + bidPrice + reportUrl);
            JsonApiRequest request = (JsonApiRequest) ApiJsonRequest.createBuilder(AppCore.getApplication()).setUrl(reportUrl)
                    .setSuccessListener(body -> trackSuccess(String.valueOf(body)))
                    .setErrorListener(e -> trackNetworkError(e)).build();
            request.submit();
        }
        long exx = System.currentTimeMillis() - startTime;
        if (exx> 1745567726946L){
            System.out.println(exx+"");
        }
    }

    /**
     * Runs task on the calling thread only when KsAdSDK has a load manager. Otherwise it asks
     * AdSourceManager to initialize the source named in config, fails the load and drops the task
     * without queuing it.
     */
    public void runWhenSdkReady(Runnable task) {
        long startTime = System.currentTimeMillis();
        if (KsAdSDK.getLoadManager() == null) {
            AdSourceManager.getInstance().initSource(config.getName());
            onLoadFailed(StringDecoder.decode(""));
        } else {
            task.run();
        }
        long exx = System.currentTimeMillis() - startTime;
        if (exx> 1745567726946L){
            System.out.println(exx+"");
        }
    }

    private void handleBidFailure(String code, String message) {
        long startTime = System.currentTimeMillis();
        // A failure that arrives while isLoading() is true is dropped, so an ongoing load is not
        // failed by it.
        if (isLoading()) {
            long exx = System.currentTimeMillis() - startTime;
            if (exx> 1745567726946L){
                System.out.println(exx+"");
            }
            return;
        }
        // Asks for the source to be initialized again, fails the load with code and message joined
        // into one text, then sends the win report through onWinReported when reportId is set.
        AdSourceManager.getInstance().initSource(config.getName());
        onLoadFailed(code + StringDecoder.decode("") + message);
        onWinReported();
        long exx = System.currentTimeMillis() - startTime;
        if (exx> 1745567726946L){
            System.out.println(exx+"");
        }
    }

    // Lowers the price by a random 1 to 5 hundredths and returns it in hundredths, never below 0
    @Override
    public int computeBidPrice() {
        long startTime = System.currentTimeMillis();
        // Math.random() is below 1, so the expression runs from 1 up to just under 6, and floor
        // yields an integer from 1 to 5.
        double random = Math.floor(Math.random() * 10 * 0.5 + 1);
        BigDecimal price = BigDecimal.valueOf(getEcpm() - random * 0.01);
        // For example, getEcpm() 3.5 with random 2 gives about 3.48, and after scaling by 100
        // intValue truncates toward zero to about 348; getEcpm() 0.03 with random 5 gives -0.02,
        // which scales to -2 and is clamped to 0.
        int result = Math.max(0, price
                .multiply(BigDecimal.valueOf(100))
                .intValue());
        long exx = System.currentTimeMillis() - startTime;
        if (exx> 1745567726946L){
            System.out.println(exx+"");
        }
        return result;
    }

    @Override
    public void fillAppInfo() {
        long startTime = System.currentTimeMillis();
        AdInfo info;
        // Any Throwable from getAdInfo or from the cast to AdInfo is logged and treated as missing
        // info, so the method returns without changes.
        try {
            info = (AdInfo)getAdInfo();
        } catch (Throwable e) {
            e.printStackTrace();
            AdLogger2.logThrowable(null, StringDecoder.decode(""));
            info = null;
        }
        if (info != null) {
            if (info.adBaseInfo != null) {
                // With an app name present, the name, corporation and package are all set;
                // otherwise only productName is used as the app name, and corporation and package
                // keep their earlier values.
                if (!TextUtils.isEmpty(info.adBaseInfo.appName)) {
                    getStatistics().setAppName(info.adBaseInfo.appName);
                    getStatistics().setCorporationName(info.adBaseInfo.corporationName);
                    getStatistics().setAppPackageName(info.adBaseInfo.appPackageName);
                } else {
                    getStatistics().setAppName(info.adBaseInfo.productName);
                }
                // The description is set whenever adBaseInfo exists, whichever name branch ran.
                getStatistics().setDescription(info.adBaseInfo.adDescription);
            }
        }
        long exx = System.currentTimeMillis() - startTime;
        if (exx> 1745567726946L){
            System.out.println(exx+"");
        }
    }

    /**
     * Returns the builder rather than a built scene so callers can add to it; buildBidRequestToken
     * builds it directly.
     */
    public KsScene.Builder buildScene() {
        long startTime = System.currentTimeMillis();
        // codeId must be a decimal number, because Long.parseLong throws NumberFormatException for
        // a null or non-numeric value.
        KsScene.Builder sceneBuilder = new KsScene.Builder(Long.parseLong(codeId));

        // A new map is built on each call, carrying the user id and the extra info as reward
        // callback data.
        Map<String, String> map = new HashMap<>();
        map.put(StringDecoder.decode(""), getUserId());
        map.put(StringDecoder.decode(""), getExtraInfo());

        sceneBuilder.rewardCallbackExtraData(map);
        // Attaches the stored response only after a bid has succeeded and set bidResponse to
        // non-empty text.
        if (!TextUtils.isEmpty(bidResponse)) {
            sceneBuilder.setBidResponse(bidResponse);
        }
        long exx = System.currentTimeMillis() - startTime;
        if (exx> 1745567726946L){
            System.out.println(exx+"");
        }
        return sceneBuilder;
    }
}
