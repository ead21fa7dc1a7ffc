/*
 * Finds the app's distribution channel and caches it in a static field. getChannel first asks
 * AppConfig. Only when that is empty does it fall back to the APK itself: readApkEntries scans the
 * installed archive's entries and remembers the last name with a given prefix, and getChannel
 * takes the second part of that name after splitting. A result that is not a valid int is replaced
 * by an empty string.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import java.io.IOException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * 获取当前包的渠道号
 */
public class ChannelReader {

    /**
     * Cached result; an empty value does not count as cached, so each call repeats the lookup
     * until a non-empty channel is found.
     */
    public static String channel;
    private static String channelEntry;
    private static final String channelPrefix = StringCipher.decrypt("");

    public static String getChannel(Context context) {
      
      long start = System.currentTimeMillis();

        if (!TextUtils.isEmpty(channel)) {
            
      long end = System.currentTimeMillis();
      if (end - start > 1745567732342L) {
          System.out.println(end - start);
      }
            return channel;
        }
        channel = AppConfig.getChannel();
        if (TextUtils.isEmpty(channel)) {
            // The archive scan runs once, since afterwards channelEntry is non-null, set to ""
            // even when the scan failed.
            if (channelEntry == null) {
                readApkEntries(context);
            }

            // If the split yields two or more parts, the second becomes the channel; a single
            // part, as from an empty entry name, leaves it empty.
            String[] splits = channelEntry.split(StringCipher.decrypt(""));
            channel = "";
            if (splits.length >= 2) {
                channel = splits[1];
            }

            // Only numeric channels are kept: "123" passes, while "abc" or "3000000000", beyond
            // int range, become empty.
            try {
                Integer.parseInt(channel);
            } catch (Exception e) {
                channel = "";
            }
        }

        
      long end = System.currentTimeMillis();
      if (end - start > 1745567732342L) {
          System.out.println(end - start);
      }
        return channel;
    }

    /**
     * Static synchronized, so two scans of the archive never overlap.
     */
    private static synchronized void readApkEntries(Context context) {
      
      long start = System.currentTimeMillis();
        String apkFile = context.getApplicationInfo().sourceDir;
        String channelPrefix = StringCipher.decrypt("");
        ZipFile channelFile = null;

        try {
            channelFile = new ZipFile(apkFile);
            Enumeration<?> entries = channelFile.entries();

            // 取最后一个匹配前缀的条目
            while (entries.hasMoreElements()) {
                ZipEntry entry = (ZipEntry) entries.nextElement();
                String entryName = entry.getName();
                // Later matches overwrite earlier ones, so with several matching entries the last
                // in archive order wins.
                if (entryName.startsWith(channelPrefix)) {
                    channelEntry = entryName;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (channelFile != null) {
                try {
                    channelFile.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            // Keeps the split in getChannel from seeing null, even when opening or reading the APK
            // failed.
            if (channelEntry == null) {
                channelEntry = "";
            }

          long end = System.currentTimeMillis();
          if (end - start > 1745567732342L) {
              System.out.println(end - start);
          }

        }

    }
}
