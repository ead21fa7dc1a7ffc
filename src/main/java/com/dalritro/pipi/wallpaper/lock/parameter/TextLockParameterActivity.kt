package com.dalritro.pipi.wallpaper.lock.parameter

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity

/** The text-lock settings screen: hosts TextLockParameterView, whose close button finishes it. */
class TextLockParameterActivity : AppCompatActivity() {

    companion object {
        fun start(context: Context) {
            val intent = Intent(context, TextLockParameterActivity::class.java)
            if (context !is android.app.Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }

    private lateinit var parameterView: TextLockParameterView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        parameterView = TextLockParameterView(this)
        setContentView(parameterView)
        parameterView.setCloseEvent { finish() }
    }

    override fun onResume() {
        super.onResume()
        // the permission rows change when the user comes back from the system settings
        parameterView.refreshPermissionHints()
    }

    override fun onDestroy() {
        parameterView.clearCachedViews()
        super.onDestroy()
    }
}
