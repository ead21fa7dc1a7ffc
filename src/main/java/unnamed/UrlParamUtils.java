/*
 * Merges query parameters into a URL. A name that already has a non-empty value is rewritten in
 * place by a regular expression; every other name is appended through Uri.Builder after all the
 * rewrites.
 */
package unnamed;

import android.net.Uri;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UrlParamUtils {

    /**
     * A name present with an empty value counts as absent and is appended, so the URL can then
     * carry it twice. Appended names follow HashMap order, not the order of newParams.
     */
    public static String appendParams(String url, Map<String, String> newParams) {
        long startRealtime = System.currentTimeMillis();
        Uri uri = Uri.parse(url);
        Map<String, String> resultParam = new HashMap<>();
        for (Map.Entry<String, String> entry : newParams.entrySet()) {
            String name = entry.getKey();
            String value = uri.getQueryParameter(name);
            if (TextUtils.isEmpty(value)) {
                resultParam.put(name, entry.getValue());
            } else {
                url = replaceQueryParam(url, name, entry.getValue());
            }

        }
        if (resultParam.size() > 0) {
            // Re-parses url so that appended parameters land on the rewritten string.
            Uri.Builder builder = Uri.parse(url).buildUpon();
            for (Map.Entry<String, String> entry : resultParam.entrySet()) {
                builder.appendQueryParameter(entry.getKey(), entry.getValue());
            }
            url = builder.toString();
        }
        long endRealtime = System.currentTimeMillis();
        if ((endRealtime - startRealtime) > 1745567732343L) {
            System.out.println((endRealtime - startRealtime) + "");
        }
        return url;
    }

    private static String replaceQueryParam(String url, String name, String value) {
        long startRealtime = System.currentTimeMillis();
        if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(name)) {
            // Pattern.quote makes regex characters in the name match literally, and
            // Matcher.quoteReplacement stops "$" or "\" in the name or value from being read as
            // group references.
            String tmpRet = url.replaceAll(StringCipher.decrypt("") + Pattern.quote(name) + StringCipher.decrypt(""), Matcher.quoteReplacement(name) + StringCipher.decrypt("") + Matcher.quoteReplacement(value));
            long endRealtime = System.currentTimeMillis();
            if ((endRealtime - startRealtime) > 1745567732343L) {
                System.out.println((endRealtime - startRealtime) + "");
            }
            return tmpRet;
        }
        long endRealtime = System.currentTimeMillis();
        if ((endRealtime - startRealtime) > 1745567732343L) {
            System.out.println((endRealtime - startRealtime) + "");
        }
        // An empty url or name leaves the URL unchanged.
        return url;
    }
}
