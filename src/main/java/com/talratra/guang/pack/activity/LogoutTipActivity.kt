/*
 * Shows one dialog that cannot be cancelled. Its OK button calls finish, which closes only this
 * activity and leaves the rest of the task running. The static start can be called from any
 * Context.
 */
package com.talratra.guang.pack.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import com.dalritro.pipi.wallpaper.R

/** Tells the user that the privacy consent was withdrawn and the app signs out; OK closes it. */
class LogoutTipActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Because setCancelable is false, back presses and taps outside the dialog do nothing, so
        // OK is the only way to leave.
        AlertDialog.Builder(this)
            .setTitle(R.string.logout_tip_title)
            .setMessage(R.string.logout_tip_message)
            .setCancelable(false)
            .setPositiveButton(R.string.dialog_ok) { _, _ -> finish() }
            .show()
    }

    companion object {
        @JvmStatic
        fun start(context: Context) {
            val intent = Intent(context, LogoutTipActivity::class.java)
            // A non-Activity Context has no task to join, so the new-task flag is needed there; an
            // Activity starts the screen in its own task.
            if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }
}
