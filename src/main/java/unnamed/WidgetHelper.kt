/*
 * Collects the helpers a home-screen widget feature needs, on an object with no fields of its own.
 * Launch intents are built either straight from StringCipher strings or in two steps:
 * resolvePackageName resolves an implicit intent to a package, then getShortcutIntent finds that
 * package's launcher activity, returning null when either step finds nothing. Widget images go
 * from a size looked up by code, through createBitmapFromView, which measures and draws a view
 * offscreen, and optionally through roundBitmapCorners. Other helpers compute calendar values,
 * pick and crop images, and save or load app icons under a file name that both paths must derive
 * identically.
 */
package unnamed

import android.annotation.SuppressLint
import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.graphics.RectF
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RemoteViews
import android.widget.TextView

import androidx.fragment.app.Fragment

import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.RomUtils
import com.blankj.utilcode.util.UriUtils
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.engine.CropFileEngine
import com.luck.picture.lib.entity.LocalMedia
import com.yalantis.ucrop.UCrop
import com.yalantis.ucrop.UCropImageEngine
import com.blankj.utilcode.util.ImageUtils
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.galvafen.xybz.R
import com.yalantis.ucrop.model.AspectRatio
import com.dalritro.pipi.wallpaper.MainApplication
import com.dalritro.pipi.wallpaper.launcher.MyLauncherActivity
import com.dalritro.pipi.wallpaper.theme.shortcuts.ShortcutsManager
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.bean.QuickStartAppBean
import com.dalritro.pipi.wallpaper.widget_new.fragment.WidgetFragment

import java.io.File
import java.io.FileOutputStream
import java.util.Calendar
import java.util.regex.Pattern

import kotlin.math.max
import kotlin.math.min
import com.bumptech.glide.Glide
import com.luck.picture.lib.interfaces.OnResultCallbackListener

object WidgetHelper {

    /**
     * Receives the non-empty paths chosen in pickImage; it is not called on cancel or on a null
     * result.
     */
    interface PathsCallback {
        fun onSelected(paths: List<String>)
    }

    /**
     * Runs the first pattern over the version, then splits capture group 1 with the second pattern
     * and keeps the first piece; returns "" when the pattern finds no match.
     */
    private fun parseVersionPrefix(version: String): String {
        val matcher = Pattern.compile(StringCipher.decrypt("")).matcher(version)
        if (!matcher.find()) return ""
        return matcher.group(1)
            ?.split(Regex(StringCipher.decrypt(""))).orEmpty()
            .firstOrNull() ?: ""
    }

