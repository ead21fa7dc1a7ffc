/*
 * Hosts the widget picker for one home-screen widget id. handleIntent reads the id and a type from
 * the launching or a new intent, sets the screen title through WidgetSizeHelper, and swaps in a
 * WidgetCategoryFragment or a MyWidgetFragment. The activity registers with EventBus in initViews
 * and unregisters in onDestroy, so onMessageEvent only receives WidgetEvent posts between those
 * two calls. When an event carries the stored id, the activity starts another activity by action
 * and category and then finishes.
 */
package com.dalritro.pipi.wallpaper.widget_new.act

import android.content.Context
import android.content.Intent
import android.widget.ImageView
import android.widget.TextView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.widget_new.fragment.MyWidgetFragment
import com.dalritro.pipi.wallpaper.widget_new.fragment.WidgetCategoryFragment
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.EventTracker
import unnamed.StringCipher
import unnamed.WidgetEvent
import unnamed.WidgetGuideHelper
import unnamed.WidgetSizeHelper

class AppWidgetSelectAct : BaseActivity() {
    private var currentFragment: BaseFragment? = null
    /**
     * Holds -1 until handleIntent runs, and 0 afterwards if the id extra is missing, so events can
     * only match the id from the intent handled most recently.
     */
    private var appWidgetId = -1

    override fun initBackTitle() {
        super.initBackTitle()

        (findCachedView(R.id.close) as ImageView).setOnClickListener {
            // Both click handlers report an event through EventTracker before they act.
            EventTracker.track(
                StringCipher.decrypt(""),
                EventTracker.createEvent(
                    StringCipher.decrypt(""),
                    StringCipher.decrypt(""),
                    StringCipher.decrypt(""),
                    StringCipher.decrypt("")
                )
            )



            finish()
        }

        (findCachedView(R.id.tvGuide) as TextView).setOnClickListener {
            EventTracker.track(
                StringCipher.decrypt(""),
                EventTracker.createEvent(
                    StringCipher.decrypt(""),
                    StringCipher.decrypt(""),
                    StringCipher.decrypt(""),
                    StringCipher.decrypt("")
                )
            )
            WidgetGuideHelper.showGuide(this)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_app_widget_select
    }

    override fun initViews() {
        super.initViews()
        EventBus.getDefault().register(this);

    }

    override fun initData() {
        super.initData()

        val act = intent ?: return
        handleIntent(act)
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)

        val act = intent ?: return
        handleIntent(act)
    }

    /**
     * Runs for the first intent and for every later one, so it must remove any fragment an earlier
     * call added before it adds the new one.
     */
    private fun handleIntent(intent: Intent) {
        EventTracker.track(
            StringCipher.decrypt(""),
            EventTracker.createEvent(
                StringCipher.decrypt(""),
                StringCipher.decrypt(""),
                StringCipher.decrypt(""),
                StringCipher.decrypt("")
            )
        )

        appWidgetId = intent.getIntExtra(StringCipher.decrypt(""), 0)
        val type = intent.getStringExtra(EXTRA_TYPE) ?: StringCipher.decrypt("")
        (findCachedView(R.id.tvTitle) as TextView).setText(WidgetSizeHelper.getRatioAlias(type))

        // The old fragment is removed and the new one added in one transaction, so they swap in a
        // single commit and flContainer holds at most one fragment from this method.
        val ft = supportFragmentManager.beginTransaction()
        currentFragment?.let { ft.remove(it) }

        // A type equal to the compared constant opens the category list, with the widget id passed
        // as superWidgetPosition; any other type goes to MyWidgetFragment as targetPackage, with
        // the id as selectedCount.
        currentFragment = if (type == StringCipher.decrypt("")) {
            WidgetCategoryFragment().apply {
                categoryCode = StringCipher.decrypt("")
                superWidgetEnabled = true
                superWidgetPosition = appWidgetId
            }
        } else {
            MyWidgetFragment().apply {
                targetPackage = type
                selectedCount = appWidgetId
                refreshList()
            }
        }
        currentFragment?.let {
            ft.add(R.id.flContainer, it)
        }
        ft.commit()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(m: WidgetEvent) {
        // Only an event whose widgetId equals the id from the last handled intent closes this
        // picker; other events are ignored.
        if (m.widgetId == this.appWidgetId) {
            val i = Intent(StringCipher.decrypt(""))
            i.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            i.addCategory(StringCipher.decrypt(""))
            startActivity(i)
            finish()
        }
    }


    companion object {
        @JvmField
        val EXTRA_TYPE: String = StringCipher.decrypt("")

        /**
         * Builds an explicit intent to this activity that carries the widget id and type.
         * FLAG_ACTIVITY_NEW_TASK is required for a caller that holds a non-activity Context to
         * start it.
         */
        fun createIntent(context: Context, widgetId: Int, type: String): Intent {
            val intent = Intent(context, AppWidgetSelectAct::class.java)
            intent.putExtra(StringCipher.decrypt(""), widgetId)
            intent.putExtra(StringCipher.decrypt(""), type)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            return intent
        }
    }

}
