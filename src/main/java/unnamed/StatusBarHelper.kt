/*
 * Sets the status bar color and switches light-status-bar mode through paths chosen at run time.
 * The init block uses reflection to look up an Activity method taking an int, an Activity method
 * taking a boolean, a public int field of WindowManager.LayoutParams and a static int flag on
 * View, and keeps whichever exist. Public calls prefer the reflected Activity methods. When those
 * are missing, they fall back to writing the LayoutParams field and toggling the View flag on the
 * decor view. Most reflection failures are printed with printStackTrace and otherwise ignored.
 */
package unnamed

import android.app.Activity
import android.graphics.Color
import android.os.Build
import android.view.View
import android.view.Window
import android.view.WindowManager
import java.lang.reflect.Field
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method

object StatusBarHelper {
    /**
     * These three stay null when their lookup in init fails, and null is what routes callers to
     * the fallback branches.
     */
    private var statusBarColorMethod: Method? = null
    private var lightStatusBarMethod: Method? = null
    private var extraFlagsField: Field? = null

    /**
     * Zero when the View field is missing. OR and AND-NOT with 0 leave the visibility unchanged,
     * so setSystemUiFlag then does nothing.
     */
    private val lightStatusBarFlag: Int

    /**
     * Uses the reflected boolean Activity method when it exists. Otherwise it takes the window
     * path only if checkSelf is true, so a false checkSelf with no method does nothing.
     */
    private fun applyLightStatusBar(activity: Activity, dark: Boolean, checkSelf: Boolean) {
        val method = lightStatusBarMethod
        if (method != null) {
            try {
                method.invoke(activity, dark)
            } catch (e: IllegalAccessException) {
                e.printStackTrace()
            } catch (e: InvocationTargetException) {
                e.printStackTrace()
            }
        } else if (checkSelf) {
            val window = activity.window
            setWindowLightStatusBar(window, dark)
        }
    }

