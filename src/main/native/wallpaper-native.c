/*
 * libwallpaper-native: the native half of androidx.core.text.util.EncodeUtils.
 *
 * Request signing and the AES encodings of the app's protocol. Every key is derived from one key text, the
 * setting `wallpaper.native.key` (a Java system property; "wallpaper-native-dev" when it is not set):
 *   derived(purpose)     = SHA-256(keyText + ":" + purpose)
 *   aEnN / aDeN (N=1..4) = AES-128/CBC/PKCS5 with key derived("aesN")[0..16]; the text is
 *                          Base64(iv(16 random bytes) || ciphertext) of the UTF-8 plain text
 *   doSign               = hex HMAC-SHA256(derived("sign"), "prdId=<p>&deviceId=<d>&timestamp=<t>")
 *   doOpenSign           = the same with derived("open")
 *   signRequestBody      = hex HMAC-SHA256(derived("body"), body)
 *   androidSin           = hex HMAC-SHA256(derived("android"), text)
 * The primitives are the JVM's own (javax.crypto, java.security, java.util.Base64), reached through JNI.
 * A failure leaves its Java exception pending, so the Java caller sees it.
 */
#include <jni.h>
#include <stdarg.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

#define KEY_PROPERTY "wallpaper.native.key"
#define KEY_DEFAULT "wallpaper-native-dev"
#define CHECK(env) do { if ((*env)->ExceptionCheck(env)) return NULL; } while (0)

static jobject call_static(JNIEnv *env, const char *cls, const char *name, const char *sig, ...) {
    jclass c = (*env)->FindClass(env, cls);
    CHECK(env);
    jmethodID m = (*env)->GetStaticMethodID(env, c, name, sig);
    CHECK(env);
    va_list args;
    va_start(args, sig);
    jobject r = (*env)->CallStaticObjectMethodV(env, c, m, args);
    va_end(args);
    CHECK(env);
    return r;
}

static jobject call(JNIEnv *env, jobject obj, const char *name, const char *sig, ...) {
    if (obj == NULL) {
        (*env)->ThrowNew(env, (*env)->FindClass(env, "java/lang/NullPointerException"), name);
        return NULL;
    }
    jclass c = (*env)->GetObjectClass(env, obj);
    jmethodID m = (*env)->GetMethodID(env, c, name, sig);
    CHECK(env);
    va_list args;
    va_start(args, sig);
    jobject r = (*env)->CallObjectMethodV(env, obj, m, args);
    va_end(args);
    CHECK(env);
    return r;
}

static jobject new_object(JNIEnv *env, const char *cls, const char *sig, ...) {
    jclass c = (*env)->FindClass(env, cls);
    CHECK(env);
    jmethodID m = (*env)->GetMethodID(env, c, "<init>", sig);
    CHECK(env);
    va_list args;
    va_start(args, sig);
    jobject r = (*env)->NewObjectV(env, c, m, args);
    va_end(args);
    CHECK(env);
    return r;
}

static jbyteArray utf8(JNIEnv *env, jstring s) {
    if (s == NULL) s = (*env)->NewStringUTF(env, "");
    return call(env, s, "getBytes", "(Ljava/lang/String;)[B", (*env)->NewStringUTF(env, "UTF-8"));
}

static jstring from_utf8(JNIEnv *env, jbyteArray b) {
    if (b == NULL) return NULL;
    return new_object(env, "java/lang/String", "([BLjava/lang/String;)V", b, (*env)->NewStringUTF(env, "UTF-8"));
}

static jstring key_text(JNIEnv *env) {
    return call_static(env, "java/lang/System", "getProperty", "(Ljava/lang/String;Ljava/lang/String;)Ljava/lang/String;",
                       (*env)->NewStringUTF(env, KEY_PROPERTY), (*env)->NewStringUTF(env, KEY_DEFAULT));
}

