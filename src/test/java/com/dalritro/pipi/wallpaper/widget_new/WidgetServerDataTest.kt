/*
 * Checks widget data from the shared backend in three ways: through the widget detail activity's
 * gallery, through the detail presenter's load callbacks, and through the weather fetcher's
 * results for each location. Each test starts asynchronous work and then blocks in Backend.await
 * until a condition on the collected results holds, so the assertions run only after the callbacks
 * have arrived. The gallery test needs a host activity first, because the detail activity is built
 * from the intent that startWithInfo sends from that host.
 */
package com.dalritro.pipi.wallpaper.widget_new

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.net.Backend
import com.dalritro.pipi.wallpaper.widget.bean.WidgetInfoBean
import com.dalritro.pipi.wallpaper.widget_new.act.WidgetDetailAct
import com.dalritro.pipi.wallpaper.widget_new.bean.LocationBean
import com.dalritro.pipi.wallpaper.widget_new.utils.weather.WeatherFetcher
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import unnamed.SingleWidgetListener
import unnamed.WidgetDetailPresenter
import unnamed.WidgetInfo
import java.time.LocalDate

/** The stand-in's widget data as the detail screens load it, and its weather as the weather widgets fetch it. */
@RunWith(RobolectricTestRunner::class)
class WidgetServerDataTest {

    @Before
    fun server() {
        // Called before every test, so each test finds the server running whether it runs alone or
        // in any order.
        backend.BackendServer.startShared()
    }

    @Test
    fun detailGalleryListsAnEditViewForEachServedWidget() {
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        WidgetDetailAct.startWithInfo(host, "", WidgetInfoBean(widgetCode = WidgetType.Clock_Kulomi_42.code))
        // nextStartedActivity is the intent recorded by the host's shadow, and building from it
        // gives WidgetDetailAct the extras that startWithInfo set.
        val act = Robolectric.buildActivity(WidgetDetailAct::class.java, shadowOf(host).nextStartedActivity).setup().get()
        // the screen's edit-mode request: its mode extra is hidden (README, "Where a job stops")
        WidgetDetailAct::class.java.getDeclaredMethod("applyWidgetCode", String::class.java)
            .apply { isAccessible = true }.invoke(act, WidgetType.Clock_Kulomi_42.code)
        val gallery = act.findViewById<RecyclerView>(R.id.rcvList)
        // The gallery fills only after the backend answers, so the test waits for at least one
        // child view before it reads widgetList.
        Backend.await { gallery.childCount > 0 }

        // the served super widgets have no edit view
        assertEquals(
            listOf("Clock_Kulomi_22", "Clock_Kulomi_42", "Clock_Dial_Simple"),
            act.widgetList.map { it.configHost.widgetCode }
        )
    }

    @Test
    fun superWidgetDetailLoadsTheCodeAskedAndRefusesAnUnservedOne() {
        // Collects loaded widget codes as strings and error codes as ints, in the order they
        // arrive, so one list can assert both outcomes.
        val answers = mutableListOf<Any>()
        val screen = object : SingleWidgetListener {
            override fun onWidgetInfoLoaded(info: WidgetInfoBean) { answers += info.widgetCode.orEmpty() }
            override fun onLoadError(code: Int) { answers += code }
            override fun onWidgetAdded(it: Int) {}
            override fun onEditData(it: WidgetInfo) {}
        }
        WidgetDetailPresenter().attach(screen).loadWidgetInfo(WidgetType.Super_Smart_Purple_46.code)
        // Waiting for each answer before sending the next request fixes the order of the answers:
        // the loaded code first, then the error code 0.
        Backend.await { answers.size == 1 }
        WidgetDetailPresenter().attach(screen).loadWidgetInfo(WidgetType.Super_Gossip_46.code)
        Backend.await { answers.size == 2 }
        assertEquals(listOf<Any>("Super_Smart_Purple_46", 0), answers)
    }

    @Test
    fun weatherFetcherGivesEachCityItsOwnReadingAndDays() {
        val fetcher = WeatherFetcher(RuntimeEnvironment.getApplication())
        val chengdu = LocationBean(30.57, 104.07, "中国", "四川省", "成都市", "武侯区")
        val harbin = LocationBean(45.80, 126.53, "中国", "黑龙江省", "哈尔滨市", "南岗区")
        // One slot per request, indexed by call order, so answers that arrive out of order still
        // land in their own slot; the wait ends when no slot is null.
        val got = arrayOfNulls<WeatherFetcher.LocationWeather>(3)
        listOf(chengdu, harbin, chengdu).forEachIndexed { i, city ->
            fetcher.fetchWeather(city, 4) { got[i] = it.getOrThrow() }
        }
        Backend.await { got.all { it != null } }

        for (w in got.map { it!! }) {
            val days = w.weatherQuery.dailyWeather.orEmpty().filterNotNull()
            assertEquals(15, days.size)
            assertEquals(LocalDate.now().toString(), days[0].date)
            // The current temperature must fall within the first day's minimum-to-maximum range,
            // which ties the current reading to today's forecast.
            assertTrue(w.weatherQuery.curWeather!!.temperature!! in days[0].temperatureMin!!..days[0].temperatureMax!!)
        }
        assertEquals("哈尔滨市", got[1]!!.location.city)
        assertNotEquals(got[0]!!.weatherQuery, got[1]!!.weatherQuery)
        // Chengdu asked twice gives equal readings while Harbin's reading differs, so the data
        // depends on the location and stays stable for it.
        assertEquals(got[0]!!.weatherQuery, got[2]!!.weatherQuery)
    }
}