    fun setWindowStatusBarColor(window: Window, color: Int) {
        try {
            setWindowExtraFlags(window, color)
            // On API 23 and above this always sets the decor view's light flag, whatever the
            // color.
            if (Build.VERSION.SDK_INT > 22) {
                val decorView = window.decorView
                setSystemUiFlag(decorView, true)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Writes color into the reflected field only when it differs, then reassigns
     * window.attributes, because the window applies changed params through that setter. With no
     * field, this does nothing.
     */
    private fun setWindowExtraFlags(window: Window, color: Int) {
        val params = window.attributes
        val field = extraFlagsField
        if (field != null) {
            try {
                if (field.getInt(params) != color) {
                    field.set(params, color)
                    window.attributes = params
                }
            } catch (e: IllegalAccessException) {
                e.printStackTrace()
            }

        }
    }

    fun setWindowLightStatusBar(window: Window, dark: Boolean) {
        // Below API 23 a private LayoutParams flag is toggled instead. On newer versions the View
        // flag is set or cleared and the reflected field is reset to 0.
        if (Build.VERSION.SDK_INT < 23) {
            val params = window.attributes
            setPrivateFlag(params, StringDecoder.decrypt(""), dark)
        } else {
            val decor = window.decorView
            setSystemUiFlag(decor, dark)
            setWindowExtraFlags(window, 0)
        }
    }

    fun setActivityLightStatusBar(activity: Activity, dark: Boolean) {
        applyLightStatusBar(activity, dark, true)
    }

    /**
     * When the reflected int method exists, only that method runs and no light-mode decision is
     * made.
     */
    fun setStatusBarColor(activity: Activity, color: Int) {
        val method = statusBarColorMethod
        if (method != null) {
            try {
                method.invoke(activity, color)
            } catch (e: IllegalAccessException) {
                e.printStackTrace()
            } catch (e: InvocationTargetException) {
                e.printStackTrace()
            }
        } else {
            // dark is true when luminance is under 50. For example, pure blue gives 29 and counts
            // as dark, while pure red gives 75 and does not.
            val dark = isColorBelowThreshold(color, 50)
            if (extraFlagsField != null) {
                // Passing dark as checkSelf means that, without the boolean method, the window
                // fallback can only set light mode and never clears it.
                applyLightStatusBar(activity, dark, dark)

                val window = activity.window
                setWindowStatusBarColor(window, color)
            } else {
                setActivityLightStatusBar(activity, dark)
            }
        }
    }

    fun isColorBelowThreshold(color: Int, threshold: Int): Boolean {
        return getColorLuminance(color) < threshold
    }

    /**
     * The weights 38, 75 and 15 sum to 128, so the shift by 7 keeps the result between 0 and 255.
     * White gives 128*255 shr 7 = 255.
     */
    fun getColorLuminance(color: Int): Int {
        return (38 * Color.red(color) + 75 * Color.green(color) + 15 * Color.blue(color)) shr 7
    }

    private fun setSystemUiFlag(view: View, dark: Boolean) {
        val vis = view.systemUiVisibility
        val newVis: Int
        if (dark) {
            newVis = vis or lightStatusBarFlag
        } else {
            newVis = vis and lightStatusBarFlag.inv()
        }

        // The write happens only when the OR or AND-NOT actually changed a bit.
        if (newVis != vis) {
            view.systemUiVisibility = newVis
        }
    }

    /**
     * Treats the named field's int value as a bit mask and sets or clears it in a second
     * decoded-name int field of the same params. Returns true only when that field changed, and
     * false on no change or on any caught error.
     */
    private fun setPrivateFlag(
        params: WindowManager.LayoutParams, name: String,
        set: Boolean
    ): Boolean {
        try {
            // get var id
            val id = params.javaClass.getDeclaredField(name)
            // isAccessible lets getInt read the field even when it is not public.
            id.isAccessible = true
            val value = id.getInt(params)

            // OR / nOT the field
            val curFlags = params.javaClass.getDeclaredField(StringDecoder.decrypt(""))
            curFlags.isAccessible = true
            val curValue = curFlags.getInt(params)
            val newValue = if (set) curValue or value else curValue and value.inv()

            // set new flags
            if (curValue != newValue) {
                curFlags.setInt(params, newValue)
                return true
            }
        } catch (e: NoSuchFieldException) {
            e.printStackTrace()
        } catch (e: IllegalAccessException) {
            e.printStackTrace()
        } catch (e: IllegalArgumentException) {
            e.printStackTrace()
        } catch (e: Throwable) {
            e.printStackTrace()
        }

        return false
    }

    /**
     * Each lookup is independent, so one missing member does not stop the others from being found.
     */
    init {

        var localStatusBarColorMethod: Method? = null
        try {
            localStatusBarColorMethod = Activity::class.java
                .getMethod(StringDecoder.decrypt(""), *arrayOf<Class<*>>(Integer.TYPE))
        } catch (e: NoSuchMethodException) {
            e.printStackTrace()
        }

        statusBarColorMethod = localStatusBarColorMethod

        var localLightStatusBarMethod: Method? = null
        try {
            localLightStatusBarMethod = Activity::class.java
                .getMethod(StringDecoder.decrypt(""), *arrayOf<Class<*>>(java.lang.Boolean.TYPE))
        } catch (e: NoSuchMethodException) {
            e.printStackTrace()
        }

        lightStatusBarMethod = localLightStatusBarMethod

        var localExtraFlagsField: Field? = null
        try {
            localExtraFlagsField = WindowManager.LayoutParams::class.java
                .getField(StringDecoder.decrypt(""))
        } catch (e: NoSuchFieldException) {
            e.printStackTrace()
        }

        extraFlagsField = localExtraFlagsField

        var lightFlag = 0
        try {
            // getInt(null) reads a static field, so no View instance is needed.
            lightFlag = View::class.java.getField(StringDecoder.decrypt(""))
                .getInt(null)
        } catch (e: NoSuchFieldException) {
            e.printStackTrace()
        } catch (e: IllegalAccessException) {
            e.printStackTrace()
        }

        lightStatusBarFlag = lightFlag
    }
}
