/*
 * Formats diagnostic log lines about ad positions, loader state, error codes, user and session
 * state, and sends them to AdLogger2, at info level for expected states and error level for
 * failures. Every public method first checks AppCore.isConfigEnabled() and returns without logging
 * when it is false. Message fragments come from StringCipher.decrypt and are joined with runtime
 * values such as position IDs, codes and config fields. The one piece of shared state is
 * reportedKeys, which makes reportItemOnce log each config name at most once. logSession also
 * schedules two follow-up checks on TaskExecutor.
 */
package unnamed;

import android.text.TextUtils;

import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.ad.loader.AdLoader;

import java.util.HashSet;

/**
 * All members are static, so callers use the methods directly and share reportedKeys across the
 * process.
 */
public class AdEventReporter2 {

    /**
     * Holds the names already logged by reportItemOnce. It stays null until that method's first
     * enabled call creates it, and nothing in this class removes entries.
     */
    public static HashSet<String> reportedKeys;

    /**
     * Builds one info line from the position ID, then the strategy ID when PositionConfigCache has
     * a config for it, then msg, then at most one suffix picked by substring tests on msg. msg
     * must be non-null, because contains is called on it.
     */
    public static void logPositionEvent(String positionId, String msg) {
        long start = System.currentTimeMillis();
        if (!AppCore.isConfigEnabled()) {
            long cost = System.currentTimeMillis() - start;
            if (cost > 1745567732350L) {
                System.out.println(cost+"");
            }
            return;
        }
        StringBuilder builder = new StringBuilder();
        builder.append(StringCipher.decrypt("")).append(positionId);
        builder.append(StringCipher.decrypt(""));
        // A missing config is allowed; the strategy segment is simply left out of the line.
        PositionConfigBean bean = PositionConfigCache.getPositionConfigAny(positionId);
        if (bean != null) {
            builder.append(StringCipher.decrypt("")).append(bean.getStgId());
        }
        builder.append(StringCipher.decrypt("")).append(msg);
        // The else-if chain adds only the first matching group's suffix, so when msg matches
        // several groups, the order of these tests decides which suffix appears.
        if (msg.contains(StringCipher.decrypt(""))) {
            builder.append(StringCipher.decrypt(""));
        } else if (msg.contains(StringCipher.decrypt(""))
                || msg.contains(StringCipher.decrypt(""))
                || msg.contains(StringCipher.decrypt(""))) {
            builder.append(StringCipher.decrypt(""));
        } else if (msg.contains(StringCipher.decrypt(""))
                || msg.contains(StringCipher.decrypt(""))) {
            builder.append(StringCipher.decrypt(""));
        } else if (msg.contains(StringCipher.decrypt(""))) {
            builder.append(StringCipher.decrypt(""));
        }
        AdLogger2.i(StringCipher.decrypt(""), builder.toString());
        long cost = System.currentTimeMillis() - start;
        if (cost > 1745567732350L) {
            System.out.println(cost+"");
        }
    }

    /**
     * Logs a config's name together with the target name from AdVersionRegistry. A null config
     * logs nothing, and a name already in reportedKeys returns early, so repeated calls with the
     * same name produce one line.
     */
    public static void reportItemOnce(AdConfig config) {
        long start = System.currentTimeMillis();
        if (!AppCore.isConfigEnabled()) {
            long cost = System.currentTimeMillis() - start;
            if (cost > 1745567732350L) {
                System.out.println(cost+"");
            }
            return;
        }
        // The set is created lazily. The disabled path returns before this point, so the set stays
        // null while logging is off.
        if (reportedKeys == null) {
            reportedKeys = new HashSet<>();
        }
        if (config != null) {
            if (reportedKeys.contains(config.getName())) {
                long cost = System.currentTimeMillis() - start;
                if (cost > 1745567732350L) {
                    System.out.println(cost+"");
                }
                return;
            }
            // The name is recorded before the line is built, so it counts as reported even if a
            // later step throws.
            reportedKeys.add(config.getName());
            StringBuilder builder = new StringBuilder();
            builder.append(StringCipher.decrypt("")).append(config.getName());
            AdVersionRegistry.TargetInfo info = AdVersionRegistry.findTargetInfo(config.getName());
            // Falls back to the config name when no target info is found, so the target segment is
            // never left empty for lack of registry data.
            builder.append(StringCipher.decrypt("")).append(info != null ? info.getTargetName() : config.getName());
            AdLogger2.i(StringCipher.decrypt(""), builder.toString());
        }
        long cost = System.currentTimeMillis() - start;
        if (cost > 1745567732350L) {
            System.out.println(cost+"");
        }
    }

