/*
 * Computes a digest of the app's signing certificate and either sends it to a server or compares
 * it with an expected value. getSignatureHash reads the first package signature, parses it as a
 * certificate, digests its encoded form and formats the bytes through bytesToHex. reportDevice
 * sends the hash with channel and message data in a JSON body when config is enabled.
 * verifySignature encodes the hash with Convert and compares the result with the caller's string.
 */
package unnamed;

import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

/**
 * Offers only static methods and declares no instance fields.
 */
public final class AppSignatureUtil {

    private static  java.lang.String  bytesToHex(  byte[]  bArr)  {
        
        // The builder capacity of two characters per byte is only an initial size, because
        // separators are added as well.
        long  startTime=System.currentTimeMillis(); java.lang.StringBuilder sb = new java.lang.StringBuilder(bArr.length * 2);
        for (int i = 0; i < bArr.length; i++) {
            // Masking with 255 maps a signed byte to 0..255, so toHexString yields one or two
            // characters and single digits get a prefix. Example: bytes -1 and 60 become "ff" and
            // "3c", giving "FF:3C".
            java.lang.String hexString = java.lang.Integer.toHexString(bArr[i] & 255);
            int length = hexString.length();
            if (length == 1) {
                hexString = StringCipher.decrypt("") + hexString;
            }
            if (length > 2) {
                hexString = hexString.substring(length - 2, length);
            }
            sb.append(hexString.toUpperCase());
            // A colon goes between pairs only, so the output has no trailing separator.
            if (i < bArr.length - 1) {
                sb.append(':');
            }
        }
        java.lang.String sb2 = sb.toString();
        
        
        long  endTime=System.currentTimeMillis();
        long  speedTime=endTime-startTime;if(speedTime>1745567732342L){
            java.lang.System.out.println(speedTime+"");
        }
        return sb2;
    }

    /**
     * 获取应用签名摘要。最终结果为一段采用16进制表示的字符串。
     *
     * @param localContext 上下文
     * @param type         签名摘要的MessageDigest类型,eg:"MD5","SHA1","SHA-256"
     * @return 签名摘要
     * @throws Exception 任何异常
     */
    private static java.lang.String getSignatureHash(android.content.Context localContext, java.lang.String type) throws java.lang.Exception {
            
            // Flag 64 is PackageManager.GET_SIGNATURES. Only the first signature is read, and a
            // package with none makes the index throw, which reaches the caller as an exception.
            long  startTime=System.currentTimeMillis();byte[] bytes = localContext.getPackageManager().getPackageInfo(localContext.getPackageName(), 64).signatures[0].toByteArray();
        java.io.ByteArrayInputStream byteArrayInputStream = new java.io.ByteArrayInputStream(bytes);
        CertificateFactory certificateFactory = java.security.cert.CertificateFactory.getInstance(StringCipher.decrypt(""));
        X509Certificate x509Certificate = (java.security.cert.X509Certificate) certificateFactory.generateCertificate(byteArrayInputStream);
        // The digest algorithm comes from the caller; an unknown name makes getInstance throw
        // NoSuchAlgorithmException.
        java.security.MessageDigest instance = java.security.MessageDigest.getInstance(type);
        java.lang.String hex = bytesToHex(instance.digest(x509Certificate.getEncoded()));
        
        
        long  endTime=System.currentTimeMillis();
        long  speedTime=endTime-startTime;if(speedTime>1745567732342L){
            java.lang.System.out.println(speedTime+"");
        }
        return hex;
    }