    /**
     * Looks up a class and a no-argument method by name through reflection, invokes it and
     * compares the result with an expected string; any reflection or invocation exception yields
     * false.
     */
    private fun isSystemPropertyMatch(): Boolean {
        return try {
            val clazz = Class.forName(StringCipher.decrypt(""))
            val method = clazz.getMethod(StringCipher.decrypt(""))
            StringCipher.decrypt("") == method.invoke(clazz)
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }

    /**
     * Same reflective lookup as isSystemPropertyMatch, but returns the value itself; a failed
     * lookup, or a result that is null or not a String, makes the cast or call throw, and the
     * catch turns that into "".
     */
    private fun readSystemProperty(): String {
        return try {
            val clazz = Class.forName(StringCipher.decrypt(""))
            val method = clazz.getMethod(StringCipher.decrypt(""))
            method.invoke(clazz) as String
        } catch (e: Exception) {
            e.printStackTrace()
            ""
        }
    }

    /**
     * Resolves an implicit intent on the external images URI to a package, then asks
     * getShortcutIntent for that package's launch intent; null if no activity resolves or it has
     * no launcher activity.
     */
    fun getGalleryIntent(): Intent? {
        val intent = Intent(StringCipher.decrypt(""), MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
        val packageName = resolvePackageName(intent)
        return if (packageName.isEmpty()) null else getShortcutIntent(packageName)
    }

    /**
     * Same two-step resolution as getGalleryIntent, with the implicit intent built from an encoded
     * action and URI.
     */
    fun getMarketIntent(): Intent? {
        val intent = Intent(StringCipher.decrypt(""), Uri.parse(StringCipher.decrypt("")))
        val packageName = resolvePackageName(intent)
        return if (packageName.isEmpty()) null else getShortcutIntent(packageName)
    }

    /**
     * A path with the encoded prefix is parsed as a Uri and mapped to a local file first; other
     * paths are decoded directly. True only means nothing threw: if decoding returns null, the
     * view is set to no bitmap and true is still returned.
     */
    fun setImageFromPath(path: String, imageView: ImageView): Boolean {
        return try {
            val bitmap = if (path.startsWith(StringCipher.decrypt(""))) {
                val uri = Uri.parse(path)
                val localPath = UriUtils.uri2File(uri).path
                BitmapFactory.decodeFile(localPath)
            } else {
                BitmapFactory.decodeFile(path)
            }
            imageView.setImageBitmap(bitmap)
            true
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }

    fun snapshotView(view: View): Bitmap {
        return ImageUtils.view2Bitmap(view)
    }

    /**
     * The action assigned inside apply replaces the one given to the constructor, and assigning
     * flags drops any flags set earlier.
     */
    fun createBringToFrontIntent(): Intent {
        return Intent(StringCipher.decrypt("")).apply {
            setPackage(StringCipher.decrypt(""))
            action = StringCipher.decrypt("")
            flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
            putExtra(StringCipher.decrypt(""), StringCipher.decrypt(""))
        }
    }

    fun createNewTaskIntent(): Intent {
        return Intent(StringCipher.decrypt("")).apply {
            flags = Intent.FLAG_ACTIVITY_NEW_TASK
        }
    }

    /**
     * Measuring with EXACTLY specs and laying out at the origin gives a view that was never
     * attached a real size before drawing; without these steps a detached view measures 0x0 and
     * draws nothing. Width and height must be positive or createBitmap throws.
     */
    fun createBitmapFromView(
        view: View,
        width: Int,
        height: Int
    ): Bitmap {
        view.measure(
            View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY)
        )
        view.layout(0, 0, view.measuredWidth, view.measuredHeight)
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        return bitmap
    }

    /**
     * A new API object is created on each call with an encoded app id, and a request for the
     * release build of the mini program named by userName is sent.
     */
    fun launchMiniProgram() {
        val api = WXAPIFactory.createWXAPI(
            MainApplication.instance.applicationContext,
            StringCipher.decrypt("")
        )
        val request = WXLaunchMiniProgram.Req().apply {
            userName = StringCipher.decrypt("")
            miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE
        }
        api.sendReq(request)
    }

    fun createViewIntent(): Intent {
        return Intent(StringCipher.decrypt(""), Uri.parse(StringCipher.decrypt("")))
    }

    fun createComponentIntent(): Intent {
        return Intent().apply {
            component = ComponentName(
                StringCipher.decrypt(""),
                StringCipher.decrypt("")
            )
            action = StringCipher.decrypt("")
        }
    }

    /**
     * Maps the current day of week to an encoded name; the else branch returns "" only for values
     * outside SUNDAY..SATURDAY.
     */
    fun getWeekdayName(): String {
        return when (Calendar.getInstance().get(Calendar.DAY_OF_WEEK)) {
            Calendar.SUNDAY -> StringCipher.decrypt("")
            Calendar.MONDAY -> StringCipher.decrypt("")
            Calendar.TUESDAY -> StringCipher.decrypt("")
            Calendar.WEDNESDAY -> StringCipher.decrypt("")
            Calendar.THURSDAY -> StringCipher.decrypt("")
            Calendar.FRIDAY -> StringCipher.decrypt("")
            Calendar.SATURDAY -> StringCipher.decrypt("")
            else -> ""
        }
    }

    /**
     * month is 1-based (1..12), unlike Calendar.MONTH, which is 0-based, so callers passing a
     * Calendar value must add 1; anything outside 1..12 gives "". The map is rebuilt on every
     * call.
     */
    fun getMonthName(month: Int): String {
        return mapOf(
            1 to StringCipher.decrypt(""),
            2 to StringCipher.decrypt(""),
            3 to StringCipher.decrypt(""),
            4 to StringCipher.decrypt(""),
            5 to StringCipher.decrypt(""),
            6 to StringCipher.decrypt(""),
            7 to StringCipher.decrypt(""),
            8 to StringCipher.decrypt(""),
            9 to StringCipher.decrypt(""),
            10 to StringCipher.decrypt(""),
            11 to StringCipher.decrypt(""),
            12 to StringCipher.decrypt("")
        )[month] ?: ""
    }

    fun createDataViewIntent(): Intent {
        return Intent(
            StringCipher.decrypt(""),
            Uri.parse(StringCipher.decrypt(""))
        )
    }

    /**
     * Same resolve-then-launch pattern as getGalleryIntent, for an implicit intent with only an
     * encoded action.
     */
    fun getResolvedIntent(): Intent? {
        val packageName = resolvePackageName(Intent(StringCipher.decrypt("")))
        return if (packageName.isEmpty()) null else getShortcutIntent(packageName)
    }

    /**
     * Percentage of the month reached, counting today; for example day 15 of a 30-day month gives
     * 15 / 30 * 100 = 50.0, and the last day always gives 100.
     */
    fun getMonthProgress(): Float {
        val calendar = Calendar.getInstance()
        val day = calendar.get(Calendar.DAY_OF_MONTH)
        val total = calendar.getActualMaximum(Calendar.DAY_OF_MONTH)
        return day.toFloat() / total * 100
    }

    /**
     * On Huawei, a matching system value short-circuits to a prefix plus readSystemProperty;
     * otherwise the brand picks the prefix and format. Xiaomi versions pass through
     * parseVersionPrefix, Vivo returns the raw version, and any other brand gives "".
     */
    fun getRomVersion(): String {
        if (RomUtils.isHuawei() && isSystemPropertyMatch()) {
            return StringCipher.decrypt("") + readSystemProperty()
        }
        val romInfo = RomUtils.getRomInfo()
        return when {
            RomUtils.isHuawei() -> StringCipher.decrypt("") + romInfo.version
            RomUtils.isXiaomi() -> StringCipher.decrypt("") + parseVersionPrefix(romInfo.version)
            RomUtils.isOppo() -> StringCipher.decrypt("") + romInfo.version
            RomUtils.isVivo() -> romInfo.version
            else -> ""
        }
    }

    /**
     * Setting DAY_OF_WEEK to Sunday with Sunday as first day moves the calendar back to this
     * week's Sunday; the array then holds the day-of-month for Sunday..Saturday, wrapping across
     * months, e.g. a Sunday on the 29th of a 30-day month gives 29, 30, 1, 2, 3, 4, 5.
     */
    fun getWeekDays(): IntArray {
        val calendar = Calendar.getInstance().apply {
            firstDayOfWeek = Calendar.SUNDAY
            set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY)
        }
        return IntArray(7) {
            val day = calendar.get(Calendar.DAY_OF_MONTH)
            calendar.add(Calendar.DAY_OF_MONTH, 1)
            day
        }
    }

    /**
     * Days left after today; on the 10th of a 31-day month this is 31 - 10 = 21, and on the last
     * day it is 0.
     */
    fun getRemainingDays(): Int {
        val calendar = Calendar.getInstance()
        val day = calendar.get(Calendar.DAY_OF_MONTH)
        val total = calendar.getActualMaximum(Calendar.DAY_OF_MONTH)
        return total - day
    }

    /**
     * Opens an image-only gallery with no camera tile and crops every pick to ratioX:ratioY
     * through startCrop. spanCount sets both the grid columns and the selection mode.
     */
    fun pickImage(
        activity: Context,
        spanCount: Int,
        ratioX: Float,
        ratioY: Float,
        callback: PathsCallback
    ) {
        // 1 = single selection, 2 = multiple selection
        val selectionMode =
            if (spanCount == 1) 1 else 2
        com.luck.picture.lib.basic.PictureSelector.create(activity)
            .openGallery(PictureConfig2.ofImage())
            .setImageSpanCount(spanCount)
            .isDisplayCamera(false)
            .setSkipCropMimeType() // crop every picked type
            .setFilterMinFileSize(20 * 1024L / 1024) // PictureSelector 3 takes KB
            .setSelectionMode(selectionMode)
            .setImageEngine(GlideImageLoader.getInstance())
            .setCropEngine(com.luck.picture.lib.engine.CropFileEngine { fragment, source, destination, extras, requestCode ->
                startCrop(ratioX, ratioY, fragment, source, destination, extras, requestCode)
            })
            .forResult(object : OnResultCallbackListener<LocalMedia> {
                // Items with an empty path are dropped before the callback, so the list may be
                // shorter than the selection or empty.
                override fun onResult(result: ArrayList<LocalMedia>?) {
                    if (result == null) return
                    val paths = mutableListOf<String>()
                    for (item in result) {
                        paths.add(item.path)
                    }
                    val filtered = paths.filter { it.isNotEmpty() }
                    callback.onSelected(filtered)
                }

                override fun onCancel() {
                }
            })
    }

    /**
     * Appends every TextView found in the tree to textViews and returns the number of non-group
     * views visited; null gives 0, a lone non-group view gives 1, and an empty group contributes
     * 0.
     */
    fun collectTextViews(
        view: View?,
        textViews: MutableList<TextView>
    ): Int {
        if (view == null) return 0
        if (view !is ViewGroup) {
            if (view is TextView) {
                textViews.add(view)
            }
            return 1
        }
        // Counts leaf views, descending into nested groups
        var count = 0
        for (i in 0 until view.childCount) {
            if (view.getChildAt(i) is ViewGroup) {
                count += collectTextViews(view.getChildAt(i), textViews)
            } else {
                if (view.getChildAt(i) is TextView) {
                    textViews.add(view.getChildAt(i) as TextView)
                }
                count++
            }
        }
        return count
    }

    /**
     * Same resolve-then-launch pattern as getGalleryIntent, with its own encoded action.
     */
    fun getShortcutLaunchIntent(): Intent? {
        val packageName = resolvePackageName(Intent(StringCipher.decrypt("")))
        return if (packageName.isEmpty()) null else getShortcutIntent(packageName)
    }

    /**
     * The wrapper is sized from the widget size table under an encoded code and centers the
     * wrapped view; the view must not already have a parent, or addView throws.
     */
    fun wrapInLinearLayout(
        context: Context,
        view: View
    ): View {
        return LinearLayout(context).apply {
            layoutParams = createLayoutParams(context, StringCipher.decrypt(""))
            gravity = Gravity.CENTER
            addView(view)
        }
    }

    /**
     * Does nothing when the bean holds no bitmap. Any previous file is deleted before a new one is
     * created and written as PNG, where the quality argument has no effect because PNG is
     * lossless. The file name comes from the package name with one encoded substring replaced, and
     * loadSavedIcon must derive it the same way.
     */
    fun saveAppIcon(
        context: Context,
        appInfo: QuickStartAppBean
    ) {
        val bitmap = appInfo.bitmap
        if (bitmap == null) return
        val filePath = ImageFileHelper.getFilePath(
            context,
            appInfo.appPackName.replace(
                StringCipher.decrypt(""),
                StringCipher.decrypt("")
            )
        )
        if (FileUtils.isFileExists(filePath)) {
            FileUtils.delete(filePath)
        }
        if (FileUtils.createOrExistsFile(filePath)) {
            val file = File(filePath)
            FileOutputStream(file).use { out ->
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)
            }
        } else {
            Log.d(
                StringCipher.decrypt(""),
                StringCipher.decrypt("") + filePath
            )
        }
    }

