/*
 * Holds app-wide session state in one object: startup flags, server-driven tab and style settings,
 * the cached account record and the user info the server returns. User info flows one way.
 * requestPromoList parses the server reply, copies A/B fields onto it, stores it as JSON through
 * saveUserInfo and posts a UserInfoEvent. Readers such as isFirstDay, getUserSex and hasVipType
 * parse that stored JSON again through getUserInfo, so they see the last saved reply rather than
 * an in-memory field. The account record is instead cached in accountInfo, filled lazily by
 * loadAccountInfo or directly by setAccountInfo. A progress overlay is drawn on an activity's
 * decor view and many one-line methods forward to showing or removing it, while the three tag
 * builders and buildReportJson read region, login type and device values to label and assemble
 * report payloads.
 */
package unnamed

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.text.util.AESUtils
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SPUtils
import com.pipi.wallpaper.base.DeviceInformation
import com.galvafen.xybz.R
import com.dalritro.pipi.wallpaper.base.AppMode
import com.dalritro.pipi.wallpaper.base.AppStyle
import com.dalritro.pipi.wallpaper.base.MainBodyType
import com.dalritro.pipi.wallpaper.base.WallpaperEnumType
import com.dalritro.pipi.wallpaper.base.appconfig.VideoRingtoneConfig
import com.dalritro.pipi.wallpaper.base.bean.DeviceInfo
import com.dalritro.pipi.wallpaper.base.bean.DevicesUserInfo
import com.dalritro.pipi.wallpaper.base.bean.MainTabBean
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.home.bean.HomeInsertTagBean
import com.dalritro.pipi.wallpaper.launcher.MyLauncherActivity
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject

object UserSessionManager {

    /**
     * In-memory only, so it is false on every process start; markSdkReady is the only setter and
     * nothing here clears it, so isAppReady stays true from that call until the process ends.
     */
    var isSdkReady: Boolean = false
    /**
     * isPersonalBody and isCompanyBody compare against this value, so with this default only
     * isCompanyBody is true until it is reassigned.
     */
    var bodyType: MainBodyType = MainBodyType.COMPANY
    /**
     * isIapMode and isIaaMode compare against this; both are false for any AppMode constant other
     * than IAP and IAA.
     */
    var appMode: AppMode = AppMode.IAA
    /**
     * SPUtils key for the boolean that isWelcomeShown reads and markWelcomeShown writes;
     * reassigning it points both at a different stored flag.
     */
    var welcomeKey: String = StringCipher.decrypt("")
    var ringtoneConfig: VideoRingtoneConfig = VideoRingtoneConfig()
    /**
     * Null until assigned; while null, getAppStyle returns NATURAL_MODE and isAppStyleControlled
     * is true.
     */
    var mainTab: MainTabBean? = null
    /**
     * Set only by loadAccountInfo, which fills it from storage, or setAccountInfo, which also
     * writes storage; outside code can read but not assign it.
     */
    var accountInfo: PageRecord? = null
        private set
    /**
     * Assigned by requestPromo on each successful reply; null until the first one arrives.
     */
    var insertTag: HomeInsertTagBean? = null
    /**
     * When mainTab is null this defaults to true, so only a server value can turn the control off.
     */
    private val isAppStyleControlled: Boolean get() = mainTab?.controlAppStyle ?: true
    fun isAppReady(): Boolean = isSdkReady

    fun markSdkReady() {
        isSdkReady = true
    }

    /**
     * Reads false when the key was never written, so a fresh install reports the welcome as not
     * shown until markWelcomeShown runs.
     */
    fun isWelcomeShown(): Boolean = SPUtils.getInstance().getBoolean(welcomeKey, false)
    fun markWelcomeShown() = SPUtils.getInstance().put(welcomeKey, true)

    fun isPersonalBody() = bodyType == MainBodyType.PERSONAL
    fun isCompanyBody() = bodyType == MainBodyType.COMPANY

    fun isIapMode() = appMode == AppMode.IAP
    fun isIaaMode() = appMode == AppMode.IAA

    /**
     * Only an explicit naturalStatus of false picks NO_NATURAL_MODE; a null mainTab or a null or
     * true status falls to NATURAL_MODE, since a nullable compared with false is false for null.
     */
    fun getAppStyle(): AppStyle {
        if (mainTab?.naturalStatus == false) {
            return AppStyle.NO_NATURAL_MODE
        } else {
            return AppStyle.NATURAL_MODE
        }
    }

