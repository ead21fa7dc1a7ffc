/*
 * Connects an ad loader to the Baidu mobile ads SDK's price bidding and turns prices into the maps
 * and codes that the SDK's bidding calls take. A subclass supplies the SDK ad through getAdObject
 * and may supply a reflection target through createAdObject. updatePrice decrypts or parses a
 * reported price into priceValue and setPrice, and getBidStateText later reads that same field.
 * When bidding ends, onBidSuccess or onBidFail first runs the parent handler, then builds an
 * ordered map and passes it to the matching SDK ad type with a listener that only logs.
 * buildRequestParams attaches cached bid parameters to the next SDK request, and parseBidInfo
 * copies reflected string fields into the loader statistics.
 */
package unnamed;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.ArrayMap;

import androidx.annotation.Nullable;

import com.baidu.mobads.sdk.api.BiddingListener;
import com.baidu.mobads.sdk.api.ExpressInterstitialAd;
import com.baidu.mobads.sdk.api.ExpressResponse;
import com.baidu.mobads.sdk.api.FullScreenVideoAd;
import com.baidu.mobads.sdk.api.NativeResponse;
import com.baidu.mobads.sdk.api.RequestParameters;
import com.baidu.mobads.sdk.api.RewardVideoAd;
import com.baidu.mobads.sdk.api.SplashAd;
import com.blankj.utilcode.util.ReflectUtils;
import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.ad.loader.AdLoader;

