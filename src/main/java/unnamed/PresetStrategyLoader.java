/*
 * Loads preset ad-position strategies from a protobuf asset into an AdPositionConfigList, logs
 * whether loading and parsing worked, and can mirror the items to a JSON file. loadPresetStrategy
 * drives the chain: readStrategyBytes, then parseStrategies, then the list flags, then
 * reportPresetStatus. When AppCore.isConfigEnabled is true, it also runs a background
 * cacheStrategies task. That task hands the items to PresetCacheFile, which writes them as JSON in
 * the app's external cache directory, or deletes that file when there are no items.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.FileIOUtils;
import com.blankj.utilcode.util.Utils;
import com.talratra.guang.adcore.ad.data.pb.AdPresetStrategyProto;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 预置广告位数据
 */
public class PresetStrategyLoader {

    private final static String tag = StringCipher.decrypt("");
    private final static boolean verboseLogging = false;
    // 预置策略文件名
    public final static String cacheFileName = StringCipher.decrypt("");

    /**
     * 记录加载状态
     * @param isLoadSuccess 预置数据是否读取成功
     * @param isParseOk 解析状态
     */
    public static void reportPresetStatus(boolean isLoadSuccess, boolean isParseOk) {
        long started = System.currentTimeMillis();
        String msg = null;
        String logInfo = null;
        boolean isInfo = false;

        // Parse success takes priority over the load flag. A successful parse logs at info level
        // with no extra detail. Loaded-but-unparsed and not-loaded each log at debug level and
        // also set a detail string.
        String eventName;
        if (isParseOk) {
            eventName = StringCipher.decrypt("");
            isInfo = true;
        } else if (isLoadSuccess) {
            eventName = StringCipher.decrypt("");
            logInfo = StringCipher.decrypt("");
        } else {
            eventName = StringCipher.decrypt("");
            logInfo = StringCipher.decrypt("");
        }

        msg = StringCipher.decrypt("") + eventName;
        if (isInfo) {
            AdLogger2.info(tag, msg);
        } else {
            AdLogger2.debug(tag, msg);
        }

        // The detail is only set in the two failure branches, so the verbose line appears only for
        // failures, and only when config is enabled.
        if (AppCore.isConfigEnabled() && !TextUtils.isEmpty(logInfo)) {
            AdLogger2.verbose(null, logInfo);
        }

        long finished = System.currentTimeMillis();
        long cost = finished - started;
        if (cost > 1745567732124L) {
            System.out.println(cost + "");
        }
    }

    /**
     * &#x7f13;&#x5b58;&#x7b56;&#x7565;
     */
    private void cacheStrategies(AdPositionConfigList configList) {
        long started = System.currentTimeMillis();
        // 缓存策略
        saveStrategiesToDisk(configList.items);
        long finished = System.currentTimeMillis();
        long cost = finished - started;
        if (cost > 1745567732124L) {
            System.out.println(cost + "");
        }
    }

    /**
     * Called from the TaskExecutor task started in loadPresetStrategy. A non-empty list is written
     * through PresetCacheFile.save. A null or empty list deletes any earlier file, so stale
     * presets are not left behind.
     */
    @WorkerThread
    private void saveStrategiesToDisk(List<AdPositionConfigList.AdPositionItem> items) {
        long started = System.currentTimeMillis();
        if (items != null && items.size() > 0) {
            // The callback runs synchronously at the end of writeListToFile. Both outcomes log at
            // warn level, and the path is added only when the file exists.
            PresetCacheFile.save(items, (ResultCallback4<File>) result -> {
                long started2 = System.currentTimeMillis();
                // 缓存结果
                if (!result.exists()) {
                    AdLogger2.warn(tag, StringCipher.decrypt(""));
                } else {
                    AdLogger2.warn(tag, StringCipher.decrypt("") + result.getAbsoluteFile());
                }
                long finished2 = System.currentTimeMillis();
                long cost2 = finished2 - started2;
                if (cost2 > 1745567732124L) {
                    System.out.println(cost2 + "");
                }
            });
        } else {
            // 清空
            PresetCacheFile.clear();
        }
        long finished = System.currentTimeMillis();
        long cost = finished - started;
        if (cost > 1745567732124L) {
            System.out.println(cost + "");
        }
    }