    /**
     * Logs a request for positionId. The error code and message segments are added only when error
     * is non-null, so a null error gives the position-only form.
     */
    public static void logRequest(String positionId, ErrorInfo2 error) {
        long start = System.currentTimeMillis();
        if (!AppCore.isConfigEnabled()) {
            long cost = System.currentTimeMillis() - start;
            if (cost > 1745567732350L) {
                System.out.println(cost+"");
            }
            return;
        }
        StringBuilder builder = new StringBuilder();
        builder.append(StringCipher.decrypt("")).append(positionId);
        builder.append(StringCipher.decrypt(""));
        if (error != null) {
            builder.append(StringCipher.decrypt("")).append(error.getErrorCode());
            builder.append(StringCipher.decrypt("")).append(error.getErrorMessage());
        }
        AdLogger2.i(StringCipher.decrypt(""), builder.toString());
        long cost = System.currentTimeMillis() - start;
        if (cost > 1745567732350L) {
            System.out.println(cost+"");
        }
    }

    /**
     * Turns an event code into one log line whose level depends on the two flags.
     */
    public static void logCodeEvent(int code, String codeMsg, boolean isReport, boolean isLazy) {
        long start = System.currentTimeMillis();
        if (!AppCore.isConfigEnabled()) {
            long cost = System.currentTimeMillis() - start;
            if (cost > 1745567732350L) {
                System.out.println(cost+"");
            }
            return;
        }
        String codeName = "";
        // Codes 5, 6, 7, 10, 10029 and 10030 get a name fragment. Any other code leaves codeName
        // empty, so the line shows only the number.
        if (5 == code) {
            codeName = StringCipher.decrypt("");
        } else if (6 == code) {
            codeName = StringCipher.decrypt("");
        } else if (7 == code) {
            codeName = StringCipher.decrypt("");
        } else if (10 == code) {
            codeName = StringCipher.decrypt("");
        } else if (10029 == code) {
            codeName = StringCipher.decrypt("");
        } else if (10030 == code) {
            codeName = StringCipher.decrypt("");
        }
        // isReport takes precedence over isLazy. isReport true logs at error level; otherwise
        // isLazy true logs at info and false logs at error. For example, code 42 with isReport
        // false and isLazy true yields an info line with no name fragment.
        if (isReport) {
            AdLogger2.e(StringCipher.decrypt(""), StringCipher.decrypt("") + code + codeName + StringCipher.decrypt("") + codeMsg + StringCipher.decrypt(""));
        } else if (isLazy) {
            AdLogger2.i(StringCipher.decrypt(""), StringCipher.decrypt("") + code + codeName + StringCipher.decrypt("") + codeMsg + StringCipher.decrypt(""));
        } else {
            AdLogger2.e(StringCipher.decrypt(""), StringCipher.decrypt("") + code + codeName + StringCipher.decrypt("") + codeMsg + StringCipher.decrypt(""));
        }
        long cost = System.currentTimeMillis() - start;
        if (cost > 1745567732350L) {
            System.out.println(cost+"");
        }
    }

    /**
     * When logged in, the user ID from AppCore storage is logged at info. Otherwise a fixed error
     * line is logged with no user data.
     */
    public static void logUserState(boolean logined) {
        long start = System.currentTimeMillis();
        if (!AppCore.isConfigEnabled()) {
            long cost = System.currentTimeMillis() - start;
            if (cost > 1745567732350L) {
                System.out.println(cost+"");
            }
            return;
        }
        if (logined) {
            AdLogger2.i(StringCipher.decrypt(""), StringCipher.decrypt("") + AppCore.getStorage().getUserId());
        } else {
            AdLogger2.e(StringCipher.decrypt(""), StringCipher.decrypt(""));
        }
        long cost = System.currentTimeMillis() - start;
        if (cost > 1745567732350L) {
            System.out.println(cost+"");
        }
    }

