/*
 * Typed getters for the make-wechat screen's toggles, preview, player surface and radio buttons,
 * each calling findViewById on the activity whenever it is read.
 */
package kotlinx.android.synthetic.main.activity_make_wechat

import android.app.Activity
import android.view.TextureView
import android.widget.CheckBox
import android.widget.RadioButton
import android.widget.RadioGroup
import com.dalritro.pipi.wallpaper.base.custom.DragProgressBar
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.dalritro.pipi.wallpaper.R

val Activity.cbWxChoose: CheckBox get() = findViewById(R.id.cbWxChoose)
val Activity.ivClose: ImageView get() = findViewById(R.id.ivClose)
val Activity.imgPreView: ImageView get() = findViewById(R.id.imgPreView)
val Activity.llBackTitle: LinearLayout get() = findViewById(R.id.llBackTitle)
val Activity.tvAlphaNum: TextView get() = findViewById(R.id.tvAlphaNum)
val Activity.cbQqChoose: CheckBox get() = findViewById(R.id.cbQqChoose)
val Activity.imgSwitchDetail: ImageView get() = findViewById(R.id.imgSwitchDetail)
val Activity.dragProgress: DragProgressBar get() = findViewById(R.id.dragProgress)
/**
 * A TextureView; a player can draw into its SurfaceTexture once it becomes available.
 */
val Activity.makeWeChatPlayerView: TextureView get() = findViewById(R.id.makeWeChatPlayerView)
/**
 * rgDecorate is the RadioGroup, while rbWx and rbQq are looked up on their own by id.
 */
val Activity.rgDecorate: RadioGroup get() = findViewById(R.id.rgDecorate)
val Activity.rbWx: RadioButton get() = findViewById(R.id.rbWx)
val Activity.rbQq: RadioButton get() = findViewById(R.id.rbQq)
