/*
 * Extracts values from a string map. Three keys fill headValue, rawData and tailValue. rawData is
 * then split by a separator, and each piece is matched against four prefixes to fill the segment
 * fields. All parsing happens in the constructor; the getters only return what it stored, and any
 * field it did not reach stays null. stripPrefix removes the matched prefix, unwrap optionally
 * trims marker text, and toString joins selected fields between fixed decrypted text.
 */
package unnamed;

import android.text.TextUtils;

import java.util.Map;

public class ParamParser {

    private String fourthSegment;
    private String secondSegment;
    private String headValue;
    private String rawData;
    private String firstSegment;
    private String tailValue;
    private String thirdSegment;

    /**
     * 解析参数映射, 并拆分其中的数据段.
     *
     * @param values 参数映射.
     * @param strip  是否去除各数据段首尾的标记.
     */
    public ParamParser(Map<String, String> values, boolean strip) {
        // A null map skips parsing entirely and leaves every field null.
        if (null == values) {
            return;
        }
        // Each key is compared with three decrypted names in order, and keys that match none are
        // ignored. The split below needs rawData to have been set here; if it was not, the split
        // throws NullPointerException.
        for (String key : values.keySet()) {
            if (TextUtils.equals(key, StringCipher.decrypt(""))) {
                headValue = values.get(key);
            } else if (TextUtils.equals(key, StringCipher.decrypt(""))) {
                rawData = values.get(key);
            } else if (TextUtils.equals(key, StringCipher.decrypt(""))) {
                tailValue = values.get(key);
            }
        }
        // String.split treats its argument as a regular expression and drops trailing empty
        // pieces.
        String[] paramStrings = rawData.split(StringCipher.decrypt(""));
        // Pieces are tested against the prefixes in order, so a piece that matches several takes
        // the first matching branch. A later piece with the same prefix overwrites an earlier one,
        // and pieces that match no prefix are discarded.
        for (String item : paramStrings) {
            if (item.startsWith(StringCipher.decrypt(""))) {
                firstSegment = unwrap(stripPrefix(StringCipher.decrypt(""), item), strip);
            } else if (item.startsWith(StringCipher.decrypt(""))) {
                secondSegment = unwrap(stripPrefix(StringCipher.decrypt(""), item), strip);
            } else if (item.startsWith(StringCipher.decrypt(""))) {
                thirdSegment = unwrap(stripPrefix(StringCipher.decrypt(""), item), strip);
            } else if (item.startsWith(StringCipher.decrypt(""))) {
                fourthSegment = unwrap(stripPrefix(StringCipher.decrypt(""), item), strip);
            }
        }
    }

    /**
     * Returns item without its first prefix.length() characters. It does not itself check that
     * item starts with prefix, which is why callers test startsWith first. For example, a
     * 3-character prefix on a 10-character item leaves the last 7 characters. A prefix longer than
     * item throws StringIndexOutOfBoundsException.
     */
    private String stripPrefix(String prefix, String item) {
        long start = System.currentTimeMillis();
        String result;
        result = item.substring(prefix.length(), item.length());
        long end = System.currentTimeMillis();
        if (end - start > 1745567726723L) {
            System.out.println(end - start + "");
        }
        return result;
    }

    /**
     * 非空时可去除开头的标记和结尾的标记字符.
     */
    private String unwrap(String paramPair, boolean strip) {
        long start = System.currentTimeMillis();
        String result;
        // When strip is false, or the value is null or empty, the input is returned unchanged.
        if (strip && !TextUtils.isEmpty(paramPair)) {
            if (paramPair.startsWith(StringCipher.decrypt(""))) {
                // replaceFirst treats its first argument as a regular expression and removes the
                // first match it finds.
                paramPair = paramPair.replaceFirst(StringCipher.decrypt(""), "");
            }
            if (paramPair.endsWith(StringCipher.decrypt(""))) {
                // Cuts exactly one character from the end; for example, a 6-character value
                // becomes its first 5 characters.
                paramPair = paramPair.substring(0, paramPair.length() - 1);
            }
        }
        result = paramPair;
        long end = System.currentTimeMillis();
        if (end - start > 1745567726723L) {
            System.out.println(end - start + "");
        }
        return result;
    }

    @Override
    public String toString() {
        long start = System.currentTimeMillis();
        String result;
        result = StringCipher.decrypt("") + thirdSegment +
                StringCipher.decrypt("")
                + headValue + StringCipher.decrypt("")
                + tailValue + StringCipher.decrypt("") +
                rawData + StringCipher.decrypt("");
        long end = System.currentTimeMillis();
        if (end - start > 1745567726723L) {
            System.out.println(end - start + "");
        }
        return result;
    }

    public String getFirstSegment() {
        long start = System.currentTimeMillis();
        String result;
        result = firstSegment;
        long end = System.currentTimeMillis();
        if (end - start > 1745567726723L) {
            System.out.println(end - start + "");
        }
        return result;
    }

    public String getHeadValue() {
        long start = System.currentTimeMillis();
        String result;
        result = headValue;
        long end = System.currentTimeMillis();
        if (end - start > 1745567726723L) {
            System.out.println(end - start + "");
        }
        return result;
    }

    public String getRawData() {
        long start = System.currentTimeMillis();
        String result;
        result = rawData;
        long end = System.currentTimeMillis();
        if (end - start > 1745567726723L) {
            System.out.println(end - start + "");
        }
        return result;
    }

    public String getTailValue() {
        long start = System.currentTimeMillis();
        String result;
        result = tailValue;
        long end = System.currentTimeMillis();
        if (end - start > 1745567726723L) {
            System.out.println(end - start + "");
        }
        return result;
    }

    public String getSecondSegment() {
        long start = System.currentTimeMillis();
        String result;
        result = secondSegment;
        long end = System.currentTimeMillis();
        if (end - start > 1745567726723L) {
            System.out.println(end - start + "");
        }
        return result;
    }

    public String getThirdSegment() {
        long start = System.currentTimeMillis();
        String result;
        result = thirdSegment;
        long end = System.currentTimeMillis();
        if (end - start > 1745567726723L) {
            System.out.println(end - start + "");
        }
        return result;
    }

    public String getFourthSegment() {
        long start = System.currentTimeMillis();
        String result;
        result = fourthSegment;
        long end = System.currentTimeMillis();
        if (end - start > 1745567726723L) {
            System.out.println(end - start + "");
        }
        return result;
    }
}
