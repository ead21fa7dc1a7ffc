/*
 * Adapts a reward-video ad source to the bidding loader. For active positions in bid mode 1 it
 * gets a buyer id from the GDT SDK and runs a server-to-server bid. BuyerRequestCallback then
 * either starts bidding with the returned price or cancels the load with an error code. Every
 * other position type or bid mode loads directly. After the auction, the win and loss hooks fill
 * placeholders in the stored callback URL templates and submit them as JSON requests. Other
 * helpers build the RewardVideoAD, copy response fields into statistics and cache the hosting
 * Activity weakly.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.blankj.utilcode.util.ActivityUtils;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.ads.rewardvideo.ServerSideVerificationOptions;
import com.qq.e.comm.managers.GDTAdSdk;
import com.qq.e.comm.managers.status.SDKStatus;
import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.ad.loader.AdLoader;
import com.talratra.guang.adcore.global.AdSourceType;
import com.talratra.guang.adsource.gdtsource.bidding.pb.GDTS2SBiddingBean;

import java.lang.ref.WeakReference;
import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public abstract class RewardVideoAdapter extends BiddingAdLoader {

    /**
     * Placeholder tokens for the URL templates. onLoseReported substitutes pricePlaceholder and
     * indexPlaceholder in reportId. sendCallbackUrl substitutes pricePlaceholder, valuePlaceholder
     * and countPlaceholder in adPositionId.
     */
    private static final String pricePlaceholder = StringCipher.decrypt("");

    private static final String indexPlaceholder = StringCipher.decrypt("");

    private static final String valuePlaceholder = StringCipher.decrypt("");

    private static final String countPlaceholder = StringCipher.decrypt("");

    /**
     * Held weakly so the adapter does not keep the Activity from being garbage collected;
     * getActivity refills it once the referent is cleared.
     */
    public WeakReference<Activity> activityRef;

    /**
     * 竞价模式，为 1 时走 S2S 竞价请求
     */
    public final int bidMode = AdConfigManager.getInstance().getBidType();


    public RewardVideoAdapter(Context context, AdConfig builder, PositionConfigBean.PositionConfigItem positionConfigItem, AdListener listener, AdContainer adContainer, String slotId) {
        super(context, builder, positionConfigItem, listener, adContainer, slotId);
        // Resolves and caches the Activity from the constructor context, or failing that the top
        // Activity, before any load starts.
        getActivity();
    }

    /**
     * Passed to GdtBiddingSource.requestBid. onSuccess casts the response to Resp, onFail reports
     * code 510, and both outcomes other than a usable bid end in reportError.
     */
    protected class BuyerRequestCallback extends ResultCallback3 {

        /**
         * 在后台处理渠道返回的bid信息
         *
         * @param response 竞价信息
         */
        public void onBidResponse(GDTS2SBiddingBean.Resp response) {
            // Runs on TaskExecutor and looks only at the first bid of the first seat bid. The
            // price is divided by 100, so 1250 becomes 12.5, before reportBidWin starts bidding
            // with the token, win URL and loss URL.
            TaskExecutor.execute(() -> {
                final String token = response.getToken();
                List<GDTS2SBiddingBean.SeatBid> seatBids = response.getSeatbidList();
                if (!seatBids.isEmpty()) {
                    List<GDTS2SBiddingBean.Bid> bids = seatBids.get(0).getBidList();
                    if (!bids.isEmpty()) {
                        GDTS2SBiddingBean.Bid bidRet = bids.get(0);
                        if (String.valueOf(bidRet.getPrice()) != null) {
                            try {
                                Double price = (bidRet.getPrice() / 100.0);
                                //价格、token、nurl地址、lurl地址
                                reportBidWin(RewardVideoAdapter.this, token, price, bidRet.getNurl(), bidRet.getLurl());
                                // Returning here skips the error path, so a usable bid never also
                                // reports a failure.
                                return;
                            } catch (Exception e) {
                                // 出错时按竞价失败处理
                            }
                        }
                    }
                }
                // Default code 512 covers an empty seat list, an empty bid list or a failed win
                // report. A non-empty nbr from the response replaces it.
                String errorCode = String.valueOf(512);
                String errorMessage = StringCipher.decrypt("");
                //gdt如果返回错误码，则使用gdt错误码上报
                if (!TextUtils.isEmpty(response.getNbr())) {
                    errorCode = response.getNbr();
                    // The nbr value is compared against a fixed set of codes and the matching text
                    // is appended to the base message. An unmatched code keeps the base message
                    // but is still reported as the code.
                    if (StringCipher.decrypt("").equals(errorCode)) {
                        errorMessage += StringCipher.decrypt("");
                    } else if (StringCipher.decrypt("").equals(errorCode)) {
                        errorMessage += StringCipher.decrypt("");
                    } else if (StringCipher.decrypt("").equals(errorCode)) {
                        errorMessage += StringCipher.decrypt("");
                    } else if (StringCipher.decrypt("").equals(errorCode)) {
                        errorMessage += StringCipher.decrypt("");
                    } else if (StringCipher.decrypt("").equals(errorCode)) {
                        errorMessage += StringCipher.decrypt("");
                    } else if (StringCipher.decrypt("").equals(errorCode)) {
                        errorMessage += StringCipher.decrypt("");
                    } else if (StringCipher.decrypt("").equals(errorCode)) {
                        errorMessage += StringCipher.decrypt("");
                    } else if (StringCipher.decrypt("").equals(errorCode)) {
                        errorMessage += StringCipher.decrypt("");
                    } else if (StringCipher.decrypt("").equals(errorCode)) {
                        errorMessage += StringCipher.decrypt("");
                    } else if (StringCipher.decrypt("").equals(errorCode)) {
                        errorMessage += StringCipher.decrypt("");
                    } else if (StringCipher.decrypt("").equals(errorCode)) {
                        errorMessage += StringCipher.decrypt("");
                    }
                }
                //上报错误数据
                reportError(errorCode, errorMessage);
            });
        }

        /**
         * 请求bid信息失败的回调
         *
         * @param message 错误信息
         */
        @Override
        public void onFail(String message) {
            // Code 510 marks a failure of the bid request itself, as opposed to 512 or nbr for a
            // response that carried no usable bid.
            final String errorCode = String.valueOf(510);
            reportError(errorCode, message);
        }

        @Override
        public void onSuccess(Object response) {
            onBidResponse((GDTS2SBiddingBean.Resp) response);
        }

        /**
         * 清理竞价结果并上报失败信息
         */
        private void sendBidSuccess(String errorCode, String errorMessage) {
            // Order matters: bidding state is cancelled first, then onLoadFailed gets the code and
            // message joined. Finally the callback URL is sent with an empty source, index 0 (an
            // empty index slot) and event 4.
            finishBidding(RewardVideoAdapter.this);
            requestShow(RewardVideoAdapter.this, errorCode + StringCipher.decrypt("") + errorMessage);
            sendCallbackUrl("", 0, 4);
        }

        private void reportError(String errorCode, String errorMessage) {
            // Always re-queued on TaskExecutor, even when called from onBidResponse, which already
            // runs there.
            TaskExecutor.execute(() -> {
                sendBidSuccess(errorCode, errorMessage);
            });
        }

    }

    /**
     * 竞败地址请求失败时打印日志
     *
     * @param error 错误类型
     */
    private void onRequestError(VolleyError error) {
        // Error listener for the loss-URL request submitted in onLoseReported; it only logs.
        AdLogger2.info(logTag, StringCipher.decrypt(""));
    }

    /**
     * 回调地址请求失败时打印日志
     *
     * @param error 错误类型
     */
    private void onRequestErrorWithTag(VolleyError error) {
        // Error listener for the callback-URL request submitted in sendCallbackUrl; it only logs.
        AdLogger2.info(logTag + StringCipher.decrypt(""), StringCipher.decrypt(""));
    }

    /**
     * 发起竞价
     */
    public static void reportBidWin(RewardVideoAdapter adapter, String token, Double price, String nurl, String lurl) {
        // Hands the parsed bid to startBidding: price as a decimal, token, and the win and loss
        // URLs from the bid.
        adapter.startBidding(token, price, nurl, lurl);
    }

    /**
     * 清理竞价信息
     *
     * @param adapter RewardVideoAdapter
     */
    public static void finishBidding(RewardVideoAdapter adapter) {
        adapter.cancel();
    }

    /**
     * 回调地址请求成功时打印日志
     *
     * @param log 返回内容
     */
    private void logBidError(String log) {
        // Success listener for the callback-URL request in sendCallbackUrl; it only logs.
        AdLogger2.info(logTag + StringCipher.decrypt(""), StringCipher.decrypt(""));
    }

    /**
     * 竞败地址请求成功时打印日志
     *
     * @param log 返回内容
     */
    private void logBidInfo(String log) {
        // Success listener for the loss-URL request in onLoseReported; it only logs.
        AdLogger2.info(logTag, StringCipher.decrypt(""));
    }

    public static void requestShow(RewardVideoAdapter adapter, String token) {
        // Reports a load failure, passing the second argument through as the failure message.
        adapter.onLoadFailed(token);
    }

    private void requestBuyerBid() {
        // The buyer id is requested with an empty options map. Without one no S2S bid can be made,
        // so the failure and cancel are posted to TaskExecutor and no bid request is sent.
        final String buyerId = GDTAdSdk.getGDTAdManger().getBuyerId(new HashMap<>());
        if (TextUtils.isEmpty(buyerId)) {
            TaskExecutor.execute(() -> {
                onLoadFailed(StringCipher.decrypt(""));
                cancel();
            });
            return;
        }

        final GdtBiddingSource instance = GdtBiddingSource.getInstance();
        // Sends the app id from getRequestId, codeId, the buyer id and the session id, which fills
        // two argument positions.
        instance.requestBid(getRequestId(), codeId, buyerId, getSessionId(), getSessionId(), new BuyerRequestCallback());
    }

    @Override
    public boolean isBiddingEnabled() {
        // True only in bid mode 1; onWin and onLose act only when this is false.
        return bidMode == 1;
    }

    /**
     * A listener implementing AdErrorCallback receives both code and message, any other listener
     * only the message, and a null listener nothing.
     */
    public void onAdError(int errorCode, String errorMsg) {
        if (adListener != null) {
            if (adListener instanceof AdErrorCallback) {
                final ErrorInfo2 errorInfo2 = new ErrorInfo2(errorCode, errorMsg);
                ((AdErrorCallback) adListener).onError(errorInfo2);
            } else {
                adListener.onAdFailed(errorMsg);
            }
        }
    }

    public boolean hasActivity() {
        return getActivity() != null;
    }

    public abstract void startAdRequest();

    @Override
    public void requestBid() {
        // Only active positions in bid mode 1 take the S2S path, posted to the main thread. Every
        // other case clears platformId and ecpm and loads directly.
        if (getPositionConfig().getAdPositionType() == StatusCodes.STATE_ACTIVE) {
            if (bidMode == 1) {
                MainThread2.post(this::requestBuyerBid);
            } else {
                platformId = null;
                ecpm = null;
                loadAd();
            }
        } else {
            platformId = null;
            ecpm = null;
            loadAd();
        }
    }

    public boolean isBidSupported() {
        return true;
    }

    @Override
    public void onWinReported() {
        // Win event 1: the source is the encoded name from the current loader's config and the
        // index is bidPrice.
        sendCallbackUrl(AppCore.encodeText(currentLoader.getAdConfig().getName()), bidPrice, 1);
    }

    @Override
    public void onLoseReported() {
        // Sends the loss URL only when a reportId template exists and the position is active in
        // bid mode 1. The ecpm is scaled with BigDecimal, so 12.5 becomes "1250.0". An
        // adjustedPrice of 0 leaves the index slot empty.
        if (reportId != null) {
            if (getPositionConfig().getAdPositionType() == StatusCodes.STATE_ACTIVE && bidMode == 1) {
                final double currentPrice = getEcpm();
                // reportId is overwritten in place, so after the first call its placeholders are
                // gone and later calls resend the same URL.
                reportId = reportId.replace(pricePlaceholder, BigDecimal.valueOf(currentPrice).multiply(BigDecimal.valueOf(100)).toString());
                reportId = reportId.replace(indexPlaceholder, adjustedPrice == 0 ? "" : String.valueOf(adjustedPrice));
                AdLogger2.info(logTag, StringCipher.decrypt("") + adjustedPrice + StringCipher.decrypt("") + reportId);
                final JsonApiRequest request = (JsonApiRequest) ApiJsonRequest.createBuilder(AppCore.getApplication()).setUrl(reportId).setSuccessListener(rep -> logBidInfo(String.valueOf(rep))).setErrorListener(this::onRequestError).build();
                request.submit();
            }
        }
    }

    /**
     * Wraps the view holder in ViewWrapper.
     */
    public ViewHolder wrapFirstInterceptor(ViewHolder aibViewHolder) {
        return new ViewWrapper(aibViewHolder);
    }

    /**
     * Wraps the ad view in BannerContainerWrapper.
     */
    public AdView wrapSecondInterceptor(AdView adView) {
        return new BannerContainerWrapper(adView);
    }

    /**
     * Active position in bid mode 1: uses the ecpm set by bidding and ignores both arguments.
     * Active position otherwise: price divided by 100 (850 gives 8.5), with -1 meaning no price.
     * Inactive position: priceString is parsed, and a bad string leaves the price unchanged.
     */
    public void applyBidPrice(int price, String priceString) {
        if (getPositionConfig().getAdPositionType() == StatusCodes.STATE_ACTIVE) {
            if (bidMode == 1) {
                if (ecpm != null) {
                    setPrice(ecpm);
                }
            } else {
                if (price != -1) {
                    setPrice(price / 100d);
                }
            }
        } else {
            try {
                setPrice(Double.valueOf(priceString));
            } catch (Exception e) {
            }
        }
    }

    @Override
    public void fillAppInfo() {
        // Copies selected fields from the response JSON into a new object. One field is a nested
        // JSON string that is parsed again. If the top-level channel data is empty, the nested
        // object supplies it. A parse failure is caught, and the finally block still copies
        // whatever fields were already put into statistics.
        JSONObject jsonObject = null;
        try {
            final JSONObject response = (JSONObject) getAdInfo();
            if (response != null) {
                jsonObject = new JSONObject();
                String channelCustomData = response.optString(StringCipher.decrypt(""), null);
                final String traceId = response.optString(StringCipher.decrypt(""), null);
                jsonObject.put(StringCipher.decrypt(""), traceId);
                final String cToken = response.optString(StringCipher.decrypt(""), null);
                jsonObject.put(StringCipher.decrypt(""), cToken);
                final String dR = response.optString(StringCipher.decrypt(""), StringCipher.decrypt(""));
                final JSONObject dRObj = new JSONObject(dR);
                final String adId = dRObj.optString(StringCipher.decrypt(""), null);
                jsonObject.put(StringCipher.decrypt(""), adId);
                final String crTi = dRObj.optString(StringCipher.decrypt(""), null);
                jsonObject.put(StringCipher.decrypt(""), crTi);

                if (TextUtils.isEmpty(channelCustomData)) {
                    final JSONObject json = dRObj.optJSONObject(StringCipher.decrypt(""));
                    if (json != null) {
                        channelCustomData = json.optString(StringCipher.decrypt(""));
                    }
                }

                jsonObject.put(StringCipher.decrypt(""), channelCustomData);
            }
            if (AppCore.isConfigEnabled()) {
                AdLogger2.debug(logTag, StringCipher.decrypt("") + (jsonObject != null ? jsonObject.toString() : StringCipher.decrypt("")));
            }
        } catch (Throwable e) {
            e.printStackTrace();
            AdLogger2.error(null, StringCipher.decrypt(""));
        } finally {
            if (jsonObject != null) {
                getStatistics().setAppId(jsonObject.optString(StringCipher.decrypt(""), null));
                getStatistics().setAppName(jsonObject.optString(StringCipher.decrypt(""), null));
                getStatistics().setAppPackageName(jsonObject.optString(StringCipher.decrypt(""), null));
                getStatistics().setChannel(jsonObject.optString(StringCipher.decrypt(""), null));
                getStatistics().setSdkVersion(jsonObject.optString(StringCipher.decrypt(""), null));
            }
        }
        try {
            // Kept in its own try so a failure reading the plugin version cannot affect the fields
            // set above.
            getStatistics().setPluginVersion(String.valueOf(SDKStatus.getPluginVersion()));
        } catch (Throwable e) {
        }
    }

    /**
     * 获取AdSourceType
     *
     * @return 当前广告源类型
     */
    @Override
    public AdSourceType getAdSourceType() {
        // Resolved from this adapter through AdSourceTypeMap.
        return AdSourceTypeMap.getSourceType(this);
    }

    public abstract void notifyBidLoss(String adnId, int price);

    /**
     * 替换回调地址模板中的占位符并发起请求
     *
     * @param source     竞胜渠道
     * @param index      替换进模板的数值
     * @param ecpmEvent  事件类型
     */
    public void sendCallbackUrl(String source, int index, int ecpmEvent) {
        // Works only for an active position in bid mode 1 with a non-null template.
        // pricePlaceholder receives the index (0 becomes empty), valuePlaceholder the source and
        // countPlaceholder the event. The template is overwritten, so later calls find no
        // placeholders left.
        if (adPositionId != null && getPositionConfig().getAdPositionType() == StatusCodes.STATE_ACTIVE) {
            if (bidMode == 1) {
                final String idxStr = index == 0 ? "" : String.valueOf(index);
                String logFormat = StringCipher.decrypt("") + adPositionId + StringCipher.decrypt("") + pricePlaceholder + StringCipher.decrypt("") + idxStr + StringCipher.decrypt("") + valuePlaceholder + StringCipher.decrypt("") + source + StringCipher.decrypt("") + countPlaceholder + StringCipher.decrypt("") + ecpmEvent;
                AdLogger2.info(logTag + StringCipher.decrypt(""), logFormat);
                adPositionId = adPositionId.replace(pricePlaceholder, idxStr).replace(valuePlaceholder, source).replace(countPlaceholder, String.valueOf(ecpmEvent));
                logFormat = StringCipher.decrypt("") + index + StringCipher.decrypt("") + adPositionId;
                AdLogger2.info(logTag + StringCipher.decrypt(""), logFormat);
                final JsonApiRequest request = (JsonApiRequest) ApiJsonRequest.createBuilder(AppCore.getApplication()).setUrl(adPositionId).setSuccessListener(rep -> logBidError(String.valueOf(rep))).setErrorListener(this::onRequestErrorWithTag).build();
                request.submit();
            }
        }
    }

    public Activity getActivity() {
        // Returns the cached Activity while it is alive. Otherwise it resolves one from the
        // context, falling back to the top Activity. The result may be null and is cached anyway,
        // which is what hasActivity checks.
        if (activityRef != null && activityRef.get() != null) {
            return activityRef.get();
        } else {
            Activity activity = ActivityUtils.getActivityByContext(context);
            if (activity == null) {
                activity = ActivityUtils.getTopActivity();
            }
            activityRef = new WeakReference<>(activity);
            return activityRef.get();
        }
    }

    /**
     * Copies a user id into statistics only when the extras value is a String; other types and a
     * null map are ignored.
     */
    public void setExtraData(Map<String, Object> extras) {
        if (extras != null) {
            final Object userId = extras.get(StringCipher.decrypt(""));
            if (userId instanceof String) {
                getStatistics().setUserId((String) userId);
            }
        }
    }

    public RewardVideoAD createRewardVideoAd(Context context, String appId, RewardVideoADListener rewardVideoADListener, String customerData) {
        Boolean voiceOverOpen = null;
        // A muted setting of 0 leaves the SDK default, 1 turns voice off, and any other nonzero
        // value turns it on. With custom data but no mute setting, voice is passed as true.
        if (positionConfig.getMuted() != 0) {
            voiceOverOpen = !(positionConfig.getMuted() == 1);
        }
        RewardVideoAD ad;
        if (TextUtils.isEmpty(customerData)) {
            if (voiceOverOpen == null) {
                ad = new RewardVideoAD(context, appId, rewardVideoADListener);
            } else {
                ad = new RewardVideoAD(context, appId, rewardVideoADListener, voiceOverOpen);
            }
        } else {
            if (voiceOverOpen != null) {
                ad = new RewardVideoAD(context, appId, rewardVideoADListener, voiceOverOpen, customerData);
            } else {
                ad = new RewardVideoAD(context, appId, rewardVideoADListener, true, customerData);
            }
        }
        // Server-side verification options are set on every ad, whichever constructor was used,
        // from getUserId and getExtraInfo.
        ad.setServerSideVerificationOptions(new ServerSideVerificationOptions.Builder()
                .setUserId(getUserId())
                .setCustomData(getExtraInfo())
                .build()
        );
        return ad;
    }

    public String getRequestId() {
        // Casts the ad config to AdSdkInitializer; any other config type throws
        // ClassCastException.
        return ((AdSdkInitializer) getAdConfig()).getAppIdValue();
    }

    @Override
    public void onWin(AdLoader adSource2) {
        // Runs the base handling first. The ad request is started here only when the adapter is
        // ready and not in S2S bidding mode.
        super.onWin(adSource2);
        if (isReady() && !isBiddingEnabled()) {
            startAdRequest();
        }
    }

    @Override
    public void onLose(AdLoader adSource2) {
        super.onLose(adSource2);
        if (isReady() && !isBiddingEnabled()) {
            // The winner's config name picks one of two fixed labels to report, together with
            // bidPrice, through notifyBidLoss.
            final String sspSource = adSource2.getAdConfig().getName().equals(StringCipher.decrypt("")) ? StringCipher.decrypt("") : StringCipher.decrypt("");
            notifyBidLoss(sspSource, bidPrice);
        }
    }

    public JSONObject parseBidResponse(Object nativeBean) throws Throwable {
        AdLogger2.info(logTag, StringCipher.decrypt(""));
        final long start = System.currentTimeMillis();
        // Reads an extra from the bean through ExtraReader and times the read for the log. A
        // missing value yields null, and a non-JSONObject value throws on the cast.
        final Object data = ExtraReader.read(StringCipher.decrypt(""), nativeBean);
        final long end = System.currentTimeMillis();
        final JSONObject responseObj = data != null ? (JSONObject) data : null;
        AdLogger2.info(logTag, StringCipher.decrypt("")
                + StringCipher.decrypt(data != null ? "" : "")
                + StringCipher.decrypt("")
                + (end - start) + StringCipher.decrypt(""));
        return responseObj;
    }

    /**
     * Of these values, this class compares position types only against STATE_ACTIVE.
     */
    public interface StatusCodes {
        int STATE_ENABLED = 1;
        int STATE_UNSET = -1;
        int STATE_ERROR = 4;
        int STATE_PENDING = 3;
        int STATE_LOADED = 2;
        int STATE_ACTIVE = 5;
    }
}