    /**
     * Returns null when no file exists at the derived path; decodeFile can also return null for an
     * unreadable file.
     */
    fun loadSavedIcon(
        context: Context,
        appInfo: QuickStartAppBean
    ): Bitmap? {
        val path = ImageFileHelper.getFilePath(
            context,
            appInfo.appPackName.replace(
                StringCipher.decrypt(""),
                StringCipher.decrypt("")
            )
        )
        val file = File(path)
        return if (file.exists()) BitmapFactory.decodeFile(path) else null
    }

    /**
     * Uses MATCH_DEFAULT_ONLY, so only activities that accept the default category count; returns
     * "" when nothing resolves or the result has no activity info.
     */
    fun resolvePackageName(intent: Intent): String {
        val packageManager = MainApplication.instance
            .applicationContext
            .packageManager
        val resolveInfo = packageManager.resolveActivity(
            intent,
            PackageManager.MATCH_DEFAULT_ONLY
        )
        return resolveInfo?.activityInfo?.packageName.orEmpty()
    }

    /**
     * Targets an explicit component and sets a boolean extra; NEW_TASK is needed when starting
     * from a non-activity context, and CLEAR_TOP removes activities above an existing instance.
     */
    @SuppressLint("WrongConstant")
    fun createLauncherIntent(): Intent {
        return Intent(StringCipher.decrypt("")).apply {
            component = ComponentName(
                StringCipher.decrypt(""),
                StringCipher.decrypt("")
            )
            putExtra(StringCipher.decrypt(""), true)
            flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
        }
    }

