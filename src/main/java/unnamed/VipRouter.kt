/*
 * Chooses which VIP page to open: logged-out users always get GrantVipAct, while logged-in users
 * are routed by app channel, with NatureGrantVipAct as the fallback. The caller's EventHelper is
 * stored in a static field on BaseVipActivity before any page opens.
 */
package unnamed

import android.content.Context
import com.alibaba.android.arouter.launcher.ARouter
import com.dalritro.pipi.wallpaper.base.BaseVipActivity
import com.dalritro.pipi.wallpaper.base.EventHelper
import com.dalritro.pipi.wallpaper.nature.FingerTipVipActivity
import com.dalritro.pipi.wallpaper.nature.NatureGrantVipAct
import com.dalritro.pipi.wallpaper.vip.GrantVipAct

object VipRouter {
    /**
     * Returns the object itself, giving callers a singleton-style accessor.
     */
    val instance: VipRouter get() = this

    /** Opens the VIP page (same as [navigate]). */
    fun open(context: Context, eventHelper: EventHelper) = navigate(context, eventHelper)

    fun navigate(context: Context, eventHelper: EventHelper) {
        BaseVipActivity.eventHelper = eventHelper
        if (UserSessionManager.instance.isUserLoggedIn()) {
            // Channel values are checked in order and the first match wins; most branches navigate
            // by ARouter path, while one starts FingerTipVipActivity directly with the given
            // context.
            when (AccountManager.instance.getAppChannel()) {
                StringCipher.decrypt("") -> ARouter.getInstance().build(StringCipher.decrypt("")).navigation()
                StringCipher.decrypt("") -> ARouter.getInstance().build(StringCipher.decrypt("")).navigation()
                StringCipher.decrypt("") -> ARouter.getInstance().build(StringCipher.decrypt("")).navigation()
                StringCipher.decrypt("") -> FingerTipVipActivity.start(context)
                StringCipher.decrypt("") -> ARouter.getInstance().build(StringCipher.decrypt("")).navigation()
                StringCipher.decrypt("") -> ARouter.getInstance().build(StringCipher.decrypt("")).navigation()
                StringCipher.decrypt("") -> ARouter.getInstance().build(StringCipher.decrypt("")).navigation()
                StringCipher.decrypt("") -> ARouter.getInstance().build(StringCipher.decrypt("")).navigation()
                else -> NatureGrantVipAct.start(context)
            }
        } else {
            GrantVipAct.launch(context)
        }
    }
}
