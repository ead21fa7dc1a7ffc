package com.talratra.guang.pack.activity

import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.dalritro.pipi.wallpaper.R
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.StringCipher

/**
 * Shows why a permission is asked while the system's permission prompt is up (DelayedTipPresenter opens it with
 * the tip's text); it closes when a [CancelTipEvent] is posted.
 */
class PermissionTipActivity : AppCompatActivity() {

    /** Posted (sticky) when the tip is no longer needed. */
    class CancelTipEvent

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.layout_permission_warning_dialog)
        findViewById<TextView>(R.id.tvMessage).text = intent.getStringExtra(StringCipher.decrypt(""))
        EventBus.getDefault().removeStickyEvent(CancelTipEvent::class.java)
        EventBus.getDefault().register(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onCancelTip(event: CancelTipEvent) {
        EventBus.getDefault().removeStickyEvent(event)
        finish()
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }
}
