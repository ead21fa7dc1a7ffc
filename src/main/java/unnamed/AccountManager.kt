package unnamed

import android.app.Activity
import android.app.Application
import android.content.Context
import java.lang.ref.WeakReference
import java.util.UUID

/**
 * The user's account with the app's own server SDK: set up by [init] from the application's [SdkConfig].
 * Nobody is logged in until a login answers, and none does here.
 */
object AccountManager {
    private const val PREFS = "account"
    private const val KEY_ACCOUNT_ID = "account_id"

    private var app: Application? = null
    private var config: SdkConfig? = null
    private var focused: WeakReference<Activity>? = null

    /** Sets up the account SDK and the ad core's config; the application calls it once from onCreate. */
    @JvmStatic
    fun init(application: Application, sdkConfig: SdkConfig) {
        app = application
        config = sdkConfig
        // the SDK's config goes on to the ad core, which counts as started from here (AdController2 loads only then)
        AppCore.init(AdConfig4.newBuilder().withAppId(sdkConfig.appId).withChannel(sdkConfig.channel)
            .withDebugMode(sdkConfig.environment != 1).withExtraData(sdkConfig.extra).build())
    }

    private fun requireApp(): Application = app ?: AppCore.getApplication()

    @JvmStatic
    fun getContext(): Context = requireApp()

    @JvmStatic
    fun context(): Context = getContext()

    val appContext: Context get() = getContext()

    /** The activity that has the window focus, else the application. */
    val currentContext: Context get() = focused?.get() ?: getContext()

    @JvmStatic
    fun onWindowFocus(activity: Activity) {
        focused = WeakReference(activity)
    }

    @JvmStatic
    fun onWindowFocused(activity: Activity) = onWindowFocus(activity)

    /** Environment 1 is the release server; any other is a test one. */
    @JvmStatic
    fun isDebug(): Boolean = (config?.environment ?: 1) != 1

    @JvmStatic fun isDebugMode(): Boolean = isDebug()
    @JvmStatic fun isDebugEnabled(): Boolean = isDebug()
    @JvmStatic fun isTestMode(): Boolean = isDebug()
    @JvmStatic fun isTestEnvironment(): Boolean = isDebug()

    @JvmStatic
    fun isLoggedIn(): Boolean = false

    @JvmStatic
    fun checkLogin(): Boolean = isLoggedIn()

    /** 1 when logged in, 0 otherwise. */
    @JvmStatic
    fun getStatus(): Int = if (isLoggedIn()) 1 else 0

    @JvmStatic
    fun getLoginType(): String = ""

    @JvmStatic
    fun getToken(): String = ""

    @JvmStatic
    fun getUserId(): String = ""

    val accountName: String? get() = null

    /** The account region the server put this device in; none until it answers. */
    @JvmStatic
    fun getRegion(): String = ""

    /** The UI style the server chose for this account; the default one here. */
    val style: String get() = ""

    /** This device's account id, made once and kept. */
    @JvmStatic
    fun getAccountId(): String {
        val prefs = requireApp().getSharedPreferences(PREFS, Context.MODE_PRIVATE)
        return prefs.getString(KEY_ACCOUNT_ID, null) ?: UUID.randomUUID().toString().also {
            prefs.edit().putString(KEY_ACCOUNT_ID, it).apply()
        }
    }

    @get:JvmName("channelName")
    val channel: String get() = config?.channel?.takeIf { it.isNotEmpty() } ?: AppConfig.getChannel()

    @JvmStatic
    fun getChannel(): String = channel

    @JvmStatic
    fun getChannelId(): String = channel

    fun getAppChannel(): String = channel

    val instance: AccountManager get() = this
}
