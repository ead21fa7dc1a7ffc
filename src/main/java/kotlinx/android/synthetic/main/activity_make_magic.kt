/*
 * Typed getters for the make-magic screen's container, image, included layout and ad frame, each
 * calling findViewById on the activity whenever it is read.
 */
package kotlinx.android.synthetic.main.activity_make_magic

import android.app.Activity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import com.dalritro.pipi.wallpaper.R

val Activity.makeMagicView: FrameLayout get() = findViewById(R.id.makeMagicView)
val Activity.makeMagicImage: ImageView get() = findViewById(R.id.makeMagicImage)
/**
 * Typed as a plain View, so only View members are available without a further cast.
 */
val Activity.makeMagicInclude: View get() = findViewById(R.id.makeMagicInclude)
val Activity.flLoadDetailAd2: FrameLayout get() = findViewById(R.id.flLoadDetailAd2)
