/*
 * Receives app-download status callbacks from the ad SDK for an ad loaded by AdLoader. Only
 * onInstalled does any work: it logs the installed file name and app name through AdLogger2. Every
 * other callback has an empty body apart from a timing block. Each timing block reads the wall
 * clock at entry and prints the elapsed milliseconds only when they exceed a fixed constant sum.
 */
package unnamed;

import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.talratra.guang.adcore.ad.loader.AdLoader;

public class AppDownloadListener implements TTAppDownloadListener {

    /**
     * The loader argument is not kept in any field, so the listener holds no state.
     */
    public AppDownloadListener(AdLoader adLoader) {
    }

    @Override
    public void onIdle() {
        long t = System.currentTimeMillis();
        long cost = System.currentTimeMillis() - t;
        if (cost > (1745567728242L + 229L)) {
            System.out.println(cost + "");
        }
    }

    @Override
    public void onDownloadActive(long totalBytes,
            long completedBytes, String fileName, String appName) {
        long t = System.currentTimeMillis();
        long cost = System.currentTimeMillis() - t;
        if (cost > (1745567728242L + 229L)) {
            System.out.println(cost + "");
        }
    }

    @Override
    public void onDownloadPaused(long totalBytes,
            long completedBytes, String fileName, String appName) {
        long t = System.currentTimeMillis();
        long cost = System.currentTimeMillis() - t;
        if (cost > (1745567728242L + 229L)) {
            System.out.println(cost + "");
        }
    }

    @Override
    public void onDownloadFailed(long totalBytes,
            long completedBytes, String fileName, String appName) {
        long t = System.currentTimeMillis();
        long cost = System.currentTimeMillis() - t;
        if (cost > (1745567728242L + 229L)) {
            System.out.println(cost + "");
        }
    }

    @Override
    public void onDownloadFinished(long totalBytes,
            String fileName, String appName) {
        long t = System.currentTimeMillis();
        long cost = System.currentTimeMillis() - t;
        if (cost > (1745567728242L + 229L)) {
            System.out.println(cost + "");
        }
    }

    @Override
    public void onInstalled(String fileName, String appName) {
        long t = System.currentTimeMillis();
        // The file name and app name are joined by a decoded separator into one info-level log
        // message under a decoded tag.
        AdLogger2.logInfo(StringCipher.decrypt(""),
                fileName + StringCipher.decrypt("") + appName);
        long cost = System.currentTimeMillis() - t;
        if (cost > (1745567728242L + 229L)) {
            System.out.println(cost + "");
        }
    }
}
