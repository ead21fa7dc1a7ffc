/*
 * Centered confirm popup whose message is built from three text parts, with the middle part picked
 * by textType and shown in its own color. The close icon and left button just dismiss, while the
 * right button passes 1 to the optional callback and then dismisses. Width and max width are both
 * the screen width minus 64dp.
 */
package com.dalritro.pipi.wallpaper.base.custom

import android.content.Context
import android.graphics.Color
import android.widget.ImageView
import android.widget.TextView

import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.SpanUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView

import unnamed.Callback2
import unnamed.StringCipher

class HintDialog(context: Context, var textType: Int = 0, var callBack: Callback2<Int>? = null) : BaseCenterPopupView(context) {
    var mContext: Context = context

    override fun onCreate() {
        super.onCreate()
        // Posted so the span text is applied once the TextView is attached and laid out.
        findViewById<TextView>(R.id.tvContext).post {
            // The highlighted middle part depends on the text type
            val spanBuilder = SpanUtils.with(findViewById<TextView>(R.id.tvContext))
                    .append(StringCipher.decrypt(""))
                    .append(  when(textType) {
                        // Types 0, 1 and 2 each pick their own text; any other value, such as 5,
                        // uses the else branch.
                        0 -> StringCipher.decrypt("")
                        1 -> StringCipher.decrypt("")
                        2 -> StringCipher.decrypt("")
                        else -> StringCipher.decrypt("")
                    } ).setForegroundColor(Color.parseColor(StringCipher.decrypt("")))
                    .append(StringCipher.decrypt(""))
            // With SpanUtils.with(view), create() sets the built text on that TextView; the color
            // set after the middle part applies only to it.
            spanBuilder.create()
        }

        findViewById<ImageView>(R.id.imgClose).setOnClickListener {
            dismiss()
        }

        findViewById<TextView>(R.id.tvLeft).setOnClickListener {
            dismiss()
        }

        findViewById<TextView>(R.id.tvRight).setOnClickListener {
            // Only this button reports a choice, and always with the value 1.
            callBack?.call(1)
            dismiss()
        }
    }

    override fun getPopupWidth(): Int {
        // Leaves 32dp on each side, for example a 1080px screen at density 3 gives 1080 - 192 =
        // 888px.
        return ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(64f)
    }

    override fun getMaxWidth(): Int {
        return ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(64f)
    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_layout_hint
    }
}
