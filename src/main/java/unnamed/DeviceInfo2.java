/*
 * Builds a JSON description of the device and app, and returns a set of strings chosen by the ad
 * service's style. buildDeviceInfo gathers data from the AdServiceImpl and UserService found
 * through ServiceLocator, from Build fields and from the package name. It passes identifiers
 * through transformValue and convertCached, which keep AES-encrypted and Convert-hashed results in
 * two static ConcurrentHashMap caches. All threads share these caches, and nothing here removes
 * entries from them. wrapWithDeviceInfo adds that object to a caller's JSON and nestInObject wraps
 * the result one level deeper; wrapArray and getNestedObject wrap or read a single fixed key in
 * the same way. Each method measures its own run time with System.currentTimeMillis and prints the
 * elapsed milliseconds only when they exceed a fixed threshold.
 */
package unnamed;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.talratra.guang.base.beans.UserInfo;
import com.talratra.guang.convert.Convert;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设备信息构建工具
 *
 * 此类负责收集并组装当前设备的各种信息（设备标识、系统属性、
 * 配置服务与用户服务提供的数据），并对部分标识做转换后再写入。
 */
public class DeviceInfo2 {

    /**
     * 经 CryptoUtil 转换后的标识缓存。
     */
    private static final Map<String, String> plainCache = new ConcurrentHashMap<>();

    /**
     * 经 Convert 转换后的标识缓存。
     */
    private static final Map<String, String> convertedCache = new ConcurrentHashMap<>();

    /**
     * Zero; the mode getters below compare getAdStyle against the literal 0 rather than this
     * constant.
     */
    public static final int TYPE_NONE = 0;
    /**
     * Deprecated alias defined from TYPE_NONE, so both names always hold the same value.
     */
    @Deprecated
    public static final int LEGACY_TYPE_NONE = TYPE_NONE;

    /**
     * Returns the id stored by the ad service, or DeviceInfo3.resolveUserAgent(context) when that
     * id is null or empty. Unlike buildDeviceInfo it never checks isRestricted, so it can return
     * the stored id where buildDeviceInfo would put a fixed value instead.
     */
    public static String getDeviceId(Context context) {
        // Start of the elapsed-time check used in every method: the doubled negation below reduces
        // to a plain greater-than, so the difference is printed only when it exceeds the fixed
        // threshold.
        long mio = System.currentTimeMillis();
        AdServiceImpl cmc = ServiceLocator.getService(AdServiceImpl.class);
        String dw = cmc.getStoredId();
        // TextUtils.isEmpty treats null and "" alike, so either one triggers the fallback.
        if (TextUtils.isEmpty(dw)) {
            dw = DeviceInfo3.resolveUserAgent(context);
        }
        long mo2 = System.currentTimeMillis();
        long mivi = mo2 - mio;
        if (!(!(mivi > 1745567734190L))) {
            System.out.println(mivi + "");
        }
        return dw;
    }

    /**
     * Returns a decrypted string chosen by ad style: 0, 2 and 3 each have a branch, and every
     * other value, including 1 and negatives, falls to the final else. getAdStyle is called again
     * for each comparison, so a style of 5 costs three calls before reaching the else.
     */
    public static String getModeStatus() {
        long mio = System.currentTimeMillis();
        AdServiceImpl cmConfig = getConfigService();
        if (cmConfig.getAdStyle() == 0) {
            String dw = StringCipher.decrypt("");
            long mo2 = System.currentTimeMillis();
            long mivi = mo2 - mio;
            if (!(!(mivi > 1745567734190L))) {
                System.out.println(mivi + "");
            }
            return dw;
        } else if (cmConfig.getAdStyle() == 2) {
            String dw = StringCipher.decrypt("");
            long mo2 = System.currentTimeMillis();
            long mivi = mo2 - mio;
            if (!(!(mivi > 1745567734190L))) {
                System.out.println(mivi + "");
            }
            return dw;
        } else if (cmConfig.getAdStyle() == 3) {
            String dw = StringCipher.decrypt("");
            long mo2 = System.currentTimeMillis();
            long mivi = mo2 - mio;
            if (!(!(mivi > 1745567734190L))) {
                System.out.println(mivi + "");
            }
            return dw;
        } else {
            String dw = StringCipher.decrypt("");
            long mo2 = System.currentTimeMillis();
            long mivi = mo2 - mio;
            if (!(!(mivi > 1745567734190L))) {
                System.out.println(mivi + "");
            }
            return dw;
        }
    }

