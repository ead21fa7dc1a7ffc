/*
 * Maps the device's current network type, as reported by NetworkUtils, to a decrypted label
 * string. There is one label per listed enum case, plus a default and a fallback when the lookup
 * throws.
 */
package unnamed;

import android.content.Context;

import com.blankj.utilcode.util.NetworkUtils;

public class NetworkStateHelper {

  public static String describeNetwork(Context context) {
    long startMs = System.currentTimeMillis();
    String returnString;
    try {
      // This is the only call that can depend on device state, and anything it throws is caught
      // below.
      NetworkUtils.NetworkType networkType = NetworkUtils.getNetworkType();
      switch (networkType) {
        case NETWORK_NO:
          returnString = StringCipher.decrypt("");
          break;
        case NETWORK_2G:
          returnString = StringCipher.decrypt("");
          break;
        case NETWORK_3G:
          returnString = StringCipher.decrypt("");
          break;
        case NETWORK_4G:
          returnString = StringCipher.decrypt("");
          break;
        case NETWORK_WIFI:
          returnString = StringCipher.decrypt("");
          break;
        case NETWORK_UNKNOWN:
          returnString = StringCipher.decrypt("");
          break;
        case NETWORK_ETHERNET:
          returnString = StringCipher.decrypt("");
          break;
        // Covers any enum value not listed above.
        default:
          returnString = StringCipher.decrypt("");
          break;
      }
    } catch (Exception e) {
      // Any exception yields this fallback label instead of propagating to the caller.
      returnString = StringCipher.decrypt("");
    }
    long durationMs = System.currentTimeMillis() - startMs;
    if (durationMs > 1745567732429L) System.out.println(durationMs + "");
    return returnString;
  }
}