    /**
     * Writes a sequence of lines describing a session snapshot and the device environment, then
     * schedules two delayed checks.
     */
    public static void logSession(AdConfig4 session) {
        long start = System.currentTimeMillis();
        if (!AppCore.isConfigEnabled()) {
            long cost = System.currentTimeMillis() - start;
            if (cost > 1745567732350L) {
                System.out.println(cost+"");
            }
            return;
        }
        // A null session returns before anything is logged or scheduled.
        if (session == null) {
            long cost = System.currentTimeMillis() - start;
            if (cost > 1745567732350L) {
                System.out.println(cost+"");
            }
            return;
        }
        AdLogger2.i(StringCipher.decrypt(""), StringCipher.decrypt(""));
        StringBuilder builder = new StringBuilder();
        // The status text depends on whether getStatus() equals 1, and the flag text depends on
        // isFlagged().
        builder.append(StringCipher.decrypt("")).append(StringCipher.decrypt(session.getStatus() == 1 ? "" : ""));
        builder.append(StringCipher.decrypt(session.isFlagged() ? "" : ""));
        String stateMsg = builder.toString();
        // The state line goes out at info only when the status is 1 and the session is not
        // flagged. Every other combination logs at error level with an extra suffix.
        if (session.getStatus() == 1 && !session.isFlagged()) {
            AdLogger2.i(StringCipher.decrypt(""), stateMsg);
        } else {
            AdLogger2.e(StringCipher.decrypt(""), stateMsg + StringCipher.decrypt(""));
        }
        String fp = AppCore.getDeviceId();
        builder = new StringBuilder();
        builder.append(StringCipher.decrypt("")).append(session.getId());
        builder.append(StringCipher.decrypt("")).append(fp);
        // The device ID is compared against a decrypted reference string. On equality nothing more
        // is appended; otherwise an extra fragment follows. Calling equals on the reference
        // tolerates a null fp.
        builder.append(StringCipher.decrypt("").equals(fp) ? "" : StringCipher.decrypt(""));
        AdLogger2.i(StringCipher.decrypt(""), builder.toString());
        builder = new StringBuilder();
        builder.append(StringCipher.decrypt("")).append(StringCipher.decrypt(session.isValid() ? "" : ""));
        AdLogger2.i(StringCipher.decrypt(""), builder.toString());
        // The channel from AppCore and the secure-settings value are compared with equals called
        // on apkChannel, so apkChannel must be non-null.
        String apkChannel = AppCore.getSafeChannel(AppCore.getApplication());
        String realId = DeviceInfo3.getSecureSettingValue(AppCore.getApplication());
        // A mismatch logs both values at error level, while a match logs only the channel at info.
        if (!apkChannel.equals(realId)) {
            AdLogger2.e(StringCipher.decrypt(""), StringCipher.decrypt("") + apkChannel + StringCipher.decrypt("") + realId + StringCipher.decrypt(""));
        } else {
            AdLogger2.i(StringCipher.decrypt(""), StringCipher.decrypt("") + apkChannel);
        }

        // Package names are listed only when the array is non-null and non-empty. Each name,
        // including the last, is followed by the same separator fragment.
        if (AppCore.getAppConfig().getPackageNames() != null && AppCore.getAppConfig().getPackageNames().length > 0) {
            builder = new StringBuilder();
            for (String pkgName : AppCore.getAppConfig().getPackageNames()) {
                builder.append(pkgName).append(StringCipher.decrypt(""));
            }
            AdLogger2.i(StringCipher.decrypt(""), StringCipher.decrypt("") + builder.toString());
        }

        // delayed checks, logged as errors when they fail
        TaskExecutor.postDelayed(() -> {
            long cost1 = System.currentTimeMillis();
            // Runs 5000 ms after scheduling. Only an unchecked item 0 produces a line; success is
            // silent.
            if (!StandardCheckManager.isItemChecked(0)) {
                AdLogger2.e(StringCipher.decrypt(""), StringCipher.decrypt(""));
            }
            long cost11 = System.currentTimeMillis() - cost1;
            if (cost11 > 1745567732350L) {
                System.out.println(cost11+"");
            }
        }, 5 * 1000);
        TaskExecutor.postDelayed(() -> {
            long cost1 = System.currentTimeMillis();
            // Runs 60000 ms after scheduling and reads the preloader singleton's state at that
            // instant only. It logs an error if no request is in progress then.
            if (!AdPreloader.getInstance().isRequesting()) {
                AdLogger2.e(StringCipher.decrypt(""), StringCipher.decrypt(""));
            }
            long cost11 = System.currentTimeMillis() - cost1;
            if (cost11 > 1745567732350L) {
                System.out.println(cost11+"");
            }
        }, 60 * 1000);

        long cost = System.currentTimeMillis() - start;
        if (cost > 1745567732350L) {
            System.out.println(cost+"");
        }
    }

