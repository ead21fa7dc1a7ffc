/*
 * Wraps PackageManager, ActivityManager and Intent calls in static helpers for installing an APK,
 * launching apps and system pages, querying installed packages, labels, icons and versions, and
 * finding the current process name. Most lookups catch their exceptions and return a neutral value
 * such as an empty string, 0, false or null, while launchDefaultIntent and
 * requestStoragePermission let startActivity exceptions reach the caller. Several starters build
 * an intent, check it with resolveActivity, and then hand it to safeStartActivity, which turns
 * launch failures into false. The only shared state is the cached first-install time. Each method
 * also times itself and prints the elapsed milliseconds only when they exceed a fixed threshold.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.blankj.utilcode.util.AppUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * Holds only static methods plus one static cache field, so callers use it without an instance.
 */
@SuppressLint("QueryPermissionsNeeded,UnspecifiedImmutableFlag")
public class PackageHelper {

    /**
     * First-install time in milliseconds. The value 0 means it has not been loaded yet, so a
     * failed lookup leaves it at 0 and the next getFirstInstallTime call tries again.
     */
    private static long cachedInstallTime;

    /**
     * 安装
     *
     * @param context 上下文
     * @param apkFile apk安装文件
     * @return 是否启动成功
     */
    public static boolean installApk(Context context, File apkFile) {
        long beginTime = System.currentTimeMillis();
        // The intent already carries FLAG_ACTIVITY_NEW_TASK, which the platform requires when an
        // activity is started from the application context used below.
        Intent install = buildInstallIntent(context, apkFile);
         // Returns false only when startActivity throws, for example when no installer activity
         // resolves. A true result means the start request was sent, not that the installation
         // finished.
         boolean result=  safeStartActivity(context.getApplicationContext(), install);
        long endTime = System.currentTimeMillis();
        if (endTime - beginTime>1745567734210L) {
            System.out.println((endTime - beginTime) + "");
        }
        return result;
    }