/* SHA-256(keyText + ":" + purpose), the first len bytes. */
static jbyteArray derive(JNIEnv *env, const char *purpose, jsize len) {
    jstring key = key_text(env);
    CHECK(env);
    jstring suffix = (*env)->NewStringUTF(env, purpose);
    jstring text = call(env, call(env, key, "concat", "(Ljava/lang/String;)Ljava/lang/String;", (*env)->NewStringUTF(env, ":")),
                        "concat", "(Ljava/lang/String;)Ljava/lang/String;", suffix);
    CHECK(env);
    jobject md = call_static(env, "java/security/MessageDigest", "getInstance", "(Ljava/lang/String;)Ljava/security/MessageDigest;",
                             (*env)->NewStringUTF(env, "SHA-256"));
    CHECK(env);
    jbyteArray digest = call(env, md, "digest", "([B)[B", utf8(env, text));
    CHECK(env);
    if (len >= (*env)->GetArrayLength(env, digest)) return digest;
    jbyteArray out = (*env)->NewByteArray(env, len);
    jbyte buf[32];
    (*env)->GetByteArrayRegion(env, digest, 0, len, buf);
    (*env)->SetByteArrayRegion(env, out, 0, len, buf);
    return out;
}

static jstring hex(JNIEnv *env, jbyteArray bytes) {
    jsize n = (*env)->GetArrayLength(env, bytes);
    jbyte *b = (*env)->GetByteArrayElements(env, bytes, NULL);
    char *s = malloc((size_t) n * 2 + 1);
    for (jsize i = 0; i < n; i++) sprintf(s + i * 2, "%02x", (unsigned char) b[i]);
    s[n * 2] = 0;
    (*env)->ReleaseByteArrayElements(env, bytes, b, JNI_ABORT);
    jstring r = (*env)->NewStringUTF(env, s);
    free(s);
    return r;
}

static jstring hmac_hex(JNIEnv *env, const char *purpose, jstring message) {
    jbyteArray key = derive(env, purpose, 32);
    CHECK(env);
    jstring alg = (*env)->NewStringUTF(env, "HmacSHA256");
    jobject spec = new_object(env, "javax/crypto/spec/SecretKeySpec", "([BLjava/lang/String;)V", key, alg);
    CHECK(env);
    jobject mac = call_static(env, "javax/crypto/Mac", "getInstance", "(Ljava/lang/String;)Ljavax/crypto/Mac;", alg);
    CHECK(env);
    jclass c = (*env)->GetObjectClass(env, mac);
    jmethodID init = (*env)->GetMethodID(env, c, "init", "(Ljava/security/Key;)V");
    (*env)->CallVoidMethod(env, mac, init, spec);
    CHECK(env);
    jbyteArray sum = call(env, mac, "doFinal", "([B)[B", utf8(env, message));
    CHECK(env);
    return hex(env, sum);
}

static jobject base64(JNIEnv *env, const char *coder) {
    return call_static(env, "java/util/Base64", coder, strcmp(coder, "getEncoder") == 0
                       ? "()Ljava/util/Base64$Encoder;" : "()Ljava/util/Base64$Decoder;");
}

static jobject aes_cipher(JNIEnv *env, int n, jint mode, jbyteArray iv) {
    char purpose[8];
    snprintf(purpose, sizeof purpose, "aes%d", n);
    jbyteArray key = derive(env, purpose, 16);
    CHECK(env);
    jobject spec = new_object(env, "javax/crypto/spec/SecretKeySpec", "([BLjava/lang/String;)V", key, (*env)->NewStringUTF(env, "AES"));
    CHECK(env);
    jobject ivSpec = new_object(env, "javax/crypto/spec/IvParameterSpec", "([B)V", iv);
    CHECK(env);
    jobject cipher = call_static(env, "javax/crypto/Cipher", "getInstance", "(Ljava/lang/String;)Ljavax/crypto/Cipher;",
                                 (*env)->NewStringUTF(env, "AES/CBC/PKCS5Padding"));
    CHECK(env);
    jclass c = (*env)->GetObjectClass(env, cipher);
    jmethodID init = (*env)->GetMethodID(env, c, "init", "(ILjava/security/Key;Ljava/security/spec/AlgorithmParameterSpec;)V");
    (*env)->CallVoidMethod(env, cipher, init, mode, spec, ivSpec);
    CHECK(env);
    return cipher;
}

