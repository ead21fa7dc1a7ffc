/*
 * Runs a settings screen that shows and clears the size of a cache directory, logs out, opens the
 * about page and the policy action, and guards a checkbox with a confirmation dialog. cacheDirPath
 * is filled in initViews and then read by both the size display and the clean action. Directory
 * work runs through runInBackground and hands its results back with runOnUiThread before touching
 * views. Logging out only posts a LoginEvent on the default EventBus, which leaves the actual
 * session handling to its subscribers.
 */
package com.dalritro.pipi.wallpaper.mine

import android.content.Intent
import android.view.View
import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.base.expand.runInBackground
import com.dalritro.pipi.wallpaper.base.utils.GeneralDialog
import com.dalritro.pipi.wallpaper.detail.DownloadHelper
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import kotlinx.android.synthetic.main.layout_settings_activity.*
import org.greenrobot.eventbus.EventBus
import unnamed.DialogHelper
import unnamed.LoginEvent
import unnamed.ShareHelper
import unnamed.StringCipher
import unnamed.UserSessionManager

/**
 * 设置
 */
@Suppress("DEPRECATION")
class SettingsActivity : BaseActivity() {

    /**
     * Stays empty until initViews sets it; setCacheFileSize and the clean action both read it.
     */
    var cacheDirPath = ""

    override fun initData() {
        super.initData()
        tvTitle.text = StringCipher.deD("")
    }

    override fun initEvent() {
        super.initEvent()
        rlSettingAbout.setOnClickListener {
            onAboutClick(it)
        }
        rlSettingClean.setOnClickListener {
            onCleanClick(it)
        }

        tvSettingQuit.setOnClickListener {
            onQuitClick(it)
        }

        rlSettingPolicy.setOnClickListener {
            onPolicyClick(it)
        }

        cbSettingSpecial.setOnClickListener {
            onSpecialCheckClick(it)
        }

    }

    override fun initViews() {
        super.initViews()
        cacheDirPath = WallPaperModuleHelper.getCacheRootPath(this)
        setCacheFileSize()

        // The quit button is visible only while account info is present.
        if (UserSessionManager.hasAccountInfo()) {
            tvSettingQuit.visibility = View.VISIBLE
        } else {
            tvSettingQuit.visibility = View.GONE
        }

    }

    private fun onQuitClick(view: View) {
        val dialog = GeneralDialog(this@SettingsActivity)
            .setTitle(StringCipher.deD(""))
            .setMessage(StringCipher.deD(""))
            .setListener(object : GeneralDialog.DialogActionListener {
                override fun rightClick() {
                    // The button is hidden at once, and the logout itself is left to whoever
                    // subscribes to LoginEvent.
                    tvSettingQuit.visibility = View.GONE
                    EventBus.getDefault().post(LoginEvent(null, false))
                }

                override fun onLeftClick() {}

            })
        DialogHelper.Builder(this).asCustom(dialog).show()

    }

    private fun onCleanClick(view: View) {

        val dialog = GeneralDialog(this@SettingsActivity)
            .setTitle(StringCipher.deD(""))
            .setMessage(StringCipher.deD(""))
            .setListener(object : GeneralDialog.DialogActionListener {
                override fun rightClick() {

                    //清理缓存数据
                    runInBackground {
                        // Deletes what the directory contains and reports success as a boolean,
                        // which picks the toast shown below.
                        val isClean = FileUtils.deleteAllInDir(cacheDirPath)
                        // Downloads are cleared whether or not the directory deletion succeeded.
                        DownloadHelper.clearDownloads()
                        // The toast and the size label are view work, so they go back to the main
                        // thread.
                        runOnUiThread {
                            if (isClean) {
                                ToastUtils.showShort(StringCipher.deD(""))
                                // The size is recomputed only on success; after a failure the
                                // label keeps its old value.
                                setCacheFileSize()
                            } else ToastUtils.showShort(StringCipher.deD(""))
                        }
                    }
                }

                override fun onLeftClick() {

                }
            })
        DialogHelper.Builder(this)
            .asCustom(dialog)
            .show()
    }

    private fun onPolicyClick(view: View) {
        ShareHelper.reportBasicInfo(this)
    }

    private fun setCacheFileSize() {
        runInBackground {
            // Walks the whole directory for a formatted size string, which is why this runs off
            // the main thread.
            val formatSize = FileUtils.getSize(cacheDirPath)
            runOnUiThread {
                tvCleanAbleSize.text = formatSize
            }
        }
    }

    private fun onAboutClick(view: View) {
        startActivity(Intent(this@SettingsActivity, AboutAct::class.java))
    }

    private fun onSpecialCheckClick(view: View) {
        // A CheckBox toggles itself before the click listener runs, so an unchecked state here
        // means the user just tried to uncheck it; checking it goes through with no dialog.
        if (!cbSettingSpecial.isChecked) {
            // Re-checks at once so the box stays checked until the dialog decides: the right
            // button keeps it checked and the left button unchecks it.
            cbSettingSpecial.isChecked = true
            DialogHelper.Builder(this)
                .asCustom(
                    GeneralDialog(this)
                        .setMode(GeneralDialog.Mode.LEFT.name)
                        .setTitle(StringCipher.deD(""))
                        .setMessage(StringCipher.deD(""))
                        .setListener(object : GeneralDialog.DialogActionListener {
                            override fun rightClick() {
                                cbSettingSpecial.isChecked = true
                            }

                            override fun onLeftClick() {
                                cbSettingSpecial.isChecked = false
                            }

                        })
                ).show()
        }
    }

    override fun getLayoutId(): Int = R.layout.layout_settings_activity

}
