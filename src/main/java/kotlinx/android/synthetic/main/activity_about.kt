/*
 * Typed getters for the about screen's views: each read calls the activity's findViewById with the
 * matching R.id, so nothing is cached and the result depends on the content view set at that
 * moment.
 */
package kotlinx.android.synthetic.main.activity_about

import android.app.Activity
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.dalritro.pipi.wallpaper.R

/**
 * The declared type is the cast target; if the view with this id is of another class, reading the
 * property throws ClassCastException.
 */
val Activity.rlAboutDisclaimer: RelativeLayout get() = findViewById(R.id.rlAboutDisclaimer)
val Activity.imgAboutLogo: ImageView get() = findViewById(R.id.imgAboutLogo)
val Activity.tvAboutVersion: TextView get() = findViewById(R.id.tvAboutVersion)
val Activity.tvDevicesId: TextView get() = findViewById(R.id.tvDevicesId)
val Activity.tvAboutName: TextView get() = findViewById(R.id.tvAboutName)
val Activity.tvTitle: TextView get() = findViewById(R.id.tvTitle)
val Activity.rlAboutUserAgreement: RelativeLayout get() = findViewById(R.id.rlAboutUserAgreement)
val Activity.rlAboutPolicy: RelativeLayout get() = findViewById(R.id.rlAboutPolicy)
