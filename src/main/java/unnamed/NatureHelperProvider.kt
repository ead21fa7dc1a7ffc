package unnamed

import com.alibaba.android.arouter.launcher.ARouter
import com.dalritro.pipi.route.service.INatureDetailAdapterHelper
import com.dalritro.pipi.route.service.INatureTabHelper

/** The skin's providers, found through ARouter by their routes (NatureRouteTable registers them). */
object NatureHelperProvider {
    fun getHelper(): INatureDetailAdapterHelper? {
        NatureRouteTable.register()
        return ARouter.getInstance().build(Routes.AppRoutes.detailAdapterHelperPath).navigation() as? INatureDetailAdapterHelper
    }

    /** The skin's bottom tabs (TabRepository takes them for the main page in the nature mode). */
    fun getTabHelper(): INatureTabHelper? {
        NatureRouteTable.register()
        return ARouter.getInstance().build(Routes.AppRoutes.tabHelperPath).navigation() as? INatureTabHelper
    }
}
