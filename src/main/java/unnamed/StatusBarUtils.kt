/*
 * Styles the status bar of activities and dialogs by API level and reports its height in pixels.
 * The activity methods return early on a null activity or window. On API 21 and above they clear
 * the translucent flag, set system UI visibility flags, enable system bar background drawing and
 * set a color; below 21 only the translucent flag is touched. The height is read through
 * reflection and kept in a shared field once a positive value is found.
 */
package unnamed

import android.app.Activity
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.RomUtils
import android.app.Dialog
import android.content.res.Resources
import android.graphics.Color
import android.os.Build
import android.view.View
import android.view.Window
import android.view.WindowManager

/**
 * 状态栏操作工具类
 * 统一管理状态栏颜色、透明度等设置
 */
object StatusBarUtils {

    /**
     * Zero means not yet known; it is never reset, so the first positive height serves every later
     * call, whatever Resources is passed.
     */
    private var cachedStatusBarHeight = 0

    /**
     * 通过反射读取尺寸资源，并缓存结果。
     */
    private fun readStatusBarHeight(resources: Resources?): Int {
        // Reads only while no positive height is cached; a null Resources or a failed read leaves
        // 0, so the next call tries again.
        if (cachedStatusBarHeight <= 0 && resources != null) {
            try {
                // Loads a class by name, creates an instance and parses the string form of one of
                // its fields as the dimension resource id.
                val clazz = Class.forName(StringDecoder.cipher(""))
                val instance = clazz.newInstance()
                val resId = Integer.parseInt(
                    clazz.getField(StringDecoder.cipher("")).get(instance).toString()
                )
                cachedStatusBarHeight = resources.getDimensionPixelSize(resId)
            } catch (e: Exception) {
                // Any failure, such as a missing class or field or a non-numeric value, is only
                // printed, and the cached value is still returned.
                e.printStackTrace()
            }
        }
        return cachedStatusBarHeight
    }

    /**
     * 使布局延伸到状态栏下，并将状态栏设为黑色
     *
     * @param activity Activity对象
     */
    fun makeStatusBarTransparent(activity: Activity?) {
        if (activity == null) return
        val window: Window = activity.window ?: return

        val sdkVersion = Build.VERSION.SDK_INT
        // statusBarColor and FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS exist from API 21, so older
        // versions get only the translucent flag handling.
        if (sdkVersion >= 21) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            // Content is laid out under the status bar; without LIGHT_STATUS_BAR the icons stay
            // light on the black bar.
            window.decorView.setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            )
            // The window draws the color set next only while this flag is on.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.statusBarColor = Color.BLACK
        } else if (sdkVersion >= 19) {
            // On API 19 and 20 the bar only loses translucency and keeps its default look.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        }
    }

    /**
     * 设置状态栏颜色，并使用深色图标
     *
     * @param activity Activity对象
     * @param color    颜色值（Color.parseColor或Color.TRANSPARENT等）
     */
    fun setStatusBarColor(activity: Activity?, color: Int) {
        if (activity == null) return
        val window: Window = activity.window ?: return

        val sdkVersion = Build.VERSION.SDK_INT
        if (sdkVersion >= 21) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            // LIGHT_STATUS_BAR asks for dark icons, which suits light colors; the flag takes
            // effect from API 23.
            window.decorView.setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                        View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            )
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.statusBarColor = color
        } else if (sdkVersion >= 19) {
            // On API 19 and 20 no color can be set, so the bar is made translucent and the color
            // argument is ignored.
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        }
    }

    /**
     * 设置Dialog的状态栏为透明
     *
     * @param dialog Dialog对象
     */
    fun makeDialogStatusBarTransparent(dialog: Dialog) {
        val sdkVersion = Build.VERSION.SDK_INT
        if (sdkVersion >= 21) {
            // The dialog must already have a window, since !! throws otherwise; there is no early
            // return as in the activity methods.
            val window = dialog.window!!
            window.decorView.systemUiVisibility =
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.statusBarColor = Color.TRANSPARENT
        } else {
            // This branch runs on every version below 21, including those before 19.
            dialog.window!!.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        }
    }

    /**
     * 获取状态栏高度
     *
     * @param resources Resources对象
     * @return 状态栏高度（像素）
     */
    fun getStatusBarHeight(resources: Resources?): Int {
        val sdkVersion = Build.VERSION.SDK_INT
        // Before API 19 the result is always 0 and no resources are read.
        return if (sdkVersion >= 19) {
            readStatusBarHeight(resources)
        } else {
            0
        }
    }

    /**
     * 设置透明状态栏及其图标颜色
     *
     * @param activity Activity对象
     * @param isLight  为true时使用浅色图标，否则使用深色图标
     */
    fun setStatusBarLightMode(activity: Activity?, isLight: Boolean) {
        if (activity == null) return
        val window: Window = activity.window ?: return

        val sdkVersion = Build.VERSION.SDK_INT
        if (sdkVersion >= 21) {
            // Clearing translucency first lets the transparent color set below take effect.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)

            if (isLight) {
                // 浅色图标
                window.decorView.setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                )
            } else {
                // 深色图标
                window.decorView.setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                            View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                )
                // On Meizu ROMs, BarUtils is also asked for light mode, meaning dark icons, in
                // addition to the standard flag.
                if (RomUtils.isMeizu()) {
                    BarUtils.setStatusBarLightMode(activity, true)
                }
            }

            // Both icon branches end with a transparent bar that the window draws, so the content
            // beneath shows through.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.statusBarColor = Color.TRANSPARENT
        } else if (sdkVersion >= 19) {
            // On API 19 and 20 this flag is the only effect and isLight is ignored.
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        }

    }
}
