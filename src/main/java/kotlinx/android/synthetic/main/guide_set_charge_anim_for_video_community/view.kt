/*
 * Finds one ImageView below a View by id, on each read.
 */
package kotlinx.android.synthetic.main.guide_set_charge_anim_for_video_community.view

import com.dalritro.pipi.wallpaper.R

val android.view.View.imgChargeGuideFinger: android.widget.ImageView get() = findViewById(R.id.imgChargeGuideFinger)
