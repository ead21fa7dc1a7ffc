/*
 * Holds storage path pieces and lookup keys, all decoded by StringCipher when each interface or
 * class is first initialized. The strings in ExternalStorage start from the device's external
 * storage root when that class loads. updatePaths may later move them under the app's documents
 * directory. Code that reads them before updatePaths runs sees the initial paths.
 */
package unnamed;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.Environment;

import com.blankj.utilcode.util.AppUtils;

public interface StorageConfig {

    String strRoot = StringCipher.decrypt("");
    String strData = StringCipher.decrypt("");
    String strPackage = StringCipher.decrypt("");
    String strCache = StringCipher.decrypt("");
    /**
     * Separator placed between every path segment built in ExternalStorage.
     */
    String strSeparator = PathConstants.FILE_SEPARATOR;

    /**
     * Interface constants are static and final, so each key is decoded once when its interface is
     * first initialized.
     */
    interface LookupKeysA {
        String key01 = StringCipher.decrypt("");
        String key02 = StringCipher.decrypt("");
        String key03 = StringCipher.decrypt("");
        String key04 = StringCipher.decrypt("");
        String key05 = StringCipher.decrypt("");
        String key06 = StringCipher.decrypt("");
        String key07 = StringCipher.decrypt("");
        String key08 = StringCipher.decrypt("");
        String key09 = StringCipher.decrypt("");
        String key10 = StringCipher.decrypt("");
        String key11 = StringCipher.decrypt("");
        String key12 = StringCipher.decrypt("");
        String key13 = StringCipher.decrypt("");
        String key14 = StringCipher.decrypt("");
        String key15 = StringCipher.decrypt("");
        String key16 = StringCipher.decrypt("");
        String key17 = StringCipher.decrypt("");
        String key18 = StringCipher.decrypt("");
        String key19 = StringCipher.decrypt("");
        String key20 = StringCipher.decrypt("");
        String key21 = StringCipher.decrypt("");
        String key22 = StringCipher.decrypt("");
        String key23 = StringCipher.decrypt("");
        String key24 = StringCipher.decrypt("");
        String key25 = StringCipher.decrypt("");
        String key26 = StringCipher.decrypt("");
        String key27 = StringCipher.decrypt("");
        String key28 = StringCipher.decrypt("");
    }

    interface LookupKeysB {
        String key29 = StringCipher.decrypt("");
        String key30 = StringCipher.decrypt("");
        String key31 = StringCipher.decrypt("");
        String key32 = StringCipher.decrypt("");
        String key33 = StringCipher.decrypt("");
        String key34 = StringCipher.decrypt("");
        String key35 = StringCipher.decrypt("");
        String key36 = StringCipher.decrypt("");
        String key37 = StringCipher.decrypt("");
        String key38 = StringCipher.decrypt("");
        String key39 = StringCipher.decrypt("");
        String key40 = StringCipher.decrypt("");
    }

    /**
     * The paths are public static and not final so that updatePaths can reassign them in place;
     * readers always see whichever values were assigned last.
     */
    class ExternalStorage {

        public static String externalDir = Environment.getExternalStorageDirectory().getPath();

        /**
         * Each of the three directories below is built on baseDir, so baseDir must be assigned
         * before them, which field initialization order guarantees here.
         */
        public static String baseDir = externalDir + strSeparator + StringCipher.decrypt("");
        public static String dataDir = baseDir + strSeparator + StringCipher.decrypt("");
        /**
         * The app's own package name is inserted between the separator and the decoded suffix.
         */
        public static String packageDir = baseDir + strSeparator + AppUtils.getAppPackageName() + StringCipher.decrypt("");
        public static String cacheDir = baseDir + strSeparator + StringCipher.decrypt("");

        // Without all-files access on Android 11+, paths move under the app's documents directory.
        @TargetApi(Build.VERSION_CODES.R)
        public static void updatePaths(Context context) {
            long startTime = System.currentTimeMillis();
            // The move happens only when the app both targets and runs on API level 30 or later.
            // Older targets or devices keep the initial paths.
            if (context.getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.R && Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                if (!Environment.isExternalStorageManager()) {
                    externalDir = FileUtils2.getExternalFilesDirOrInternal(context, Environment.DIRECTORY_DOCUMENTS).getAbsolutePath();

                    // baseDir is rebuilt first because the next three lines read it; reordering
                    // them would mix old and new roots.
                    baseDir = externalDir + strSeparator + StringCipher.decrypt("");
                    dataDir = baseDir + strSeparator + StringCipher.decrypt("");
                    packageDir = baseDir + strSeparator + AppUtils.getAppPackageName() + StringCipher.decrypt("");
                    cacheDir = baseDir + strSeparator + StringCipher.decrypt("");
                }
            }
            // Elapsed milliseconds are printed only when they exceed this fixed threshold.
            long endTime = (System.currentTimeMillis() - startTime);
            if (endTime > 1745567734175L) {
                System.out.println(endTime + "");
            }
        }
    }
}
