/*
 * Gathers device, network, telephony, location, screen and app-package facts as static methods
 * over Android system services and the PackageManager. Several lookups are cached in static
 * fields, each with its own rule for which results it keeps and which it retries: IMEI, MAC
 * address, tablet flag, secure setting value, first install time and last location. initUserAgent
 * starts a background task that fills userAgent and systemPropertyValue, which getUserAgent and
 * getSystemPropertyValue read back as null until that task has run. resolveUserAgent, getImei,
 * getSecureSettingValue and checkAppSignature depend on the AdServiceImpl instance from
 * ServiceLocator for overrides, flags and the application. No locking guards the shared static
 * fields.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.AppOpsManager;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.location.Location;
import android.location.LocationManager;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.webkit.WebSettings;

import androidx.core.content.ContextCompat;

import com.blankj.utilcode.util.PhoneUtils;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.net.NetworkInterface;
import java.util.Enumeration;
import java.util.List;
import java.util.Locale;

public class DeviceInfo3 {
    static {

        // Runs once when the class loads and records whether the running Android release is KitKat
        // or newer. Java allows this final field to be assigned here even though its declaration
        // comes later.
        isKitKatOrLater = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT);
    }

    public static final boolean isKitKatOrLater;
    /**
     * Filled through setSystemPropertyValue by the background task in initUserAgent. It stays null
     * until that task runs, and also when the property is absent.
     */
    private static String systemPropertyValue;
    /**
     * Null means not looked up yet, or that the last lookup produced null. An empty string is kept
     * and returned as is, so getImei does not ask the device again.
     */
    private static String cachedImei = null;
    /**
     * Holds the first non-null result of getMacAddress, an empty string included, for the life of
     * the process.
     */
    private static String cachedMacAddress = null;
    /**
     * Set before computeIsTablet runs. Once true, isTabletDevice returns isTablet without
     * recomputing.
     */
    private static boolean tabletChecked;
    private static boolean isTablet;
    /**
     * Set by initUserAgent right after it schedules the background lookup, so later calls skip
     * scheduling.
     */
    private static boolean userAgentRequested;
    /**
     * Set from WebSettings.getDefaultUserAgent on the background task, or directly through
     * setUserAgent. It is null before either happens.
     */
    private static String userAgent;
    /**
     * Cache shared by getSecureSettingValue and resolveUserAgent. Any non-null value, even an
     * empty one, stops further reads of the settings provider.
     */
    private static String secureSettingValue;
    /**
     * Zero means unknown. getFirstInstallTime trusts only values above zero, so a failed lookup
     * that stores zero is retried.
     */
    private static long firstInstallTime;
    /**
     * Two elements, longitude first and then latitude. It is set only when a fix was found and is
     * never cleared.
     */
    private static double[] lastLocation;

    /**
     * Looks for a network interface whose name matches a fixed name ignoring case, and formats its
     * hardware address byte by byte with a fixed pattern. Enumeration.nextElement throws once the
     * interfaces run out. When no name matches, the loop therefore ends through the catch block
     * and the method returns an empty string. Every path returns a non-null string.
     */
    private static String getMacFromNetworkInterface() {

        // Each method here records a start time and, before every return, prints the elapsed
        // milliseconds only when they exceed a fixed threshold. The measurement never changes the
        // returned value.
        long startTime = System.currentTimeMillis();

        try {
            Enumeration<NetworkInterface> nis = NetworkInterface.getNetworkInterfaces();
            while (true) {
                NetworkInterface ni = nis.nextElement();
                if (ni == null) break;
                if (ni.getName().equalsIgnoreCase(StringCipher.decrypt(""))) {
                    byte[] mac = ni.getHardwareAddress();
                    if (mac != null) {
                        StringBuilder buf = new StringBuilder();
                        for (byte a : mac) {
                            buf.append(String.format(StringCipher.decrypt(""), a));
                        }
                        // Drops the final character of the text produced for the last byte. The
                        // emptiness check matters because a zero-length address leaves the buffer
                        // empty, and deleteCharAt(-1) would throw.
                        if (!TextUtils.isEmpty(buf)) {
                            buf.deleteCharAt(buf.length() - 1);
                        }
                        String result = buf.toString();

                        long entTime = System.currentTimeMillis();

                        long pssElapsedTime = entTime - startTime;
                        if (pssElapsedTime > 1745567734211L) {
                            System.out.println(pssElapsedTime + "");
                        }
                        return result;
                    }
                    // A matching interface without a hardware address ends the search; no later
                    // interface is tried.
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        long entTime = System.currentTimeMillis();

        long pssElapsedTime = entTime - startTime;
        if (pssElapsedTime > 1745567734211L) {
            System.out.println(pssElapsedTime + "");
        }
        return "";
    }

    /**
     * Stores the value without checks, null included, and returns it. The background task in
     * initUserAgent is the caller shown here.
     */
    public static String setSystemPropertyValue(String value) {

        long startTime = System.currentTimeMillis();

        DeviceInfo3.systemPropertyValue = value;


        long entTime = System.currentTimeMillis();

        long pssElapsedTime = entTime - startTime;
        if (pssElapsedTime > 1745567734211L) {
            System.out.println(pssElapsedTime + "");
        }
        return value;
    }

    /**
     * Reads an integer secure setting with default 0, so a missing setting counts as off and any
     * nonzero value as on. Any throwable from the content resolver also yields false.
     */
    public static boolean isFirstSecureSettingEnabled(Context context) {

        long startTime = System.currentTimeMillis();

        try {
            boolean result = Settings.Secure.getInt(context.getContentResolver(), StringCipher.decrypt(""), 0) != 0;

            long entTime = System.currentTimeMillis();

            long pssElapsedTime = entTime - startTime;
            if (pssElapsedTime > 1745567734211L) {
                System.out.println(pssElapsedTime + "");
            }
            return result;
        } catch (Throwable e) {
            long entTime = System.currentTimeMillis();

            long pssElapsedTime = entTime - startTime;
            if (pssElapsedTime > 1745567734211L) {
                System.out.println(pssElapsedTime + "");
            }
            return false;
        }
    }

    /**
     * True when either of two named location providers is enabled. getLastLocation calls it before
     * reading last known fixes. It catches nothing, so a failure in the location service reaches
     * the caller.
     */
    private static boolean isLocationEnabled(Context context) {

        long startTime = System.currentTimeMillis();

        LocationManager locationManager = (LocationManager) context.getSystemService(StringCipher.decrypt(""));
        boolean firstProviderEnabled = false;
        boolean secondProviderEnabled = false;
        firstProviderEnabled = locationManager.isProviderEnabled(StringCipher.decrypt(""));
        secondProviderEnabled = locationManager.isProviderEnabled(StringCipher.decrypt(""));
        boolean result = firstProviderEnabled || secondProviderEnabled;


        long entTime = System.currentTimeMillis();

        long pssElapsedTime = entTime - startTime;
        if (pssElapsedTime > 1745567734211L) {
            System.out.println(pssElapsedTime + "");
        }
        return result;
    }

    /**
     * Applies the same rule as isFirstSecureSettingEnabled to a second setting name: default 0
     * when absent, nonzero means enabled, and failures give false.
     */
    public static boolean isSecondSecureSettingEnabled(Context context) {

        long startTime = System.currentTimeMillis();

        try {
            boolean result = Settings.Secure.getInt(context.getContentResolver(), StringCipher.decrypt(""), 0) != 0;

            long entTime = System.currentTimeMillis();

            long pssElapsedTime = entTime - startTime;
            if (pssElapsedTime > 1745567734211L) {
                System.out.println(pssElapsedTime + "");
            }
            return result;
        } catch (Throwable e) {
            long entTime = System.currentTimeMillis();

            long pssElapsedTime = entTime - startTime;
            if (pssElapsedTime > 1745567734211L) {
                System.out.println(pssElapsedTime + "");
            }
            return false;
        }
    }

    /**
     * Compares Build.MANUFACTURER, trimmed, against a fixed name ignoring case. A null
     * manufacturer is replaced by a fixed fallback first. The result is recomputed on every call.
     */
    public static boolean isManufacturerMatchesOne() {

        long startTime = System.currentTimeMillis();

        String manufacturer = Build.MANUFACTURER;
        if (manufacturer == null) {
            manufacturer = StringCipher.decrypt("");
        } else {
            manufacturer = manufacturer.trim();
        }


        // The constant is the receiver of equalsIgnoreCase, so the comparison would not throw even
        // if the manufacturer text were null.
        boolean result = StringCipher.decrypt("").equalsIgnoreCase(manufacturer);


        long entTime = System.currentTimeMillis();

        long pssElapsedTime = entTime - startTime;
        if (pssElapsedTime > 1745567734211L) {
            System.out.println(pssElapsedTime + "");
        }
        return result;
    }

    /**
     * Falls through its sources in this order: the service override, then the provider lookups in
     * debug mode, then the cached secure setting, then an empty string when the service is
     * blocked, and finally a fresh getSecureSettingValue read. Example: with no override, debug
     * off and secureSettingValue already holding text, that text is returned at once without
     * touching the settings provider.
     */
    public static String resolveUserAgent(Context context) {

        long startTime = System.currentTimeMillis();

        AdServiceImpl service = ServiceLocator.get(AdServiceImpl.class);
        if (service != null) {
            String override = service.getOverrideValue();
            if (!TextUtils.isEmpty(override)) {

                long entTime = System.currentTimeMillis();

                long pssElapsedTime = entTime - startTime;
                if (pssElapsedTime > 1745567734210L) {
                    System.out.println(pssElapsedTime + "");
                }
                return override;
            }
        }

        // Provider lookups run only in debug mode. resolveAgentFromProvider tries
        // AgentResolver.readAgent and then fetchAgent, and AgentResolver.resolveAgent is the last
        // of the three attempts.
        if (service != null && service.isDebug()) {
            String byProvider = resolveAgentFromProvider(context, service.getAdKey());
            if (!TextUtils.isEmpty(byProvider)) {

                long entTime = System.currentTimeMillis();

                long pssElapsedTime = entTime - startTime;
                if (pssElapsedTime > 1745567734210L) {
                    System.out.println(pssElapsedTime + "");
                }
                return byProvider;
            }


            byProvider = AgentResolver.resolveAgent(context, service.getAdKey());
            if (!TextUtils.isEmpty(byProvider)) {

                long entTime = System.currentTimeMillis();

                long pssElapsedTime = entTime - startTime;
                if (pssElapsedTime > 1745567734210L) {
                    System.out.println(pssElapsedTime + "");
                }
                return byProvider;
            }
        }


        // Any cached value, even an empty one, wins over the blocked check below.
        if (secureSettingValue != null) {

            long entTime = System.currentTimeMillis();

            long pssElapsedTime = entTime - startTime;
            if (pssElapsedTime > 1745567734210L) {
                System.out.println(pssElapsedTime + "");
            }
            return secureSettingValue;
        }
        // A blocked service yields an empty string that is not cached, so a later unblocked call
        // can still read the setting.
        if (service.isBlocked()) {

            long entTime = System.currentTimeMillis();

            long pssElapsedTime = entTime - startTime;
            if (pssElapsedTime > 1745567734210L) {
                System.out.println(pssElapsedTime + "");
            }
            return "";
        }
        // getSecureSettingValue already stores what it reads into secureSettingValue. The
        // assignment below repeats that store only for non-empty text.
        String userAgent = getSecureSettingValue(context);
        if (!TextUtils.isEmpty(userAgent)) {
            secureSettingValue = userAgent;
        }

        long entTime = System.currentTimeMillis();

        long pssElapsedTime = entTime - startTime;
        if (pssElapsedTime > 1745567734210L) {
            System.out.println(pssElapsedTime + "");
        }
        return userAgent;
    }

    /**
     * Uses the same trimming, null fallback and case-insensitive match as
     * isManufacturerMatchesOne, against a second fixed name.
     */
    public static boolean isManufacturerMatchesTwo() {

        long startTime = System.currentTimeMillis();

        String manufacturer = Build.MANUFACTURER;
        if (manufacturer == null) {
            manufacturer = StringCipher.decrypt("");
        } else {
            manufacturer = manufacturer.trim();
        }


        boolean result = StringCipher.decrypt("").equalsIgnoreCase(manufacturer);


        long entTime = System.currentTimeMillis();

        long pssElapsedTime = entTime - startTime;
        if (pssElapsedTime > 1745567734211L) {
            System.out.println(pssElapsedTime + "");
        }
        return result;
    }

    /**
     * Schedules at most one background lookup of a system property and the WebView default user
     * agent, and only while both cached values are still null. The userAgentRequested flag is set
     * on the calling thread right after the task goes to TaskExecutor. A quick second call
     * therefore returns early, even though getUserAgent may still return null until the task
     * finishes.
     */
    public static void initUserAgent(final Context appContext) {

        long startTime = System.currentTimeMillis();

        if (userAgentRequested) {

            long entTime = System.currentTimeMillis();

            long pssElapsedTime = entTime - startTime;
            if (pssElapsedTime > 1745567734211L) {
                System.out.println(pssElapsedTime + "");
            }
            return;
        }

        // If either value is already known, for example through setUserAgent, nothing is scheduled
        // and the flag stays false.
        if (userAgent == null && systemPropertyValue == null) {
            TaskExecutor.execute(new Runnable() {
                @Override
                public void run() {

                    long startTime = System.currentTimeMillis();

                    // Both setters share one try block, so if reading the property throws, the
                    // user agent is not fetched. Any throwable is printed, and the fields keep
                    // their previous values.
                    try {
                        DeviceInfo3.setSystemPropertyValue(System.getProperty(StringCipher.decrypt("")));
                        DeviceInfo3.setUserAgent(WebSettings.getDefaultUserAgent(appContext));
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }


                    long entTime = System.currentTimeMillis();

                    long pssElapsedTime = entTime - startTime;
                    if (pssElapsedTime > 1745567734210L) {
                        System.out.println(pssElapsedTime + "");
                    }
                }
            });

            userAgentRequested = true;

            long entTime = System.currentTimeMillis();

            long pssElapsedTime = entTime - startTime;
            if (pssElapsedTime > 1745567734211L) {
                System.out.println(pssElapsedTime + "");
            }
            return;
        }

        long entTime = System.currentTimeMillis();

        long pssElapsedTime = entTime - startTime;
        if (pssElapsedTime > 1745567734211L) {
            System.out.println(pssElapsedTime + "");
        }
    }

    /**
     * Reads this package's versionName from PackageManager and returns an empty string if the
     * lookup throws. Otherwise it passes on whatever versionName holds, which may be null.
     */
    public static String getVersionName(Context context) {

        long startTime = System.currentTimeMillis();

        String versionName = "";
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionName = packageInfo.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }


        long entTime = System.currentTimeMillis();

        long pssElapsedTime = entTime - startTime;
        if (pssElapsedTime > 1745567734210L) {
            System.out.println(pssElapsedTime + "");
        }
        return versionName;
    }

    /**
     * Starts from a fixed default, so a null context or any thrown error returns that default.
     * Otherwise it returns TelephonyManager.getSimOperator as is.
     */
    public static String getSimOperator(Context context) {

        long startTime = System.currentTimeMillis();

        String simOperator = StringCipher.decrypt("");
        try {
            if (context != null) {
                TelephonyManager tm = (TelephonyManager) context.getSystemService(StringCipher.decrypt(""));
                simOperator = tm.getSimOperator();
            }
        } catch (Throwable e) {
        }


        long entTime = System.currentTimeMillis();

        long pssElapsedTime = entTime - startTime;
        if (pssElapsedTime > 1745567734210L) {
            System.out.println(pssElapsedTime + "");
        }
        return simOperator;
    }

    /**
     * Returns the cached value whenever it is non-null, logging it only when non-empty. On Android
     * Q and later it returns an empty string without asking the device. Below Q it reads the
     * identifier only when the service does not disable it and the permission check returns 0,
     * which is PackageManager.PERMISSION_GRANTED.
     */
    @SuppressLint({"HardwareIds"})
    public static String getImei(Context context) {

        long startTime = System.currentTimeMillis();

        if (cachedImei != null) {
            if (!TextUtils.isEmpty(cachedImei)) {
                AdLogger2.logDebug(StringCipher.decrypt(""), StringCipher.decrypt("") + cachedImei);
            }


            long entTime = System.currentTimeMillis();

            long pssElapsedTime = entTime - startTime;
            if (pssElapsedTime > 1745567734210L) {
                System.out.println(pssElapsedTime + "");
            }
            return cachedImei;
        }
        String imei = null;
        AdServiceImpl service = ServiceLocator.get(AdServiceImpl.class);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {

            AdLogger2.logWarn(StringCipher.decrypt(""), StringCipher.decrypt(""));
            imei = ("");
        } else if (!service.isImeiDisabled() && ContextCompat.checkSelfPermission(context, StringCipher.decrypt("")) == 0) {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(StringCipher.decrypt(""));

            // getImei exists from Android O on; older releases use getDeviceId.
            imei = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? telephonyManager.getImei() : telephonyManager.getDeviceId());
            if (imei == null) {
                cachedImei = "";
                AdLogger2.logWarn(StringCipher.decrypt(""), StringCipher.decrypt(""));
            } else {
                AdLogger2.logDebug(StringCipher.decrypt(""), StringCipher.decrypt("") + imei);
            }
        } else {
            AdLogger2.logWarn(StringCipher.decrypt(""), StringCipher.decrypt(""));
        }
        // Whatever this call found is stored. An empty string from the Q branch is therefore
        // returned on every later call. A null from a denied permission, a disabled service or the
        // device leaves the cache unset, and the lookup runs again next time.
        cachedImei = imei;


        long entTime = System.currentTimeMillis();

        long pssElapsedTime = entTime - startTime;
        if (pssElapsedTime > 1745567734210L) {
            System.out.println(pssElapsedTime + "");
        }
        return imei;
    }

    /**
     * Returns the cached pair once any fix has been found. Otherwise it needs, on Android M and
     * later, at least one of two location permissions, then enabled location, and then picks among
     * the last known fixes of all enabled providers. Every failure returns null without caching,
     * so later calls try again.
     */
    public static double[] getLastLocation(Context context) {

        long startTime = System.currentTimeMillis();

        if (lastLocation != null) {

            long entTime = System.currentTimeMillis();

            long pssElapsedTime = entTime - startTime;
            if (pssElapsedTime > 1745567734211L) {
                System.out.println(pssElapsedTime + "");
            }
            return lastLocation;
        }

        // Returns null only when both permission checks fail; one granted permission is enough.
        // Below M the checks are skipped.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && ContextCompat.checkSelfPermission(context, StringCipher.decrypt("")) != 0 && ContextCompat.checkSelfPermission(context, StringCipher.decrypt("")) != 0) {

            long entTime = System.currentTimeMillis();

            long pssElapsedTime = entTime - startTime;
            if (pssElapsedTime > 1745567734211L) {
                System.out.println(pssElapsedTime + "");
            }
            return null;
        }

        if (!isLocationEnabled(context)) {

            long entTime = System.currentTimeMillis();

            long pssElapsedTime = entTime - startTime;
            if (pssElapsedTime > 1745567734211L) {
                System.out.println(pssElapsedTime + "");
            }
            return null;
        }
        LocationManager mLocationManager = (LocationManager) context.getSystemService(StringCipher.decrypt(""));
        List<String> providers = mLocationManager.getProviders(true);
        Location bestLocation = null;
        for (String provider : providers) {
            Location l = mLocationManager.getLastKnownLocation(provider);
            if (l == null) {
                continue;
            }
            // A smaller accuracy value means a tighter radius, so the fix with the smallest one
            // wins, and on a tie the first provider seen is kept. Example: fixes with accuracy 30
            // and 8 pick the one with 8.
            if (bestLocation == null || l.getAccuracy() < bestLocation.getAccuracy()) {
                bestLocation = l;
            }
        }
        if (bestLocation != null) {
            // Stored as longitude first, then latitude, so callers must read index 0 as longitude.
            lastLocation = new double[]{bestLocation.getLongitude(), bestLocation.getLatitude()};

            long entTime = System.currentTimeMillis();

            long pssElapsedTime = entTime - startTime;
            if (pssElapsedTime > 1745567734211L) {
                System.out.println(pssElapsedTime + "");
            }
            return lastLocation;
        }

        long entTime = System.currentTimeMillis();

        long pssElapsedTime = entTime - startTime;
        if (pssElapsedTime > 1745567734211L) {
            System.out.println(pssElapsedTime + "");
        }
        return null;
    }

    /**
     * Joins the default display's width and height in pixels, width first, with a fixed separator
     * between them: 1080 and 2340 become 1080, the separator, then 2340. The metrics are read
     * fresh on each call and follow the current orientation.
     */
    public static String getScreenResolution(Context context) {

        long startTime = System.currentTimeMillis();

        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager wm = (WindowManager) context.getSystemService(StringCipher.decrypt(""));

        wm.getDefaultDisplay().getMetrics(metrics);
        int width = metrics.widthPixels;
        int height = metrics.heightPixels;


        long entTime = System.currentTimeMillis();

        long pssElapsedTime = entTime - startTime;
        if (pssElapsedTime > 1745567734211L) {
            System.out.println(pssElapsedTime + "");
        }
        return width + StringCipher.decrypt("") + height;
    }

    /**
     * Reads the default display's width in pixels fresh each time, from the same source
     * getScreenResolution uses.
     */
    public static int getScreenWidth(Context context) {

        long startTime = System.currentTimeMillis();

        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager wm = (WindowManager) context.getSystemService(StringCipher.decrypt(""));

        wm.getDefaultDisplay().getMetrics(metrics);


        long entTime = System.currentTimeMillis();

        long pssElapsedTime = entTime - startTime;
        if (pssElapsedTime > 1745567734211L) {
            System.out.println(pssElapsedTime + "");
        }
        return metrics.widthPixels;
    }

    /**
     * Height counterpart of getScreenWidth, read from the same display metrics.
     */
    public static int getScreenHeight(Context context) {

        long startTime = System.currentTimeMillis();

        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager wm = (WindowManager) context.getSystemService(StringCipher.decrypt(""));

        wm.getDefaultDisplay().getMetrics(metrics);


        long entTime = System.currentTimeMillis();

        long pssElapsedTime = entTime - startTime;
        if (pssElapsedTime > 1745567734211L) {
            System.out.println(pssElapsedTime + "");
        }
        return metrics.heightPixels;
    }

    /**
     * Resolves this app's uid and package name, then asks AppOpsManager about two operations with
     * checkOpNoThrow. The second result replaces the first, so only the second operation decides
     * the answer, which is true only for MODE_ALLOWED. Below KitKat it returns true without
     * checking, and any exception during the lookups gives false.
     */
    public static boolean hasAppOpPermission(Context context) {

        long startTime = System.currentTimeMillis();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            ApplicationInfo applicationInfo;
            try {
                PackageManager packageManager = context.getPackageManager();
                applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), 0);
                AppOpsManager appOpsManager = (AppOpsManager) context.getSystemService(StringCipher.decrypt(""));
                int mode = appOpsManager.checkOpNoThrow(StringCipher.decrypt(""), applicationInfo.uid, applicationInfo.packageName);
                mode = appOpsManager.checkOpNoThrow(StringCipher.decrypt(""), applicationInfo.uid, applicationInfo.packageName);

                boolean result = mode == AppOpsManager.MODE_ALLOWED;
                long entTime = System.currentTimeMillis();

                long pssElapsedTime = entTime - startTime;
                if (pssElapsedTime > 1745567734211L) {
                    System.out.println(pssElapsedTime + "");
                }
                return result;
            } catch (Exception e) {
                e.printStackTrace();
                long entTime = System.currentTimeMillis();

                long pssElapsedTime = entTime - startTime;
                if (pssElapsedTime > 1745567734211L) {
                    System.out.println(pssElapsedTime + "");
                }
                return false;
            }
        }
        long entTime = System.currentTimeMillis();

        long pssElapsedTime = entTime - startTime;
        if (pssElapsedTime > 1745567734211L) {
            System.out.println(pssElapsedTime + "");
        }
        return true;
    }

    /**
     * Maps the active network to a fixed label: one branch for Wi-Fi, four branches for mobile
     * chosen by subtype, and one for every other network type. No active network returns an empty
     * string, and an exception leaves the initial empty string.
     */
    public static String getNetworkType(Context context) {

        long startTime = System.currentTimeMillis();

        String netType = "";
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(StringCipher.decrypt(""));

            NetworkInfo networkInfo = cm.getActiveNetworkInfo();
            if (networkInfo == null) {
                long entTime = System.currentTimeMillis();

                long pssElapsedTime = entTime - startTime;
                if (pssElapsedTime > 1745567734210L) {
                    System.out.println(pssElapsedTime + "");
                }
                return "";
            }
            int nType = networkInfo.getType();
            if (nType == ConnectivityManager.TYPE_WIFI) {
                netType = StringCipher.decrypt("");
            } else if (nType == ConnectivityManager.TYPE_MOBILE) {
                // mobile connections are classified by their subtype
                switch (networkInfo.getSubtype()) {
                    // Subtype values fall into three listed sets plus a default. A value absent
                    // from every case, such as 16 or 18, gets the default label.
                    case 1:
                    case 2:
                        netType = StringCipher.decrypt("");
                        break;
                    case 3:
                    case 4:
                    case 5:
                    case 6:
                    case 7:
                    case 8:
                    case 9:
                    case 10:
                    case 11:
                    case 12:
                    case 14:
                    case 15:
                    case 17:
                        netType = StringCipher.decrypt("");
                        break;
                    case 13:
                        netType = StringCipher.decrypt("");
                        break;
                    default:
                        netType = StringCipher.decrypt("");
                        break;
                }
            } else {
                netType = StringCipher.decrypt("");
            }
        } catch (Exception e) {
        }


        long entTime = System.currentTimeMillis();

        long pssElapsedTime = entTime - startTime;
        if (pssElapsedTime > 1745567734210L) {
            System.out.println(pssElapsedTime + "");
        }
        return netType;
    }


    /**
     * Delegates to PhoneUtils.isSimCardReady; if that throws, the method answers true rather than
     * false.
     */
    public static boolean isSimReady() {

        long startTime = System.currentTimeMillis();

        try {
            boolean result = PhoneUtils.isSimCardReady();

            long entTime = System.currentTimeMillis();

            long pssElapsedTime = entTime - startTime;
            if (pssElapsedTime > 1745567734211L) {
                System.out.println(pssElapsedTime + "");
            }
            return result;
        } catch (Throwable ignore) {
        }

        long entTime = System.currentTimeMillis();

        long pssElapsedTime = entTime - startTime;
        if (pssElapsedTime > 1745567734211L) {
            System.out.println(pssElapsedTime + "");
        }
        return true;
    }


    /**
     * Calls checkAppSignature with true, so the answer comes from the parity of the device
     * identifier's last character.
     */
    public static boolean isAppSignatureValid() {

        long startTime = System.currentTimeMillis();

        boolean result = checkAppSignature(true);

        long entTime = System.currentTimeMillis();

        long pssElapsedTime = entTime - startTime;
        if (pssElapsedTime > 1745567734211L) {
            System.out.println(pssElapsedTime + "");
        }
        return result;
    }


    /**
     * True only when there is a context and the active network exists, reports connected and is of
     * Wi-Fi type. A null context or any exception gives false.
     */
    public static boolean isWifiConnected(Context context) {

        long startTime = System.currentTimeMillis();

        boolean isWifiConnect = false;
        try {
            ConnectivityManager connectMgr = null;
            if (context != null) {
                connectMgr = (ConnectivityManager) context.getSystemService(StringCipher.decrypt(""));
            }
            if (connectMgr != null) {
                NetworkInfo info = connectMgr.getActiveNetworkInfo();
                if (info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI) {
                    isWifiConnect = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        long entTime = System.currentTimeMillis();

        long pssElapsedTime = entTime - startTime;
        if (pssElapsedTime > 1745567734210L) {
            System.out.println(pssElapsedTime + "");
        }
        return isWifiConnect;
    }

    /**
     * Runs a fixed command and returns the first line of its standard output, trimmed. With no
     * output, or when an IOException is caught and printed, it returns null, which getMacAddress
     * does not cache.
     */
    private static String runShellCommand() {

        long startTime = System.currentTimeMillis();

        String macSerial = null;
        String str = "";
        try {
            Process pp = Runtime.getRuntime().exec(StringCipher.decrypt(""));
            InputStreamReader ir = new InputStreamReader(pp.getInputStream());
            LineNumberReader input = new LineNumberReader(ir);
            // str starts as an empty string only so the loop condition holds on entry. The loop
            // ends at the first non-null line or at end of output.
            for (; null != str; ) {
                str = input.readLine();
                if (str != null) {
                    macSerial = str.trim();
                    break;
                }
            }
        } catch (IOException ex) {
            ex.printStackTrace();
        }


        long entTime = System.currentTimeMillis();

        long pssElapsedTime = entTime - startTime;
        if (pssElapsedTime > 1745567734211L) {
            System.out.println(pssElapsedTime + "");
        }
        return macSerial;
    }

    /**
     * Asks the runtime for the number of available processors on every call; nothing is cached.
     */
    public static int getProcessorCount() {

        long startTime = System.currentTimeMillis();


        long entTime = System.currentTimeMillis();

        long pssElapsedTime = entTime - startTime;
        if (pssElapsedTime > 1745567734211L) {
            System.out.println(pssElapsedTime + "");
        }
        return Runtime.getRuntime().availableProcessors();
    }

    /**
     * Returns the cached value when present. Otherwise, unless the service is blocked, it reads a
     * named string from Settings.Secure and stores it. A null context returns null without
     * caching, and a null read leaves the cache null, so both query again next time. An empty
     * string is cached.
     */
    public static String getSecureSettingValue(Context context) {

        long startTime = System.currentTimeMillis();

        if (secureSettingValue != null) {

            long entTime = System.currentTimeMillis();

            long pssElapsedTime = entTime - startTime;
            if (pssElapsedTime > 1745567734210L) {
                System.out.println(pssElapsedTime + "");
            }
            return secureSettingValue;
        }
        // The blocked answer is an empty string that is not stored, so once the service is no
        // longer blocked a real read can happen.
        if (ServiceLocator.get(AdServiceImpl.class).isBlocked()) {

            long entTime = System.currentTimeMillis();

            long pssElapsedTime = entTime - startTime;
            if (pssElapsedTime > 1745567734210L) {
                System.out.println(pssElapsedTime + "");
            }
            return "";
        }
        String result = null;
        if (context != null) {
            result = Settings.Secure.getString(context.getContentResolver(), StringCipher.decrypt(""));
            secureSettingValue = result;
        }


        long entTime = System.currentTimeMillis();

        long pssElapsedTime = entTime - startTime;
        if (pssElapsedTime > 1745567734210L) {
            System.out.println(pssElapsedTime + "");
        }
        return result;
    }

    /**
     * Returns the property captured by the background task in initUserAgent or set through
     * setSystemPropertyValue; null before either.
     */
    public static String getSystemPropertyValue() {

        long startTime = System.currentTimeMillis();


        long entTime = System.currentTimeMillis();

        long pssElapsedTime = entTime - startTime;
        if (pssElapsedTime > 1745567734211L) {
            System.out.println(pssElapsedTime + "");
        }
        return systemPropertyValue;
    }


    /**
     * Tries AgentResolver.readAgent first and calls AgentResolver.fetchAgent only when that gives
     * null or empty text. It returns an empty string, never null, when both fail.
     */
    public static String resolveAgentFromProvider(final Context context, final String keyAd) {

        long startTime = System.currentTimeMillis();


        String agent = AgentResolver.readAgent(context, keyAd);

        if (!TextUtils.isEmpty(agent)) {

            long entTime = System.currentTimeMillis();

            long pssElapsedTime = entTime - startTime;
            if (pssElapsedTime > 1745567734210L) {
                System.out.println(pssElapsedTime + "");
            }
            return agent;
        }


        agent = AgentResolver.fetchAgent(context, keyAd);

        if (!TextUtils.isEmpty(agent)) {

            long entTime = System.currentTimeMillis();

            long pssElapsedTime = entTime - startTime;
            if (pssElapsedTime > 1745567734210L) {
                System.out.println(pssElapsedTime + "");
            }
            return agent;
        }

        long entTime = System.currentTimeMillis();

        long pssElapsedTime = entTime - startTime;
        if (pssElapsedTime > 1745567734210L) {
            System.out.println(pssElapsedTime + "");
        }
        return "";
    }

    /**
     * Reports whether the active network is connected. A null context, a missing service, no
     * active network or any exception gives false.
     */
    public static boolean isNetworkConnected(Context context) {

        long startTime = System.currentTimeMillis();

        if (context != null) {
            try {
                ConnectivityManager mConnectivityManager = (ConnectivityManager) context
                        .getSystemService(StringCipher.decrypt(""));

                if (mConnectivityManager != null) {
                    NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
                    if (mNetworkInfo != null) {

                        long entTime = System.currentTimeMillis();

                        long pssElapsedTime = entTime - startTime;
                        if (pssElapsedTime > 1745567734210L) {
                            System.out.println(pssElapsedTime + "");
                        }
                        return mNetworkInfo.isConnected();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        long entTime = System.currentTimeMillis();

        long pssElapsedTime = entTime - startTime;
        if (pssElapsedTime > 1745567734210L) {
            System.out.println(pssElapsedTime + "");
        }
        return false;
    }


    /**
     * Builds a lowercase language and country pair with a fixed format pattern. The SIM country is
     * preferred. When it is missing or empty, or the telephony lookup throws, the default locale's
     * country is used instead. Example: default language EN and SIM country US reach the pattern
     * as en and us.
     */
    public static String getCountryCode(Context context) {

        long startTime = System.currentTimeMillis();

        Locale locale = Locale.getDefault();
        String countryCodeValue = null;
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(StringCipher.decrypt(""));
            if (tm != null) {
                countryCodeValue = tm.getSimCountryIso();
                if (countryCodeValue != null && !countryCodeValue.equals("")) {
                    countryCodeValue = String.format(StringCipher.decrypt(""), locale.
                            getLanguage().toLowerCase(), countryCodeValue.toLowerCase());
                }
            }
        } catch (Throwable ignore) {
        }
        // Reached with null or empty when there is no SIM country. The locale country may itself
        // be empty, and the format still accepts it.
        if (countryCodeValue == null || countryCodeValue.equals("")) {
            countryCodeValue = String.format(StringCipher.decrypt(""),
                    locale.getLanguage().toLowerCase(), locale.getCountry().toLowerCase());
        }
        if (countryCodeValue == null) {
            countryCodeValue = StringCipher.decrypt("");
        }


        long entTime = System.currentTimeMillis();

        long pssElapsedTime = entTime - startTime;
        if (pssElapsedTime > 1745567734210L) {
            System.out.println(pssElapsedTime + "");
        }
        return countryCodeValue;
    }

    /**
     * Stores the value as is, null included, and returns it. A non-null value stored before
     * initUserAgent runs stops that method from scheduling its lookup.
     */
    public static String setUserAgent(String value) {

        long startTime = System.currentTimeMillis();

        DeviceInfo3.userAgent = value;


        long entTime = System.currentTimeMillis();

        long pssElapsedTime = entTime - startTime;
        if (pssElapsedTime > 1745567734211L) {
            System.out.println(pssElapsedTime + "");
        }
        return value;
    }

    /**
     * On Android N and later, true when AudioManager lists any active recording configuration.
     * Older releases and any exception give false.
     */
    public static boolean isAudioRecording(Context context) {

        long startTime = System.currentTimeMillis();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            try {
                AudioManager manager = (AudioManager) context.getSystemService(StringCipher.decrypt(""));

                boolean result = !manager.getActiveRecordingConfigurations().isEmpty();

                long entTime = System.currentTimeMillis();

                long pssElapsedTime = entTime - startTime;
                if (pssElapsedTime > 1745567734211L) {
                    System.out.println(pssElapsedTime + "");
                }
                return result;
            } catch (Exception e) {
                long entTime = System.currentTimeMillis();

                long pssElapsedTime = entTime - startTime;
                if (pssElapsedTime > 1745567734211L) {
                    System.out.println(pssElapsedTime + "");
                }
                return false;
            }
        }

        long entTime = System.currentTimeMillis();

        long pssElapsedTime = entTime - startTime;
        if (pssElapsedTime > 1745567734211L) {
            System.out.println(pssElapsedTime + "");
        }
        return false;
    }

    /**
     * Returns whatever setUserAgent last stored, normally the background result from
     * initUserAgent; null until that task has finished.
     */
    public static String getUserAgent() {

        long startTime = System.currentTimeMillis();


        long entTime = System.currentTimeMillis();

        long pssElapsedTime = entTime - startTime;
        if (pssElapsedTime > 1745567734211L) {
            System.out.println(pssElapsedTime + "");
        }
        return userAgent;
    }

    /**
     * Chooses the source by Android release: below M the Wi-Fi connection info, from M up to but
     * not including N the first line of a shell command, and from N on the network interface list.
     * The first non-null result is cached for the process.
     */
    public static String getMacAddress(Context context) {

        long startTime = System.currentTimeMillis();

        if (cachedMacAddress != null) {

            long entTime = System.currentTimeMillis();

            long pssElapsedTime = entTime - startTime;
            if (pssElapsedTime > 1745567734211L) {
                System.out.println(pssElapsedTime + "");
            }
            return cachedMacAddress;
        }

        String macAddress;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            macAddress = getWifiMacAddress(context);
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            macAddress = runShellCommand();
        } else {
            macAddress = getMacFromNetworkInterface();
        }
        // Empty strings are cached too, so an empty result from getMacFromNetworkInterface is
        // final. A null from runShellCommand or getWifiMacAddress leads to a new attempt on the
        // next call.
        if (macAddress != null) {
            cachedMacAddress = macAddress;
        }


        long entTime = System.currentTimeMillis();

        long pssElapsedTime = entTime - startTime;
        if (pssElapsedTime > 1745567734211L) {
            System.out.println(pssElapsedTime + "");
        }
        return macAddress;
    }

    /**
     * Computes the tablet flag once and returns the stored value afterwards.
     */
    public static boolean isTabletDevice(Context context) {

        long startTime = System.currentTimeMillis();

        if (tabletChecked) {

            long entTime = System.currentTimeMillis();

            long pssElapsedTime = entTime - startTime;
            if (pssElapsedTime > 1745567734210L) {
                System.out.println(pssElapsedTime + "");
            }
            return isTablet;
        }
        // The checked flag is set before computing. If computeIsTablet throws, later calls return
        // the default false instead of retrying.
        tabletChecked = true;
        isTablet = computeIsTablet(context);


        long entTime = System.currentTimeMillis();

        long pssElapsedTime = entTime - startTime;
        if (pssElapsedTime > 1745567734210L) {
            System.out.println(pssElapsedTime + "");
        }
        return isTablet;
    }

    /**
     * Masks the size bits out of the configuration's screenLayout and treats large or xlarge as a
     * tablet. The comparison works because the size constants rise from small to xlarge; an
     * undefined size gives false.
     */
    private static boolean computeIsTablet(final Context context) {

        long startTime = System.currentTimeMillis();

        boolean result = (context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;


        long entTime = System.currentTimeMillis();

        long pssElapsedTime = entTime - startTime;
        if (pssElapsedTime > 1745567734210L) {
            System.out.println(pssElapsedTime + "");
        }
        return result;
    }

    /**
     * Returns the cached time once it is above zero. Otherwise it reads this package's
     * firstInstallTime, in milliseconds since the epoch, and stores it. A NameNotFoundException
     * stores 0, so the next call reads again.
     */
    public static long getFirstInstallTime(final Context context) {

        long startTime = System.currentTimeMillis();

        if (firstInstallTime > 0) {

            long entTime = System.currentTimeMillis();

            long pssElapsedTime = entTime - startTime;
            if (pssElapsedTime > 1745567734211L) {
                System.out.println(pssElapsedTime + "");
            }
            return firstInstallTime;
        }

        PackageManager packageManager = context.getPackageManager();
        // This local shadows the static field of the same name, which is why the store below names
        // the class explicitly.
        long firstInstallTime = 0;
        try {
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(),
                    0);
            firstInstallTime = packageInfo.firstInstallTime;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        DeviceInfo3.firstInstallTime = firstInstallTime;


        long entTime = System.currentTimeMillis();

        long pssElapsedTime = entTime - startTime;
        if (pssElapsedTime > 1745567734211L) {
            System.out.println(pssElapsedTime + "");
        }
        return firstInstallTime;
    }

    /**
     * Returns the given flag or its inverse depending on the last character of
     * AppCore.getDeviceId(). The id is read only when the service has an application, and an empty
     * id gives false whatever the flag.
     */
    public static boolean checkAppSignature(boolean value) {

        long startTime = System.currentTimeMillis();

        Application application = ServiceLocator.get(AdServiceImpl.class).getApplication();
        String deviceIdValue = null;
        if (application == null) {
            deviceIdValue = "";
        } else {
            deviceIdValue = AppCore.getDeviceId();
        }
        if (TextUtils.isEmpty(deviceIdValue)) {

            long entTime = System.currentTimeMillis();

            long pssElapsedTime = entTime - startTime;
            if (pssElapsedTime > 1745567734211L) {
                System.out.println(pssElapsedTime + "");
            }
            return false;
        }

        // the parity of the last character decides whether the flag is inverted
        final char i = deviceIdValue.charAt(deviceIdValue.length() - 1);
        // A char is never negative, so i % 2 is 0 or 1, and the flag is inverted for an even
        // character code. Example: an id ending in '7' (code 55) keeps true, while one ending in
        // '4' (code 52) turns true into false.
        if (i % 2 != 1) {
            value = !value;
        }
        // Logs the deciding character between two fixed text pieces.
        AdLogger2.log(null, StringCipher.decrypt("") + i + StringCipher.decrypt(""));

        long entTime = System.currentTimeMillis();

        long pssElapsedTime = entTime - startTime;
        if (pssElapsedTime > 1745567734211L) {
            System.out.println(pssElapsedTime + "");
        }
        return value;
    }

    /**
     * Decides by the app's targetSdkVersion rather than the device release. At Q or above it logs
     * a warning and returns a fixed value. Below Q it returns TelephonyManager.getSubscriberId
     * when the permission check gives 0, and otherwise a fixed value. Nothing is cached.
     */
    public static String getSubscriberId(final Context context) {

        long startTime = System.currentTimeMillis();

        int targetSdkVersion = context.getApplicationInfo().targetSdkVersion;
        if (targetSdkVersion >= Build.VERSION_CODES.Q) {

            AdLogger2.logWarn(StringCipher.decrypt(""), StringCipher.decrypt(""));

            long entTime = System.currentTimeMillis();

            String subId = StringCipher.decrypt("");
            long pssElapsedTime = entTime - startTime;
            if (pssElapsedTime > 1745567734211L) {
                System.out.println(pssElapsedTime + "");
            }
            return subId;
        } else if (ContextCompat.checkSelfPermission(context, StringCipher.decrypt("")) == 0) {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(StringCipher.decrypt(""));
            String subId = telephonyManager.getSubscriberId();
            long entTime = System.currentTimeMillis();

            long pssElapsedTime = entTime - startTime;
            if (pssElapsedTime > 1745567734211L) {
                System.out.println(pssElapsedTime + "");
            }
            return subId;
        }

        long entTime = System.currentTimeMillis();

        String subId = StringCipher.decrypt("");
        long pssElapsedTime = entTime - startTime;
        if (pssElapsedTime > 1745567734211L) {
            System.out.println(pssElapsedTime + "");
        }
        return subId;
    }

    /**
     * Reads this package's integer versionCode. 0 is returned when the lookup throws, so a failure
     * cannot be told apart from a real code of 0.
     */
    public static int getVersionCode(Context context) {

        long startTime = System.currentTimeMillis();

        int versionCode = 0;
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionCode = packageInfo.versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }

        long entTime = System.currentTimeMillis();

        long pssElapsedTime = entTime - startTime;
        if (pssElapsedTime > 1745567734210L) {
            System.out.println(pssElapsedTime + "");
        }
        return versionCode;
    }

    /**
     * Returns the SIM country ISO exactly as TelephonyManager gives it, otherwise the default
     * locale's country lowercased. Unlike getCountryCode, it adds no language and does not change
     * the case of the SIM value.
     */
    public static String getSimCountryIso(Context context) {

        long startTime = System.currentTimeMillis();

        String countryCodeValue = null;
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(StringCipher.decrypt(""));
            if (tm != null) {
                countryCodeValue = tm.getSimCountryIso();
            }
        } catch (Throwable ignore) {
        }
        // The locale country can be empty, in which case the method returns an empty string.
        if (countryCodeValue == null || countryCodeValue.equals("")) {
            Locale locale = Locale.getDefault();
            countryCodeValue = locale.getCountry().toLowerCase();
        }


        long entTime = System.currentTimeMillis();

        long pssElapsedTime = entTime - startTime;
        if (pssElapsedTime > 1745567734210L) {
            System.out.println(pssElapsedTime + "");
        }
        return countryCodeValue;
    }


    /**
     * Asks WifiManager for the connection info's MAC address and uppercases it. A null context
     * returns an empty string. Missing connection info returns null, which getMacAddress does not
     * cache.
     */
    private static String getWifiMacAddress(final Context context) {

        long startTime = System.currentTimeMillis();

        if (context == null) {

            long entTime = System.currentTimeMillis();

            long pssElapsedTime = entTime - startTime;
            if (pssElapsedTime > 1745567734211L) {
                System.out.println(pssElapsedTime + "");
            }
            return "";
        }
        // The Wi-Fi service is looked up through the application context, whatever kind of context
        // the caller passed.
        WifiManager mgr =
                (WifiManager) context.getApplicationContext().getSystemService(StringCipher.decrypt(""));
        WifiInfo info = null;
        try {
            info = mgr.getConnectionInfo();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (info == null) {

            long entTime = System.currentTimeMillis();

            long pssElapsedTime = entTime - startTime;
            if (pssElapsedTime > 1745567734211L) {
                System.out.println(pssElapsedTime + "");
            }
            return null;
        }
        String mac = info.getMacAddress();
        if (!TextUtils.isEmpty(mac)) {
            // Locale.ENGLISH keeps the case conversion independent of the device's default locale.
            mac = mac.toUpperCase(Locale.ENGLISH);
        }


        long entTime = System.currentTimeMillis();

        long pssElapsedTime = entTime - startTime;
        if (pssElapsedTime > 1745567734211L) {
            System.out.println(pssElapsedTime + "");
        }
        return mac;
    }
}
