/*
 * View extensions that find the dialog's ad and VIP rows, button and hint texts, round author
 * image and close button by id within an inflated dialog view.
 */
package kotlinx.android.synthetic.main.layout_support_author_dialog.view

import com.dalritro.pipi.wallpaper.R

val android.view.View.llPlayAd: android.widget.LinearLayout get() = findViewById(R.id.llPlayAd)
val android.view.View.llVip: android.widget.LinearLayout get() = findViewById(R.id.llVip)
val android.view.View.tvBtnStr: android.widget.TextView get() = findViewById(R.id.tvBtnStr)
val android.view.View.tvRedInfo: android.widget.TextView get() = findViewById(R.id.tvRedInfo)
val android.view.View.tvVipHint: android.widget.TextView get() = findViewById(R.id.tvVipHint)
/**
 * The id must resolve to a CircleImageView, or the typed lookup fails its cast.
 */
val android.view.View.imgAuthor: de.hdodenhof.circleimageview.CircleImageView get() = findViewById(R.id.imgAuthor)
val android.view.View.imgClose: android.widget.ImageView get() = findViewById(R.id.imgClose)
