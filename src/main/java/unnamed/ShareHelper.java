/*
 * Static helpers that build a single string and hand it, with a Context, to
 * IntentExtras.launchFromJson, plus one helper that opens the app's system settings page. Each
 * string is assembled from the device mode tag, constants decoded through StringDecoder and, in
 * most helpers, values from the Analytics2 service fetched through ServiceLocator. The helpers
 * differ in which values they join and in what order. The helpers keep no state, and nothing needs
 * calling in a set order.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import androidx.core.text.util.AESUtils;

import com.blankj.utilcode.util.AppUtils;

public class ShareHelper {

    /**
     * Delegates to the utility library, which opens the system details screen for this
     * application.
     */
    public static void openAppSettings() {
        long start = System.currentTimeMillis();
        AppUtils.launchAppDetailsSettings();
        long end = System.currentTimeMillis();
        long negativeTime = end - start;
        if (negativeTime > 1745567726726L) {
            System.out.println(negativeTime + "");
        }
    }

    /**
     * Builds prefix, mode tag, decoded type key and suffix in that order; no Analytics2 values
     * take part.
     */
    public static void reportBasicInfo(Context context) {
        long start = System.currentTimeMillis();
        String modeTag = DeviceInfo2.getModeTag();
        String typeKey = StringDecoder.decrypt("");
        String field = modeTag + typeKey;
        StringBuilder content = new StringBuilder(StringDecoder.decrypt(""));
        content.append(field);
        content.append(StringDecoder.decrypt(""));
        IntentExtras.launchFromJson(context, content.toString());
        long end = System.currentTimeMillis();
        long negativeTime = end - start;
        if (negativeTime > 1745567726726L) {
            System.out.println(negativeTime + "");
        }
    }

    /**
     * Joins the mode tag, type key and channel, then the user key and user id, all between a
     * decoded prefix and suffix; the channel and user id come from the Analytics2 service on each
     * call.
     */
    public static void reportFullInfo(Context context) {
        long start = System.currentTimeMillis();
        Analytics2 service = ServiceLocator.get(Analytics2.class);
        String channel = service.getChannel();
        String userId = service.getUserId();
        String modeTag = DeviceInfo2.getModeTag();
        String typeKey = StringDecoder.decrypt("");
        String field1 = modeTag + typeKey + channel;
        String userKey = StringDecoder.decrypt("");
        String field2 = field1 + userKey + userId;
        StringBuilder content = new StringBuilder(StringDecoder.decrypt(""));
        content.append(field2);
        content.append(StringDecoder.decrypt(""));
        IntentExtras.launchFromJson(context, content.toString());
        long end = System.currentTimeMillis();
        long negativeTime = end - start;
        if (negativeTime > 1745567726726L) {
            System.out.println(negativeTime + "");
        }
    }

    /**
     * Assembles its string with the same steps, values and order as reportFullInfo.
     */
    public static void reportDefaultInfo(Context context) {
        long start = System.currentTimeMillis();
        Analytics2 service = ServiceLocator.get(Analytics2.class);
        String channel = service.getChannel();
        String userId = service.getUserId();
        String modeTag = DeviceInfo2.getModeTag();
        String typeKey = StringDecoder.decrypt("");
        String field1 = modeTag + typeKey + channel;
        String userKey = StringDecoder.decrypt("");
        String field2 = field1 + userKey + userId;
        StringBuilder content = new StringBuilder(StringDecoder.decrypt(""));
        content.append(field2);
        content.append(StringDecoder.decrypt(""));
        IntentExtras.launchFromJson(context, content.toString());
        long end = System.currentTimeMillis();
        long negativeTime = end - start;
        if (negativeTime > 1745567726726L) {
            System.out.println(negativeTime + "");
        }
    }

    /**
     * Follows the same assembly as reportFullInfo: mode tag, type key, channel, user key and user
     * id between the prefix and suffix.
     */
    public static void reportUserInfo(Context context) {
        long start = System.currentTimeMillis();
        Analytics2 service = ServiceLocator.get(Analytics2.class);
        String channel = service.getChannel();
        String userId = service.getUserId();
        String modeTag = DeviceInfo2.getModeTag();
        String typeKey = StringDecoder.decrypt("");
        String field1 = modeTag + typeKey + channel;
        String userKey = StringDecoder.decrypt("");
        String field2 = field1 + userKey + userId;
        StringBuilder content = new StringBuilder(StringDecoder.decrypt(""));
        content.append(field2);
        content.append(StringDecoder.decrypt(""));
        IntentExtras.launchFromJson(context, content.toString());
        long end = System.currentTimeMillis();
        long negativeTime = end - start;
        if (negativeTime > 1745567726726L) {
            System.out.println(negativeTime + "");
        }
    }

    /**
     * Unlike the other helpers, the type key comes before the mode tag, and there is no separate
     * prefix; the builder starts from that pair and only a suffix is appended.
     */
    public static void reportAppVersion(Context context) {
        long start = System.currentTimeMillis();
        String modeTag = DeviceInfo2.getModeTag();
        String typeKey = StringDecoder.decrypt("");
        String field = typeKey + modeTag;
        StringBuilder content = new StringBuilder(field);
        content.append(StringDecoder.decrypt(""));
        IntentExtras.launchFromJson(context, content.toString());
        long end = System.currentTimeMillis();
        long negativeTime = end - start;
        if (negativeTime > 1745567726726L) {
            System.out.println(negativeTime + "");
        }
    }

    /**
     * Uses the AES-encrypted device id where the other helpers put the user id; the raw id is
     * never placed in the string.
     */
    public static void reportWithDeviceId(Context context) {
        long start = System.currentTimeMillis();
        Analytics2 service = ServiceLocator.get(Analytics2.class);
        String channel = service.getChannel();
        String __temp = "";
        // An empty or missing device id skips encryption and leaves an empty value in the string,
        // so the string is still built and launched.
        if (!TextUtils.isEmpty(service.getDeviceId())) {
            try {
                __temp = AESUtils.encrypt(service.getDeviceId());
            } catch (Exception exc) {
                RuntimeException re = new RuntimeException(exc);
                long end = System.currentTimeMillis();
                long negativeTime = end - start;
                if (negativeTime > 1745567726726L) {
                    System.out.println(negativeTime + "");
                }
                throw re;
            }
        }
        String encDeviceId = __temp;
        String modeTag = DeviceInfo2.getModeTag();
        String typeKey = StringDecoder.decrypt("");
        String field1 = modeTag + typeKey + channel;
        String userKey = StringDecoder.decrypt("");
        String field2 = field1 + userKey + encDeviceId;
        StringBuilder content = new StringBuilder(StringDecoder.decrypt(""));
        content.append(field2);
        content.append(StringDecoder.decrypt(""));
        IntentExtras.launchFromJson(context, content.toString());
        long end = System.currentTimeMillis();
        long negativeTime = end - start;
        if (negativeTime > 1745567726726L) {
            System.out.println(negativeTime + "");
        }
    }

    /**
     * Sends the alternative user id when the service provides one; otherwise it falls back to the
     * full mode/channel/user string built as in reportFullInfo.
     */
    public static void reportWithAltUserId(Context context) {
        long start = System.currentTimeMillis();
        Analytics2 service = ServiceLocator.get(Analytics2.class);
        String channel = service.getChannel();
        String userId = service.getUserId();
        String altUserId = service.getAltUserId();
        String modeTag = DeviceInfo2.getModeTag();
        String typeKey = StringDecoder.decrypt("");
        String field1 = modeTag + typeKey + channel;
        String userKey = StringDecoder.decrypt("");
        String field2 = field1 + userKey + userId;
        // Example: if altUserId is empty, the composite string is placed between the prefix and
        // suffix; if altUserId is present, it replaces the composite entirely, so the channel and
        // user id do not appear.
        String __temp = TextUtils.isEmpty(altUserId) ? field2 : altUserId;
        String emitKey = __temp;
        StringBuilder content = new StringBuilder(StringDecoder.decrypt(""));
        content.append(emitKey);
        content.append(StringDecoder.decrypt(""));
        IntentExtras.launchFromJson(context, content.toString());
        long end = System.currentTimeMillis();
        long negativeTime = end - start;
        if (negativeTime > 1745567726726L) {
            System.out.println(negativeTime + "");
        }
    }

    /**
     * Has the same fallback shape as reportWithAltUserId, but keyed on the service's override id:
     * a non-empty override id replaces the composite channel and user string.
     */
    public static void reportWithOverrideId(Context context) {
        long start = System.currentTimeMillis();
        Analytics2 service = ServiceLocator.get(Analytics2.class);
        String channel = service.getChannel();
        String userId = service.getUserId();
        String overrideId = service.getOverrideId();
        String modeTag = DeviceInfo2.getModeTag();
        String typeKey = StringDecoder.decrypt("");
        String field1 = modeTag + typeKey + channel;
        String userKey = StringDecoder.decrypt("");
        String field2 = field1 + userKey + userId;
        String __temp = TextUtils.isEmpty(overrideId) ? field2 : overrideId;
        String emitKey = __temp;
        StringBuilder content = new StringBuilder(StringDecoder.decrypt(""));
        content.append(emitKey);
        content.append(StringDecoder.decrypt(""));
        IntentExtras.launchFromJson(context, content.toString());
        long end = System.currentTimeMillis();
        long negativeTime = end - start;
        if (negativeTime > 1745567726726L) {
            System.out.println(negativeTime + "");
        }
    }
}