    /**
     * Overwrites the previous copy under the key getUserInfo reads; requestPromoList merges the
     * A/B fields before calling this, so those fields are kept too.
     */
    fun saveUserInfo(userInfoBean: DevicesUserInfo) {
        val userInfoJson = GsonUtils.toJson(userInfoBean)
        SPUtils.getInstance().put(StringCipher.decrypt(""), userInfoJson)
    }

    /**
     * The request methods below pass 1 after a handled success and 0 on failure.
     */
    interface ResultCallback {
        fun onResult(code: Int)
    }

    /**
     * Parses the stored JSON on every call, so each caller gets a fresh object and changes to it
     * are lost unless passed back to saveUserInfo; an empty or missing entry gives null.
     */
    fun getUserInfo(): DevicesUserInfo? {
        val userInfoJson = SPUtils.getInstance().getString(StringCipher.decrypt(""))
        return if (!TextUtils.isEmpty(userInfoJson)) {
            GsonUtils.fromJson(userInfoJson, DevicesUserInfo::class.java)
        } else null
    }

    fun isFirstDay(): Boolean {
        // False when no user info has been saved yet, whatever the server would say.
        val userInfoBean = getUserInfo()
        return null != userInfoBean && userInfoBean.firstDay
    }

    /**
     * Looks for a stored VIP entry whose vipType equals the argument; a missing user info, VIP
     * holder or list all leave it false. For example, a list holding types 1 and 3 makes
     * hasVipType(3) true and hasVipType(2) false.
     */
    private fun hasVipType(vipType: Int): Boolean {
        val userInfoBean = getUserInfo()
        val vipTypeBeans = userInfoBean?.wallpaperVipDto?.wallpaperVipList
        // 是否是vip
        var isVipType = false
        vipTypeBeans?.forEach {
            if (it.vipType == vipType) {
                isVipType = true
            }
        }
        return isVipType
    }