    /**
     * Divides by 1024 until the value is below 1024 or the last unit is reached; for example
     * 1,572,864 becomes 1.5 with the third unit, and values past the last unit stay large in that
     * unit.
     */
    fun formatFileSize(size: Long): String {
        val units = listOf(
            StringCipher.decrypt(""),
            StringCipher.decrypt(""),
            StringCipher.decrypt(""),
            StringCipher.decrypt(""),
            StringCipher.decrypt("")
        )
        var value = size.toDouble()
        var index = 0
        while (value >= 1024 && index < units.size - 1) {
            value /= 1024
            index++
        }
        return String.format(StringCipher.decrypt(""), value, units[index])
    }

    /**
     * With the defaults, corners use the xt66 dimension and alpha 100 keeps the image fully
     * opaque.
     */
    fun createRoundedSizedBitmap(
        view: View,
        width: Int,
        height: Int,
        cornerRadius: Float = view.context.resources
            .getDimensionPixelSize(R.dimen.xt66).toFloat(),
        alpha: Int = 100
    ): Bitmap {
        val bitmap = createBitmapFromView(view, width, height)
        return roundBitmapCorners(bitmap, cornerRadius, alpha)
    }

    /**
     * Returns null when ShortcutsManager finds no launcher activity for the package; otherwise an
     * explicit intent to that activity with NEW_TASK, so it can be started from outside an
     * activity.
     */
    fun getShortcutIntent(packageName: String): Intent? {
        val applicationContext = MainApplication.instance
            .applicationContext
        val activityName = ShortcutsManager.findLauncherActivity(applicationContext, packageName)
        return if (activityName.isNotEmpty()) {
            Intent(StringCipher.decrypt("")).apply {
                addCategory(StringCipher.decrypt(""))
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                component = ComponentName(packageName, activityName)
            }
        } else {
            null
        }
    }

