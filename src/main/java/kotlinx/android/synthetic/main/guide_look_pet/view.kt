/*
 * One ImageView looked up under a View receiver.
 */
package kotlinx.android.synthetic.main.guide_look_pet.view

import com.dalritro.pipi.wallpaper.R

val android.view.View.imgHomePet: android.widget.ImageView get() = findViewById(R.id.imgHomePet)
