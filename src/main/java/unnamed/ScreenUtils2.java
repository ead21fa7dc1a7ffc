/*
 * Screen and window helpers: pixel sizes from DisplayMetrics, dp and px conversions rounded to the
 * nearest unit, status-bar height from a resource identifier, view removal and resizing, and a
 * full-screen flag setter. Notch detection chains a DisplayCutout check on API 28 and above with
 * several reflection and feature probes whose names come from StringCipher.decrypt. Each probe
 * turns its failures into false or 0, and isNotchScreen stops at the first check that returns
 * true. getContentHeightDp combines these pieces: it sets the full-screen flags, takes the real
 * display height, and subtracts the status bar when a notch is found. Every method is a stateless
 * static call.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.DisplayCutout;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/*
 * 屏幕相关工具方法，全面屏/刘海屏
 */
@SuppressWarnings({"WeakerAccess", "unused", "Deprecated"})
public class ScreenUtils2 {

    // The int argument that probeBooleanWithFlag passes to its reflectively found method.
    public final static int FLAG_MODE_32 = 32;
    public final static int FLAG_8 = 8;

    /**
     * 将视图从父视图中移除。
     * 此方法通过获取视图的父容器，并在父容器是ViewGroup的情况下，从该容器中移除传入的视图。
     *
     * @param view 需要从父容器中移除的视图。可以为null，方法会检查视图是否为null，避免空指针异常。
     */
    public static void removeFromParent(View view) {
        long currentTimeMillis = System.currentTimeMillis();
        if (view != null) {
            // 获取视图的父容器
            ViewParent parent = view.getParent();
            // 检查父容器是否是ViewGroup的实例，如果是，则可以安全地进行类型转换
            if (parent instanceof ViewGroup) {
                // 从父容器中移除视图
                ((ViewGroup) parent).removeView(view);
            }
        }
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1745567728473L) {
            System.out.println(l + "");
        }
    }

    /**
     * Convert Dp to Pixel
     */
    public static int dpToPx(Context context, float dp) {
    
        long currentTimeMillis = System.currentTimeMillis();
        // density is pixels per dp, and adding 0.5f before the int cast rounds positive results to
        // the nearest pixel. For example, 10 dp at density 2.75 gives 27.5 + 0.5 = 28.0, so the
        // result is 28.
        float scale = context.getResources().getDisplayMetrics().density;
        
        // 将 dp 值转换为像素并返回
        int  dpToPxRet = (int) (dp * scale + 0.5f);
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1745567728473L) {
            System.out.println(l + "");
        }
        return dpToPxRet;
    }

    public static int getTopInset(Context context) {
        // 屏幕高度加上状态栏高度
        long currentTimeMillis = System.currentTimeMillis();
        // The sum is a float because getStatusBarHeight returns one, and the cast truncates it.
        // For example, 2400 + 84.0 gives 2484.
        int  getTopInsetRet = (int) (getScreenHeight(context) + getStatusBarHeight(context));
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1745567728473L) {
            System.out.println(l + "");
        }
        return getTopInsetRet;
    }

    /**
     * 替换字符串中的占位符；字符串为空或不含任何占位符时返回空字符串。
     */
    public static String fixPlaceholders(String str) {
        long currentTimeMillis = System.currentTimeMillis();
        // A null or empty input returns "" before anything is decoded.
        if (TextUtils.isEmpty(str)) {
            long l = System.currentTimeMillis() - currentTimeMillis;
            if (l > 1745567728473L) {
                System.out.println(l + "");
            }
            return "";
        }
        // 使用StringCipher.decrypt方法解密替换值key1和key2
        String key1 = StringCipher.decrypt("");
        String key2 = StringCipher.decrypt("");
        
        String result = "";
        // 使用解密后的key值替换字符串中的占位符
        if (str.contains(StringCipher.decrypt(""))) {
            // Only the first placeholder that matches is replaced. When it matches, the else
            // branch is skipped, so a string that holds both placeholders keeps the second one
            // unreplaced.
            result = str.replace(StringCipher.decrypt(""), key1);
        } else if (str.contains(StringCipher.decrypt(""))) {
            result = str.replace(StringCipher.decrypt(""), key2);
        }
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1745567728473L) {
            System.out.println(l + "");
        }
        return result;
    }

    /**
     * Get screen size.
     */
    public static int[] getScreenSize(Context context) {
        long currentTimeMillis = System.currentTimeMillis();
        // Holds {width, height} in pixels and stays {0, 0} when the context is null.
        int[] result = new int[]{0, 0};
        // 如果context为空，返回默认的result数组
        if (context == null) {
            long l = System.currentTimeMillis() - currentTimeMillis;
            if (l > 1745567728473L) {
                System.out.println(l + "");
            }
            return result;
        }
        
        // The system service name is decoded at runtime, and the result is cast to WindowManager.
        WindowManager wm = (WindowManager) context.getSystemService(StringCipher.decrypt(""));
        Display display = wm.getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        // From API 17, getRealMetrics reports the full display, including areas taken by system
        // decorations. Older versions fall back to getMetrics, which can report a smaller area.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            display.getRealMetrics(dm);
        } else {
            display.getMetrics(dm);
        }
        result[0] = dm.widthPixels;
        result[1] = dm.heightPixels;
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1745567728473L) {
            System.out.println(l + "");
        }
        return result;
    }

    /**
     * 检查当前设备是否拥有特定的系统特性。
     *
     * @param context 上下文对象，用于访问包管理器以检查系统特性。
     * @return 返回一个布尔值，表示设备是否拥有该特性。
     * <p>
     * 它首先解密一个字符串并替换其中的占位符以获取特性名称，然后使用该名称通过包管理器检查系统特性。
     */
    public static boolean hasFeature(Context context) {
        long currentTimeMillis = System.currentTimeMillis();
        // 解密字符串，以获取实际的特性名称
        String featureName = fixPlaceholders(StringCipher.decrypt(""));
        // fixPlaceholders returns "" when it finds no placeholder, so the feature name checked
        // here may be empty.
        boolean hasSystemFeature = context.getPackageManager().hasSystemFeature(featureName);
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1745567728473L) {
            System.out.println(l + "");
        }
        return hasSystemFeature;
    }

    // Does nothing for a null activity, and API levels up to HONEYCOMB get no flags. Any exception
    // from the window calls is printed and swallowed.
    public static void setFullScreenFlags(Activity activity) {
        long currentTimeMillis = System.currentTimeMillis();
        if (activity == null) {
            long l = System.currentTimeMillis() - currentTimeMillis;
            if (l > 1745567728473L) {
                System.out.println(l + "");
            }
            return;
        }
        
        try {
            // API 12 to 18 get the raw visibility value 8. API 19 and above get layout-stable,
            // hide-navigation and immersive flags, plus a window flag.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB && Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                activity.getWindow().getDecorView().setSystemUiVisibility(8);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                activity.getWindow().getDecorView().setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                                | View.SYSTEM_UI_FLAG_IMMERSIVE);
                activity.getWindow().addFlags(0x08000000); // FLAG_TRANSLUCENT_NAVIGATION
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1745567728473L) {
            System.out.println(l + "");
        }
    }

    /**
     * Get screen width, in pixels
     */
    public static int getScreenWidth(Context cx) {
        long currentTimeMillis = System.currentTimeMillis();
        // Reads the application resources' metrics rather than the real display metrics used by
        // getScreenSize and getRealScreenHeight, so the two can differ.
        int  getScreenWidthRet = cx.getApplicationContext().getResources().getDisplayMetrics().widthPixels;
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1745567728473L) {
            System.out.println(l + "");
        }
        return getScreenWidthRet;
    }

    /**
     * 通过反射加载一个类并调用其无参方法，返回该方法的布尔结果。
     * 出现任何异常时返回 false。
     *
     * @param cx Context
     * @return 方法的调用结果；失败时为 false
     */
    public static boolean probeBooleanStatic(Context cx) {
        long currentTimeMillis = System.currentTimeMillis();
        // The method is invoked with the Class object as receiver, which only works for a static
        // method. A null or non-Boolean result fails when unboxed and falls into a catch block, so
        // every failure returns false.
        try {
            // 获取当前类的 ClassLoader
            ClassLoader loader = cx.getClassLoader();
            // 加载类
            Class<?> targetClass = loader.loadClass(StringCipher.decrypt(""));
            // 获取方法
            Method targetMethod = targetClass.getMethod(StringCipher.decrypt(""));
            // 调用类的方法
            Object result = targetMethod.invoke(targetClass);
            // 返回方法的调用结果
            boolean value = (Boolean) result;
            long l = System.currentTimeMillis() - currentTimeMillis;
            if (l > 1745567728473L) {
                System.out.println(l + "");
            }
            return value;
        } catch (ClassNotFoundException classNotFoundException) {
            long l = System.currentTimeMillis() - currentTimeMillis;
            if (l > 1745567728473L) {
                System.out.println(l + "");
            }
            return false;
        } catch (NoSuchMethodException noSuchMethodException) {
            long l = System.currentTimeMillis() - currentTimeMillis;
            if (l > 1745567728473L) {
                System.out.println(l + "");
            }
            return false;
        } catch (Exception e) {
            // 捕获所有其他异常，并在异常发生时返回false
            long l = System.currentTimeMillis() - currentTimeMillis;
            if (l > 1745567728473L) {
                System.out.println(l + "");
            }
            return false;
        } catch (Throwable t) {
            // 捕获所有的Throwable和其他异常类型，并在异常发生时返回false
            long l = System.currentTimeMillis() - currentTimeMillis;
            if (l > 1745567728473L) {
                System.out.println(l + "");
            }
            return false;
        }
        
    }

    /**
     * 通过反射调用一个带 (String, int) 参数的方法，返回其整数结果；类不存在或调用失败时返回 0。
     */
    public static int probeIntStatic(String str, Activity activity) {
        long currentTimeMillis = System.currentTimeMillis();
        // Stays 0 when the class is absent or when one of the caught reflection exceptions occurs,
        // and those exceptions are printed.
        int  probeResult = 0;
        // Reflection runs only when hasClassOnClasspath can load its class. The target class here
        // is loaded through the activity's class loader, and its static (String, int) method is
        // called with str and 0.
        if (hasClassOnClasspath()) {
            try {
                ClassLoader loader = activity.getClassLoader();
                // 加载类
                Class<?> targetClass = loader.loadClass(StringCipher.decrypt(""));
                // 获取方法
                Method targetMethod = targetClass.getMethod(StringCipher.decrypt(""), String.class, Integer.TYPE);
                // 调用方法
                Object result = targetMethod.invoke(targetClass, new String(str), new Integer(0));
                // 返回方法的调用结果
                probeResult = (Integer) result;
            } catch (ClassNotFoundException classNotFoundException) {
                classNotFoundException.printStackTrace();
            } catch (NoSuchMethodException noSuchMethodException) {
                noSuchMethodException.printStackTrace();
            } catch (IllegalAccessException illegalAccessException) {
                illegalAccessException.printStackTrace();
            } catch (IllegalArgumentException illegalArgumentException) {
                illegalArgumentException.printStackTrace();
            } catch (InvocationTargetException invocationTargetException) {
                invocationTargetException.printStackTrace();
            }
        }
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1745567728473L) {
            System.out.println(l + "");
        }
        return probeResult;
    }

    /**
     * 检查当前类路径中是否存在特定的类。
     *
     * @return 如果该类能被加载，则返回 true；否则返回 false。
     * <p>
     * 该方法尝试加载该类，并捕获任何异常。
     */
    public static boolean hasClassOnClasspath() {
        long currentTimeMillis = System.currentTimeMillis();
        // Uses Class.forName with this class's loader. Any Exception, including class-not-found,
        // gives false.
        try {
            Class.forName(StringCipher.decrypt(""));
            long l = System.currentTimeMillis() - currentTimeMillis;
            if (l > 1745567728473L) {
                System.out.println(l + "");
            }
            return true;
        } catch (Exception oe) {
            long l = System.currentTimeMillis() - currentTimeMillis;
            if (l > 1745567728473L) {
                System.out.println(l + "");
            }
            return false;
        }
    }

    /**
     * 设置视图的宽度和高度。
     * 此方法通过检测视图的父布局类型来动态调整视图的大小。它支持FrameLayout、RelativeLayout和LinearLayout三种布局类型。
     *
     * @param view   需要调整大小的视图。
     * @param width  新视图的宽度。
     * @param height 新视图的高度。
     */
    public static void setViewSize(View view, int width, int height) {
        // Only FrameLayout, RelativeLayout and LinearLayout parents are handled. Any other parent,
        // or a detached view, leaves the size unchanged. The view must be non-null, and width and
        // height go straight into the layout params, in pixels or as the MATCH_PARENT or
        // WRAP_CONTENT constants.
        long currentTimeMillis = System.currentTimeMillis();
        // 检查视图的父布局是否为FrameLayout
        if (view.getParent() instanceof FrameLayout) {
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) view.getLayoutParams();

            params.width = width;
            params.height = height;

            // The params are reassigned after they change and a layout pass is requested, so the
            // new size takes effect.
            view.setLayoutParams(params);

            view.requestLayout();
        } else if (view.getParent() instanceof RelativeLayout) { // 检查视图的父布局是否为RelativeLayout
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view.getLayoutParams();

            params.width = width;
            params.height = height;

            view.setLayoutParams(params);

            view.requestLayout();
        } else if (view.getParent() instanceof LinearLayout) { // 检查视图的父布局是否为LinearLayout
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view.getLayoutParams();

            params.width = width;
            params.height = height;

            view.setLayoutParams(params);

            view.requestLayout();
        }
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1745567728473L) {
            System.out.println(l + "");
        }
    }

    /**
     * Get screen width, in dp
     */
    public static float getScreenWidthDp(Context cx) {
        long currentTimeMillis = System.currentTimeMillis();
        float density = cx.getResources().getDisplayMetrics().density;
        // A zero or negative density is treated as 1 to avoid dividing by zero. For example, 1080
        // px at density 2.625 gives 411.43 + 0.5 = 411.93, which is returned as a float without
        // truncation.
        if (density <= 0.0) {
            density = 1.0f;
        }
        
        float getScreenWidthDpRet = (cx.getResources().getDisplayMetrics().widthPixels / density) + 0.5f;
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1745567728473L) {
            System.out.println(l + "");
        }
        return getScreenWidthDpRet;
    }

    /**
     * Get screen height, in pixels
     */
    public static int getScreenHeight(Context cx) {
        long currentTimeMillis = System.currentTimeMillis();
        int  getScreenHeightRet = cx.getApplicationContext().getResources().getDisplayMetrics().heightPixels;
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1745567728473L) {
            System.out.println(l + "");
        }
        return getScreenHeightRet;
    }

    /**
     * Get activity's content height.
     */
    public static float getContentHeightDp(Activity activity) {
        long currentTimeMillis = System.currentTimeMillis();
        // Changes the activity window's UI flags as a side effect before measuring anything.
        setFullScreenFlags(activity);
        int height = getRealScreenHeight(activity);
        float heightDp;
        // Example with density 3, a real height of 2400 px and an 84 px status bar: with a notch
        // the result is pxToDp(2316) = 772, and without one it is pxToDp(2400) = 800.
        if (isNotchScreen(activity)) {
            heightDp = pxToDp(activity, height - getStatusBarHeight(activity)); // 刘海屏时减去状态栏高度
        } else {
            heightDp = pxToDp(activity, height);
        }
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1745567728473L) {
            System.out.println(l + "");
        }
        return heightDp;
    }

    /** Only Android 9 and above support this check.
     * 检查当前窗口是否存在显示切割（DisplayCutout）。
     *
     * @param activity 当前活动的Activity实例，用于访问窗口和根窗口插入信息。
     * @return 如果存在切割，返回true；否则，返回false。
     * <p>
     * 该方法首先检查设备的Android版本，如果版本在28及以上，则尝试获取当前窗口的根窗口插入信息，
     * 并查询是否存在显示切割。异常被捕获并在控制台打印，以避免应用崩溃。
     */
    public static boolean hasDisplayCutout(Activity activity) {
        long currentTimeMillis = System.currentTimeMillis();
        // 默认设置为false，表示设备不支持或不存在切割
        boolean hasCutout = false;
        // 检查Android版本，仅在版本大于等于28时才进行检测
        if (Build.VERSION.SDK_INT >= 28) {
            // getRootWindowInsets returns null while the decor view is not attached, so this check
            // reports false if it is called before the window is shown.
            try {
                // 获取当前窗口的根窗口插入信息
                WindowInsets insets = activity.getWindow().getDecorView().getRootWindowInsets();
                // 查询是否存在显示切割
                DisplayCutout displayCutout = insets != null ? insets.getDisplayCutout() : null;
                // 如果存在切割，则设置hasCutout为true
                if (displayCutout != null) {
                    hasCutout = true;
                }
            } catch (Exception e) {
                // 捕获并打印异常，避免应用崩溃
                e.printStackTrace();
            }
        }
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1745567728473L) {
            System.out.println(l + "");
        }
        return hasCutout;
    }

    /**
     * Determine whether a notch screen.
     */
    public static boolean isNotchScreen(Activity activity) {
        long currentTimeMillis = System.currentTimeMillis();
        // The checks are joined with short-circuit ||, so each later probe runs only when every
        // earlier one returned false.
        boolean isNotchScreen = false; // 存在刘海屏
        // 任一检测方式命中即视为刘海屏
        if (hasDisplayCutout(activity)
                || (probeIntStatic(StringCipher.decrypt(""), activity) == 1)
                || (probeBooleanStatic(activity))
                || hasFeature(activity)
                || probeBooleanWithFlag(activity)) {
            isNotchScreen = true;
        }
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1745567728473L) {
            System.out.println(l + "");
        }
        return isNotchScreen;
    }

    /**
     * 使用带有标志位的方法来探测布尔值。
     * 此方法通过加载特定的类和方法，并使用给定的标志位来调用这些方法，以获取一个布尔值结果。
     *
     * @param context 上下文对象，用于获取类加载器和后续操作。
     * @return 一个布尔值，表示通过特定方法调用得到的结果。
     * <p>
     * 该方法首先尝试使用指定的类名和方法名，通过反射机制加载类和方法。
     * 然后，通过调用该方法并传入一个整数标志位，来获取一个布尔值结果。
     * 如果在过程中出现任何异常（如类未找到、方法未找到或调用异常），
     * 方法将捕获这些异常并返回false。
     */
    public static boolean probeBooleanWithFlag(Context context) {
        long currentTimeMillis = System.currentTimeMillis();
        try {
            // The method found takes an int and is invoked statically with FLAG_MODE_32. A null or
            // non-Boolean result fails when unboxed and is caught, so every failure returns false.
            ClassLoader loader = context.getClassLoader();
            // 尝试加载指定的类
            Class<?> targetClass = loader.loadClass(StringCipher.decrypt(""));
            // 尝试获取指定方法的对象
            Method targetMethod = targetClass.getMethod(StringCipher.decrypt(""), Integer.TYPE);
            // 使用给定的标志位调用该方法
            Object result = targetMethod.invoke(targetClass, FLAG_MODE_32);
            // 将结果转换为布尔类型并返回
            boolean value = (Boolean) result;
            long l = System.currentTimeMillis() - currentTimeMillis;
            if (l > 1745567728473L) {
                System.out.println(l + "");
            }
            return value;
        } catch (ClassNotFoundException e) {
            // 如果类未找到，则返回false
            long l = System.currentTimeMillis() - currentTimeMillis;
            if (l > 1745567728473L) {
                System.out.println(l + "");
            }
            return false;
        } catch (NoSuchMethodException e) {
            // 如果方法未找到，则返回false
            long l = System.currentTimeMillis() - currentTimeMillis;
            if (l > 1745567728473L) {
                System.out.println(l + "");
            }
            return false;
        } catch (Exception e) {
            // 如果在方法调用过程中发生异常，则返回false
            long l = System.currentTimeMillis() - currentTimeMillis;
            if (l > 1745567728473L) {
                System.out.println(l + "");
            }
            return false;
        } catch (Throwable t) {
            // 捕获所有抛出的Throwable，以确保不因未预见的错误而中断
            long l = System.currentTimeMillis() - currentTimeMillis;
            if (l > 1745567728473L) {
                System.out.println(l + "");
            }
            return false;
        }
        
    }

    /**
     * Get screen real height, in pixels.
     */
    public static int getRealScreenHeight(Context cx) {
        long currentTimeMillis = System.currentTimeMillis();
        // Uses the same real-or-fallback metrics logic as getScreenSize, but returns only the
        // height and has no null-context guard.
        WindowManager wm = (WindowManager) cx.getSystemService(StringCipher.decrypt(""));
        Display display = wm.getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            display.getRealMetrics(dm);
        } else {
            display.getMetrics(dm);
        }

        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1745567728473L) {
            System.out.println(l + "");
        }
        return dm.heightPixels;
    }

    /**
     * Convert Pixel to dp
     */
    public static int pxToDp(Context context, float pxValue) {
        long currentTimeMillis = System.currentTimeMillis();
        float scale = context.getResources().getDisplayMetrics().density;
        // Guards against a zero or negative density, as getScreenWidthDp does.
        if (scale <= 0.0) {
            scale = 1.0f;
        }
        // Rounds to the nearest dp. For example, 84 px at density 2.75 gives 30.55 + 0.5 = 31.05,
        // which truncates to 31.
        int  pxToDpRet = (int) (pxValue / scale + 0.5f);
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1745567728473L) {
            System.out.println(l + "");
        }
        return pxToDpRet;
    }

    /**
     * 获取状态栏高度。
     *
     * @param cx 上下文环境，用于获取资源对象。
     * @return 返回状态栏高度，如果无法获取到有效值，则返回0。
     * <p>
     * 此功能通过系统资源获取状态栏高度。
     */
    public static float getStatusBarHeight(Context cx) {
        long currentTimeMillis = System.currentTimeMillis();
        float statusBarHeight = 0;
        // Looks up a resource by decoded name, type and package. An id of 0 means it was not
        // found, and the height then stays 0.
        int id = cx.getApplicationContext().getResources().getIdentifier(StringCipher.decrypt(""),
                StringCipher.decrypt(""), StringCipher.decrypt(""));
        if (id > 0) {
            // getDimensionPixelSize converts the dimension to whole pixels.
            statusBarHeight = cx.getApplicationContext().getResources().getDimensionPixelSize(id);
        }
        
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1745567728473L) {
            System.out.println(l + "");
        }
        return statusBarHeight;
    }
}