    /**
     * Like createRoundedSizedBitmap, but the size comes from the widget's sizeCode.
     */
    fun createRoundedViewBitmap(
        view: View,
        widgetInfo: WidgetInfo,
        cornerRadius: Float = view.context.resources
            .getDimensionPixelSize(R.dimen.xt66).toFloat(),
        alpha: Int = 100
    ): Bitmap {
        val size = getWidgetSize(view.context, widgetInfo)
        val bitmap = createBitmapFromView(view, size[0], size[1])
        return roundBitmapCorners(bitmap, cornerRadius, alpha)
    }

    /**
     * Callers read index 0 as width and index 1 as height.
     */
    fun getWidgetSizeByCode(
        context: Context,
        widgetCode: String
    ): IntArray {
        return WidgetSizeHelper.getPaddingDimens(context, widgetCode)
    }

    // Number of columns for a quick-start grid widget holding the given number of apps
    fun getSpanCount(widgetInfo: WidgetInfo, position: Int): Int {
        // Codes not listed and positions not matched fall back to 4; e.g. Quick_Start_Grid_42 with
        // position 5 gives 2, and Quick_Start_Grid_44 gives 7 only for position 7.
        return when (widgetInfo.widgetCode) {
            WidgetType.Quick_Start_Grid_22.code -> when (position) {
                2 -> 2
                3 -> 3
                else -> 4
            }

            WidgetType.Quick_Start_Grid_42.code -> when (position) {
                4 -> 1
                5 -> 2
                6 -> 3
                else -> 4
            }

            WidgetType.Quick_Start_Grid_44.code -> when (position) {
                7 -> 7
                else -> 4
            }

            else -> 4
        }
    }

