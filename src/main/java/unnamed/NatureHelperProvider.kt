package unnamed

import com.alibaba.android.arouter.launcher.ARouter
import com.dalritro.pipi.route.service.INatureDetailAdapterHelper

/** The skin's providers, found through ARouter by their routes (NatureRouteTable registers them). */
object NatureHelperProvider {
    fun getHelper(): INatureDetailAdapterHelper? {
        NatureRouteTable.register()
        return ARouter.getInstance().build(Routes.AppRoutes.detailAdapterHelperPath).navigation() as? INatureDetailAdapterHelper
    }
}