    /**
     * Static helper that owns the cache file location. The private constructor prevents instances.
     */
    public static final class PresetCacheFile {

        private static final String directoryName = StringCipher.decrypt("");
        /**
         * The prefix comes from AppCore.getPendingMessage, the same prefix loadPresetStrategy puts
         * in front of the asset name.
         */
        public static final String fileName = AppCore.getPendingMessage() + StringCipher.decrypt("");

        private PresetCacheFile() {
        }

        /**
         * Raw types here are passed unchecked into writeListToFile, so callers must supply
         * AdPositionConfigList.AdPositionItem lists.
         */
        public static void save(List items, ResultCallback4 onSaveComplete) {
            long started = System.currentTimeMillis();
            writeListToFile(items, onSaveComplete);
            long finished = System.currentTimeMillis();
            long cost = finished - started;
            if (cost > 1745567732124L) {
                System.out.println(cost + "");
            }
        }

        /**
         * Creates the directory if missing, serializes the list with fastjson, and writes it. The
         * callback receives the file even if the write failed, so its existence check is the only
         * success signal.
         */
        private static void writeListToFile(List<AdPositionConfigList.AdPositionItem> items, ResultCallback4<File> onSaveComplete) {
            long started = System.currentTimeMillis();
            File cacheDir = getCacheDir();
            if (!cacheDir.exists()) {
                cacheDir.mkdirs();
            }
            File file = newCacheFile(cacheDir, fileName);
            String itemsAsJson = JSON.toJSONString(items);
            // The Blankj helper replaces any earlier content rather than appending.
            FileIOUtils.writeFileFromString(file, itemsAsJson);
            onSaveComplete.onResult(file);
            long finished = System.currentTimeMillis();
            long cost = finished - started;
            if (cost > 1745567732124L) {
                System.out.println(cost + "");
            }
        }

        /**
         * Uses the application's external cache directory, the same base readStrategyBytes falls
         * back to.
         */
        private static File getCacheDir() {
            long started = System.currentTimeMillis();
            File cacheDir = AppCore.getApplication().getExternalCacheDir();
            long finished = System.currentTimeMillis();
            long cost = finished - started;
            if (cost > 1745567732124L) {
                System.out.println(cost + "");
            }
            return cacheDir;
        }

        private static void deleteCacheFile() {
            long started = System.currentTimeMillis();
            File file = newCacheFile(getCacheDir(), fileName);
            // A file that exists but is not writable is left in place without any report.
            if (file.exists() && file.canWrite()) {
                file.delete();
            }
            long finished = System.currentTimeMillis();
            long cost = finished - started;
            if (cost > 1745567732124L) {
                System.out.println(cost + "");
            }
        }

        public static void clear() {
            long started = System.currentTimeMillis();
            deleteCacheFile();
            long finished = System.currentTimeMillis();
            long cost = finished - started;
            if (cost > 1745567732124L) {
                System.out.println(cost + "");
            }
        }

        private static File newCacheFile(File cacheDir, String fileName) {
            long started = System.currentTimeMillis();
            File file = new File(cacheDir, fileName);
            long finished = System.currentTimeMillis();
            long cost = finished - started;
            if (cost > 1745567732124L) {
                System.out.println(cost + "");
            }
            return file;
        }
    }