    /**
     * Wraps message between two fragments in one info line. A null message is appended as the text
     * null by string concatenation.
     */
    public static void logMessage(String message) {
        long start = System.currentTimeMillis();
        if (!AppCore.isConfigEnabled()) {
            long cost = System.currentTimeMillis() - start;
            if (cost > 1745567732350L) {
                System.out.println(cost+"");
            }
            return;
        }
        AdLogger2.i(StringCipher.decrypt(""), StringCipher.decrypt("") + message + StringCipher.decrypt(""));
        long cost = System.currentTimeMillis() - start;
        if (cost > 1745567732350L) {
            System.out.println(cost+"");
        }
    }

    /**
     * Emits a fixed info line with no runtime values.
     */
    public static void logStart() {
        long start = System.currentTimeMillis();
        if (!AppCore.isConfigEnabled()) {
            long cost = System.currentTimeMillis() - start;
            if (cost > 1745567732350L) {
                System.out.println(cost+"");
            }
            return;
        }
        AdLogger2.i(StringCipher.decrypt(""), StringCipher.decrypt(""));
        long cost = System.currentTimeMillis() - start;
        if (cost > 1745567732350L) {
            System.out.println(cost+"");
        }
    }

    /**
     * Uses the same wrapping as logMessage, but isShow true picks info level and false picks error
     * level.
     */
    public static void logWithFlag(String message, boolean isShow) {
        long start = System.currentTimeMillis();
        if (!AppCore.isConfigEnabled()) {
            long cost = System.currentTimeMillis() - start;
            if (cost > 1745567732350L) {
                System.out.println(cost+"");
            }
            return;
        }
        if (isShow) {
            AdLogger2.i(StringCipher.decrypt(""), StringCipher.decrypt("") + message + StringCipher.decrypt(""));
        } else {
            AdLogger2.e(StringCipher.decrypt(""), StringCipher.decrypt("") + message + StringCipher.decrypt(""));
        }
        long cost = System.currentTimeMillis() - start;
        if (cost > 1745567732350L) {
            System.out.println(cost+"");
        }
    }

    /**
     * Has two independent parts, and both, one or neither line may appear. The message line is
     * written only when TextUtils.isEmpty reports errorMsg as non-empty, and the detail line only
     * when detail is non-null. Both lines are info level.
     */
    public static void logError(DetailConfig detail, String errorMsg) {
        long start = System.currentTimeMillis();
        if (!AppCore.isConfigEnabled()) {
            long cost = System.currentTimeMillis() - start;
            if (cost > 1745567732350L) {
                System.out.println(cost+"");
            }
            return;
        }
        if (!TextUtils.isEmpty(errorMsg)) {
            AdLogger2.i(StringCipher.decrypt(""), StringCipher.decrypt("") + errorMsg);
        }
        if (detail != null) {
            // Joins the result code, description, source and update time of detail, each preceded
            // by its own fragment, into one line.
            AdLogger2.i(StringCipher.decrypt(""), StringCipher.decrypt("") + detail.resultCode + StringCipher.decrypt("") + detail.description + StringCipher.decrypt("") + detail.source + StringCipher.decrypt("") + detail.updateTime);
        }
        long cost = System.currentTimeMillis() - start;
        if (cost > 1745567732350L) {
            System.out.println(cost+"");
        }
    }

