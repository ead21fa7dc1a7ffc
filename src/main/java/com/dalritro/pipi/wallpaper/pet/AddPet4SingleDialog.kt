/*
 * A centred popup that, when exactly one pet is currently selected in PetManager, lets the user
 * pass this dialog's petBean to PetManager.removePet or swap the selected pet for it through
 * PetManager.replacePet. onCreate first stores the single selected pet in pet1 and then wires the
 * close, add and replace buttons. Each button logs an analytics event, and the two action buttons
 * report 1 through callBack before dismissing. Detaching from the window logs one more event,
 * whichever way the dialog was closed.
 */
package com.dalritro.pipi.wallpaper.pet

import android.content.Context
import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.ScreenUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import unnamed.Callback2
import unnamed.EventTracker
import unnamed.PetManager
import unnamed.StringCipher

class AddPet4SingleDialog(
    var mContext: Context,
    var petBean: PetBean,
    var callBack: Callback2<Int>? = null
) : BaseCenterPopupView(mContext) {

    override fun getImplLayoutId() = R.layout.dialog_add_pet_for_single

    var pet1: PetBean? = null

    /**
     * Caps the popup width at the screen width minus 64dp. For example, a 1080px screen at 3x
     * density gives 1080 - 192 = 888px.
     */
    override fun getMaxWidth() = ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(64f)

    override fun onCreate() {
        super.onCreate()
        // Runs before the listeners are bound, so pet1 is already set by the time the replace
        // button can be tapped.
        loadSelectedPet()
        bindClickListeners()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        trackDialogDismiss()
    }

    private fun bindClickListeners() {
        findViewById<ImageView>(R.id.imgClose).setOnClickListener { view ->
            handleCloseClick(view)
        }
        findViewById<ConstraintLayout>(R.id.clAddPet).setOnClickListener { view ->
            handleAddPetClick(view)
        }
        findViewById<ConstraintLayout>(R.id.clReplacePet).setOnClickListener { view ->
            handleReplacePetClick(view)
        }
    }

    private fun handleCloseClick(view: View) {
        EventTracker.trackEvent(
            StringCipher.decrypt(""),
            EventTracker.createEvent(
                StringCipher.decrypt(""), StringCipher.decrypt(""), StringCipher.decrypt(""), StringCipher.decrypt("")
            )
        )
        dismiss()
    }

    private fun handleAddPetClick(view: View) {
        EventTracker.trackEvent(
            StringCipher.decrypt(""),
            EventTracker.createEvent(
                StringCipher.decrypt(""), StringCipher.decrypt(""), StringCipher.decrypt(""), StringCipher.decrypt("")
            )
        )
        // The dialog's own petBean goes to removePet; pet1 plays no part in this path.
        PetManager.removePet(petBean)
        callBack?.call(1)
        dismiss()
    }

    private fun handleReplacePetClick(view: View) {
        EventTracker.trackEvent(
            StringCipher.decrypt(""),
            EventTracker.createEvent(
                StringCipher.decrypt(""), StringCipher.decrypt(""), StringCipher.decrypt(""), StringCipher.decrypt("")
            )
        )
        // If pet1 is null, nothing is replaced, but the callback still fires with 1 and the dialog
        // still closes.
        pet1?.let { PetManager.replacePet(it, petBean) }
        callBack?.call(1)
        dismiss()
    }

    private fun loadSelectedPet() {
        val selectedPets = PetManager.pets
        // Only a list of exactly one entry sets pet1. With zero or several entries, pet1 stays
        // null.
        if (selectedPets.size == 1) {
            pet1 = selectedPets[0].petBean
        }
    }

    private fun trackDialogDismiss() {
        EventTracker.trackEvent(
            StringCipher.decrypt(""),
            EventTracker.createEvent(
                StringCipher.decrypt(""), StringCipher.decrypt(""), eventKey = StringCipher.decrypt("")
            )
        )
    }
}