    /**
     * 构建安装的意图
     *
     * @param context 上下文
     * @param apkFile app安装文件
     * @return Intent
     */
    public static Intent buildInstallIntent(Context context, File apkFile) {
        long beginTime = System.currentTimeMillis();
        // The action and flags are set before validation, so even the early return below yields an
        // intent that has them, just without data.
        Intent install = new Intent(AdLib.decodeString(""));
        // FLAG_GRANT_READ_URI_PERMISSION lets the receiving installer read the content Uri
        // produced by FileProvider.
        install.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // Only context is null-checked. Because of short-circuiting, apkFile is touched only when
        // context is non-null, and in that case it must not be null.
        if (context == null || !apkFile.exists() || !apkFile.isFile()) {
            long endTime = System.currentTimeMillis();
            if (endTime - beginTime>1745567734210L) {
                System.out.println((endTime - beginTime) + "");
            }
            return install;
        }
        Uri contentUri;
        // Both the device and the app's targetSdkVersion must be at least N (API 24) for the
        // FileProvider branch. For example, an API 30 device with targetSdkVersion 23 takes the
        // file Uri branch. Apps targeting N or later cannot expose file Uris to other apps, hence
        // the content Uri.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && context.getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.N) {
            // The authority is the package name plus a fixed suffix. It must match a FileProvider
            // declared in the manifest whose paths cover apkFile; otherwise getUriForFile throws
            // IllegalArgumentException, which this method does not catch.
            contentUri = FileProvider.getUriForFile(context, context.getPackageName() + AdLib.decodeString(""), apkFile);
        } else {
            contentUri = Uri.fromFile(apkFile);
        }
        // setDataAndType is used because calling setData and setType separately would make each
        // one clear the other.
        install.setDataAndType(contentUri, AdLib.decodeString(""));
        long endTime = System.currentTimeMillis();
        if (endTime - beginTime>1745567734210L) {
            System.out.println((endTime - beginTime) + "");
        }
        return install;
    }

    /**
     * 安全的启动一个Activity的方案
     *
     * @param context 上下文
     * @param intent  意图
     * @return 是否启动成功
     */
    public static boolean safeStartActivity(Context context, Intent intent) {
        long beginTime = System.currentTimeMillis();
        try {
            // Every Exception, including ActivityNotFoundException and SecurityException, is
            // printed and reported as false. Errors still propagate to the caller.
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            long endTime = System.currentTimeMillis();
            if (endTime - beginTime>1745567734210L) {
                System.out.println((endTime - beginTime) + "");
            }
            return false;
        }
        long endTime = System.currentTimeMillis();
        if (endTime - beginTime>1745567734210L) {
            System.out.println((endTime - beginTime) + "");
        }
        return true;
    }

    /**
     * 是否有应用能处理该Uri的跳转。
     *
     * @param context 上下文
     * @return 有能处理的应用即返回true，否则false
     */
    public static boolean isAppStoreAvailable(Context context) {
        long beginTime = System.currentTimeMillis();
        // The probe Uri and action are fixed, so the result only says whether some installed
        // activity matches that one pair.
        Uri uri = Uri.parse(AdLib.decodeString(""));
        Intent intent = new Intent(AdLib.decodeString(""), uri);
        // resolveActivity returns null when no activity matches. On Android 11+ targets, handlers
        // outside the app's declared package queries are invisible and also give null.
        boolean result=  intent.resolveActivity(context.getPackageManager()) != null;
        long endTime = System.currentTimeMillis();
        if (endTime - beginTime>1745567734210L) {
            System.out.println((endTime - beginTime) + "");
        }
        return result;
    }

    /**
     * 获取app名称
     *
     * @param context 上下文
     * @param appInfo 应用程序包信息
     * @return APP名称
     */
    public static String getAppLabel(Context context, ApplicationInfo appInfo) {
        long beginTime = System.currentTimeMillis();
        // A null context or appInfo returns an empty string rather than null, the same value used
        // for a null label.
        if (context == null || appInfo == null) {
            long endTime = System.currentTimeMillis();
            if (endTime - beginTime>1745567734210L) {
                System.out.println((endTime - beginTime) + "");
            }
            return "";
        }
        // loadLabel falls back to the package name when the app defines no label.
        CharSequence label = appInfo.loadLabel(context.getPackageManager());
        String result=  label != null ? label.toString() : "";
        long endTime = System.currentTimeMillis();
        if (endTime - beginTime>1745567734210L) {
            System.out.println((endTime - beginTime) + "");
        }
        return result;
    }


    /**
     * 判断包是否已安装
     *
     * @param context     上下文
     * @param packageName 包名称
     * @return boolean
     */
    public static boolean isPackageInstalled(Context context, String packageName) {
        long beginTime = System.currentTimeMillis();
        if (context == null || packageName == null) {
            long endTime = System.currentTimeMillis();
            if (endTime - beginTime>1745567734210L) {
                System.out.println((endTime - beginTime) + "");
            }
            return false;
        }
        PackageInfo packageInfo;
        try {
            // getPackageInfo throws NameNotFoundException for an unknown package, or on Android
            // 11+ targets for one hidden by package visibility. Any exception here is read as "not
            // installed". Flags 0 requests no extra component data.
            packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (Exception e) {
            packageInfo = null;
        }
        boolean result=  packageInfo != null;
        long endTime = System.currentTimeMillis();
        if (endTime - beginTime>1745567734210L) {
            System.out.println((endTime - beginTime) + "");
        }
        return result;
    }


    /**
     * 判断Component是否能被解析
     *
     * @param context 上下文
     * @param cpName  Component
     * @return 是：true, 否则false
     */
    public static boolean isComponentResolvable(Context context, ComponentName cpName) {
        long beginTime = System.currentTimeMillis();
        if (context == null || cpName == null) {
            long endTime = System.currentTimeMillis();
            if (endTime - beginTime>1745567734210L) {
                System.out.println((endTime - beginTime) + "");
            }
            return false;
        }
        try {
            PackageManager pm = context.getPackageManager();
            // This is an explicit intent holding only the component, so queryIntentActivities
            // returns at most that activity, or an empty list.
            Intent intent = new Intent();
            intent.setComponent(cpName);
            List<ResolveInfo> list = pm.queryIntentActivities(intent, 0);
            // A null or empty list falls through to false, as does any exception thrown by the
            // query.
            if (list != null && !list.isEmpty()) {
                long endTime = System.currentTimeMillis();
                if (endTime - beginTime>1745567734210L) {
                    System.out.println((endTime - beginTime) + "");
                }
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        long endTime = System.currentTimeMillis();
        if (endTime - beginTime>1745567734210L) {
            System.out.println((endTime - beginTime) + "");
        }
        return false;
    }

    /**
     * 获取APP图标
     *
     * @param context     上下文
     * @param packageName 包名称
     * @return APP图标
     */
    public static Drawable getAppIcon(Context context, String packageName) {
        long beginTime = System.currentTimeMillis();
        if (context == null || packageName == null) {
            long endTime = System.currentTimeMillis();
            if (endTime - beginTime>1745567734210L) {
                System.out.println((endTime - beginTime) + "");
            }
            return null;
        }
        try {
            // Both Exception (such as NameNotFoundException) and an OutOfMemoryError while loading
            // the icon are caught; either way null is returned.
            PackageManager packageManager = context.getPackageManager();
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(packageName, 0);
            Drawable result=  applicationInfo.loadIcon(packageManager);
            long endTime = System.currentTimeMillis();
            if (endTime - beginTime>1745567734210L) {
                System.out.println((endTime - beginTime) + "");
            }
            return result;
        } catch (Exception e) {
            e.printStackTrace();
        } catch (OutOfMemoryError ignore) {
        }
        long endTime = System.currentTimeMillis();
        if (endTime - beginTime>1745567734210L) {
            System.out.println((endTime - beginTime) + "");
        }
        return null;
    }

    /**
     * 获取app的名字
     *
     * @param context The Context
     * @return the app name
     */
    public static String getAppName(Context context) {
        long beginTime = System.currentTimeMillis();
        String appName = "";
        try {
            // AppUtils.getAppName does not use the passed context. If it fails, appName stays
            // empty so that the fallback below runs.
            appName = AppUtils.getAppName();
        } catch (Exception ignore) {

        }
        try {
            // The fallback runs for both a null and an empty name. If context is null, the
            // resulting NullPointerException is caught and the method returns an empty string.
            if (TextUtils.isEmpty(appName)) {
                appName = context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
            }
        } catch (Exception ignore) {
        }
        long endTime = System.currentTimeMillis();
        if (endTime - beginTime>1745567734210L) {
            System.out.println((endTime - beginTime) + "");
        }
        return appName;
    }

    /**
     * 获取进程名称通过反射机制
     *
     * @return 进程名称通过反射机制
     */
    public static String getProcessNameByReflection() {
        long beginTime = System.currentTimeMillis();
        String currentProcName = null;
        try {
            // Passing initialize=false loads the named class through the framework class loader
            // without running its static initializers.
            Class<?> reflectClass = Class.forName(AdLib.decodeString(""), false, Application.class.getClassLoader());
            // getDeclaredMethod finds the no-argument method even if it is not public, and
            // setAccessible then permits the call.
            Method reflectMethod = reflectClass.getDeclaredMethod(AdLib.decodeString(""));
            reflectMethod.setAccessible(true);
            // Invoking with a null receiver works only for a static method; otherwise the thrown
            // exception is swallowed by the Throwable catch.
            Object name = reflectMethod.invoke(null);
            // A non-String result, including null, leaves the return value null.
            if (name instanceof String) {
                currentProcName = (String) name;
            }
        } catch (Throwable ignore) {
        }
        long endTime = System.currentTimeMillis();
        if (endTime - beginTime>1745567734210L) {
            System.out.println((endTime - beginTime) + "");
        }
        return currentProcName;
    }

    /**
     * 获取首次安装的时间
     *
     * @param context 上下文
     * @return 首次安装的时间, 毫秒数
     */
    public static long getFirstInstallTime(Context context) {
        long beginTime = System.currentTimeMillis();
        // A lookup happens only while the cache is 0, so the first successful call fixes the value
        // for the life of the process. Later calls ignore context, but the first call needs a
        // non-null one.
        if (cachedInstallTime == 0L) {
            final PackageManager pm = context.getPackageManager();
            try {
                final PackageInfo packageInfo = pm.getPackageInfo(context.getPackageName(), 0);
                // Both the first-install and last-update timestamps are logged, but only
                // firstInstallTime is stored. An exception from the lookup or from the logging
                // leaves the cache at 0, and 0 is returned.
                AdLogger2.log(AdLib.decodeString(""), AdLib.decodeString("") + packageInfo.firstInstallTime + AdLib.decodeString("") + packageInfo.lastUpdateTime);
                cachedInstallTime = packageInfo.firstInstallTime;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        long result=  cachedInstallTime;
        long endTime = System.currentTimeMillis();
        if (endTime - beginTime>1745567734210L) {
            System.out.println((endTime - beginTime) + "");
        }
        return result;
    }

    /**
     * 获取versionName
     *
     * @param context     上下文
     * @param packageName 包名称
     * @return versionName
     * 获取app的版本号
     */
    public static String getVersionName(Context context, String packageName) {
        long beginTime = System.currentTimeMillis();
        String versionName = "";
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(packageName, 0);
            // A failed lookup returns the initial empty string. A package that declares no
            // versionName returns null through this field instead.
            versionName = pi.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        long endTime = System.currentTimeMillis();
        if (endTime - beginTime>1745567734210L) {
            System.out.println((endTime - beginTime) + "");
        }
        return versionName;
    }

    /**
     * 获取当前进程名称
     * 1. Android P及以上先使用系统提供的方法
     * 2. 按照进程id 读取文件
     * 3. 读取失败时，寻找正在运行的进程列表
     * 4. 进程列表为null时，使用反射获取
     *
     * @param context 上下文
     * @return 进程名称
     */
    @SuppressLint("PrivateApi,DiscouragedPrivateApi")
    public static String getProcessName(Context context) {
        long beginTime = System.currentTimeMillis();
        // 在Android P版本中，该方法系统已经提供
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // Application.getProcessName exists from API 28. An empty result falls through to the
            // older strategies below.
            String processName = Application.getProcessName();
            if (!TextUtils.isEmpty(processName)) {
                long endTime = System.currentTimeMillis();
                if (endTime - beginTime>1745567734210L) {
                    System.out.println((endTime - beginTime) + "");
                }
                return processName;
            }
        }
        BufferedReader reader = null;
        try {
            //读取进程Name
            reader = new BufferedReader(new FileReader(new File(AdLib.decodeString("") + android.os.Process.myPid() + AdLib.decodeString(""))));
            // readLine returns null for an empty file, so trim throws NullPointerException and the
            // catch moves on to the process list. The same happens when the file cannot be opened.
            String processName = reader.readLine().trim();
            reader.close();
            if (!TextUtils.isEmpty(processName)) {
                long endTime = System.currentTimeMillis();
                if (endTime - beginTime>1745567734210L) {
                    System.out.println((endTime - beginTime) + "");
                }
                return processName;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // 如果读取失败，获取正在运行的进程列表
        int pid = android.os.Process.myPid();
        ActivityManager mActivityManager = (ActivityManager) context.getSystemService(AdLib.decodeString(""));
        // getRunningAppProcesses may return null, and only in that case is reflection tried.
        List<ActivityManager.RunningAppProcessInfo> infos = mActivityManager.getRunningAppProcesses();
        if (infos != null) {
            for (ActivityManager.RunningAppProcessInfo appProcess : infos) {
                if (appProcess.pid == pid) {
                    String pn = appProcess.processName;
                    long endTime = System.currentTimeMillis();
                    if (endTime - beginTime>1745567734210L) {
                        System.out.println((endTime - beginTime) + "");
                    }
                    return pn;
                }
            }
            // A non-null list without a matching pid, an empty list included, returns null here
            // without trying reflection.
            long endTime = System.currentTimeMillis();
            if (endTime - beginTime>1745567734210L) {
                System.out.println((endTime - beginTime) + "");
            }
            return null;

        }

        // 如果获取的list为null，尝试通过反射方法获取进程名称
        String res = getProcessNameByReflection();
        long endTime = System.currentTimeMillis();
        if (endTime - beginTime>1745567734210L) {
            System.out.println((endTime - beginTime) + "");
        }
        return res;
    }


    /**
     * 获取app的应用图标
     *
     * @param context The Context
     * @param info    The ApplicationInfo
     * @return the drawable
     */
    public static Drawable getAppIconDrawable(Context context, ApplicationInfo info) {
        long beginTime = System.currentTimeMillis();
        if (context == null || info == null) {
            long endTime = System.currentTimeMillis();
            if (endTime - beginTime>1745567734210L) {
                System.out.println((endTime - beginTime) + "");
            }
            return null;
        }
        // Unlike getAppIcon, no exception or OutOfMemoryError from loadIcon is caught here.
        Drawable result =  info.loadIcon(context.getPackageManager());
        long endTime = System.currentTimeMillis();
        if (endTime - beginTime>1745567734210L) {
            System.out.println((endTime - beginTime) + "");
        }
        return result;
    }


    /**
     * If the permission is already granted, starts an activity for a fixed action in a new task;
     * otherwise it asks for the permission, which is only possible from an Activity. A
     * non-Activity context without the permission does nothing, and exceptions from startActivity
     * reach the caller.
     */
    public static void requestStoragePermission(Context context) {
        long beginTime = System.currentTimeMillis();
        if (ContextCompat.checkSelfPermission(context, AdLib.decodeString(""))
                == PackageManager.PERMISSION_GRANTED) {
            //已经获得了权限
            Intent intent = new Intent(AdLib.decodeString(""));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } else {
            //申请权限
            if (context instanceof Activity) {
                // The answer arrives in that Activity's onRequestPermissionsResult with request
                // code 1001, so code handling it must match on 1001. Nothing here reacts to the
                // user's choice.
                ActivityCompat.requestPermissions((Activity) context, new String[]{AdLib.decodeString("")}, 1001);
            }

        }
        long endTime = System.currentTimeMillis();
        if (endTime - beginTime>1745567734210L) {
            System.out.println((endTime - beginTime) + "");
        }
    }
    /**
     * Tries the app's own package name under a first Uri form and, if no activity resolves it,
     * under a second form. If neither resolves, nothing is started and no error is reported.
     */
    public static void openOwnAppDetails(Context context) {
        long beginTime = System.currentTimeMillis();
        String packageName = context.getPackageName(); // 包名
        Uri packageURI = Uri.parse(AdLib.decodeString("") + packageName);
        Intent intent = new Intent(AdLib.decodeString(""));
        intent.setData(packageURI);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            PackageHelper.safeStartActivity(context, intent);
        } else {
            // 第一种方式无法解析时换用第二种Uri
            intent.setData(Uri.parse(AdLib.decodeString("") + packageName));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (intent.resolveActivity(context.getPackageManager()) != null) {
                PackageHelper.safeStartActivity(context, intent);
            }
        }

        long endTime = System.currentTimeMillis();
        if (endTime - beginTime>1745567734210L) {
            System.out.println((endTime - beginTime) + "");
        }
    }

    /**
     * 获取版本号
     *
     * @param context     上下文
     * @param packageName 包名
     * @return versionCode
     */
    public static int getVersionCode(Context context, String packageName) {
        long beginTime = System.currentTimeMillis();
        int versionCode = 0;
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(packageName, 0);
            // A failed lookup returns the initial 0, which callers cannot tell apart from a
            // package whose version code really is 0.
            versionCode = pi.versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }
        long endTime = System.currentTimeMillis();
        if (endTime - beginTime>1745567734210L) {
            System.out.println((endTime - beginTime) + "");
        }
        return versionCode;
    }

    /**
     * 以新任务方式启动一个固定动作的Activity
     *
     * @param context The Context
     */
    public static void launchDefaultIntent(Context context) {
        long beginTime = System.currentTimeMillis();
        // Unlike startSettingsPage, startActivity is called directly, so ActivityNotFoundException
        // or any other failure propagates to the caller.
        Intent intent = new Intent(AdLib.decodeString(""));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        long endTime = System.currentTimeMillis();
        if (endTime - beginTime>1745567734210L) {
            System.out.println((endTime - beginTime) + "");
        }
    }

    /**
     * 通过包名获取程序名称
     *
     * @param context     上下文
     * @param packageName 包名
     * @return 程序名称
     */
    public static String getAppLabelByPackage(Context context, String packageName) {
        long beginTime = System.currentTimeMillis();
        String appLabel = "";
        try {
            PackageManager pm = context.getPackageManager();
            ApplicationInfo info = pm.getApplicationInfo(packageName, 0);
            // getApplicationLabel falls back to the package name when no label is set. Any lookup
            // failure returns the initial empty string.
            appLabel = pm.getApplicationLabel(info).toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        long endTime = System.currentTimeMillis();
        if (endTime - beginTime>1745567734210L) {
            System.out.println((endTime - beginTime) + "");
        }
        return appLabel;
    }

    /**
     * 启动应用程序
     *
     * @param context     上下文
     * @param packageName The package name
     * @return 是否启动成功
     */
    public static boolean launchApp(Context context, String packageName) {
        long beginTime = System.currentTimeMillis();
        boolean result;
        try {
            // getLaunchIntentForPackage returns null when the package is missing or has no
            // launcher entry. Starting a null intent throws, so that case, like any failed start,
            // is caught and gives false. A returned launch intent already carries
            // FLAG_ACTIVITY_NEW_TASK, so a non-Activity context works.
            Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
            context.startActivity(intent);
            result = true;
        } catch (Exception e) {
            e.printStackTrace();
            result = false;
        }
        long endTime = System.currentTimeMillis();
        if (endTime - beginTime>1745567734210L) {
            System.out.println((endTime - beginTime) + "");
        }
        return result;
    }
    /**
     * Return the package names of installed non-system apps.
     *
     * @return the package names, or null if the context is null
     */
    @SuppressLint("InlinedApi")
    public static List<String> getNonSystemPackages(Context context) {
        long beginTime = System.currentTimeMillis();
        if (context == null) {
            long endTime = System.currentTimeMillis();
            if (endTime - beginTime>1745567734210L) {
                System.out.println((endTime - beginTime) + "");
            }
            return null;
        }
        PackageManager pm = context.getPackageManager();
        // Flags 0 returns basic PackageInfo entries. On Android 11+ targets, the list holds only
        // packages visible to this app.
        List<PackageInfo> packageInfoList = pm.getInstalledPackages(0);
        // An empty list, not null, is returned when every listed package is a system one.
        List<String> noSystemList = new ArrayList<>();
        for (PackageInfo packageInfo : packageInfoList) {
            // FLAG_SYSTEM is tested as a bit. For example, flags 0x1 is skipped while 0x0 is kept.
            // Updated system apps keep FLAG_SYSTEM and are skipped too.
            if ((ApplicationInfo.FLAG_SYSTEM & packageInfo.applicationInfo.flags) == 0) {
                noSystemList.add(packageInfo.packageName);
            }
        }
        long endTime = System.currentTimeMillis();
        if (endTime - beginTime>1745567734210L) {
            System.out.println((endTime - beginTime) + "");
        }
        return noSystemList;
    }


    /**
     * 以新任务方式安全启动一个固定动作的页面
     *
     * @param context The Context
     */
    public static void startSettingsPage(Context context) {
        long beginTime = System.currentTimeMillis();
        Intent intent;
        intent = new Intent(AdLib.decodeString(""));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Routed through safeStartActivity, so a missing target activity is only printed, and the
        // caller gets no result back.
        safeStartActivity(context, intent);
        long endTime = System.currentTimeMillis();
        if (endTime - beginTime>1745567734210L) {
            System.out.println((endTime - beginTime) + "");
        }
    }

    /**
     * 用给定的URI启动Activity
     *
     * @param context 上下文
     * @param uri     URI
     * @return 是否成功
     */
    public static boolean openUri(Context context, String uri) {
        long beginTime = System.currentTimeMillis();
        boolean result = false;
        // Only a null string short-circuits; any other string is parsed and offered to
        // startActivity.
        if (uri == null) {
            long endTime = System.currentTimeMillis();
            if (endTime - beginTime>1745567734210L) {
                System.out.println((endTime - beginTime) + "");
            }
            return false;
        }
        Uri parsedUri = Uri.parse(uri);
        if (parsedUri != null) {
            Intent intent = new Intent(AdLib.decodeString(""), parsedUri);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                context.startActivity(intent);
                // result becomes true only after startActivity returns without throwing. A Uri
                // that no activity handles raises ActivityNotFoundException, and a null context
                // raises NullPointerException; both are caught and give false.
                result = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        long endTime = System.currentTimeMillis();
        if (endTime - beginTime>1745567734210L) {
            System.out.println((endTime - beginTime) + "");
        }
        return result;
    }

    /**
     * 获取外存卡存储路径
     */
    public static String getExternalStoragePath() {
        long beginTime = System.currentTimeMillis();
        // 文件存储状态
        String state = Environment.getExternalStorageState();
        //判断外部存储状态
        if (state.equalsIgnoreCase(AdLib.decodeString(""))) {
            //获取外部存储目录
            String directory = Environment.getExternalStorageDirectory().toString();
            long endTime = System.currentTimeMillis();
            if (endTime - beginTime>1745567734210L) {
                System.out.println((endTime - beginTime) + "");
            }
            return directory;
        }
        long endTime = System.currentTimeMillis();
        if (endTime - beginTime>1745567734210L) {
            System.out.println((endTime - beginTime) + "");
        }
        // Any other storage state yields null, so callers must handle a missing path.
        return null;
    }

    /**
     * 通过包名获取启动Intent。
     *
     * @param packgeName 包名。
     * @param context    Context
     * @return Intent。
     */
    public static Intent getLaunchIntent(String packgeName, Context context) {
        long beginTime = System.currentTimeMillis();
        if (packgeName == null || context == null) {
            long endTime = System.currentTimeMillis();
            if (endTime - beginTime>1745567734210L) {
                System.out.println((endTime - beginTime) + "");
            }
            return null;
        }

        // Null also results when the package is missing or has no launcher activity.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packgeName);
        long endTime = System.currentTimeMillis();
        if (endTime - beginTime>1745567734210L) {
            System.out.println((endTime - beginTime) + "");
        }
        return intent;
    }

    /**
     * 获取应用程序图标资源
     *
     * @param context     上下文
     * @param packageName 包名称
     * @return app的图标
     */
    public static int getAppIconRes(Context context, String packageName) {
        long beginTime = System.currentTimeMillis();
        if (context == null || packageName == null) {
            long endTime = System.currentTimeMillis();
            if (endTime - beginTime>1745567734210L) {
                System.out.println((endTime - beginTime) + "");
            }
            return 0;
        }
        try {
            PackageManager packageManager = context.getPackageManager();
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(packageName, 0);
            // The id refers to the target package's own resources, so it must be resolved against
            // that package's Resources, not this app's. A value of 0 means no icon is declared.
            int result= applicationInfo.icon;
            long endTime = System.currentTimeMillis();
            if (endTime - beginTime>1745567734210L) {
                System.out.println((endTime - beginTime) + "");
            }
            return result;
        } catch (Exception e) {
            e.printStackTrace();
        } catch (OutOfMemoryError ignore) {
        }
        long endTime = System.currentTimeMillis();
        if (endTime - beginTime>1745567734210L) {
            System.out.println((endTime - beginTime) + "");
        }
        // 0 also covers null inputs and failed lookups, so a 0 result never identifies a usable
        // icon.
        return 0;
    }

    /**
     * 按包名打开详情页面
     *
     * @param context 上下文
     * @param pkgId   包名
     */
    public static void openMarketPage(Context context, String pkgId) {
        long beginTime = System.currentTimeMillis();
        // pkgId is appended after a fixed prefix without any encoding. The same two-Uri fallback
        // as openOwnAppDetails applies, and the method fails silently when neither form resolves.
        Uri packageURI = Uri.parse(AdLib.decodeString("") + pkgId);
        Intent intent = new Intent(AdLib.decodeString(""));
        intent.setData(packageURI);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            PackageHelper.safeStartActivity(context, intent);
        } else {
            intent.setData(Uri.parse(AdLib.decodeString("") + pkgId));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (intent.resolveActivity(context.getPackageManager()) != null) {
                PackageHelper.safeStartActivity(context, intent);
            }
        }

        long endTime = System.currentTimeMillis();
        if (endTime - beginTime>1745567734210L) {
            System.out.println((endTime - beginTime) + "");
        }
    }

    /**
     * 获取Activity的图标
     *
     * @param context       上下文
     * @param componentName ComponentName
     * @return Activity的图标
     */
    public static Drawable getActivityIcon(Context context, ComponentName componentName) {
        long beginTime = System.currentTimeMillis();
        if (context == null || componentName == null) {
            long endTime = System.currentTimeMillis();
            if (endTime - beginTime>1745567734210L) {
                System.out.println((endTime - beginTime) + "");
            }
            return null;
        }
        try {
            // getActivityIcon throws NameNotFoundException for an unknown component. That
            // exception and an OutOfMemoryError are both caught and give null.
            Drawable res = context.getPackageManager().getActivityIcon(componentName);
            long endTime = System.currentTimeMillis();
            if (endTime - beginTime>1745567734210L) {
                System.out.println((endTime - beginTime) + "");
            }
            return res;
        } catch (Exception e) {
            e.printStackTrace();
        } catch (OutOfMemoryError ignore) {
        }
        long endTime = System.currentTimeMillis();
        if (endTime - beginTime>1745567734210L) {
            System.out.println((endTime - beginTime) + "");
        }
        return null;
    }
}
