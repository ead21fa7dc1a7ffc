/*
 * Activity opened by shortcuts pinned on Android O and newer. It reads the package and activity
 * extras written by ShortcutsManager.pinShortcut and starts that app's launcher activity as a new
 * task, without a transition animation. Each launch, from onCreate or onNewIntent, is posted to
 * the decor view.
 */
package com.dalritro.pipi.wallpaper.theme.shortcuts

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.ComponentName
import android.content.Intent
import android.os.Bundle
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.constants.Tag
import unnamed.StringCipher

class ShortcutsTransitAct : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_null_icon)
        handleIntent(intent);

    }


    private fun handleIntent(intent: Intent?) {
        // Posting defers the launch to a later main-thread message, after the current lifecycle
        // call has returned.
        window.decorView.post { launchTarget(intent, this) }
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        handleIntent(intent)

    }

    private companion object {
        fun launchTarget(intent: Intent?, act: ShortcutsTransitAct) {
            Tag.log(StringCipher.decrypt(""))
            var pkg = intent?.getStringExtra(StringCipher.decrypt("78275498054623cf97d53df7f0b933a3"))
            var activity = intent?.getStringExtra(StringCipher.decrypt("bd129785747ce2281cdcf2368a1853f6"))
            // Both extras are required; if either is missing, nothing is started.
            if (pkg != null && activity != null) {
                val ACTION_MAIN = StringCipher.decrypt("a06a9ed4e7bcccf473e57906d0a83101d4ba7792489f506e52a8403fceedd567")
                val CATEGORY_LAUNCHER = StringCipher.decrypt("22ef031dc8e216b57de652f16992a199")
                val intent2 = Intent(ACTION_MAIN).apply {
                    addCategory(CATEGORY_LAUNCHER)
                    flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    component = ComponentName(pkg as String, activity as String)
                }
                Tag.log(StringCipher.decrypt(""))
                try {
                    act.startActivity(intent2)
                    // Zero for both resources turns off the enter and exit animations.
                    act.overridePendingTransition(0,0)
                } catch (e: ActivityNotFoundException) {
                    e.printStackTrace()
                }
                Tag.log(StringCipher.decrypt(""))
            }

        }

    }
}
