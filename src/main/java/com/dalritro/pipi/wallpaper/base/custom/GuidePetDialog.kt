/*
 * Shows a full-screen guide popup that leads to the pet screen and records tracking events when
 * shown and on each tap. Tapping the background only dismisses, while tapping the pet image opens
 * PetAct, clears showAd4GuideDismiss and then dismisses. onDismiss calls callback.close() only if
 * the flag is still true, so the callback hears only of dismissals that did not go to the pet
 * screen.
 */
package com.dalritro.pipi.wallpaper.base.custom

import android.content.Context
import android.content.Intent
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFullScreenPopupView
import com.dalritro.pipi.wallpaper.pet.PetAct
import kotlinx.android.synthetic.main.guide_look_pet.view.*
import unnamed.EventTracker
import unnamed.StringCipher

class GuidePetDialog(
    context: Context,
    var callback: GuidePetCallback? = null
) : BaseFullScreenPopupView(context) {

    interface GuidePetCallback {
        fun close()
    }

    var mContext: Context = context
    var showAd4GuideDismiss: Boolean = true

    override fun getImplLayoutId() = R.layout.guide_look_pet

    override fun onCreate() {
        super.onCreate()
        // A background tap leaves showAd4GuideDismiss true, so the callback fires on dismiss.
        popupContentView.setOnClickListener {
            
            EventTracker.track(StringCipher.decode(""),
                EventTracker.buildParams(StringCipher.decode(""), StringCipher.decode(""),
                    StringCipher.decode(""), StringCipher.decode("")))
            dismiss()
        }
        imgHomePet.setOnClickListener {
            
            EventTracker.track(StringCipher.decode(""),
                EventTracker.buildParams(StringCipher.decode(""), StringCipher.decode(""),
                    StringCipher.decode(""), StringCipher.decode("")))
            mContext.startActivity(Intent(mContext, PetAct::class.java))
            // Cleared before dismiss() so onDismiss already sees false and skips the callback.
            showAd4GuideDismiss = false
            dismiss()
        }
    }

    override fun onShow() {
        super.onShow()
        
        EventTracker.track(StringCipher.decode(""), 
            EventTracker.buildParams(StringCipher.decode(""), StringCipher.decode(""),
                actionState = StringCipher.decode("")))
    }

    override fun onDismiss() {
        super.onDismiss()

        if (showAd4GuideDismiss){
            callback?.close()
        }
    }
}