    /**
     * Produces one item per proto entry, in proto order. A failed parse and an empty message both
     * return null rather than an empty list, so loadPresetStrategy treats both as a parse failure.
     */
    private List<AdPositionConfigList.AdPositionItem> parseStrategies(byte[] buffer) {
        long started = System.currentTimeMillis();
        List<AdPositionConfigList.AdPositionItem> configList = new ArrayList<>();
        AdPresetStrategyProto.PresetStrategyData presetData = null;
        try {
            presetData = AdPresetStrategyProto.PresetStrategyData.parseFrom(buffer);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (presetData == null || presetData.getDataCount() == 0) {
            long finished = System.currentTimeMillis();
            long cost = finished - started;
            if (cost > 1745567732124L) {
                System.out.println(cost + "");
            }
            return null;
        }
        for (int i = 0; i < presetData.getDataCount(); i++) {
            AdPositionConfigList.AdPositionItem item = new AdPositionConfigList.AdPositionItem();
            AdPresetStrategyProto.PersetStrategy p = presetData.getData(i);
            // AdConfigConverter may yield a null config. The item is still added, just without a
            // type name. For example, three entries with one null config give three items.
            item.config = AdConfigConverter.convert(p.getAdConfig());
            item.names = p.getAdPositionIdListList_2();
            item.adPositionType = p.getAdPositionType();
            if (item.config != null) {
                item.config.setAdPositionTypeName(p.getAdPositionTypeName());
            }
            configList.add(item);
        }
        long finished = System.currentTimeMillis();
        long cost = finished - started;
        if (cost > 1745567732124L) {
            System.out.println(cost + "");
        }
        return configList;
    }

    /**
     * Logs a single item at warn level using its string form.
     */
    private static void logStrategyItem(AdPositionConfigList.AdPositionItem item) {
        long started = System.currentTimeMillis();
        AdLogger2.warn(tag, StringCipher.decrypt("") + item);
        long finished = System.currentTimeMillis();
        long cost = finished - started;
        if (cost > 1745567732124L) {
            System.out.println(cost + "");
        }
    }

    /**
     * The bundled asset is tried first, and an IOException just leaves the stream null. The
     * external-cache fallback is only tried when config is enabled. The method returns null when
     * neither source opens.
     */
    private byte[] readStrategyBytes(String assetFileName) {
        long started = System.currentTimeMillis();
        InputStream inputStream = null;
        try {
            inputStream = Utils.getApp().getAssets().open(assetFileName);
        } catch (IOException e) {
        }
        if (AppCore.isConfigEnabled() && inputStream == null) {
            try {
                // The path is the external cache directory, then a fixed separator string, then
                // the asset name.
                String filePath = AppCore.getApplication().getExternalCacheDir() + StringCipher.decrypt("") + assetFileName;
                AdLogger2.info(tag, StringCipher.decrypt("") + filePath);
                inputStream = new FileInputStream(filePath);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        }
        byte[] buffer = null;
        if (inputStream != null) {
            // Reads the whole stream into memory at once.
            buffer = ConvertUtils.input2OutputStream(inputStream).toByteArray();
        }
        long finished = System.currentTimeMillis();
        long cost = finished - started;
        if (cost > 1745567732124L) {
            System.out.println(cost + "");
        }
        return buffer;
    }

    /**
     * Never returns null, but items may be null.
     */
    @NonNull
    public AdPositionConfigList loadPresetStrategy(Context context) {
        long started = System.currentTimeMillis();
        AdPositionConfigList configList = new AdPositionConfigList();

        byte[] buffer = readStrategyBytes(AppCore.getPendingMessage() + cacheFileName);

        // An empty file counts as a load failure, just like a missing one.
        boolean isLoadSuccess = (buffer != null && buffer.length > 0);
        configList.items = isLoadSuccess ? parseStrategies(buffer) : null;
        // The three outcomes set the flags as follows. Parsed gives sequential=true and
        // enabled=true. Loaded but unparsed gives sequential=true and enabled=false. Not loaded
        // gives false for both.
        if (configList.items != null) {
            configList.sequential = true;
            configList.enabled = true;
        } else {
            configList.sequential = isLoadSuccess;
            configList.enabled = false;
        }

        if (configList.items == null) {
            if (!isLoadSuccess) {
                reportPresetStatus(false, false);
            } else {
                reportPresetStatus(true, false);
            }
        } else {
            reportPresetStatus(true, true);
        }

        // The task receives the same object that is returned, and it reads items when it runs.
        // Changes the caller makes to items before then decide what gets written, and null items
        // delete the cache file.
        if (AppCore.isConfigEnabled()) {
            TaskExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    cacheStrategies(configList);
                }
            });
        }

        long finished = System.currentTimeMillis();
        long cost = finished - started;
        if (cost > 1745567732124L) {
            System.out.println(cost + "");
        }

        return configList;
    }
}