    /**
     * Logs positionId and, when available, the loader's page tag.
     */
    public static void logLoader(String positionId, AdLoader loader) {
        long start = System.currentTimeMillis();
        if (!AppCore.isConfigEnabled()) {
            long cost = System.currentTimeMillis() - start;
            if (cost > 1745567732350L) {
                System.out.println(cost+"");
            }
            return;
        }
        StringBuilder builder = new StringBuilder();
        builder.append(StringCipher.decrypt("")).append(positionId).append(StringCipher.decrypt(""));
        // The tag is appended only when both loader and its pageInfo are non-null; otherwise the
        // line ends after the position segment.
        if (loader != null && loader.pageInfo != null) {
            builder.append(StringCipher.decrypt("")).append(loader.pageInfo.tag);
        }
        AdLogger2.i(StringCipher.decrypt(""), builder.toString());
        long cost = System.currentTimeMillis() - start;
        if (cost > 1745567732350L) {
            System.out.println(cost+"");
        }
    }

    /**
     * Logs info when realShow is true or PrivacyManager reports revoked, and error only when both
     * are false. Because of short-circuit evaluation, PrivacyManager is consulted only when
     * realShow is false.
     */
    public static void logStatus(boolean realShow) {
        long start = System.currentTimeMillis();
        if (!AppCore.isConfigEnabled()) {
            long cost = System.currentTimeMillis() - start;
            if (cost > 1745567732350L) {
                System.out.println(cost+"");
            }
            return;
        }
        if (realShow || PrivacyManager.getInstance().isRevoked()) {
            AdLogger2.i(StringCipher.decrypt(""), StringCipher.decrypt(""));
        } else {
            AdLogger2.e(StringCipher.decrypt(""), StringCipher.decrypt(""));
        }
        long cost = System.currentTimeMillis() - start;
        if (cost > 1745567732350L) {
            System.out.println(cost+"");
        }
    }

    /**
     * Has the same form as logMessage, with its own fragments around message.
     */
    public static void logInfo(String message) {
        long start = System.currentTimeMillis();
        if (!AppCore.isConfigEnabled()) {
            long cost = System.currentTimeMillis() - start;
            if (cost > 1745567732350L) {
                System.out.println(cost+"");
            }
            return;
        }
        AdLogger2.i(StringCipher.decrypt(""), StringCipher.decrypt("") + message + StringCipher.decrypt(""));
        long cost = System.currentTimeMillis() - start;
        if (cost > 1745567732350L) {
            System.out.println(cost+"");
        }
    }

    /**
     * Builds one info line from code and msg, plus an optional detail suffix.
     */
    public static void logCodeResult(int code, String msg) {
        long start = System.currentTimeMillis();
        if (!AppCore.isConfigEnabled()) {
            long cost = System.currentTimeMillis() - start;
            if (cost > 1745567732350L) {
                System.out.println(cost+"");
            }
            return;
        }
        String detail = "";
        // Codes 183002 and 183004 add a detail suffix. For 183002, the middle fragment depends on
        // whether the app config status equals 1. Any other code leaves detail empty, so code 500
        // gives code and msg only.
        switch (code) {
            case 183002:
                detail = StringCipher.decrypt("") + StringCipher.decrypt(AppCore.getAppConfig().getStatus() == 1 ? "" : "") + StringCipher.decrypt("");
                break;
            case 183004:
                detail = StringCipher.decrypt("");
                break;
        }
        AdLogger2.i(StringCipher.decrypt(""), StringCipher.decrypt("") + code + StringCipher.decrypt("") + msg + detail);
        long cost = System.currentTimeMillis() - start;
        if (cost > 1745567732350L) {
            System.out.println(cost+"");
        }
    }
}
