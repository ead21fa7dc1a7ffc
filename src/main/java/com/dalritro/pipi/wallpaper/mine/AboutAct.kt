/*
 * About screen: shows the title, app version and name, and routes its rows to a disclaimer page,
 * the user agreement and the policy reporters. In debug mode, taps on the logo are counted while
 * the device id is still hidden, with the handler resetting the count once taps stop.
 */
package com.dalritro.pipi.wallpaper.mine

import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.View
import com.blankj.utilcode.util.AppUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import kotlinx.android.synthetic.main.activity_about.*
import unnamed.AccountManager
import unnamed.LaunchHelper
import unnamed.ShareHelper
import unnamed.StringCipher
import unnamed.UserSessionManager

/**
 * 关于页面
 */
class AboutAct : BaseActivity() {
    var clickCount = 0

    // 连续点击间隔超过 500ms 后清零计数
    var handler: Handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            clickCount = 0
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_about

    override fun initData() {
        super.initData()
        tvTitle.text = StringCipher.decode("")
        val versionName = StringCipher.decode("") + AppUtils.getAppVersionName()
        tvAboutVersion.text = versionName
        tvAboutName.text = getString(R.string.app_name)
    }

    override fun initBackTitle() {
        super.initBackTitle()
        rlAboutDisclaimer.setOnClickListener {
            val from = StringCipher.decode("")
            val referRoute = UserSessionManager.buildPageTag()
            // The launch target is assembled by concatenating decoded segments around the page tag
            // and the source.
            LaunchHelper.launchFromJson(
                this,
                StringCipher.decode("") + referRoute + StringCipher.decode("") + from + StringCipher.decode("")
            )
        }
        rlAboutUserAgreement.setOnClickListener {
            ShareHelper.reportWithOverrideId(this)
        }
        rlAboutPolicy.setOnClickListener {
            ShareHelper.reportWithAltUserId(this)
        }
        imgAboutLogo.setOnClickListener {
            if (!AccountManager.isDebugMode()) return@setOnClickListener
            if (tvDevicesId.visibility == View.VISIBLE) return@setOnClickListener
            // Dropping the pending reset restarts the 500 ms window, so taps less than 500 ms
            // apart keep adding to the count.
            handler.removeCallbacksAndMessages(null)
            clickCount++
            handler.sendEmptyMessageDelayed(4096, 500)

        }

    }
}