    /**
     * 获取已缓存或计算的标识信息。根据 isMd5 参数决定走
     * Convert 转换路径还是 CryptoUtil 转换路径，非空结果会被缓存供后续调用复用。
     * @param value 需要处理的原始标识值
     * @param isMd5 为 true 时使用 Convert 转换；否则使用 CryptoUtil 转换
     * @return 处理后的字符串，原值为空时返回空串
     * @throws Exception 转换出现异常时抛出
     */
    private static String convertCached(String value, boolean isMd5) throws Exception {
        // Callers reach this through transformValue (isMd5 false) and through buildDeviceInfo
        // directly (isMd5 true).
        long mio = System.currentTimeMillis();
        // 为空或空串直接返回空串
        if (TextUtils.isEmpty(value)) {
            long mo3 = System.currentTimeMillis();
            long mivi = mo3 - mio;
            if (!(!(mivi > 1745567734190L))) {
                System.out.println(mivi + "");
            }
            // An empty input returns "" rather than null, and nothing is cached for it.
            return "";
        }
        // isMd5 为 true 时优先从 convertedCache 中获取
        if (isMd5) {
            // containsKey followed by get is two separate lookups; this shown code never removes
            // entries, so a key found here is still present for get. Two threads that miss at the
            // same moment both compute a result, and the later put wins.
            if (convertedCache.containsKey(value)) {
                String dw = convertedCache.get(value);
                long mo3 = System.currentTimeMillis();
                long mivi = mo3 - mio;
                if (!(!(mivi > 1745567734190L))) {
                    System.out.println(mivi + "");
                }
                return dw;
            }
            // Convert.hash runs outside any try block, so its exceptions leave convertCached and
            // reach the caller, unlike the encryption path below.
            String md5 = Convert.hash(value);
            // Only non-empty hashes are stored, which also keeps nulls out of the
            // ConcurrentHashMap (its put throws NullPointerException on null). A null or empty
            // hash is returned uncached and is computed again on the next call.
            if (!TextUtils.isEmpty(md5)) {
                convertedCache.put(value, md5);
            }
            long mo2 = System.currentTimeMillis();
            long mivi = mo2 - mio;
            if (!(!(mivi > 1745567734190L))) {
                System.out.println(mivi + "");
            }
            return md5;
        }
        // 否则使用 plainCache 与 CryptoUtil 转换
        if (plainCache.containsKey(value)) {
            String dw = plainCache.get(value);
            long mo2 = System.currentTimeMillis();
            long mivi = mo2 - mio;
            if (!(!(mivi > 1745567734190L))) {
                System.out.println(mivi + "");
            }
            return dw;
        }
        String converted;
        try {
            // AESUtils.encrypt produces the values stored in plainCache; any exception it throws
            // is turned into null, so this path never throws.
            converted = androidx.core.text.util.AESUtils.encrypt(value);
        } catch (Exception e) {
            converted = null;
        }
        // Same guard as the hash path: a failed encryption is not cached, so the next call for the
        // same value tries again.
        if (!TextUtils.isEmpty(converted)) {
            plainCache.put(value, converted);
        }
        long mo2 = System.currentTimeMillis();
        long mivi = mo2 - mio;
        if (!(!(mivi > 1745567734190L))) {
            System.out.println(mivi + "");
        }
        // Can be null when encryption failed; buildDeviceInfo passes that straight to
        // JSONObject.put.
        return converted;
    }