    /**
     * The SDK check comes first so that, through && short-circuiting,
     * isRequestPinAppWidgetSupported (API 26) is only read on Android O or later; a brand match or
     * an encoded ROM name is also required.
     */
    fun isPinWidgetSupported(): Boolean {
        val appContext = MainApplication.instance
        val manager = AppWidgetManager.getInstance(appContext)
        val supportsSdk = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
        val deviceMatch = RomUtils.isHuawei() || RomUtils.isOppo() ||
                StringCipher.decrypt("") == RomUtils.getRomInfo().name
        return supportsSdk && deviceMatch && manager.isRequestPinAppWidgetSupported
    }

    /**
     * Targets MyLauncherActivity in this app and passes the WidgetFragment class name as an extra,
     * with NEW_TASK so it can start outside an activity.
     */
    fun createPinWidgetIntent(): Intent {
        return Intent(StringCipher.decrypt("")).apply {
            addCategory(StringCipher.decrypt(""))
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            putExtra(StringCipher.decrypt(""), WidgetFragment::class.java.name)
            component = ComponentName(
                MainApplication.instance
                    .applicationContext
                    .packageName,
                MyLauncherActivity::class.java.name
            )
        }
    }

    // Replaces the alpha channel of the color with ratio (0..1) scaled to 0..255
    fun applyAlpha(ratio: Float, color: Int): Int {
        // ratio is clamped after scaling, so values above 1 give 255 and negatives give 0; e.g.
        // 0.5 gives 127 (127.5 truncated), and color 0xFF112233 becomes 0x7F112233.
        val alpha = min(255, max(0, (ratio * 255).toInt()))
        return (color and 0x00FFFFFF) or (alpha shl 24)
    }

    /**
     * Same resolve-then-launch pattern as getGalleryIntent, for an encoded action and URI.
     */
    fun getDeepLinkIntent(): Intent? {
        val intent = Intent(
            StringCipher.decrypt(""),
            Uri.parse(StringCipher.decrypt(""))
        )
        val packageName = resolvePackageName(intent)
        return if (packageName.isEmpty()) null else getShortcutIntent(packageName)
    }

    /**
     * Returns without cropping if the fragment or either Uri is null. The single aspect option is
     * titled from the truncated ratios, so 16f and 9f give "16:9", while 1.5f would show as "1".
     */
    private fun startCrop(
        ratioX: Float,
        ratioY: Float,
        fragment: Fragment?,
        source: Uri?,
        destination: Uri?,
        extras: ArrayList<String>,
        requestCode: Int
    ) {
        if (fragment == null || source == null || destination == null) return
        val cropper = UCrop.of(source, destination, extras)
        val options = UCrop.Options().apply {
            setAspectRatioOptions(0, AspectRatio("${ratioX.toInt()}:${ratioY.toInt()}", ratioX, ratioY))
        }
        cropper.withOptions(options)
        cropper.setImageEngine(object : com.yalantis.ucrop.UCropImageEngine {
            override fun loadImage(
                context: Context?,
                url: String?,
                imageView: ImageView?
            ) {
                if (context == null || url == null || imageView == null) return
                Glide.with(context)
                    .load(url)
                    .into(imageView)
            }

            override fun loadImage(
                context: Context?,
                url: Uri?,
                maxWidth: Int,
                maxHeight: Int,
                call: com.yalantis.ucrop.UCropImageEngine.OnCallbackListener<Bitmap>?
            ) {
            }
        })
        // The crop result comes back to the fragment under requestCode, which lets PictureSelector
        // match it to this crop.
        cropper.start(fragment.requireContext(), fragment, requestCode)
    }

