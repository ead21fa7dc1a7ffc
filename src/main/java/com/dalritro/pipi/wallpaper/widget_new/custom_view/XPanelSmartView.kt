/*
 * Builds a panel that shows the date, the time, the battery level, a text line and an avatar, with
 * all text drawn in a two-colour gradient. The date and time are formatted once at construction
 * from the current clock, and this code never refreshes them. Callers push the other values
 * through the setters, and each setter looks up its child view by id on every call. setTextColor
 * changes only the gradient's start colour while the end colour stays fixed.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view

import android.content.Context
import android.graphics.Color
import android.text.format.DateFormat
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.flyjingfish.gradienttextviewlib.GradientTextView
import com.mikhaellopez.circularprogressbar.CircularProgressBar
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.bean.CustomAvatarBean
import de.hdodenhof.circleimageview.CircleImageView
import java.util.Calendar
import unnamed.AvatarEnumLookup
import unnamed.StringCipher
import unnamed.WidgetHelper

class XPanelSmartView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs) {

    /**
     * Fixed second gradient stop, shared by all four text views in setTextColor, and read once
     * when the view is constructed.
     */
    private val endColor: Int = Color.parseColor(StringCipher.decrypt(""))
    init {
        // Inflation must come before updateDateTime, because that method looks up tvDate and
        // tvTime inside the inflated layout.
        LayoutInflater.from(context).inflate(R.layout.view_xpanel_smart, this)
        updateDateTime()
    }

    private fun updateDateTime() {
        val calendar = Calendar.getInstance()
        calendar.timeInMillis = System.currentTimeMillis()
        val month = DateFormat.format(StringCipher.decrypt(""), calendar)
        val time = DateFormat.format(StringCipher.decrypt(""), calendar)
        findViewById<GradientTextView>(R.id.tvDate).text = month
        findViewById<GradientTextView>(R.id.tvTime).text = time
    }

    fun setAvatar(avatarBean: CustomAvatarBean) {
        val ivAvatar = findViewById<CircleImageView>(R.id.ivAvatar)
        // Made visible first so that a later call can bring back an avatar hidden by an earlier
        // -1.
        ivAvatar.visibility = View.VISIBLE
        // An itemType other than 0, 1 or -1 leaves the avatar visible with whatever image it
        // already showed.
        when(avatarBean.itemType) {
            // local image file
            0 -> {
                val filePath = avatarBean.filePath
                WidgetHelper.setImageFromPath(filePath, ivAvatar)
            }

            // built-in avatar resource
            1 -> {
                val avatarEnum = AvatarEnumLookup.findByResName(avatarBean.resName)
                // An unknown resName leaves the previous image in place instead of clearing it.
                if (avatarEnum != null) {
                    ivAvatar.setImageResource(avatarEnum.resId)
                }
            }

            // no avatar
            -1 -> {
                ivAvatar.visibility = View.GONE
            }

        }

    }

    fun setBattery(battery: Int) {
        findViewById<GradientTextView>(R.id.tvBattery).text = "$battery%"
        // The same number feeds both the label and the bar, and it is not clamped here, so 120
        // shows "120%".
        findViewById<CircularProgressBar>(R.id.pbBattery).progress = battery.toFloat()
    }

    fun setText(text: String) {
        findViewById<GradientTextView>(R.id.tvText).text = text
    }

    fun setTextColor(startColor: Int) {
        findViewById<GradientTextView>(R.id.tvText).setGradientColors(intArrayOf(startColor, endColor))
        findViewById<GradientTextView>(R.id.tvBattery).setGradientColors(intArrayOf(startColor, endColor))
        findViewById<GradientTextView>(R.id.tvDate).setGradientColors(intArrayOf(startColor, endColor))
        findViewById<GradientTextView>(R.id.tvTime).setGradientColors(intArrayOf(startColor, endColor))
    }

}