import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public abstract class BaseAdLoader extends AdLoader {

    /**
     * Stored in priceValue when a non-empty price string fails to parse as a number.
     */
    private static final double ERROR_VALUE = -2.0;

    /**
     * Stored in priceValue when no price string is given; getBidStateText tests for it first.
     */
    private static final double NOT_SET_VALUE = -1.0;

    /**
     * Initial priceValue, meaning no price has been parsed yet. Double.MIN_VALUE is the smallest
     * positive double, so a parsed price of "0" becomes 0.0 and is never mistaken for this marker.
     */
    private static final double MIN_POSITIVE_VALUE = Double.MIN_VALUE;

    /**
     * Holds the last result of parsePrice, which is the parsed number divided by 100 or one of the
     * two markers above, or the initial marker; getBidStateText branches on it.
     */
    private double priceValue = MIN_POSITIVE_VALUE;

    /** The loaded feed ad, wrapped for the app's ad views. */
    protected AdContainer2 adDelegate;

    public BaseAdLoader(Context context, AdConfig config, PositionConfigBean.PositionConfigItem positionConfigItem, AdListener adListener, AdContainer adContainer, String positionId) {
        super(context, config, positionConfigItem, adListener, adContainer, positionId);
    }

    /**
     * Returns the decrypted price text, or null if the payload is empty, no app config or secret
     * exists for this source name, the device is below API 26, or any decoding step throws. A null
     * result makes updatePrice fall back to the plain price string.
     */
    private String decryptPayload(String encryptedPayload) {
        String key;
        if(TextUtils.isEmpty(encryptedPayload)) {
            return null;
        } else {
            key = null;
            if (AppCore.getAppConfig() != null) {
                key = AppCore.getAppConfig().getAppSecretFor(getAdConfig().getName());
            }

            if (TextUtils.isEmpty(key)) {
                return null;
            } else if (key != null) {
                // java.util.Base64 exists only from API level 26 (O), so older devices skip
                // decryption entirely.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                    return null;
                } else {
                    if (AppCore.isDebug()) {
                        AdLogger2.d(
                                logTag,
                                StringCipher.decode("")
                                        + this.getAdConfig().getSourceType()
                                        + StringCipher.decode("")
                                        + positionId
                                        + StringCipher.decode("")
                                        + encryptedPayload
                        );
                    }
                    byte[] encryptedBytes;
                    byte[] ivBytes;
                    try {
                        // Uses the URL-safe Base64 alphabet, so a payload using '+' or '/' fails
                        // to decode and ends in the catch below.
                        encryptedBytes = Base64.getUrlDecoder().decode(encryptedPayload);
                        // 前 16 字节为 IV
                        ivBytes = Arrays.copyOfRange(encryptedBytes, 0, 16);
                        // The ciphertext is everything after the 16-byte IV. If the decoded
                        // payload is shorter than 16 bytes, this copyOfRange throws and the method
                        // returns null.
                        byte[] cipherTextBytes = Arrays.copyOfRange(encryptedBytes, 16, encryptedBytes.length);
                        IvParameterSpec ivParameterSpec = new IvParameterSpec(ivBytes);
                        // The key bytes come from the per-source app secret; the charset and
                        // algorithm names are supplied by StringCipher.
                        SecretKeySpec secretKeySpec = new SecretKeySpec(key.getBytes(StringCipher.decode("")), StringCipher.decode(""));
                        Cipher cipher = Cipher.getInstance(StringCipher.decode(""));
                        cipher.init(Cipher.DECRYPT_MODE, secretKeySpec, ivParameterSpec);
                        byte[] decryptedBytes = cipher.doFinal(cipherTextBytes);
                        // Builds the string with the platform default charset.
                        String result = new String(decryptedBytes);
                        return result;
                    } catch (Exception e) {
                        // Any failure, such as bad Base64, a wrong key or bad padding, yields null
                        // rather than propagating.
                        e.printStackTrace();
                        return null;
                    }
                }
            } else {
                return null;
            }
        }
    }

    /**
     * Parses the price and divides it by 100: "1234" gives 12.34, "abc" gives -2.0 and null or ""
     * gives -1.0. Each result is also written to priceValue as a side effect, so a later
     * getBidStateText sees it.
     */
    private double parsePrice(@Nullable String rawPriceStr) {
        if (rawPriceStr != null && !rawPriceStr.isEmpty()) {
            try {
                priceValue = Double.parseDouble(rawPriceStr);
                priceValue = priceValue / 100.0;
            } catch (Exception e) {
                priceValue = ERROR_VALUE;
            }

            return priceValue;
        } else {
            priceValue = NOT_SET_VALUE;
            return NOT_SET_VALUE;
        }
    }

    /**
     * Turns the given loader's source type into a numeric code. Six string comparisons in order
     * yield 1 to 5 or 9; no match, or a null loader, gives 10. Both buildPriceParams and
     * buildBidMap put this code into their maps.
     */
    private int mapStatusToCode(AdLoader adLoader) {
        if (adLoader != null) {
            String type = adLoader.getAdConfig().getSourceType();
            if (StringCipher.decode("").equals(type)) {
                return 1;
            } else if (StringCipher.decode("").equals(type)) {
                return 2;
            } else if (StringCipher.decode("").equals(type)) {
                return 3;
            } else if (StringCipher.decode("").equals(type)) {
                return 4;
            } else if (StringCipher.decode("").equals(type)) {
                return 5;
            } else {
                return StringCipher.decode("").equals(type) ? 9 : 10;
            }
        } else {
            return 10;
        }
    }

    /**
     * Debug-only log of the SDK's reply to biddingSuccess; the extras map is not read.
     */
    private void logBiddingSuccess(boolean isSuccess, String message, HashMap extras) {
         if (AppCore.isDebug()) {
             AdLogger2.d(
                     logTag,
                     StringCipher.decode("")
                             + this.getAdConfig().getSourceType()
                             + StringCipher.decode("")
                             + positionId
                             + StringCipher.decode("")
                             + isSuccess
                             + StringCipher.decode("")
                             + message
             );
         }
    }

    /**
     * Debug-only log of the SDK's reply to biddingFail; the extras map is not read.
     */
    private void logBiddingFailure(boolean isSuccess, String message, HashMap extras) {
         if (AppCore.isDebug()) {
             AdLogger2.d(
                     logTag,
                     StringCipher.decode("")
                             + this.getAdConfig().getSourceType()
                             + StringCipher.decode("")
                             + positionId
                             + StringCipher.decode("")
                             + isSuccess
                             + StringCipher.decode("")
                             + message
             );
         }
    }

    /**
     * Always reports the loader as valid, so this base class never filters a loader out on its
     * own.
     */
    @Override
    public boolean isValid() {
        return true;
    }

    /**
     * By default returns null, which makes parseBidInfo skip reflection and write nulls into the
     * statistics. A subclass overrides this to return the object whose fields are read.
     */
    public Object createAdObject() throws Throwable {
        return null;
    }

    /**
     * Acts only for positions of type 5 (isTopRank); other loaders keep their existing price. The
     * decrypted value wins over rawPriceStr whenever it is non-empty.
     */
    public final void updatePrice(String priceEncrypted, String rawPriceStr) {
        if (this.isTopRank()) {
            String decryptedPrice = this.decryptPayload(priceEncrypted);
            // An empty decryption result falls back to rawPriceStr. That happens with no payload,
            // no key, an old API level or a failure. Either string is then divided by 100.
            double finalPrice = this.parsePrice(TextUtils.isEmpty(decryptedPrice) ? rawPriceStr : decryptedPrice);
            this.setPrice(finalPrice);
            if (AppCore.isDebug()) {
                AdLogger2.d(
                        logTag,
                        StringCipher.decode("")
                                + this.getAdConfig().getSourceType()
                                + StringCipher.decode("")
                                + positionId
                                + StringCipher.decode("")
                                + rawPriceStr
                                + StringCipher.decode("")
                                + priceEncrypted
                                + StringCipher.decode("")
                                + decryptedPrice
                                + StringCipher.decode("")
                                + finalPrice
                );
            }

        }
    }

    /**
     * Builds the map sent with a winning bid. LinkedHashMap keeps the insertion order of its four
     * entries: price level, source code, timestamp and status.
     */
    public LinkedHashMap<String, Object> buildPriceParams(AdLoader adLoader) {
        LinkedHashMap<String, Object> map = new LinkedHashMap();
        map.put(StringCipher.decode(""), this.computePriceLevel(adLoader));
        map.put(StringCipher.decode(""), this.mapStatusToCode(adLoader));
        // Unix time in seconds, cast to int.
        map.put(StringCipher.decode(""), (int)(System.currentTimeMillis() / 1000L));
        if (adLoader != null) {
            // Status 3 when the other loader's bid status is 4, otherwise 1. Without another
            // loader it is 4.
            map.put(StringCipher.decode(""), adLoader.getBidStatus() == 4 ? 3 : 1);
        } else {
            map.put(StringCipher.decode(""), 4);
        }
        return map;
    }

    /**
     * Renders the runtime class name and each field declared directly on that class, one per line;
     * inherited fields are not included. A null obj throws NullPointerException at getClass.
     */
    public String dumpObject(Object obj) {
        Class<?> clazz = obj.getClass();
        StringBuilder sb = new StringBuilder();
        String newLine = System.getProperty(StringCipher.decode(""));
        sb.append(clazz.getName()).append(StringCipher.decode("")).append(newLine);
        Field[] fields = clazz.getDeclaredFields();
        int count = fields.length;
        for(int i = 0; i < count; ++i) {
            Field field = fields[i];
            // setAccessible allows private fields to be read. If the read still fails with
            // IllegalAccessException, the value stays null and is printed as "null".
            field.setAccessible(true);
            sb.append("  ")
                    .append(field.getName())
                    .append(StringCipher.decode(""));
            Object value = null;
            try {
                value = field.get(obj);
            } catch (IllegalAccessException e) {
            }
            sb.append(value).append(newLine);
        }
        sb.append(StringCipher.decode(""));
        return sb.toString();
    }

    /**
     * Returns one of four texts: one for the not-set marker (-1.0), two for the untouched initial
     * marker chosen by isTopRank, and one for any other value, including a parsed price or the
     * error marker.
     */
    public final String getBidStateText() {
        if (priceValue == NOT_SET_VALUE) {
            return StringCipher.decode("");
        } else {
            return priceValue == MIN_POSITIVE_VALUE ? (this.isTopRank() ? StringCipher.decode("") : StringCipher.decode("")) : StringCipher.decode("");
        }
    }

    /**
     * Reads six named fields from createAdObject's result by reflection. It keeps five of them,
     * only when each is a String, and logs the sixth. It then writes the five into the statistics.
     */
    @Override
    public void parseBidInfo() {
        String pid = null;
        String adType = null;
        String sdk = null;
        String appId = null;
        String qimeiId = null;
        try {
            Object adObj = this.createAdObject();
            if (adObj != null) {
                ReflectUtils baseEntity = ReflectUtils.reflect(adObj);
                Object item1 = baseEntity.field(StringCipher.decode("")).get();
                Object item2 = baseEntity.field(StringCipher.decode("")).get();
                Object item3 = baseEntity.field(StringCipher.decode("")).get();
                Object item4 = baseEntity.field(StringCipher.decode("")).get();
                Object item5 = baseEntity.field(StringCipher.decode("")).get();
                Object item6 = baseEntity.field(StringCipher.decode("")).get();
                // Any non-String or null field value becomes null rather than its toString form.
                pid = item1 instanceof String ? (String)item1 : null;
                adType = item2 instanceof String ? (String)item2 : null;
                sdk = item3 instanceof String ? (String)item3 : null;
                appId = item4 instanceof String ? (String)item4 : null;
                qimeiId = item5 instanceof String ? (String)item5 : null;
                AdLogger2.d(
                        logTag,
                        StringCipher.decode("")
                                + pid
                                + StringCipher.decode("")
                                + adType
                                + StringCipher.decode("")
                                + sdk
                                + StringCipher.decode("")
                                + appId
                                + StringCipher.decode("")
                                + qimeiId
                                + StringCipher.decode("")
                                + item6
                );
            }
        } catch (Throwable ex) {
            // A reflection failure, such as a missing field name, is only logged; the variables
            // keep whatever they held, so the statistics below are still written.
            AdLogger2.d(
                    logTag,
                    StringCipher.decode("")
            );
        }
        // These setters run on every call, so a null ad object or a failure overwrites earlier
        // statistics with null.
        getStatistics().setSdk(sdk);
        getStatistics().setQimeiId(qimeiId);
        getStatistics().setAppId(appId);
        getStatistics().setAdType(adType);
        getStatistics().setPid(pid);
    }

    /**
     * Position type 5 marks the loader whose price comes from updatePrice, and it selects the
     * cached parameter set in buildRequestParams.
     */
    public final boolean isTopRank() {
        return this.getPositionConfig().getAdPositionType() == 5;
    }

    /**
     * Listeners that implement AdErrorCallback receive both code and message; others receive only
     * the message. A null listener gets nothing.
     */
    public void notifyFail(int errorCode, String errorMsg) {
        if (this.adListener != null) {
            if (this.adListener instanceof AdErrorCallback) {
                ((AdErrorCallback)this.adListener).onError(new ErrorInfo2(errorCode, errorMsg));
            } else {
                this.adListener.onAdFailed(errorMsg);
            }

        }
    }

    /**
     * Looks up cached bid parameters by ad type and isTopRank, and copies four of them into the
     * request as custom extensions. With no cached map, the builder is returned empty.
     */
    public RequestParameters.Builder buildRequestParams() {
        RequestParameters.Builder builder = new RequestParameters.Builder();
        ArrayMap<String, String> map = BidRecordCache.getInstance().getBidParams(this.getAdType(), this.isTopRank());
        AdLogger2.i(
                logTag,
                StringCipher.decode("")
                        + this.getAdType()
                        + StringCipher.decode("")
                        + this.isTopRank()
                        + StringCipher.decode("")
                        + positionId
                        + StringCipher.decode("")
                        + (map != null ? map.toString() : "")
        );
        if (map != null) {
            // ArrayMap.get returns null for a missing key, so an absent cache entry is passed to
            // addCustExt as a null value.
            builder.addCustExt(StringCipher.decode(""), map.get(StringCipher.decode("")))
                    .addCustExt(StringCipher.decode(""), map.get(StringCipher.decode("")))
                    .addCustExt(StringCipher.decode(""), map.get(StringCipher.decode("")))
                    .addCustExt(StringCipher.decode(""), map.get(StringCipher.decode("")));
            // Records the whole cached map as text in the statistics, for later reporting.
            getStatistics().setBidParams(map.toString());
        }
        return builder;
    }

    /**
     * Returns the price level in hundredths. With another loader it is min(own eCPM, other eCPM +
     * 1) × 100. For example, own 5.0 and other 3.2 give min(5.0, 4.2) = 4.2, so 420. Without
     * another loader, own 5.0 gives 500.
     */
    public int computePriceLevel(AdLoader adLoader) {
        int result = 0;
        // A negative own eCPM is clamped to 0 before either formula.
        double selfPrice = Math.max(this.getEcpm(), 0.0);
        if (adLoader != null) {
            double maxPrice = Math.min(selfPrice,
                    BigDecimal.valueOf(adLoader.getEcpm()).add(BigDecimal.valueOf(1.0)).doubleValue());
            // intValue truncates toward zero, so 4.205 × 100 = 420.5 becomes 420.
            result = BigDecimal.valueOf(maxPrice).multiply(BigDecimal.valueOf(100.0)).intValue();
            AdLogger2.d(
                    logTag,
                    StringCipher.decode("")
                            + this.getAdConfig().getSourceType()
                            + StringCipher.decode("")
                            + positionId
                            + StringCipher.decode("")
                            + result
                            + StringCipher.decode("")
                            + adLoader.getEcpm()
            );
        } else {
            result = BigDecimal.valueOf(selfPrice).multiply(BigDecimal.valueOf(100.0)).intValue();
            AdLogger2.d(
                    logTag,
                    StringCipher.decode("")
                            + this.getAdConfig().getSourceType()
                            + StringCipher.decode("")
                            + positionId
                            + StringCipher.decode("")
                            + result
                            + StringCipher.decode("")
            );
        }

        return result;
    }

    /**
     * Builds the map sent with a lost bid. It holds the bid state text, the other loader's eCPM in
     * hundredths when present, the source code, the timestamp, the status, two fixed entries and
     * an optional keyword entry, in that order.
     */
    public LinkedHashMap<String, Object> buildBidMap(AdLoader adLoader) {
        LinkedHashMap<String, Object> bidParams = new LinkedHashMap();
        bidParams.put(StringCipher.decode(""), this.getBidStateText());
        if (adLoader != null) {
            // The other loader's eCPM × 100, truncated; for example 3.257 gives 325.
            bidParams.put(
                    StringCipher.decode(""),
                    BigDecimal.valueOf(adLoader.getEcpm()).multiply(BigDecimal.valueOf(100.0)).intValue()
            );
        }
        bidParams.put(StringCipher.decode(""), this.mapStatusToCode(adLoader));
        bidParams.put(StringCipher.decode(""), (int) (System.currentTimeMillis() / 1000L));
        if (adLoader != null) {
            // Same rule as in buildPriceParams: 3 when the other loader's bid status is 4,
            // otherwise 1, and 4 without another loader.
            bidParams.put(StringCipher.decode(""), adLoader.getBidStatus() == 4 ? 3 : 1);
        } else {
            bidParams.put(StringCipher.decode(""), 4);
        }
        // Two entries always set to 2.
        bidParams.put(StringCipher.decode(""), 2);
        bidParams.put(StringCipher.decode(""), 2);
        // Added only when AdKeywordFilter returns non-null text for the other loader.
        String keywords = AdKeywordFilter.selectSafeText(adLoader);
        if (keywords != null) {
            bidParams.put(StringCipher.decode(""), keywords);
        }
        return bidParams;
    }

    /**
     * Runs the parent handler first, then reports the win to the SDK ad object with the
     * buildPriceParams map. With no SDK ad object, nothing reaches the SDK.
     */
    @Override
    public void onBidSuccess(AdLoader adLoader) {
        super.onBidSuccess(adLoader);
        Object sdkAd = this.getAdObject();
        if (sdkAd == null) return;

        LinkedHashMap<String, Object> bidParams = this.buildPriceParams(adLoader);
        if (AppCore.isDebug()) {
             AdLogger2.d(
                     logTag,
                     StringCipher.decode("")
                             + this.getAdConfig().getSourceType()
                             + StringCipher.decode("")
                             + positionId
                             + StringCipher.decode("")
                             + bidParams.toString()
             );
        }

        Object priceToken = bidParams.get(StringCipher.decode(""));
        String priceTokenStr = priceToken != null ? String.valueOf(priceToken) : null;

        // The listener only forwards to logBiddingSuccess; the SDK reply does not change this
        // loader's state.
        BiddingListener biddingCallback = (isSuccess, message, extras) -> this.logBiddingSuccess(isSuccess, message, extras);
        try {
            // Each of the six SDK ad classes has its own biddingSuccess method, so dispatch is by
            // runtime type. Any other type is only logged, and an exception from the SDK is
            // swallowed.
            if (sdkAd instanceof SplashAd) {
                ((SplashAd) sdkAd).biddingSuccess(bidParams, biddingCallback);
            } else if (sdkAd instanceof NativeResponse) {
                ((NativeResponse) sdkAd).biddingSuccess(bidParams, biddingCallback);
            } else if (sdkAd instanceof ExpressResponse) {
                ((ExpressResponse) sdkAd).biddingSuccess(bidParams, biddingCallback);
            } else if (sdkAd instanceof RewardVideoAd) {
                ((RewardVideoAd) sdkAd).biddingSuccess(bidParams, biddingCallback);
            } else if (sdkAd instanceof ExpressInterstitialAd) {
                ((ExpressInterstitialAd) sdkAd).biddingSuccess(bidParams, biddingCallback);
            } else if (sdkAd instanceof FullScreenVideoAd) {
                ((FullScreenVideoAd) sdkAd).biddingSuccess(bidParams, biddingCallback);
            } else {
                AdLogger2.e(
                        logTag,
                        StringCipher.decode("")
                                + sdkAd
                );
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Mirrors onBidSuccess, but builds its map with buildBidMap and calls biddingFail.
     */
    @Override
    public void onBidFail(AdLoader adLoader) {
        super.onBidFail(adLoader);
        Object sdkAd = this.getAdObject();
        if (sdkAd == null) return;

        LinkedHashMap<String, Object> bidParams = this.buildBidMap(adLoader);
        if (AppCore.isDebug()) {
             AdLogger2.d(
                     logTag,
                     StringCipher.decode("")
                             + this.getAdConfig().getSourceType()
                             + StringCipher.decode("")
                             + positionId
                             + StringCipher.decode("")
                             + bidParams.toString()
             );
        }

        Object priceToken = bidParams.get(StringCipher.decode(""));
        String priceTokenStr = priceToken != null ? String.valueOf(priceToken) : null;
        // The listener only forwards to logBiddingFailure.
        BiddingListener biddingCallback = (isSuccess, message, extras) -> this.logBiddingFailure(isSuccess, message, extras);
        try {
            // The same six-way dispatch as onBidSuccess. An unrecognized type is logged and any
            // exception is swallowed.
            if (sdkAd instanceof SplashAd) {
                ((SplashAd) sdkAd).biddingFail(bidParams, biddingCallback);
            } else if (sdkAd instanceof NativeResponse) {
                ((NativeResponse) sdkAd).biddingFail(bidParams, biddingCallback);
            } else if (sdkAd instanceof ExpressResponse) {
                ((ExpressResponse) sdkAd).biddingFail(bidParams, biddingCallback);
            } else if (sdkAd instanceof RewardVideoAd) {
                ((RewardVideoAd) sdkAd).biddingFail(bidParams, biddingCallback);
            } else if (sdkAd instanceof ExpressInterstitialAd) {
                ((ExpressInterstitialAd) sdkAd).biddingFail(bidParams, biddingCallback);
            } else if (sdkAd instanceof FullScreenVideoAd) {
                ((FullScreenVideoAd) sdkAd).biddingFail(bidParams, biddingCallback);
            } else {
                AdLogger2.e(
                        logTag,
                        StringCipher.decode("")
                                + sdkAd
                );
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Returns the SDK ad instance that receives bidding results. Returning null makes onBidSuccess
     * and onBidFail stop after the parent handler.
     */
    public abstract Object getAdObject();
}