    /**
     * Draws the overlay straight onto the decor view rather than a Dialog. Any view already found
     * by R.id.clProgressRoot is removed first, so repeated calls replace the overlay instead of
     * stacking it. Exceptions are caught and printed, so a failure leaves no overlay and does not
     * reach the caller.
     */
    fun showProgressDialog(
        msg: String = StringCipher.decrypt(""), progress: Int = 0, activity: Activity? = null
    ) {
        try {
            // Uses the given activity, else the top activity; with neither, the whole function
            // returns without drawing.
            val mActivity = activity ?: ActivityUtils.getTopActivity() ?: return
            val decorView = mActivity.window.decorView as ViewGroup
            val progressView = decorView.findViewById<ViewGroup>(R.id.clProgressRoot)
            // dismissProgressDialog and this removal find the overlay only through this id, so the
            // inflated layout's root must carry clProgressRoot.
            if (null != progressView) {
                decorView.removeView(progressView)
            }
            val progressBarView =
                LayoutInflater.from(mActivity).inflate(R.layout.layout_progress_bar, null)
            // The progress value is kept only as the view's tag; the visible text is msg alone.
            progressBarView.tag = progress
            progressBarView.findViewById<TextView>(com.dalritro.pipi.wallpaper.R.id.tvProgress).text = msg
            // Added last, so it sits above the existing children of the decor view.
            decorView.addView(progressBarView)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Uses the same activity fallback as showProgressDialog and removes the single view found by
     * clProgressRoot, which is enough because show never leaves two.
     */
    fun dismissProgressDialog(activity: Activity? = null) {
        try {
            val mActivity = activity ?: ActivityUtils.getTopActivity() ?: return
            val decorView = mActivity.window.decorView as ViewGroup
            val progressView = decorView.findViewById<ViewGroup>(R.id.clProgressRoot)
            if (null != progressView) {
                decorView.removeView(progressView)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /*
     * The progress overlay (showProgressDialog / dismissProgressDialog) under the other names its callers use:
     * shown while an ad, a download or a list loads, taken away when it ends.
     */
    fun showLoading(msg: String = StringCipher.decrypt(""), progress: Int = 0, activity: Activity? = null) = showProgressDialog(msg, progress, activity)
    fun showPrompt(msg: String = StringCipher.decrypt(""), progress: Int = 0, activity: Activity? = null) = showProgressDialog(msg, progress, activity)
    fun showAdLoading(msg: String = StringCipher.decrypt(""), progress: Int = 0, activity: Activity? = null) = showProgressDialog(msg, progress, activity)
    fun syncPromo(msg: String = StringCipher.decrypt(""), progress: Int = 0, activity: Activity? = null) = showProgressDialog(msg, progress, activity)
    /**
     * as? turns a non-Activity context into null, and showProgressDialog then falls back to the
     * top activity.
     */
    fun showAdPrompt(msg: String = StringCipher.decrypt(""), progress: Int = 0, context: Context? = null) = showProgressDialog(msg, progress, context as? Activity)
    fun checkSession(msg: String = StringCipher.decrypt(""), progress: Int = 0, context: Context? = null) = showProgressDialog(msg, progress, context as? Activity)
    /**
     * These pass no activity, so they draw on the top activity, and msg has no default and must be
     * supplied.
     */
    fun markAdStart(msg: String, progress: Int = 0) = showProgressDialog(msg, progress)
    fun reportAction(msg: String, progress: Int = 0) = showProgressDialog(msg, progress)
    fun recordEvent(msg: String, progress: Int = 0) = showProgressDialog(msg, progress)
    fun recordEntry(msg: String, progress: Int = 0) = showProgressDialog(msg, progress)
    fun notifyEvent(msg: String, progress: Int = 0) = showProgressDialog(msg, progress)
    fun startTracking(msg: String, progress: Int = 0) = showProgressDialog(msg, progress)
    fun trackEvent(msg: String, progress: Int = 0) = showProgressDialog(msg, progress)
    fun trackAction(msg: String, progress: Int = 0) = showProgressDialog(msg, progress)
    fun recordAction(msg: String, progress: Int = 0) = showProgressDialog(msg, progress)
    fun insertTag(msg: String, progress: Int = 0) = showProgressDialog(msg, progress)
    fun hideLoading(activity: Activity? = null) = dismissProgressDialog(activity)
    fun hideAdLoading(activity: Activity? = null) = dismissProgressDialog(activity)
    fun hideProgressDialog(activity: Activity? = null) = dismissProgressDialog(activity)
    fun stopTracking(activity: Activity? = null) = dismissProgressDialog(activity)
    fun clearSession(activity: Activity? = null) = dismissProgressDialog(activity)
    fun recordAdEvent(activity: Activity? = null) = dismissProgressDialog(activity)
    fun trackAdAction(activity: Activity? = null) = dismissProgressDialog(activity)
    fun refreshAccountInfo(activity: Activity? = null) = dismissProgressDialog(activity)

    /** The first-day flag as the reports carry it (1 on the user's first day). */
    fun getFirstDayCache(): Int = getFirstDayFlag()

    /** The VIP status the reports carry: 1 for a VIP, 0 otherwise. */
    fun getVipStatus(): Int = if (hasAnyVip()) 1 else 0

    /** The same status under the name the detail reports use. */
    fun getUserType(): Int = getVipStatus()

    /** The first-day flag under the name the gravity reports use. */
    fun getUserLevel(): Int = getFirstDayFlag()

    /** Whether a set asks for the storage permission first (see [canShowAdPrompt]). */
    fun needsStoragePermission(): Boolean = canShowAdPrompt()

    /** Whether the server lets the "nature" skin show. */
    fun isNatureTheme(): Boolean = getAppStyle() == AppStyle.NATURAL_MODE

    /** Asks the server for the user info again. */
    fun refresh() = refreshUserInfo()

    /**
     * Returns 1 only when saved user info exists and its firstDay is true, else 0;
     * getFirstDayCache and getUserLevel return this value.
     */
    fun getFirstDayFlag(): Int {
        val userInfoBean = getUserInfo()
        return if (null != userInfoBean && userInfoBean.firstDay) 1 else 0
    }

    /**
     * Reads only the cache and does not call loadAccountInfo, so it stays empty until that method
     * or setAccountInfo has filled accountInfo.
     */
    fun getAccountName(): String {
        return accountInfo?.author ?: ""
    }

    /**
     * The counter written by incrementLaunchCount, 0 when never written; isFirstLaunch compares it
     * with 1.
     */
    fun getLaunchCount(): Int {
        return SPUtils.getInstance().getInt(StringCipher.decrypt(""), 0)
    }

    /**
     * Gives 0 when no user info has been saved.
     */
    fun getUserSex(): Int {
        val userInfoBean = getUserInfo()
        return userInfoBean?.sex ?: 0
    }

    /**
     * Returns the cached record if present; otherwise it reads the stored JSON, caches the parsed
     * record and returns it. An empty entry returns null and leaves the cache null, so the next
     * call reads storage again, and an empty entry is also what setAccountInfo(null) writes.
     */
    fun loadAccountInfo(): PageRecord? {
        accountInfo?.let { existing ->
            return existing
        }
        val accountJson = SPUtils.getInstance().getString(StringCipher.decrypt(""))
        if (TextUtils.isEmpty(accountJson)) return null
        accountInfo = GsonUtils.fromJson(accountJson, PageRecord::class.java)
        return accountInfo
    }

    fun incrementLaunchCount() {
        // Read, add one, write: a stored 2 becomes 3, the text passed to Tag.fallbackTag ends in
        // that 3, and 3 is then saved.
        val newCount = SPUtils.getInstance().getInt(StringCipher.decrypt(""), 0) + 1
        Tag.fallbackTag(StringCipher.decrypt("") + newCount)
        SPUtils.getInstance().put(StringCipher.decrypt(""), newCount)
    }

    /**
     * True when ChannelMapper's key for this switch number equals one fixed decrypted string;
     * matchesChannelCode makes the same comparison.
     */
    fun matchesChannel(switchChannel: Int): Boolean {
        return StringCipher.decrypt("") == ChannelMapper.getChannelKey(switchChannel)
    }

    fun isQqWxSkinEnabled(): Boolean {
        val userInfoBean = getUserInfo()
        // Missing user info counts as 1, so the skin is on unless saved info holds another value.
        val qqWxSkinAB = userInfoBean?.qqWxSkinAB ?: 1
        return qqWxSkinAB == 1
    }

    /**
     * Three gates that each return false early: isUserLoggedIn (FeatureConfig.isEnabled), then
     * AccountManager's status as text against one fixed string, then its region against another.
     * needsStoragePermission returns this result.
     */
    fun canShowAdPrompt(): Boolean {
        if (!isUserLoggedIn()) return false
        val user = AccountManager
        if (user.getStatus().toString() != StringCipher.decrypt("")) return false
        return user.getRegion() == StringCipher.decrypt("")
    }

    fun isPopAdForSlideList(): Boolean {
        val userInfoBean = getUserInfo()
        // Off unless the stored value is exactly 1; requestPromoList stores 0 when the reply lacks
        // the field.
        val adForSlide = userInfoBean?.isPopAdForSlideHomeList ?: 0
        return adForSlide == 1
    }
    /**
     * Chooses a tag by region first and login type second. A when takes the first branch whose
     * string equals the value, so if two branch strings decrypt alike only the earlier one can
     * match. Some branches insert the region between a prefix and a suffix, and a region matching
     * no listed value always reaches the final else, whose three results all include it.
     */
    fun buildPageTag(): String {
        val user = AccountManager
        val loginType = user.getLoginType()
        val region = user.getRegion()
        return when (region) {
            StringCipher.decrypt("") -> {
                when (loginType) {
                    StringCipher.decrypt("") -> StringCipher.decrypt("")
                    StringCipher.decrypt("") -> StringCipher.decrypt("")
                    else -> StringCipher.decrypt("")
                }
            }
            StringCipher.decrypt("") -> {
                when (loginType) {
                    // The spliced text calls getRegion again instead of using region, so it holds
                    // whatever that second call returns.
                    StringCipher.decrypt("") ->
                        StringCipher.decrypt("") + user.getRegion() + StringCipher.decrypt("")
                    else ->
                        StringCipher.decrypt("") + user.getRegion() + StringCipher.decrypt("")
                }
            }
            StringCipher.decrypt("") -> {
                when (loginType) {
                    StringCipher.decrypt("") ->
                        StringCipher.decrypt("") + user.getRegion() + StringCipher.decrypt("")
                    else -> StringCipher.decrypt("")
                }
            }
            StringCipher.decrypt("") -> {
                when (loginType) {
                    StringCipher.decrypt("") -> StringCipher.decrypt("")
                    else -> StringCipher.decrypt("")
                }
            }
            StringCipher.decrypt("") -> {
                when (loginType) {
                    StringCipher.decrypt("") -> StringCipher.decrypt("")
                    else -> StringCipher.decrypt("")
                }
            }
            StringCipher.decrypt("") -> {
                when (loginType) {
                    StringCipher.decrypt("") -> StringCipher.decrypt("")
                    else -> StringCipher.decrypt("")
                }
            }
            StringCipher.decrypt("") -> {
                when (loginType) {
                    StringCipher.decrypt("") -> StringCipher.decrypt("")
                    else -> StringCipher.decrypt("")
                }
            }
            StringCipher.decrypt("") -> {
                when (loginType) {
                    StringCipher.decrypt("") -> StringCipher.decrypt("")
                    else -> StringCipher.decrypt("")
                }
            }
            StringCipher.decrypt("") -> {
                when (loginType) {
                    StringCipher.decrypt("") -> StringCipher.decrypt("")
                    else -> StringCipher.decrypt("")
                }
            }
            StringCipher.decrypt("") -> {
                when (loginType) {
                    StringCipher.decrypt("") -> StringCipher.decrypt("")
                    else -> StringCipher.decrypt("")
                }
            }
            else -> {
                when (loginType) {
                    StringCipher.decrypt("") ->
                        StringCipher.decrypt("") + user.getRegion() + StringCipher.decrypt("")
                    StringCipher.decrypt("") ->
                        StringCipher.decrypt("") + user.getRegion() + StringCipher.decrypt("")
                    else ->
                        StringCipher.decrypt("") + user.getRegion() + StringCipher.decrypt("")
                }
            }
        }
    }

    /**
     * Builds a new JSONObject on each call: region, encrypted device info, a timestamp with a
     * signature over it, derived forms of the account id, device and screen details, status, login
     * type and the FeatureConfig flag. JSONObject.put replaces an earlier value under the same
     * key, so where two decrypted keys are equal only the later put remains.
     */
    fun buildReportJson(): JSONObject {
        // Read once so the timestamp in the payload and the one given to generateSign are the
        // same; two reads could differ by a millisecond.
        val clientTimestamp = System.currentTimeMillis()
        val json = JSONObject()
        json.put(StringCipher.decrypt(""), AccountManager.getRegion())
        json.put(StringCipher.decrypt(""), AccountManager.getRegion())
        json.put(StringCipher.decrypt(""),AESUtils.encrypt(DeviceInformation.deviceInfo))
        json.put(StringCipher.decrypt(""), clientTimestamp)
        json.put(
            StringCipher.decrypt(""),
            AESUtils.generateSign(clientTimestamp, StringCipher.decrypt(""))
        )
        json.put(StringCipher.decrypt(""), StringCipher.decrypt(""))
        json.put(StringCipher.decrypt(""), StringCipher.decrypt(""))
        // The account id goes out four times: md5 twice, and the checksum once as returned and
        // once as text.
        json.put(StringCipher.decrypt(""), ChecksumHelper.md5(AccountManager.getAccountId()))
        json.put(StringCipher.decrypt(""), ChecksumHelper.checksum(AccountManager.getAccountId()))
        json.put(
            StringCipher.decrypt(""),
            ChecksumHelper.checksum(AccountManager.getAccountId()).toString()
        )
        json.put(
            StringCipher.decrypt(""),
            ChecksumHelper.md5(AccountManager.getAccountId())
        )
        json.put(StringCipher.decrypt(""), DeviceInformation.model)
        json.put(StringCipher.decrypt(""), DeviceInformation.model)
        json.put(StringCipher.decrypt(""), DeviceInformation.screenSize)
        json.put(StringCipher.decrypt(""), DeviceInformation.deviceType)
        json.put(
            StringCipher.decrypt(""),
            ChecksumHelper.salt()
        )
        json.put(StringCipher.decrypt(""), StringCipher.decrypt(""))
        json.put(
            StringCipher.decrypt(""),
            AccountManager.getStatus()
        )
        json.put(
            StringCipher.decrypt(""),
            AccountManager.getLoginType()
        )
        json.put(
            StringCipher.decrypt(""),
            AccountManager.getLoginType()
        )
        json.put(StringCipher.decrypt(""), DeviceInformation.screenSize)
        json.put(StringCipher.decrypt(""), DeviceInformation.resolution)
        json.put(StringCipher.decrypt(""), DeviceInformation.networkType)
        json.put(StringCipher.decrypt(""), DeviceInformation.language)
        json.put(StringCipher.decrypt(""), FeatureConfig.isEnabled())
        return json
    }

    /**
     * True only when FeatureConfig is enabled and the login type equals one fixed string;
     * isAccountLinked is written the same way.
     */
    fun hasCompanyAccess(): Boolean {
        return FeatureConfig.isEnabled() && AccountManager.getLoginType() == StringCipher.decrypt("")
    }

    /** The same object, for callers that go through an instance. */
    val instance: UserSessionManager get() = this

    /** VIP only when the server's user info lists a membership. */
    fun isVip(): Boolean = hasAnyVip()

    /** The server's id of this user (0 before the user info has come). */
    fun getUserId(): Int = getUserInfo()?.id ?: 0

    /** Keeps the WeChat login's account (null signs out) and saves it where loadAccountInfo reads it. */
    fun setAccountInfo(record: PageRecord?) {
        // The cache is set before storage is written, so a later loadAccountInfo returns this
        // record without reading storage.
        accountInfo = record
        // null is stored as an empty string, which loadAccountInfo reads as no account.
        SPUtils.getInstance().put(StringCipher.decrypt(""), if (record == null) "" else GsonUtils.toJson(record))
    }

    /** Asks the server for the user info again (VIP state included). */
    fun refreshUserInfo(callback: ResultCallback? = null) = requestPromoList(callback)

    fun shouldSkip(): Boolean = false
    fun hasAccountInfo(): Boolean = accountInfo != null
    /**
     * Always true, so canShowPromo's first term depends on isAccountLinked alone.
     */
    private val enabled: Boolean get() = true
    /**
     * Each hasVipType call parses the stored user info again, and the || chain stops at the first
     * match; for example, a user holding only type 3 costs two parses (type 1, then type 3).
     */
    fun hasAnyVip(): Boolean = hasBasicVip() || hasPremiumVip() || hasVipType2()
    fun hasBasicVip(): Boolean = hasVipType(1)
    fun hasPremiumVip(): Boolean = hasVipType(3)
    fun hasVipType2(): Boolean = hasVipType(2)

    /**
     * True once WallPaperModuleHelper counts at least one wallpaper of any kind.
     */
    fun hasWallpaperDownloads(): Boolean =
        WallPaperModuleHelper.getWallpaperCount(WallpaperEnumType.AllWallpaper) > 0

    fun isAccountLinked(): Boolean =
        FeatureConfig.isEnabled() && AccountManager.getLoginType() == StringCipher.decrypt("")

    fun matchesChannelCode(switchChannel: Int): Boolean =
        StringCipher.decrypt("") == ChannelMapper.getChannelKey(switchChannel)

    /**
     * Here logged in means only that FeatureConfig is enabled; accountInfo is not consulted.
     */
    fun isUserLoggedIn(): Boolean = FeatureConfig.isEnabled()
    /**
     * True only while the stored count is exactly 1, that is after the first incrementLaunchCount
     * and before the second.
     */
    fun isFirstLaunch(): Boolean = getLaunchCount() == 1
    /**
     * Any one of five terms grants it: the account-link check, company access, or one of three
     * region matches paired with login or linking. Terms are evaluated left to right and
     * evaluation stops at the first true one.
     */
    fun canShowPromo(): Boolean {
        val user = AccountManager
        return (enabled && isAccountLinked()) || hasCompanyAccess() ||
                (user.getRegion() == StringCipher.decrypt("") && isUserLoggedIn()) ||
                (user.getRegion() == StringCipher.decrypt("") && isUserLoggedIn()) ||
                (user.getRegion() == StringCipher.decrypt("") && isAccountLinked())
    }

    /**
     * Uses the same region-then-login-type selection as buildPageTag. Its tables are written out
     * separately here, so editing one builder does not change the others.
     */
    fun buildSourceTag(): String {
        val user = AccountManager
        val loginType = user.getLoginType()
        val region = user.getRegion()
        return when (region) {
            StringCipher.decrypt("") -> {
                when (loginType) {
                    StringCipher.decrypt("") -> StringCipher.decrypt("")
                    StringCipher.decrypt("") -> StringCipher.decrypt("")
                    else -> StringCipher.decrypt("")
                }
            }
            StringCipher.decrypt("") -> {
                when (loginType) {
                    StringCipher.decrypt("") ->
                        StringCipher.decrypt("") + user.getRegion() + StringCipher.decrypt("")
                    else ->
                        StringCipher.decrypt("") + user.getRegion() + StringCipher.decrypt("")
                }
            }
            StringCipher.decrypt("") -> {
                when (loginType) {
                    StringCipher.decrypt("") -> StringCipher.decrypt("")
                    else -> StringCipher.decrypt("")
                }
            }
            StringCipher.decrypt("") -> {
                when (loginType) {
                    StringCipher.decrypt("") -> StringCipher.decrypt("")
                    else -> StringCipher.decrypt("")
                }
            }
            StringCipher.decrypt("") -> {
                when (loginType) {
                    StringCipher.decrypt("") -> StringCipher.decrypt("")
                    else -> StringCipher.decrypt("")
                }
            }
            StringCipher.decrypt("") -> {
                when (loginType) {
                    StringCipher.decrypt("") -> StringCipher.decrypt("")
                    else -> StringCipher.decrypt("")
                }
            }
            StringCipher.decrypt("") -> {
                when (loginType) {
                    StringCipher.decrypt("") -> StringCipher.decrypt("")
                    else -> StringCipher.decrypt("")
                }
            }
            StringCipher.decrypt("") -> {
                when (loginType) {
                    StringCipher.decrypt("") -> StringCipher.decrypt("")
                    else -> StringCipher.decrypt("")
                }
            }
            StringCipher.decrypt("") -> {
                when (loginType) {
                    StringCipher.decrypt("") -> StringCipher.decrypt("")
                    else -> StringCipher.decrypt("")
                }
            }
            StringCipher.decrypt("") -> {
                when (loginType) {
                    StringCipher.decrypt("") -> StringCipher.decrypt("")
                    else -> StringCipher.decrypt("")
                }
            }
            else -> {
                when (loginType) {
                    StringCipher.decrypt("") ->
                        StringCipher.decrypt("") + user.getRegion() + StringCipher.decrypt("")
                    StringCipher.decrypt("") ->
                        StringCipher.decrypt("") + user.getRegion() + StringCipher.decrypt("")
                    else ->
                        StringCipher.decrypt("") + user.getRegion() + StringCipher.decrypt("")
                }
            }
        }
    }

    /**
     * Third builder with the same shape as buildPageTag and buildSourceTag; its region and
     * login-type strings are independent of theirs.
     */
    fun buildTrackingTag(): String {
        val user = AccountManager
        val loginType = user.getLoginType()
        val region = user.getRegion()
        return when (region) {
            StringCipher.decrypt("") -> {
                when (loginType) {
                    StringCipher.decrypt("") -> StringCipher.decrypt("")
                    StringCipher.decrypt("") -> StringCipher.decrypt("")
                    else -> StringCipher.decrypt("")
                }
            }
            StringCipher.decrypt("") -> {
                when (loginType) {
                    StringCipher.decrypt("") ->
                        StringCipher.decrypt("") + user.getRegion() + StringCipher.decrypt("")
                    else ->
                        StringCipher.decrypt("") + user.getRegion() + StringCipher.decrypt("")
                }
            }
            StringCipher.decrypt("") -> {
                when (loginType) {
                    StringCipher.decrypt("") -> StringCipher.decrypt("")
                    else -> StringCipher.decrypt("")
                }
            }
            StringCipher.decrypt("") -> {
                when (loginType) {
                    StringCipher.decrypt("") -> StringCipher.decrypt("")
                    else -> StringCipher.decrypt("")
                }
            }
            StringCipher.decrypt("") -> {
                when (loginType) {
                    StringCipher.decrypt("") -> StringCipher.decrypt("")
                    else -> StringCipher.decrypt("")
                }
            }
            StringCipher.decrypt("") -> {
                when (loginType) {
                    StringCipher.decrypt("") -> StringCipher.decrypt("")
                    else -> StringCipher.decrypt("")
                }
            }
            StringCipher.decrypt("") -> {
                when (loginType) {
                    StringCipher.decrypt("") -> StringCipher.decrypt("")
                    else -> StringCipher.decrypt("")
                }
            }
            StringCipher.decrypt("") -> {
                when (loginType) {
                    StringCipher.decrypt("") -> StringCipher.decrypt("")
                    else -> StringCipher.decrypt("")
                }
            }
            StringCipher.decrypt("") -> {
                when (loginType) {
                    StringCipher.decrypt("") -> StringCipher.decrypt("")
                    else -> StringCipher.decrypt("")
                }
            }
            StringCipher.decrypt("") -> {
                when (loginType) {
                    StringCipher.decrypt("") -> StringCipher.decrypt("")
                    else -> StringCipher.decrypt("")
                }
            }
            else -> {
                when (loginType) {
                    StringCipher.decrypt("") ->
                        StringCipher.decrypt("") + user.getRegion() + StringCipher.decrypt("")
                    StringCipher.decrypt("") ->
                        StringCipher.decrypt("") + user.getRegion() + StringCipher.decrypt("")
                    else ->
                        StringCipher.decrypt("") + user.getRegion() + StringCipher.decrypt("")
                }
            }
        }
    }

    /**
     * Hands the activity to AppCore.showAd and restarts only in onReady: every activity is
     * finished, then MyLauncherActivity is started, leaving the launcher as the screen in front.
     * onStateChanged ignores every state, so if onReady never comes no restart takes place.
     */
    fun restartToLauncher(activity: Activity) {
        AppCore.showAd(activity, object : DialogCallback {
            override fun onReady() {
                ActivityUtils.finishAllActivities()
                val restartIntent = Intent(activity, MyLauncherActivity::class.java)
                activity.startActivity(restartIntent)
            }
            override fun onStateChanged(state: Int) {}
        })
    }

    /**
     * On success the reply field named by the decrypted key is parsed into DeviceInfo. Its user
     * info is merged with the A/B values, saved, announced through EventBus, and then the callback
     * gets 1. When the reply holds no userInfo, nothing is saved or posted and the callback is
     * never called. Failure reports 0.
     */
    fun requestPromoList(callback: ResultCallback? = null) {
        val event = EventReporter2()
        event.reportPromoList(object : ApiResponseHandler.JsonCallback {
            override fun onFailure(errorResponse: JSONObject?) {
                callback?.onResult(0)
            }

            override fun onSuccess(response: JSONObject?) {
                val data = GsonUtils.fromJson(
                    response?.optString(StringCipher.decrypt("VVNHWQ==")),
                    DeviceInfo::class.java
                )

                val user = data?.userInfo
                user?.let {
                    // Each A/B value falls back when absent: empty doc text, 0 for the VIP popup,
                    // 1 for the skin test, 0 for the first-start ad position and for the
                    // slide-list ad.
                    it.vipDoc = data?.vipDoc ?: ""
                    it.popVipWindows = data?.popVipWindows ?: 0
                    it.qqWxSkinAB = data?.qqWxSkinAB ?: 1
                    it.firstStartAdPositionAB = data?.firstStartAdPositionAB ?: 0
                    it.isPopAdForSlideHomeList = data?.isPopAdForSlideHomeList ?: 0
                    TaskAbHelper.setTaskAb(data?.taskAB)
                    // Saved before the event is posted, so subscribers that call getUserInfo see
                    // the merged values.
                    saveUserInfo(user)
                    val userInfoEvent = UserInfoEvent()
                    userInfoEvent.userInfo = user
                    userInfoEvent.vipDoc = data?.vipDoc ?: ""
                    EventBus.getDefault().post(userInfoEvent)
                    callback?.onResult(1)
                }
            }
        })
    }

    /**
     * Uses the same request pattern for the home insert tag. Success stores the parsed field in
     * insertTag and reports 1 whatever the parse yields, while failure reports 0 and leaves
     * insertTag as it was.
     */
    fun requestPromo(callback: ResultCallback) {
        val event = EventReporter2()
        event.reportPromo(object : ApiResponseHandler.JsonCallback {
            override fun onFailure(errorResponse: JSONObject?) {
                callback.onResult(0)
            }

            override fun onSuccess(response: JSONObject?) {
                insertTag = GsonUtils.fromJson(
                    response?.optString(StringCipher.decrypt("VVNHWQ==")),
                    HomeInsertTagBean::class.java
                )
                callback.onResult(1)
            }

        })
    }
}