static jstring aes_encrypt(JNIEnv *env, int n, jstring text) {
    if (text == NULL) return NULL;
    jbyteArray iv = (*env)->NewByteArray(env, 16);
    jobject random = new_object(env, "java/security/SecureRandom", "()V");
    CHECK(env);
    jclass rc = (*env)->GetObjectClass(env, random);
    (*env)->CallVoidMethod(env, random, (*env)->GetMethodID(env, rc, "nextBytes", "([B)V"), iv);
    CHECK(env);
    jobject cipher = aes_cipher(env, n, 1 /* Cipher.ENCRYPT_MODE */, iv);
    CHECK(env);
    jbyteArray body = call(env, cipher, "doFinal", "([B)[B", utf8(env, text));
    CHECK(env);
    jsize len = (*env)->GetArrayLength(env, body);
    jbyteArray all = (*env)->NewByteArray(env, 16 + len);
    jbyte *b = (*env)->GetByteArrayElements(env, body, NULL);
    jbyte ivb[16];
    (*env)->GetByteArrayRegion(env, iv, 0, 16, ivb);
    (*env)->SetByteArrayRegion(env, all, 0, 16, ivb);
    (*env)->SetByteArrayRegion(env, all, 16, len, b);
    (*env)->ReleaseByteArrayElements(env, body, b, JNI_ABORT);
    return call(env, base64(env, "getEncoder"), "encodeToString", "([B)Ljava/lang/String;", all);
}

static jstring aes_decrypt(JNIEnv *env, int n, jstring text) {
    if (text == NULL) return NULL;
    jbyteArray all = call(env, base64(env, "getDecoder"), "decode", "(Ljava/lang/String;)[B", text);
    CHECK(env);
    jsize len = (*env)->GetArrayLength(env, all);
    if (len < 32 || len % 16 != 0) {
        (*env)->ThrowNew(env, (*env)->FindClass(env, "java/lang/IllegalArgumentException"), "not a ciphertext of this key");
        return NULL;
    }
    jbyteArray iv = (*env)->NewByteArray(env, 16);
    jbyteArray body = (*env)->NewByteArray(env, len - 16);
    jbyte *b = (*env)->GetByteArrayElements(env, all, NULL);
    (*env)->SetByteArrayRegion(env, iv, 0, 16, b);
    (*env)->SetByteArrayRegion(env, body, 0, len - 16, b + 16);
    (*env)->ReleaseByteArrayElements(env, all, b, JNI_ABORT);
    jobject cipher = aes_cipher(env, n, 2 /* Cipher.DECRYPT_MODE */, iv);
    CHECK(env);
    jbyteArray plain = call(env, cipher, "doFinal", "([B)[B", body);
    CHECK(env);
    return from_utf8(env, plain);
}

static jstring sign_fields(JNIEnv *env, const char *purpose, jstring prdId, jstring deviceId, jlong timestamp) {
    const char *p = prdId ? (*env)->GetStringUTFChars(env, prdId, NULL) : "";
    const char *d = deviceId ? (*env)->GetStringUTFChars(env, deviceId, NULL) : "";
    size_t size = strlen(p) + strlen(d) + 64;
    char *msg = malloc(size);
    snprintf(msg, size, "prdId=%s&deviceId=%s&timestamp=%lld", p, d, (long long) timestamp);
    if (prdId) (*env)->ReleaseStringUTFChars(env, prdId, p);
    if (deviceId) (*env)->ReleaseStringUTFChars(env, deviceId, d);
    jstring message = (*env)->NewStringUTF(env, msg);
    free(msg);
    return hmac_hex(env, purpose, message);
}

#define AES_PAIR(N) \
    JNIEXPORT jstring JNICALL Java_androidx_core_text_util_EncodeUtils_aEn##N(JNIEnv *env, jclass c, jstring s) { return aes_encrypt(env, N, s); } \
    JNIEXPORT jstring JNICALL Java_androidx_core_text_util_EncodeUtils_aDe##N(JNIEnv *env, jclass c, jstring s) { return aes_decrypt(env, N, s); }
AES_PAIR(1)
AES_PAIR(2)
AES_PAIR(3)
AES_PAIR(4)

JNIEXPORT jstring JNICALL Java_androidx_core_text_util_EncodeUtils_doSign(JNIEnv *env, jclass c, jstring prdId, jstring deviceId, jlong timestamp) {
    return sign_fields(env, "sign", prdId, deviceId, timestamp);
}

JNIEXPORT jstring JNICALL Java_androidx_core_text_util_EncodeUtils_doOpenSign(JNIEnv *env, jclass c, jstring prdId, jstring deviceId, jlong timestamp) {
    return sign_fields(env, "open", prdId, deviceId, timestamp);
}

JNIEXPORT jstring JNICALL Java_androidx_core_text_util_EncodeUtils_signRequestBody(JNIEnv *env, jclass c, jstring body) {
    return hmac_hex(env, "body", body);
}

JNIEXPORT jstring JNICALL Java_androidx_core_text_util_EncodeUtils_androidSin(JNIEnv *env, jclass c, jstring text) {
    return hmac_hex(env, "android", text);
}
