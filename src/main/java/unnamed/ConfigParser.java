/*
 * Turns JSON configuration into plain config objects. parseSettings reads text into a
 * SettingsConfig of three string lists, while parseItem and parseDetail read a JSONObject into a
 * ConsentResult or DetailConfig. Both item parsers share fillItemFields for the common fields, and
 * it uses parseLimits for a nested object and parseStringList for arrays. Missing keys fall back
 * to opt* defaults rather than throwing. When AppContext.isConfigEnabled() is true, each public
 * parser serializes its result with JSON.toJSONString and passes it to AdLogger2.log.
 */
package unnamed;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ConfigParser {

    /**
     * Returns null only for null or empty text. Malformed text makes the JSONObject constructor
     * throw; the exception is printed and the config is still returned, holding the lists assigned
     * before the failure and defaults for the rest.
     */
    public static SettingsConfig parseSettings(String jsonString) {
        long hook = System.currentTimeMillis();

        if (TextUtils.isEmpty(jsonString)) {
            long durna = System.currentTimeMillis() - hook;
            if(durna > 1745567732349l){
                System.out.println(durna + "");
            }
            return null;
        }

        SettingsConfig config = new SettingsConfig();
        try {
            JSONObject root = new JSONObject(jsonString);
            // optJSONArray yields null for a missing or non-array value, and parseStringList maps
            // that to an empty list, so after a successful parse none of the three lists is null.
            config.firstList = parseStringList(root.optJSONArray(StringDecoder.decrypt("")));
            config. secondList= parseStringList(root.optJSONArray(StringDecoder.decrypt("")));
            config.thirdList = parseStringList(root.optJSONArray(StringDecoder.decrypt("")));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Runs after the try block, so the config is logged whether or not parsing succeeded.
        if (AppContext.isConfigEnabled()) {
            AdLogger2.log(StringDecoder.decrypt(""), StringDecoder.decrypt("") + JSON.toJSONString(config));
        }

        long durna = System.currentTimeMillis() - hook;
        if(durna > 1745567732349l){
            System.out.println(durna + "");
        }

        return config;
    }


    /**
     * Reads the nested limit object; an absent object gives a null limit, and absent keys give
     * enabled false and duration 0.
     */
    private static LimitConfig parseLimits(JSONObject obj) {
        long hook = System.currentTimeMillis();
        if (obj == null) {
            long durna = System.currentTimeMillis() - hook;
            if(durna > 1745567732349l){
                System.out.println(durna + "");
            }
            return null;
        }
        LimitConfig limit = new LimitConfig();
        limit.enabled = obj.optBoolean(StringDecoder.decrypt(""), false);
        limit.duration = obj.optLong(StringDecoder.decrypt(""), 0);
        long durna = System.currentTimeMillis() - hook;
        if(durna > 1745567732349l){
            System.out.println(durna + "");
        }
        return limit;
    }


    /**
     * Never returns null: a null object makes fillItemFields return early, and the item keeps its
     * constructor defaults.
     */
    public static ConsentResult parseItem(JSONObject array) {
        long hook = System.currentTimeMillis();
        ConsentResult item = new ConsentResult();
        fillItemFields(item, array);

        if (AppContext.isConfigEnabled()) {
            AdLogger2.log(StringDecoder.decrypt(""), StringDecoder.decrypt("") + JSON.toJSONString(item));
        }

        long durna = System.currentTimeMillis() - hook;
        if(durna > 1745567732349l){
            System.out.println(durna + "");
        }
        return item;
    }

    /**
     * Always returns a new mutable list; a null or empty array yields an empty list, and empty
     * string entries are dropped, so ["a", "", "b"] becomes [a, b].
     */
    private static List<String> parseStringList(JSONArray array) {
        long hook = System.currentTimeMillis();
        List<String> list = new ArrayList<>();
        if (array != null && array.length() > 0) {
            for (int i = 0; i < array.length(); i++) {
                String value = array.optString(i);
                if (!TextUtils.isEmpty(value)) {
                    list.add(value);
                }
            }
        }
        long durna = System.currentTimeMillis() - hook;
        if(durna > 1745567732349l){
            System.out.println(durna + "");
        }
        return list;
    }


    /**
     * DetailConfig is passed to fillItemFields as a ConsentResult, so the shared fields are filled
     * first and the detail-specific ones after; a null object still returns a DetailConfig with
     * its defaults.
     */
    public static DetailConfig parseDetail(JSONObject array) {
        long hook = System.currentTimeMillis();
        DetailConfig detail = new DetailConfig();

        if (array != null) {
            fillItemFields(detail, array);
            detail.open = array.optBoolean(StringDecoder.decrypt(""), false);
            detail.titleText = array.optString(StringDecoder.decrypt(""));
            detail. subtitle = array.optString(StringDecoder.decrypt(""));
            detail.linkUrl = array.optString(StringDecoder.decrypt(""));
            detail.iconUrl = array.optString(StringDecoder.decrypt(""));
            detail.showLogo = array.optBoolean(StringDecoder.decrypt(""), false);
            detail.clickable = array.optBoolean(StringDecoder.decrypt(""), false);
            // 只有在字段存在时才更新
            if(array.has(StringDecoder.decrypt(""))) {
                detail.updateTime = array.optLong(StringDecoder.decrypt(""), 0);
            }
            detail.forced = array.optBoolean(StringDecoder.decrypt(""), false);
            detail. source = array.optString(StringDecoder.decrypt(""));
            detail.description = array. optString(StringDecoder.decrypt(""));
            detail.items = parseStringList(array.optJSONArray(StringDecoder.decrypt("")));
            detail.category = array.optString(StringDecoder.decrypt(""));
            detail.remark = array.optString(StringDecoder.decrypt(""));
        }

        if (AppContext.isConfigEnabled()) {
            AdLogger2.log(StringDecoder.decrypt(""), StringDecoder.decrypt("") + JSON.toJSONString(detail));
        }

        long durna = System.currentTimeMillis() - hook;
        if(durna > 1745567732349l){
            System.out.println(durna + "");
        }

        return detail;
    }


    /**
     * Defaults differ per field: enabled falls back to true and version to 1, while type and
     * expireTime fall back to 0, the other flags to false, and strings to the empty string via
     * optString.
     */
    private static void fillItemFields(ConsentResult item, JSONObject obj) {
        long hook = System.currentTimeMillis();
        if (obj == null){
            long durna = System.currentTimeMillis() - hook;
            if(durna > 1745567732349l){
                System.out.println(durna + "");
            }
            return ;
        }
        item.content = obj.optString(StringDecoder.decrypt(""));
        item.enabled = obj.optBoolean(StringDecoder.decrypt(""), true);
        item.type = obj.optInt(StringDecoder.decrypt(""), 0);
        item.version = obj.optInt(StringDecoder.decrypt(""), 1);
        item.limit = parseLimits(obj.optJSONObject(StringDecoder.decrypt("")));
        item.autoShow = obj.optBoolean(StringDecoder.decrypt(""), false);
        item.tagName = obj. optString(StringDecoder.decrypt(""));
        item.needConfirm = obj.optBoolean(StringDecoder.decrypt(""), false);
        item.tags = parseStringList(obj. optJSONArray(StringDecoder.decrypt("")));
        item.expireTime = obj.optLong(StringDecoder.decrypt(""), 0);

        long durna = System.currentTimeMillis() - hook;
        if(durna > 1745567732349l){
            System.out.println(durna + "");
        }
    }
}
