/*
 * Shows one dialog that cannot be cancelled over an otherwise empty screen. Its OK button calls
 * finishAffinity, which closes this activity and the activities below it in the same task. The
 * static start can be called from any Context.
 */
package com.talratra.guang.pack.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import com.dalritro.pipi.wallpaper.R

/** Tells the user that the server has stopped this app's use (NoticeManager); OK closes the app. */
class AppUnusableNoticeActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Because setCancelable is false, back presses and taps outside the dialog do nothing, so
        // OK is the only way to leave.
        AlertDialog.Builder(this)
            .setTitle(R.string.unusable_notice_title)
            .setMessage(R.string.unusable_notice_message)
            .setCancelable(false)
            .setPositiveButton(R.string.dialog_ok) { _, _ -> finishAffinity() }
            .show()
    }

    companion object {
        @JvmStatic
        fun start(context: Context) {
            val intent = Intent(context, AppUnusableNoticeActivity::class.java)
            // Starting an activity from a non-Activity Context, such as an Application or a
            // Service, needs FLAG_ACTIVITY_NEW_TASK, or startActivity throws.
            if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }
}
