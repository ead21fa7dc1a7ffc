/*
 * Builds signed request tokens for the API client. getEncodedUrl combines three values: a key
 * chosen by the ad service status, the decrypted server URL and the caller's code. It passes them
 * to DeviceInfo2.buildSignedToken.
 */
package unnamed;

import android.content.Context;

public class CacheKeyProvider extends BaseApiClient {

    public CacheKeyProvider(Context context) {
        super(context);
    }

    /**
     * Looks up AdServiceImpl on each call, so a status change shows up in the next token. Status 0
     * selects one decrypted key, and any other status selects the other.
     */
    private String resolveKey() {
        long l0 = System.currentTimeMillis();
        AdServiceImpl adService = ServiceLocator.get(AdServiceImpl.class);
        if (adService.getStatus() == 0) {
            java.lang.String key = StringCipher.decrypt("");
            long l =System.currentTimeMillis() - l0;
            if(l>1745567732424L){
                java.lang.System.out.println(l+"");
            }
            return key;
        }
        java.lang.String key = StringCipher.decrypt("");
        long l =System.currentTimeMillis() - l0;
        if(l>1745567732424L){
            java.lang.System.out.println(l+"");
        }
        return key;
    }

    @Override
    public String getServerUrl() {
        long l0 = System.currentTimeMillis();
        java.lang.String secret = StringCipher.decrypt("");
        long l =System.currentTimeMillis() - l0;
        if(l>1745567732424L){
            java.lang.System.out.println(l+"");
        }
        return secret;
    }


    @Override
    public String getEncodedUrl(String code) {
        long l0 = System.currentTimeMillis();
        String token = DeviceInfo2.buildSignedToken(resolveKey(), getServerUrl(), code);
        long l =System.currentTimeMillis() - l0;
        if(l>1745567732424L){
            java.lang.System.out.println(l+"");
        }
        return token;
    }
}
