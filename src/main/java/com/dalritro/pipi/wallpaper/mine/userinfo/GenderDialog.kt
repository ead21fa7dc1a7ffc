/*
 * Bottom popup for picking a gender, where a tap on either picture submits at once with no confirm
 * step. onCreate writes a stored flag, logs an event, shows the gender passed in, and wires both
 * pictures and the close button. A tap swaps the two images, sets selectedGender to 1 or 2, and
 * calls submitGender. The reply goes to onSuccess or onFailure, and both notify listener and
 * dismiss. onDismiss logs another event and picks its toast from selectedGender.
 */
package com.dalritro.pipi.wallpaper.mine.userinfo

import android.content.Context
import android.widget.ImageView
import android.widget.Toast
import com.blankj.utilcode.util.SPUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseBottomPopupView
import org.json.JSONObject
import unnamed.ApiResponseHandler
import unnamed.EventReporter2
import unnamed.EventTracker
import unnamed.GenderListener
import unnamed.StringCipher
import unnamed.UserSessionManager

class GenderDialog(
    context: Context,
    var gender: Int=0,
    val listener: GenderListener? = null
) : BaseBottomPopupView(context), ApiResponseHandler.JsonCallback {
    var mContext: Context = context

    /**
     * Stays 0 until a picture is tapped. onFailure sets it to 3, and onDismiss has a toast branch
     * for 1, 2, 3 and any other value.
     */
    private var selectedGender = 0 // 1男 2女

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_gender
    }

    override fun onCreate() {
        super.onCreate()
        SPUtils.getInstance().put(StringCipher.decrypt(""), false)
        // 打点
        EventTracker.track(
            StringCipher.decrypt(""),
            EventTracker.buildParams(
                StringCipher.decrypt(""),
                StringCipher.decrypt(""),
                eventName = StringCipher.decrypt("")
            )
        )

        // 回显当前性别
        when (gender) {
            // Only 1 and 2 preload a checked picture. Any other value leaves both images as the
            // layout sets them.
            1 -> {
                findViewById<ImageView>(R.id.boysImge).setImageResource(R.mipmap.bg_boy_checked)
            }
            2 ->  {
                findViewById<ImageView>(R.id.girlImge).setImageResource(R.mipmap.bg_girl_checked)
            }
        }

        // 点击男生
        findViewById<ImageView>(R.id.boysImge).setOnClickListener {
            // 打点
            EventTracker.track(
                StringCipher.decrypt(""),
                EventTracker.buildParams(
                    StringCipher.decrypt(""),
                    StringCipher.decrypt(""),
                    StringCipher.decrypt(""),
                    StringCipher.decrypt("")
                )
            )

            // 切换背景
            findViewById<ImageView>(R.id.girlImge).setImageResource(R.mipmap.bg_girl_unselected)
            findViewById<ImageView>(R.id.boysImge).setImageResource(R.mipmap.bg_boy_checked)

            // Each tap sends a request, including repeat taps on the picture that is already
            // checked.
            selectedGender = 1
            submitGender()
        }

        // 点击女生
        findViewById<ImageView>(R.id.girlImge).setOnClickListener {
            // 打点
            EventTracker.track(
                StringCipher.decrypt(""),
                EventTracker.buildParams(
                    StringCipher.decrypt(""),
                    StringCipher.decrypt(""),
                    StringCipher.decrypt(""),
                    StringCipher.decrypt("")
                )
            )

            findViewById<ImageView>(R.id.boysImge).setImageResource(R.mipmap.bg_boy_unselected)
            findViewById<ImageView>(R.id.girlImge).setImageResource(R.mipmap.bg_girl_checked)

            selectedGender = 2
            submitGender()
        }

        // Closes without a request. onDismiss still shows a toast based on selectedGender, which
        // is 0 unless a picture was tapped.
        findViewById<ImageView>(R.id.close).setOnClickListener {
            Toast.makeText(context, StringCipher.decrypt(""), Toast.LENGTH_SHORT).show()
            listener?.onGenderResult(null)
            dismiss()
        }
    }


    public fun submitGender() {
        // selectedGender is sent as an Int. It is 1 or 2 when called from the taps, but a public
        // caller could send 0.
        val queryParams = JSONObject().apply { put(StringCipher.decrypt(""), selectedGender) }
        EventReporter2().updateGender(queryParams,this)
    }

    override fun onSuccess(json: JSONObject?) {
        // Reloads the session's user info once the server accepts. The listener then gets one of
        // two strings, chosen by whether selectedGender is 1; any other value takes the second
        // branch.
        UserSessionManager.instance.refreshUserInfo()
        if (selectedGender == 1){
            listener?.onGenderResult(StringCipher.decrypt(""))
        } else {
            listener?.onGenderResult(StringCipher.decrypt(""))
        }
        dismiss()
    }

    override fun onFailure(json: JSONObject?) {
        // Marks the failure so the toast choice in onDismiss can tell it apart from a success or
        // from no tap.
        selectedGender = 3
        listener?.onGenderResult(null)
        dismiss()
    }

    override fun onDismiss() {
        super.onDismiss()
        // 打点
        EventTracker.track(
            StringCipher.decrypt(""),
            EventTracker.buildParams(
                StringCipher.decrypt(""),
                StringCipher.decrypt(""),
                StringCipher.decrypt(""),
                StringCipher.decrypt("")
            )
        )

        // Reads selectedGender as left by the last tap or reply: 1 or 2 after a tap, 3 after a
        // failed request, and 0 if the dialog closed before any tap.
        when (selectedGender) {
            1 -> Toast.makeText(context, StringCipher.decrypt(""), Toast.LENGTH_SHORT).show()
            2 -> Toast.makeText(context, StringCipher.decrypt(""), Toast.LENGTH_SHORT).show()
            3 -> Toast.makeText(context, StringCipher.decrypt(""), Toast.LENGTH_SHORT).show()
            else -> Toast.makeText(context, StringCipher.decrypt(""), Toast.LENGTH_SHORT).show()
        }
    }
}
