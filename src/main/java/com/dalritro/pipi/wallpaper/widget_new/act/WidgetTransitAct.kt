/*
 * Acts as a pass-through screen for widget taps: createIntent packs a widget id and a position,
 * and handleIntent reads them back. If MainActivity reports its init is done, it opens
 * WidgetDetailAct with those values, replacing any open detail screen. Otherwise it restarts the
 * app through MyLauncherActivity in a cleared task. Both onCreate and onNewIntent go through
 * handleIntent, and either path finishes this activity with no transition animation.
 */
package com.dalritro.pipi.wallpaper.widget_new.act

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.blankj.utilcode.util.ActivityUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.launcher.MyLauncherActivity
import com.dalritro.pipi.wallpaper.main.MainActivity
import unnamed.StringCipher
import unnamed.WidgetInfo

class WidgetTransitAct : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_null_icon)

        // 处理首次启动的Intent
        handleIntent(intent)
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // 处理新的Intent
        handleIntent(intent)
    }

    /**
     * A null intent returns before anything is posted, so the activity is neither forwarded nor
     * finished.
     */
    private fun handleIntent(intent: Intent?) {
        if (intent == null) return
        // Defers the routing to a runnable posted on the window's decor view, after the current
        // message.
        window.decorView.post {
            if (MainActivity.isInitDone()) {
                // Missing extras fall back to -1 for both widgetId and position.
                val widgetId = intent.getIntExtra(StringCipher.decrypt(""), -1)
                val position = intent.getIntExtra(StringCipher.decrypt(""), -1)
                Intent(
                    this,
                    WidgetDetailAct::class.java
                ).also {
                    it.putExtra(StringCipher.decrypt(""), StringCipher.decrypt(""))
                    it.putExtra(StringCipher.decrypt(""), widgetId)
                    it.putExtra(StringCipher.decrypt(""), position)
                    // NEW_TASK is added to the detail intent before it starts.
                    it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    // 结束之前打开的 WidgetDetailAct
                    ActivityUtils.finishActivity(WidgetDetailAct::class.java, false)
                    startActivity(it)
                    // Passing 0 for both animations removes the transition, so this screen does
                    // not visibly appear.
                    overridePendingTransition(0, 0)
                    finish()
                }
            } else {
                // 如果 MainActivity 实例不存在，重新启动应用
                // 使用 LauncherActivity 作为启动入口
                Intent(this, MyLauncherActivity::class.java).also {
                    it.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK) // 清除旧任务
                    it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    startActivity(it)
                    overridePendingTransition(0, 0)
                    finish()
                }
            }
        }
    }

    companion object IntentFactory {
        /**
         * The extra keys here must match the ones handleIntent reads. NEW_TASK lets callers start
         * it from a context that is not an activity.
         */
        fun createIntent(context: Context, position: Int, widgetInfo: WidgetInfo): Intent {
            return Intent(context, WidgetTransitAct::class.java)
                .putExtra(StringCipher.decrypt(""), widgetInfo.widgetId)
                .putExtra(StringCipher.decrypt(""), position)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
    }
}