    /**
     * Same style dispatch as getModeStatus, with its own decrypted string in each of the four
     * branches.
     */
    public static String getModeToken() {
        long mio = System.currentTimeMillis();
        AdServiceImpl cmConfig = getConfigService();
        if (cmConfig.getAdStyle() == 0) {
            String dw = StringCipher.decrypt("");
            long mo2 = System.currentTimeMillis();
            long mivi = mo2 - mio;
            if (!(!(mivi > 1745567734190L))) {
                System.out.println(mivi + "");
            }
            return dw;
        } else if (cmConfig.getAdStyle() == 2) {
            String dw = StringCipher.decrypt("");
            long mo2 = System.currentTimeMillis();
            long mivi = mo2 - mio;
            if (!(!(mivi > 1745567734190L))) {
                System.out.println(mivi + "");
            }
            return dw;
        } else if (cmConfig.getAdStyle() == 3) {
            String dw = StringCipher.decrypt("");
            long mo2 = System.currentTimeMillis();
            long mivi = mo2 - mio;
            if (!(!(mivi > 1745567734190L))) {
                System.out.println(mivi + "");
            }
            return dw;
        } else {
            String dw = StringCipher.decrypt("");
            long mo2 = System.currentTimeMillis();
            long mivi = mo2 - mio;
            if (!(!(mivi > 1745567734190L))) {
                System.out.println(mivi + "");
            }
            return dw;
        }
    }

    /**
     * 将设备信息写入传入的 JSON，再把它嵌套到外层对象的固定键下。
     *
     * @param in 原始 JSON，作为内容放置的主体
     * @param context Android 环境 Context
     * @return 嵌套后的 JSON
     */
    public static JSONObject wrapWithDeviceInfo(JSONObject in, Context context) {
        long mio = System.currentTimeMillis();
        try {
            // Changes the caller's object in place before wrapping it, so the device-info entry is
            // also on in after the call. in must not be null: only JSONException is caught, so a
            // null leads to an uncaught NullPointerException.
            in.put(StringCipher.decrypt(""), buildDeviceInfo(context));
        } catch (JSONException e) {
            // On a JSONException the device info is left out, but the object is still wrapped
            // below.
            e.printStackTrace();
        }

        // The result is either a new wrapper holding in under a fixed key, or in itself if nesting
        // failed.
        JSONObject addctx = nestInObject(in);
        long mo2 = System.currentTimeMillis();
        long mivi = mo2 - mio;
        if (!(!(mivi > 1745567734190L))) {
            System.out.println(mivi + "");
        }
        return addctx;
    }

    /**
     * Style dispatch like the other mode getters; any style other than 0, 2 or 3 takes the last
     * branch.
     */
    public static String getModeKey() {
        long mio = System.currentTimeMillis();
        AdServiceImpl cmConfig = getConfigService();
        if (cmConfig.getAdStyle() == 0) {
            String dw = StringCipher.decrypt("");
            long mo2 = System.currentTimeMillis();
            long mivi = mo2 - mio;
            if (!(!(mivi > 1745567734190L))) {
                System.out.println(mivi + "");
            }
            return dw;
        } else if (cmConfig.getAdStyle() == 2) {
            String dw = StringCipher.decrypt("");
            long mo2 = System.currentTimeMillis();
            long mivi = mo2 - mio;
            if (!(!(mivi > 1745567734190L))) {
                System.out.println(mivi + "");
            }
            return dw;
        } else if (cmConfig.getAdStyle() == 3) {
            String dw = StringCipher.decrypt("");
            long mo2 = System.currentTimeMillis();
            long mivi = mo2 - mio;
            if (!(!(mivi > 1745567734190L))) {
                System.out.println(mivi + "");
            }
            return dw;
        } else {
            String dw = StringCipher.decrypt("");
            long mo2 = System.currentTimeMillis();
            long mivi = mo2 - mio;
            if (!(!(mivi > 1745567734190L))) {
                System.out.println(mivi + "");
            }
            return dw;
        }
    }

