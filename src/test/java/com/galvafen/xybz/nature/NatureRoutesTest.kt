package com.galvafen.xybz.nature

import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.android.arouter.core.LogisticsCenter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import unnamed.NatureHelperProvider
import unnamed.Routes

/** The skin's detail-adapter provider and its VIP page are found through their ARouter routes (NatureRouteTable). */
@RunWith(RobolectricTestRunner::class)
class NatureRoutesTest {

    @Test
    fun theProviderAndTheVipPageAreReachedThroughTheirRoutes() {
        assertTrue(NatureHelperProvider.getHelper() is GalvaFenDetailAdapterHelper)

        // the VIP page's route leads to the galvafen VIP screen (navigating needs ARouter's own interceptor service,
        // which its class scan finds only in an installed APK)
        val postcard = ARouter.getInstance().build(Routes.NatureRoutes.vipActivityPath)
        LogisticsCenter.completion(postcard)
        assertEquals(GalvaFenGrantVipAct::class.java, postcard.destination)
    }
}
