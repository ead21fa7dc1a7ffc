/*
 * Accepts an ad server config string only when it parses as JSON and one expected field holds one
 * expected value, both produced by StringCipher.decrypt.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import org.json.JSONObject;

public class AdConfigValidator extends ConfigChecker {

    /**
     * 校验广告服务器配置
     *
     * @param context
     * @param config
     */
    @Override
    public boolean checkConfig(Context context, String config) {
        long startTime = System.currentTimeMillis();
        boolean valid = false;
        // Parse errors and any other exception are printed and leave valid false, so malformed or
        // absent config is rejected rather than thrown.
        try {
            JSONObject jsonObject = new JSONObject(config);
            String value = jsonObject.optString(StringCipher.decrypt(""));
            if (!TextUtils.isEmpty(value) && value.equals(StringCipher.decrypt(""))) {
                valid = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        long endTime = System.currentTimeMillis();

        if (endTime - startTime > 1745567732326L) {
            System.out.println((endTime - startTime) + "");
        }
        return valid;
    }
}
