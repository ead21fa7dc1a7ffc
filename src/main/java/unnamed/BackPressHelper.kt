package unnamed

import android.app.Activity
import com.dalritro.pipi.wallpaper.base.EventHelper
import com.dalritro.pipi.wallpaper.base.PayManager
import com.dalritro.pipi.wallpaper.base.enum_class.PayType
import com.dalritro.pipi.wallpaper.vip.dialog.RetainVipDialog
import com.dalritro.pipi.wallpaper.vip.helper.Detain4ClickBackScene

/**
 * The back press of a VIP page: the first one offers the retain deal (RetainVipDialog with PayManager's cached
 * product); paying it answers PAY_SUCCESSFUL or PAY_FAIL, closing it or any later back press answers CLOSE.
 */
class BackPressHelper(private val activity: Activity) {
    private var offered = false

    fun handle(eventHelper: EventHelper?, callback: (Detain4ClickBackScene) -> Unit) {
        val product = PayManager.getCachedProduct()
        if (offered || product == null) {
            callback(Detain4ClickBackScene.CLOSE)
            return
        }
        offered = true
        DialogHelper.Builder(activity)
            .dismissOnTouchOutside(false)
            .asCustom(RetainVipDialog(activity, product, { callback(Detain4ClickBackScene.CLOSE) }) { chosen ->
                PayManager.startPay(PayArg(activity, chosen).apply {
                    payType = if (PayManager.isPayAppInstalled()) PayType.ALI else PayType.WX
                    this.eventHelper = eventHelper
                    this.callback = object : Callback3<Int> {
                        override fun onSuccess(t: Int) = callback(Detain4ClickBackScene.PAY_SUCCESSFUL)
                        override fun onFailure(t: Int) = callback(Detain4ClickBackScene.PAY_FAIL)
                    }
                })
            })
            .show()
    }

    /** The user did something else on the page: the next back press may offer the deal again. */
    fun reset() {
        offered = false
    }
}
