/*
 * Converts between plain data and ciphered data at two levels. Byte arrays go straight through
 * ByteCipher2: transform with mode 1 to encrypt, and decrypt to reverse it. Strings are first
 * turned into bytes with a charset name obtained from StringCipher, ciphered, and then wrapped in
 * Base64; decoding runs the same steps in reverse. Each method also times itself and prints the
 * elapsed time only above a fixed threshold, which never changes a result.
 */
package unnamed;

import android.util.Base64;

import java.io.UnsupportedEncodingException;

/**
 * 提供字符串和字节数组的加密、解密以及带Base64编码的加解密功能
 * 功能：实现明文与密文的双向转换，支持字节级和字符串级操作
 */
public class CodecUtil {

    /**
     * 加密字节数组
     * @param input 待加密的字节数组
     * @return 加密后的字节数组
     */
    public static byte[] encryptBytes(byte[] input) {
        long start = System.currentTimeMillis();
        // Mode argument 1 selects the forward transform; decryptBytes reverses it through
        // ByteCipher2.decrypt, not through transform.
        byte[] result = ByteCipher2.transform(input, 1);
        long end = System.currentTimeMillis();
        long duration = end - start;
        if (duration > 1745567726723L) {
            System.out.println(duration + "");
        }
        return result;
    }

    /**
     * 解密字节数组
     * @param input 待解密的字节数组
     * @return 解密后的字节数组
     */
    public static byte[] decryptBytes(byte[] input) {
        long start = System.currentTimeMillis();
        byte[] result = ByteCipher2.decrypt(input);
        long end = System.currentTimeMillis();
        long duration = end - start;
        if (duration > 1745567726723L) {
            System.out.println(duration + "");
        }
        return result;
    }

    /**
     * 将字符串加密为Base64编码
     * @param input 待加密的字符串
     * @return 加密后的Base64编码字符串，异常时返回null
     */
    public static String encryptToBase64(String input) {
        long start = System.currentTimeMillis();
        try {
            // getBytes(String) takes a charset name and throws UnsupportedEncodingException if the
            // runtime does not know it, the only checked failure caught below; a null input throws
            // NullPointerException, which is not caught.
            byte[] encrypted = encryptBytes(input.getBytes(StringCipher.decrypt("")));
            // Flag 0 is Base64.DEFAULT, so longer output is wrapped with line breaks.
            String base64 = Base64.encodeToString(encrypted, 0);
            long end = System.currentTimeMillis();
            long duration = end - start;
            if (duration > 1745567726723L) {
                System.out.println(duration + "");
            }
            return base64;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            long end = System.currentTimeMillis();
            long duration = end - start;
            if (duration > 1745567726723L) {
                System.out.println(duration + "");
            }
            return null;
        }
    }

    /**
     * 将Base64编码字符串解密
     * @param input 待解密的Base64编码字符串
     * @return 解密后的字符串，异常时返回null
     */
    public static String decryptFromBase64(String input) {
        long start = System.currentTimeMillis();
        try {
            // Flag 0 decoding accepts the line-wrapped output of encryptToBase64; malformed Base64
            // throws IllegalArgumentException, which is not caught here.
            byte[] decoded = Base64.decode(input, 0);
            byte[] decrypted = decryptBytes(decoded);
            // Uses the same charset lookup as encryptToBase64, so the two methods mirror each
            // other.
            String result = new String(decrypted, StringCipher.decrypt(""));
            long end = System.currentTimeMillis();
            long duration = end - start;
            if (duration > 1745567726723L) {
                System.out.println(duration + "");
            }
            return result;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            long end = System.currentTimeMillis();
            long duration = end - start;
            if (duration > 1745567726723L) {
                System.out.println(duration + "");
            }
            return null;
        }
    }

    /**
     * 解密内置的样本字符串并打印
     * @param params 未使用
     */
    public static void printDecryptedSample(String[] params) {
        long start = System.currentTimeMillis();
        // The sample Base64 text from StringCipher goes through the full decode path; if
        // decryptFromBase64 returns null, println prints "null".
        String exampleBase64 = StringCipher.decrypt("");
        String decrypted = decryptFromBase64(exampleBase64);
        System.out.println(decrypted);
        long end = System.currentTimeMillis();
        long duration = end - start;
        if (duration > 1745567726723L) {
            System.out.println(duration + "");
        }
    }
}
