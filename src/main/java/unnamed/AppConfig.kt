/*
 * Keeps the app's product and build settings in one in-memory object. Start-up code fills it
 * through the setters, and readers use the few getters. Account details are not stored here: those
 * properties forward to AccountManager on every read. Until set, each value stays at its empty,
 * false or zero start value. Nothing is saved to disk, so the setters must run again in each new
 * process.
 */
package unnamed

/** The app's product settings, set by MainApplication.initAppConfig before anything else runs. */
object AppConfig {
    /** The product id the server knows this app by. */
    var prdId: String = ""

    /**
     * One flag backs both isDebug() for Java callers and isDebugMode for Kotlin, so the two always
     * agree.
     */
    private var debug = false
    private var mainActivityName = ""
    private var appName = ""
    private var versionCode = 0
    private var versionName = ""
    private var channel = ""
    private var packageName = ""
    private var appKey = ""
    private var appSecret = ""
    private var signKey = ""
    private var platformCode = ""
    private var channelCode = ""
    private var serverHost = ""
    private var backupServerHost = ""
    private var statisticsChannel = ""
    private var trackingToken = ""
    private var trackingSecret = ""
    /**
     * Three position-id slots filled by index: setDefaultPositionId writes 0, setSecondPositionId
     * writes 1 and setThirdPositionId writes 2. The array's size is fixed at three.
     */
    private val positionIds = arrayOf("", "", "")

    @JvmStatic fun setDebug(value: Boolean) { debug = value }
    @JvmStatic fun isDebug(): Boolean = debug
    val isDebugMode: Boolean get() = debug

    @JvmStatic fun setMainActivityName(value: String) { mainActivityName = value }
    @JvmStatic fun getMainActivityName(): String = mainActivityName
    @JvmStatic fun setAppName(value: String) { appName = value }
    @JvmStatic fun setVersionCode(value: Int) { versionCode = value }
    @JvmStatic fun getVersionCode(): Int = versionCode
    @JvmStatic fun setVersionName(value: String) { versionName = value }
    @JvmStatic fun setChannel(value: String) { channel = value }
    @JvmStatic fun getChannel(): String = channel
    @JvmStatic fun setPackageName(value: String) { packageName = value }
    @JvmStatic fun setAppKey(value: String) { appKey = value }
    @JvmStatic fun setAppSecret(value: String) { appSecret = value }
    /** The product code is the product id ([prdId]). */
    @JvmStatic fun setProductCode(value: String) { prdId = value }
    @JvmStatic fun setSignKey(value: String) { signKey = value }
    @JvmStatic fun setPlatformCode(value: String) { platformCode = value }
    @JvmStatic fun setChannelCode(value: String) { channelCode = value }
    @JvmStatic fun setServerHost(value: String) { serverHost = value }
    @JvmStatic fun setBackupServerHost(value: String) { backupServerHost = value }
    @JvmStatic fun getServerHost(): String = serverHost
    @JvmStatic fun setStatisticsChannel(value: String) { statisticsChannel = value }
    @JvmStatic fun setTrackingToken(value: String) { trackingToken = value }
    @JvmStatic fun setTrackingSecret(value: String) { trackingSecret = value }
    @JvmStatic fun setDefaultPositionId(value: String) { positionIds[0] = value }
    @JvmStatic fun setSecondPositionId(value: String) { positionIds[1] = value }
    @JvmStatic fun setThirdPositionId(value: String) { positionIds[2] = value }

    /** The account's user id, login type and name (see [AccountManager]). */
    val userId: String get() = AccountManager.getUserId()
    /**
     * Like userId, these read AccountManager on each access, so a login or logout shows here
     * without any setter in this object running.
     */
    val loginType: String get() = AccountManager.getLoginType()
    val accountName: String? get() = AccountManager.accountName

    /** IAP (pay) or IAA (ads) mode, as the server's account style says. */
    fun getAppMode(): String = AccountManager.style

    /**
     * Returns the object itself, for callers that expect an instance accessor; it holds no state
     * of its own.
     */
    val instance: AppConfig get() = this
}
