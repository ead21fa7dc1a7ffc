package unnamed;

/**
 * 字符串加密工具类，用于敏感字符串的加解密操作
 */
public final class StringCipher {

    /**
     * 默认加密密钥
     */
    private static final String DEFAULT_KEY = "1238116368";
    
    /**
     * 密码引擎实例
     */
    private static final CipherEngine cipher = new CipherEngine();

    /**
     * 解密字符串
     *
     * @param encrypted 加密字符串
     * @return 解密后的字符串
     */
    public static String decrypt(String encrypted) {
        return cipher.decode(encrypted, DEFAULT_KEY);
    }

    /**
     * 判断字符串是否已加密
     *
     * @param str 待检查的字符串
     * @return 是否已加密
     */
    public static boolean isEncoded(String str) {
        return cipher.isEncrypted(str, DEFAULT_KEY);
    }

    /**
     * 加密字符串
     *
     * @param str 待加密的字符串
     * @return 加密后的字符串
     */
    public static String encrypt(String str) {
        return cipher.encode(str, DEFAULT_KEY);
    }

    /** Other names that callers use for {@link #decrypt(String)}. */
    public static String decode(String encrypted) {
        return decrypt(encrypted);
    }

    public static String cipher(String encrypted) {
        return decrypt(encrypted);
    }

    public static String deD(String encrypted) {
        return decrypt(encrypted);
    }

    public static String sid(String encrypted) {
        return decrypt(encrypted);
    }

    public static String get(String encrypted) {
        return decrypt(encrypted);
    }

    public static String obtain(String encrypted) {
        return decrypt(encrypted);
    }
}
