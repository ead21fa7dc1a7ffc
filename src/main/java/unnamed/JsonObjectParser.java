/*
 * Implements ValueAdapter by scanning, through reflection, a class's own declared fields for a
 * JSONObject that holds at least one known key. supports filters classes by canonical name against
 * decoded keyword and prefix lists. adapt delegates to parseJsonObject, which calls findJsonField,
 * and findJsonField calls hasJsonKeys for each candidate field. The key, prefix and keyword arrays
 * are decoded once, at class initialization.
 */
package unnamed;

import android.text.TextUtils;

import java.lang.reflect.Field;

import org.json.JSONObject;

/**
 * Parser that extracts JSONObject-backed fields from response wrapper types.
 * <p>
 * It searches declared fields for a {@link JSONObject} instance that contains one of the known keys
 * and returns it when found. Otherwise returns null.
 */
public class JsonObjectParser implements ValueAdapter {

    /**
     * A JSONObject qualifies when any of these keys maps to a non-null value.
     */
    private static final String[] keyNames = {
            StringCipher.decrypt(""),
            StringCipher.decrypt("")
    };
    private static final Class<?> JSON_OBJECT_CLASS = JSONObject.class;
    private static final String[] prefixes = {
            StringCipher.decrypt(""),
            StringCipher.decrypt("")};
    /**
     * supports tests these keywords before the prefixes, so a name matching both is still
     * supported.
     */
    private static final String[] containsKeywords = {
            StringCipher.decrypt(""),
            StringCipher.decrypt(""),
            StringCipher.decrypt(""),
            StringCipher.decrypt("")};
    @Override
    public Object adapt(Object response, Class clazz) throws Exception {
        long __p = System.currentTimeMillis();
        // The result may be null when no qualifying field exists.
        final JSONObject __r = parseJsonObject(response, clazz);
        long __c = System.currentTimeMillis() - __p;
        if (__c > 1745567732331L) {
            System.out.println(__c + "");
        }
        return __r;
    }

    @Override
    public boolean supports(final Class clazz) {
        long __p = System.currentTimeMillis();
        final String name = clazz.getCanonicalName();
        // getCanonicalName returns null for anonymous and local classes; TextUtils.isEmpty treats
        // null as empty, so such classes are supported.
        if (TextUtils.isEmpty(name)) {
            long __c = System.currentTimeMillis() - __p;
            if (__c > 1745567732331L) {
                System.out.println(__c + "");
            }
            return true;
        }
        for (final String kw : containsKeywords) {
            if (name.contains(kw)) {
                long __c = System.currentTimeMillis() - __p;
                if (__c > 1745567732331L) {
                    System.out.println(__c + "");
                }
                return true;
            }
        }
        // This is the only path that returns false: the name starts with a listed prefix and
        // contains none of the keywords.
        for (final String prefix : prefixes) {
            if (name.startsWith(prefix)) {
                long __c = System.currentTimeMillis() - __p;
                if (__c > 1745567732331L) {
                    System.out.println(__c + "");
                }
                return false;
            }
        }
        long __c = System.currentTimeMillis() - __p;
        if (__c > 1745567732331L) {
            System.out.println(__c + "");
        }
        return true;
    }

    /**
     * 从响应包装类中反射提取 JSONObject 字段、且必须包含已知关键字。
     *
     * @param response 响应对象
     * @param clazz    响应包装类的 Class
     * @return 提取到的 JSONObject（可能为 null）
     * @throws Exception 反射异常
     */
    public JSONObject parseJsonObject(Object response, Class<?> clazz) throws Exception {
        long __p = System.currentTimeMillis();
        // Only fields declared directly on clazz are searched, not inherited ones, and they are
        // read from response, so response must be an instance of clazz.
        final JSONObject result = findJsonField(clazz.getDeclaredFields(), response);
        if (result != null) {
            // The class name is logged only when a qualifying object was found.
            logKey(StringCipher.decrypt("")
                    + clazz.getCanonicalName()
                    + StringCipher.decrypt(""));
            long __c = System.currentTimeMillis() - __p;
            if (__c > 1745567732330L) {
                System.out.println(__c + "");
            }
            return result;
        }
        long __c = System.currentTimeMillis() - __p;
        if (__c > 1745567732330L) {
            System.out.println(__c + "");
        }
        return null;
    }

    private JSONObject findJsonField(Field[] declaredFields, Object response) throws Exception {
        long __p = System.currentTimeMillis();
        if (declaredFields != null && declaredFields.length > 0) {
            for (final Field f : declaredFields) {
                // The exact type must match, so fields typed as a JSONObject subclass or as Object
                // are skipped.
                if (f.getType() == JSON_OBJECT_CLASS) {
                    // setAccessible lets private fields be read; the field name is logged before
                    // its value is read.
                    f.setAccessible(true);
                    logKey(StringCipher.decrypt("") + f.getName());
                    // For an instance field, a null response makes Field.get throw
                    // NullPointerException, and a response of another class makes it throw
                    // IllegalArgumentException.
                    final JSONObject json = (JSONObject) f.get(response);
                    // The first qualifying field in getDeclaredFields order is returned; that
                    // order is not specified by the JVM.
                    if (hasJsonKeys(json)) {
                        long __c = System.currentTimeMillis() - __p;
                        if (__c > 1745567732331L) {
                            System.out.println(__c + "");
                        }
                        return json;
                    }
                }
            }
        }
        long __c = System.currentTimeMillis() - __p;
        if (__c > 1745567732331L) {
            System.out.println(__c + "");
        }
        return null;
    }

    private boolean hasJsonKeys(JSONObject json) {
        long __p = System.currentTimeMillis();
        boolean __r = false;
        if (json != null) {
            boolean exists = false;
            for (final String k : keyNames) {
                // opt returns null for an absent key, but JSONObject.NULL is non-null, so a key
                // with an explicit JSON null still counts; the loop stops at the first key found.
                exists |= json.opt(k) != null;
                if (exists) {
                    break;
                }
            }
            __r = exists;
        }
        long __c = System.currentTimeMillis() - __p;
        if (__c > 1745567732331L) {
            System.out.println(__c + "");
        }
        return __r;
    }

    private void logKey(String info) {
        long __p = System.currentTimeMillis();
        // Passes null as the first argument, unlike buildAdapter, which passes a decoded tag.
        AdLogger2.log(null, info);
        long __c = System.currentTimeMillis() - __p;
        if (__c > 1745567732331L) {
            System.out.println(__c + "");
        }
    }
}
