package unnamed

import com.alibaba.android.arouter.facade.enums.RouteType
import com.alibaba.android.arouter.facade.model.RouteMeta
import com.alibaba.android.arouter.facade.template.IRouteGroup
import com.alibaba.android.arouter.launcher.ARouter
import com.galvafen.xybz.nature.GalvaFenDetailAdapterHelper
import com.galvafen.xybz.nature.GalvaFenGrantVipAct
import com.galvafen.xybz.nature.GalvaFenTabHelper

/**
 * ARouter's route table of the @Route classes (what arouter-compiler would write): the "app" group holds the
 * galvafen providers, the "nature" group its VIP page. ARouter takes them with addRouteGroup, which
 * needs no class scan of the APK.
 */
object NatureRouteTable {
    private var registered = false

    private val appGroup = IRouteGroup { atlas ->
        atlas[Routes.AppRoutes.detailAdapterHelperPath] = RouteMeta.build(
            RouteType.PROVIDER, GalvaFenDetailAdapterHelper::class.java, Routes.AppRoutes.detailAdapterHelperPath, "app", null, -1, Int.MIN_VALUE
        )
        atlas[Routes.AppRoutes.tabHelperPath] = RouteMeta.build(
            RouteType.PROVIDER, GalvaFenTabHelper::class.java, Routes.AppRoutes.tabHelperPath, "app", null, -1, Int.MIN_VALUE
        )
    }

    private val natureGroup = IRouteGroup { atlas ->
        atlas[Routes.NatureRoutes.vipActivityPath] = RouteMeta.build(
            RouteType.ACTIVITY, GalvaFenGrantVipAct::class.java, Routes.NatureRoutes.vipActivityPath, "nature", null, -1, Int.MIN_VALUE
        )
    }

    @Synchronized
    fun register() {
        if (registered) return
        registered = true
        ARouter.getInstance().addRouteGroup(appGroup)
        ARouter.getInstance().addRouteGroup(natureGroup)
    }
}