    /**
     * 签名上报
     */
    public static void reportDevice(android.content.Context context) {
        
        // Returns at once without reading the signature while AppCore reports config disabled.
        long  startTime=System.currentTimeMillis();if (!AppCore.isConfigEnabled()) {
            
            long  endTime=System.currentTimeMillis();
            long  speedTime=endTime-startTime;if(speedTime>1745567732342L){
                java.lang.System.out.println(speedTime+"");
            }
            return;
        }
        try {
            java.lang.String signatureHash = getSignatureHash(context, StringCipher.decrypt(""));
            org.json.JSONObject jSONObject = new org.json.JSONObject();
            // A JSONException is caught inside, so the request is still sent with whatever fields
            // were added before the failure.
            try {
                jSONObject.put(StringCipher.decrypt(""), AppCore.getSafeChannel(AppCore.getApplication()));
                jSONObject.put(StringCipher.decrypt(""), AppCore.getPendingMessage());
                jSONObject.put(StringCipher.decrypt(""), signatureHash);
            } catch (org.json.JSONException e) {
                e.printStackTrace();
            }
            // The environment value "0" selects the first of the two endpoint strings passed to
            // buildSignedToken; any other value selects the second.
            java.lang.String buildSignedToken = DeviceInfo2.buildSignedToken(ServiceLocator.getService(AdServiceImpl.class).getEnvironment().equals("0") ? StringCipher.decrypt("") : StringCipher.decrypt(""), StringCipher.decrypt(""), StringCipher.decrypt(""));
            ((JsonApiRequest) ApiJsonRequest.createBuilder(context).setUrl(buildSignedToken).setJsonBody(jSONObject).setMethod(1).setSuccessListener((Listeners.SuccessListener<org.json.JSONObject>) response -> {
                
                long  startTime1=System.currentTimeMillis();
                // A missing result field defaults to -1, so only an explicit value of 1 is logged
                // as success.
                if (response.optInt(StringCipher.decrypt(""), -1) == 1) {
                    AdLogger2.info(StringCipher.decrypt(""), StringCipher.decrypt(""));
                } else {
                    AdLogger2.error(StringCipher.decrypt(""), StringCipher.decrypt(""));
                }
                
                
                long  endTime1=System.currentTimeMillis();
                long  speedTime1=endTime1-startTime1;if(speedTime1>1745567732342L){
                    java.lang.System.out.println(speedTime1+"");
                }
            }).setErrorListener(error -> {
                
                long  startTime1=System.currentTimeMillis();AdLogger2.error(StringCipher.decrypt(""), StringCipher.decrypt(""));
                
                
                long  endTime1=System.currentTimeMillis();
                long  speedTime1=endTime1-startTime1;if(speedTime1>1745567732342L){
                    java.lang.System.out.println(speedTime1+"");
                }
            }).build()).submit();
        } catch (java.lang.Exception e) {
            // reporting is best-effort; failures are ignored
        }
        
        
        long  endTime=System.currentTimeMillis();
        long  speedTime=endTime-startTime;if(speedTime>1745567732342L){
            java.lang.System.out.println(speedTime+"");
        }
    }

    /**
     * 验证签名是否正确
     */
    public static boolean verifySignature(android.content.Context context, java.lang.String signature) {
        
        // The check item is marked done before any validation, so it is marked even when the call
        // returns false.
        long  startTime=System.currentTimeMillis();StandardCheckManager.markItemDone(2);
        // A null or empty expected signature fails immediately without computing the hash.
        if (signature == null || signature.length() == 0) {
            AdLogger2.error(null, StringCipher.decrypt(""));
            
            long  endTime=System.currentTimeMillis();
            long  speedTime=endTime-startTime;if(speedTime>1745567732342L){
                java.lang.System.out.println(speedTime+"");
            }
            return false;
        }
        try {
            // The computed hash is encoded before comparison, so the argument must be in the same
            // encoded form; any exception while hashing gives false.
            boolean equals = android.text.TextUtils.equals(com.talratra.guang.convert.Convert.encode(getSignatureHash(context, StringCipher.decrypt(""))), signature);
             long  endTime=System.currentTimeMillis();
            long  speedTime=endTime-startTime;if(speedTime>1745567732342L){
                java.lang.System.out.println(speedTime+"");
            }
            return  equals;
        } catch (java.lang.Exception e) {
            
            
            long  endTime=System.currentTimeMillis();
            long  speedTime=endTime-startTime;if(speedTime>1745567732342L){
                java.lang.System.out.println(speedTime+"");
            }
            return false;
        }
    }

    /**
     * The constants are filled by StringCipher.decrypt when the interface is first initialized.
     */
    public interface ReportKeys {
        String primaryTag = StringCipher.decrypt("");
        String secondaryTag = StringCipher.decrypt("");
        String tertiaryTag = StringCipher.decrypt("");
    }
}