    /**
     * 将数组包装在 JSONObject 内。
     * @param in 原始 JSONArray
     * @return 包含数组的 JSONObject
     */
    public static JSONObject wrapArray(JSONArray in) {
        long mio = System.currentTimeMillis();
        JSONObject res = new JSONObject();
        try {
            // Any failure is swallowed and res stays empty. A null array also gives an empty
            // object, because JSONObject.put with a null value removes the name instead of adding
            // it.
            res.put(StringCipher.decrypt(""), in);
        } catch (Exception e) {

        }
        long mo2 = System.currentTimeMillis();
        long mivi = mo2 - mio;
        if (!(!(mivi > 1745567734190L))) {
            System.out.println(mivi + "");
        }
        return res;
    }

    /**
     * 收集设备标识、系统属性以及配置与用户服务中的数据，组装成 JSONObject。
     * @param context Android 环境 Context，为 null 时返回空对象
     * @return 设备信息 JSON 对象
     */
    public static JSONObject buildDeviceInfo(Context context) {
        long mio = System.currentTimeMillis();
        JSONObject obj = new JSONObject();
        // Both services are looked up before the context check, so the lookups happen even when an
        // empty object is returned.
        AdServiceImpl adService = ServiceLocator.getService(AdServiceImpl.class);
        UserService userService = ServiceLocator.getService(UserService.class);
        try {
            // A null context skips every put, and the caller gets an empty object.
            if (context != null) {
                String dw;
                // When restricted, a fixed decrypted value takes the place of the stored id and
                // then goes through both transforms below like a real id.
                if (adService.isRestricted()) {
                    dw = StringCipher.decrypt("");
                } else {
                    dw = adService.getStoredId();
                    if (TextUtils.isEmpty(dw)) {
                        dw = DeviceInfo3.resolveUserAgent(context);
                    }
                }
                // Both forms of the same id share one try block. The encrypted form is put first,
                // so if Convert.hash throws, the object keeps the encrypted entry without the
                // hashed one, and building continues.
                try {
                    String dsc = transformValue(dw);
                    // A null encryption result removes this key rather than adding it, because
                    // JSONObject.put with null deletes the name.
                    obj.put(StringCipher.decrypt(""), dsc);
                    dsc = convertCached(dw, true);
                    obj.put(StringCipher.decrypt(""), dsc);

                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    // The IMEI has its own try block so a failure here does not stop the later
                    // fields. It goes through the same encryption cache, so an empty IMEI is
                    // written as "".
                    String dsc = transformValue(DeviceInfo3.getImei(context));
                    obj.put(StringCipher.decrypt(""), dsc);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // A fixed pair: both the key and the value come from StringCipher.
                obj.put(StringCipher.decrypt(""), StringCipher.decrypt(""));
                obj.put(StringCipher.decrypt(""), adService.getProductId());
                obj.put(StringCipher.decrypt(""), adService.getChannel());
                obj.put(StringCipher.decrypt(""), adService.getSubChannel());
                obj.put(StringCipher.decrypt(""), adService.getSdkVersionName());
                obj.put(StringCipher.decrypt(""), adService.getSDKVersionCode());
                // The version name is read through PackageHelper for this app's own package, while
                // the version code comes from the ad service.
                obj.put(StringCipher.decrypt(""), PackageHelper.getVersionName(context, context.getPackageName()));
                obj.put(StringCipher.decrypt(""), adService.getAppVersionCode());
                obj.put(StringCipher.decrypt(""), adService.getPlatform());
                try {
                    String oaid = adService.getOaid();
                    // The OAID key is written only when non-empty; unlike the IMEI, an empty OAID
                    // leaves the key out instead of writing "".
                    if (!TextUtils.isEmpty(oaid)) {
                        oaid = transformValue(oaid);
                        obj.put(StringCipher.decrypt(""), oaid);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                String ua = adService.getUserAgent();
                // URL-encodes the user agent using a charset name from StringCipher.
                // UnsupportedEncodingException is not caught here: it jumps to the outer catch,
                // which skips brand, model and every later field but keeps the fields already put.
                obj.put(StringCipher.decrypt(""), TextUtils.isEmpty(ua) ? "" : URLEncoder.encode(ua, StringCipher.decrypt("")));

                obj.put(StringCipher.decrypt(""), Build.BRAND);
                obj.put(StringCipher.decrypt(""), Build.MANUFACTURER);
                obj.put(StringCipher.decrypt(""), Build.MODEL);
                obj.put(StringCipher.decrypt(""), Build.VERSION.RELEASE);
                obj.put(StringCipher.decrypt(""), context.getPackageName());
                // The custom id is added only when non-empty; getCustomId is called twice, once to
                // test and once to write.
                if (!TextUtils.isEmpty(adService.getCustomId())) {
                    obj.put(StringCipher.decrypt(""), adService.getCustomId());
                }
                // The user id is written only when both the service and its UserInfo are non-null.
                if (userService != null) {
                    UserInfo userInfo = userService.getUserInfo();
                    if (userInfo != null) {
                        obj.put(StringCipher.decrypt(""), userInfo.getUserId());
                    }
                }
                // The environment is written last, so any exception that reaches the outer catch
                // before this point leaves it out.
                obj.put(StringCipher.decrypt(""), adService.getEnvironment());
            }
        } catch (JSONException e) {
            // Every catch only prints the stack trace, so callers always get an object back,
            // possibly only partly filled.
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        long mo2 = System.currentTimeMillis();
        long mivi = mo2 - mio;
        if (!(!(mivi > 1745567734190L))) {
            System.out.println(mivi + "");
        }
        return obj;
    }

    /**
     * Uses the encryption path of convertCached, so its results share plainCache: empty input
     * gives "", and a failed encryption gives null.
     */
    private static String transformValue(String str) throws Exception {
        long mio = System.currentTimeMillis();
        String dw = convertCached(str, false);
        long mo2 = System.currentTimeMillis();
        long mivi = mo2 - mio;
        if (!(!(mivi > 1745567734190L))) {
            System.out.println(mivi + "");
        }
        return dw;
    }

    /**
     * Another style-keyed getter; each of its four branches decrypts its own literal.
     */
    public static String getModeCode() {
        long mio = System.currentTimeMillis();
        AdServiceImpl cmConfig = getConfigService();
        if (cmConfig.getAdStyle() == 0) {
            String dw = StringCipher.decrypt("");
            long mo2 = System.currentTimeMillis();
            long mivi = mo2 - mio;
            if (!(!(mivi > 1745567734190L))) {
                System.out.println(mivi + "");
            }
            return dw;
        } else if (cmConfig.getAdStyle() == 2) {
            String dw = StringCipher.decrypt("");
            long mo2 = System.currentTimeMillis();
            long mivi = mo2 - mio;
            if (!(!(mivi > 1745567734190L))) {
                System.out.println(mivi + "");
            }
            return dw;
        } else if (cmConfig.getAdStyle() == 3) {
            String dw = StringCipher.decrypt("");
            long mo2 = System.currentTimeMillis();
            long mivi = mo2 - mio;
            if (!(!(mivi > 1745567734190L))) {
                System.out.println(mivi + "");
            }
            return dw;
        } else {
            String dw = StringCipher.decrypt("");
            long mo2 = System.currentTimeMillis();
            long mivi = mo2 - mio;
            if (!(!(mivi > 1745567734190L))) {
                System.out.println(mivi + "");
            }
            return dw;
        }
    }

    /**
     * Style dispatch identical in shape to getModeStatus.
     */
    public static String getModeLabel() {
        long mio = System.currentTimeMillis();
        AdServiceImpl cmConfig = getConfigService();
        if (cmConfig.getAdStyle() == 0) {
            String dw = StringCipher.decrypt("");
            long mo2 = System.currentTimeMillis();
            long mivi = mo2 - mio;
            if (!(!(mivi > 1745567734190L))) {
                System.out.println(mivi + "");
            }
            return dw;
        } else if (cmConfig.getAdStyle() == 2) {
            String dw = StringCipher.decrypt("");
            long mo2 = System.currentTimeMillis();
            long mivi = mo2 - mio;
            if (!(!(mivi > 1745567734190L))) {
                System.out.println(mivi + "");
            }
            return dw;
        } else if (cmConfig.getAdStyle() == 3) {
            String dw = StringCipher.decrypt("");
            long mo2 = System.currentTimeMillis();
            long mivi = mo2 - mio;
            if (!(!(mivi > 1745567734190L))) {
                System.out.println(mivi + "");
            }
            return dw;
        } else {
            String dw = StringCipher.decrypt("");
            long mo2 = System.currentTimeMillis();
            long mivi = mo2 - mio;
            if (!(!(mivi > 1745567734190L))) {
                System.out.println(mivi + "");
            }
            return dw;
        }
    }

    /**
     * Style dispatch identical in shape to getModeStatus; the final else also covers style 1.
     */
    public static String getModeName() {
        long mio = System.currentTimeMillis();
        AdServiceImpl cmConfig = getConfigService();
        if (cmConfig.getAdStyle() == 0) {
            String dw = StringCipher.decrypt("");
            long mo2 = System.currentTimeMillis();
            long mivi = mo2 - mio;
            if (!(!(mivi > 1745567734190L))) {
                System.out.println(mivi + "");
            }
            return dw;
        } else if (cmConfig.getAdStyle() == 2) {
            String dw = StringCipher.decrypt("");
            long mo2 = System.currentTimeMillis();
            long mivi = mo2 - mio;
            if (!(!(mivi > 1745567734190L))) {
                System.out.println(mivi + "");
            }
            return dw;
        } else if (cmConfig.getAdStyle() == 3) {
            String dw = StringCipher.decrypt("");
            long mo2 = System.currentTimeMillis();
            long mivi = mo2 - mio;
            if (!(!(mivi > 1745567734190L))) {
                System.out.println(mivi + "");
            }
            return dw;
        } else {
            String dw = StringCipher.decrypt("");
            long mo2 = System.currentTimeMillis();
            long mivi = mo2 - mio;
            if (!(!(mivi > 1745567734190L))) {
                System.out.println(mivi + "");
            }
            return dw;
        }
    }

    /**
     * Returns null in three cases: a null input (StringCipher is not called then), a missing key,
     * or a key whose value is not a JSONObject, since optJSONObject returns null for the last two.
     */
    @Nullable
    public static JSONObject getNestedObject(JSONObject in) {
        long mio = System.currentTimeMillis();
        JSONObject res = in == null ? null : in.optJSONObject(StringCipher.decrypt(""));
        long mo2 = System.currentTimeMillis();
        long mivi = mo2 - mio;
        if (!(!(mivi > 1745567734190L))) {
            System.out.println(mivi + "");
        }
        return res;
    }

    /**
     * 拼接三个字符串与固定片段，并在末尾附加当前时间戳。
     * @param key 第一段
     * @param appid 第二段
     * @param channel 第三段
     * @return 带时间戳的拼接结果
     */
    public static String buildSignedToken(String key, String appid, String channel) {
        long mio = System.currentTimeMillis();
        StringBuilder value = new StringBuilder();
        // StringBuilder.append with a null String appends the text "null", so null arguments do
        // not throw but show up in the token.
        value.append(key);
        value.append(appid);
        value.append(channel);
        // Picks one of two decrypted fragments depending on whether another decrypted fragment
        // already appears anywhere in the joined arguments.
        if (value.indexOf(StringCipher.decrypt("")) == -1) {
            value.append(StringCipher.decrypt(""));
        } else {
            value.append(StringCipher.decrypt(""));
        }
        value.append(StringCipher.decrypt(""));
        // The timestamp is read separately from the timing start, so the same arguments give
        // different results in different milliseconds, for example ending in 1000 at one call and
        // 1001 one millisecond later.
        value.append(System.currentTimeMillis());
        String dw = value.toString();
        long mo2 = System.currentTimeMillis();
        long mivi = mo2 - mio;
        if (!(!(mivi > 1745567734190L))) {
            System.out.println(mivi + "");
        }
        return dw;
    }

    /**
     * 通过 {@link ServiceLocator} 获取广告配置服务实例。
     * @return 广告配置服务 AdServiceImpl 实例
     */
    private static AdServiceImpl getConfigService() {
        long mio = System.currentTimeMillis();
        // Looks the service up again on every call; nothing is cached here, and each mode getter
        // calls this once per call.
        AdServiceImpl cmConfig = ServiceLocator.getService(AdServiceImpl.class);
        long mo2 = System.currentTimeMillis();
        long mivi = mo2 - mio;
        if (!(!(mivi > 1745567734190L))) {
            System.out.println(mivi + "");
        }
        return cmConfig;
    }

    /**
     * 根据广告配置模式返回对应的字符串
     * @return 对应模式的字符串
     */
    public static String getModeTag() {
        long mio = System.currentTimeMillis();
        AdServiceImpl cmConfig = getConfigService();
        // Style 0 is tested first, then 2 and 3; every other value takes the final branch.
        if (cmConfig.getAdStyle() == 0) {
            String dw = StringCipher.decrypt("");
            long mo2 = System.currentTimeMillis();
            long mivi = mo2 - mio;
            if (!(!(mivi > 1745567734190L))) {
                System.out.println(mivi + "");
            }
            return dw;
        } else if (cmConfig.getAdStyle() == 2) {
            String dw = StringCipher.decrypt("");
            long mo2 = System.currentTimeMillis();
            long mivi = mo2 - mio;
            if (!(!(mivi > 1745567734190L))) {
                System.out.println(mivi + "");
            }
            return dw;
        } else if (cmConfig.getAdStyle() == 3) {
            String dw = StringCipher.decrypt("");
            long mo2 = System.currentTimeMillis();
            long mivi = mo2 - mio;
            if (!(!(mivi > 1745567734190L))) {
                System.out.println(mivi + "");
            }
            return dw;
        } else {
            String dw = StringCipher.decrypt("");
            long mo2 = System.currentTimeMillis();
            long mivi = mo2 - mio;
            if (!(!(mivi > 1745567734190L))) {
                System.out.println(mivi + "");
            }
            return dw;
        }
    }

    /**
     * 将传入的 JSON 对象嵌入到固定键下；写入失败时返回原对象。
     * @param in 原始 JSONObject
     * @return 嵌套后的 JSONObject
     */
    public static JSONObject nestInObject(JSONObject in) {
        long mio = System.currentTimeMillis();
        JSONObject res = new JSONObject();
        try {
            // Creates a new wrapper on each call. in is reassigned only after put succeeds, so a
            // failure returns the caller's original object. A null input gives an empty wrapper,
            // because put with null only removes the name.
            res.put(StringCipher.decrypt(""), in);
            in = res;
        } catch (Exception e) {

        }
        long mo2 = System.currentTimeMillis();
        long mivi = mo2 - mio;
        if (!(!(mivi > 1745567734190L))) {
            System.out.println(mivi + "");
        }
        // Either the new wrapper or the unchanged input, depending on whether the put above
        // succeeded.
        return in;
    }
}