    // alpha is a percentage (0..100)
    fun roundBitmapCorners(
        bitmap: Bitmap,
        cornerRadius: Float,
        alpha: Int
    ): Bitmap {
        // The bitmap is first cleared to transparent, then an opaque rounded rectangle is drawn as
        // a mask. SRC_IN keeps source pixels only where that mask exists, which cuts the corners.
        // alpha 100 maps to 255 and 50 to 127 through integer division.
        val output = Bitmap.createBitmap(bitmap.width, bitmap.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(output)
        val paint = Paint()
        val src = Rect(0, 0, bitmap.width, bitmap.height)
        val dst = RectF(0f, 0f, bitmap.width * 1f, bitmap.height * 1f)
        paint.isAntiAlias = true
        canvas.drawARGB(0, 0, 0, 0)
        paint.color = -0x1000000
        canvas.drawRoundRect(dst, cornerRadius, cornerRadius, paint)
        paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)
        paint.alpha = alpha * 255 / 100
        canvas.drawBitmap(bitmap, src, src, paint)
        return output
    }

    /**
     * Same as createRoundedViewBitmap without corner rounding or alpha.
     */
    fun createViewBitmap(view: View, widgetInfo: WidgetInfo): Bitmap {
        val size = getWidgetSize(view.context, widgetInfo)
        return createBitmapFromView(view, size[0], size[1])
    }

    fun createLinkIntent(): Intent {
        return Intent(
            StringCipher.decrypt(""),
            Uri.parse(StringCipher.decrypt(""))
        )
    }

    /**
     * A null intent leaves the view's existing click handler unchanged. FLAG_IMMUTABLE is required
     * when targeting Android 12 or later; with FLAG_UPDATE_CURRENT, the same requestCode and an
     * equal intent update the extras of one shared PendingIntent, so different views need
     * different request codes.
     */
    fun setClickIntent(
        remoteView: RemoteViews,
        context: Context,
        viewRes: Int,
        requestCode: Int,
        intent: Intent?
    ) {
        if (intent == null) return
        remoteView.setOnClickPendingIntent(
            viewRes, PendingIntent.getActivity(
                context,
                requestCode,
                intent,
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )
        )
    }

    fun createTaskIntent(): Intent {
        return Intent(StringCipher.decrypt("")).apply {
            flags = Intent.FLAG_ACTIVITY_NEW_TASK
        }
    }

    // Returns [days, hours, minutes] left until the end of the current year
    fun getCountdownToYearEnd(): IntArray {
        // The end is the year's last millisecond. For now = Dec 30 12:00:00.000 the difference is
        // 1 day 11 h 59 min 59.999 s, giving [1, 11, 59]; the divisors fit in Int, and diff is a
        // Long.
        val now = Calendar.getInstance()
        val end = Calendar.getInstance().apply {
            set(now.get(Calendar.YEAR), Calendar.DECEMBER, 31, 23, 59, 59)
            set(Calendar.MILLISECOND, 999)
        }
        val diff = end.timeInMillis - now.timeInMillis
        val days = diff / (1000 * 60 * 60 * 24)
        val hours = (diff % (1000 * 60 * 60 * 24)) / (1000 * 60 * 60)
        val minutes = (diff % (1000 * 60 * 60)) / (1000 * 60)
        return intArrayOf(days.toInt(), hours.toInt(), minutes.toInt())
    }

    /**
     * Looks up by sizeCode, not widgetCode, so widgets that share a size also share dimensions.
     */
    fun getWidgetSize(context: Context, widgetInfo: WidgetInfo): IntArray {
        return getWidgetSizeByCode(context, widgetInfo.sizeCode)
    }

    fun createWidgetLayoutParams(
        context: Context,
        widgetInfo: WidgetInfo
    ): ViewGroup.LayoutParams {
        val size = getWidgetSize(context, widgetInfo)
        return ViewGroup.LayoutParams(size[0], size[1])
    }

    /**
     * Looks the code up directly, for callers that have a code but no WidgetInfo.
     */
    fun createLayoutParams(
        context: Context,
        widgetCode: String
    ): ViewGroup.LayoutParams {
        val size = getWidgetSizeByCode(context, widgetCode)
        return ViewGroup.LayoutParams(size[0], size[1])
    }
}
