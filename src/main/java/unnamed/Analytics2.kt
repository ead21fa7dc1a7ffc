package unnamed

import com.pipi.wallpaper.base.DeviceInformation

/** What the app's web pages (feedback, policies) are told about the user: channel, user, device and optional ids. */
interface Analytics2 {
    fun getChannel(): String
    fun getUserId(): String
    fun getDeviceId(): String

    /** An id that stands in for the user's own on some pages; empty: none. */
    fun getAltUserId(): String

    /** An id that replaces the whole user key on some pages; empty: none. */
    fun getOverrideId(): String
}

/** The app's [Analytics2]: the account's channel and user id and this device's id; no stand-in ids are configured. */
class AppAnalytics : Analytics2 {
    override fun getChannel(): String = AccountManager.channel

    override fun getUserId(): String = AccountManager.getUserId()

    override fun getDeviceId(): String = DeviceInformation.getDeviceId()

    override fun getAltUserId(): String = ""

    override fun getOverrideId(): String = ""
}
