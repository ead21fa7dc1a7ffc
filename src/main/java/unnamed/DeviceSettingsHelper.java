/*
 * Picks an intent for a settings screen by matching the lowercased device manufacturer against
 * several decrypted keys, then starts it for a result. Each manufacturer branch tries one or more
 * explicit components and checks each with the package manager before accepting it. Every path
 * falls back to the app-details intent, which carries this app's package name. Nothing is launched
 * unless the context is an Activity.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;

import java.util.List;

public class DeviceSettingsHelper {

    /**
     * Computed once when the class loads; every manufacturer check below compares against this
     * lowercased value.
     */
    private static final String manufacturer = Build.MANUFACTURER.toLowerCase();

    /**
     * The fallback used by every builder: its data URI has a decrypted scheme, the package name as
     * the scheme-specific part, and no fragment.
     */
    private static Intent buildAppDetailsIntent(Context mContext) {
        Intent i = new Intent(StringCipher.decrypt(""));
        i.setData(Uri.fromParts(StringCipher.decrypt(""), mContext.getPackageName(), null));
        return i;
    }

    /**
     * Opens a manufacturer-specific settings screen, falling back to the generic intent.
     */
    public static void startVendorSettingsForResult(Context mContext, int requestCode) {
        // Checks run in order and the first key found in the manufacturer string wins, so
        // reordering the branches changes which builder a device gets.
        Intent localIntent;

        if (manufacturer.contains(StringCipher.decrypt(""))) {
            localIntent = buildVendorComponentIntent(mContext);

        } else if (manufacturer.contains(StringCipher.decrypt(""))) {
            localIntent = buildVendorIntentWithFallbacks(mContext);

        } else if (manufacturer.contains(StringCipher.decrypt(""))) {
            localIntent = buildVendorIntentWithTwoComponents(mContext);

        } else if (manufacturer.contains(StringCipher.decrypt(""))) {
            localIntent = buildVendorIntentWithExtraAndComponents(mContext);

        } else if (manufacturer.contains(StringCipher.decrypt(""))) {
            localIntent = buildVendorIntentWithPackageExtra(mContext);

        } else {
            localIntent = buildAppDetailsIntent(mContext);
        }

        // A context that is not an Activity starts nothing. The catch block is reached only from
        // the Activity branch, so its cast holds. Its retry with the app-details intent is not
        // wrapped, so an exception thrown there reaches the caller.
        try {
            if (mContext instanceof Activity) {
                ((Activity) mContext).startActivityForResult(localIntent, requestCode);
            }
        } catch (Exception e) {
            Intent newIntent = buildAppDetailsIntent(mContext);
            ((Activity) mContext).startActivityForResult(newIntent, requestCode);
        }
    }

    /**
     * One extra with the package name and one explicit component; if no activity resolves, the
     * app-details intent is returned instead.
     */
    private static Intent buildVendorIntentWithPackageExtra(Context mContext) {
        Intent localIntent = new Intent(StringCipher.decrypt(""));
        localIntent.putExtra(StringCipher.decrypt(""), mContext.getPackageName());
        localIntent.setClassName(StringCipher.decrypt(""), StringCipher.decrypt(""));
        if (isIntentResolvable(mContext, localIntent)) {
            return localIntent;
        }
        return buildAppDetailsIntent(mContext);
    }

    /**
     * A single intent object is reused across attempts. The action and extra stay set while
     * setClassName replaces the component each time. Up to three tries run (action only, then two
     * components), and the first one that resolves is returned.
     */
    private static Intent buildVendorIntentWithFallbacks(Context mContext) {
        Intent localIntent = new Intent(StringCipher.decrypt(""));
        localIntent.putExtra(StringCipher.decrypt(""), mContext.getPackageName());
        if (isIntentResolvable(mContext, localIntent)) {
            return localIntent;
        }
        localIntent.setClassName(StringCipher.decrypt(""), StringCipher.decrypt(""));
        if (isIntentResolvable(mContext, localIntent)) {
            return localIntent;
        }
        localIntent.setClassName(StringCipher.decrypt(""), StringCipher.decrypt(""));
        if (isIntentResolvable(mContext, localIntent)) {
            return localIntent;
        }

        return buildAppDetailsIntent(mContext);
    }

    /**
     * A component-only intent with no action or extra, so it resolves only if that exact activity
     * exists.
     */
    private static Intent buildVendorComponentIntent(Context mContext) {
        Intent localIntent = new Intent();
        localIntent.setClassName(StringCipher.decrypt(""), StringCipher.decrypt(""));
        if (isIntentResolvable(mContext, localIntent)) {
            return localIntent;
        }
        return buildAppDetailsIntent(mContext);
    }

    /**
     * Same structure as buildVendorIntentWithTwoComponents: no action, the package-name extra,
     * then two components tried in turn.
     */
    private static Intent buildVendorIntentWithExtraAndComponents(Context mContext) {
        Intent localIntent = new Intent();
        localIntent.putExtra(StringCipher.decrypt(""), mContext.getPackageName());
        localIntent.setClassName(StringCipher.decrypt(""), StringCipher.decrypt(""));
        if (isIntentResolvable(mContext, localIntent)) {
            return localIntent;
        }
        localIntent.setClassName(StringCipher.decrypt(""), StringCipher.decrypt(""));
        if (isIntentResolvable(mContext, localIntent)) {
            return localIntent;
        }
        return buildAppDetailsIntent(mContext);
    }

    /**
     * True when at least one activity matches. MATCH_DEFAULT_ONLY counts only activities that
     * accept the default category, which is what starting an implicit intent needs.
     */
    private static boolean isIntentResolvable(Context mContext, Intent intent) {
        PackageManager packageManager = mContext.getPackageManager();
        List<ResolveInfo> localList = packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        return localList.size() > 0;
    }

    /**
     * The second setClassName overwrites the first component on the same intent, while the extra
     * set earlier is kept.
     */
    private static Intent buildVendorIntentWithTwoComponents(Context mContext) {
        Intent localIntent = new Intent();
        localIntent.putExtra(StringCipher.decrypt(""), mContext.getPackageName());
        localIntent.setClassName(StringCipher.decrypt(""), StringCipher.decrypt(""));
        if (isIntentResolvable(mContext, localIntent)) {
            return localIntent;
        }
        localIntent.setClassName(StringCipher.decrypt(""), StringCipher.decrypt(""));
        if (isIntentResolvable(mContext, localIntent)) {
            return localIntent;
        }
        return buildAppDetailsIntent(mContext);
    }

}
