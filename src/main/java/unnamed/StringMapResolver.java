/*
 * Declares a resolver that reduces a non-null string-to-string map to one string, along with five
 * key constants. The keys come from a runtime decode call, so they are not compile-time constants
 * and are computed when Keys is initialised.
 */
package unnamed;

import androidx.annotation.NonNull;

import java.util.Map;

/**
 *StringMapResolver 接口
 *
 * 这个接口包含了一组常量键集合和一个方法 resolve，
 * 该方法接受一个字符串映射作为参数，并返回一个字符串。
 */
public interface StringMapResolver {
    // 键集合
    interface Keys {
        // 定义了五个静态常量键，每个键都与一个特定的字符串相关联
        public static final String KEY_1 = StringCipher.decrypt("");
        public static final String KEY_2 = StringCipher.decrypt("");
        public static final String KEY_3 = StringCipher.decrypt("");
        public static final String KEY_4 = StringCipher.decrypt("");
        public static final String KEY_5 = StringCipher.decrypt("");
    }

    // 解析方法
    String resolve(@NonNull final Map<String, String> stringMap);
}
