/*
 * Centered popup that previews the first two pets held by PetManager and lets the user replace one
 * of them with petBean. onCreate loads the previews, storing those two pets in pet1 and pet2, then
 * binds the click listeners that read those fields when tapped. Each replace button reports an
 * event, swaps its stored pet for petBean, calls callBack with 1 and dismisses; the close button
 * only reports and dismisses. Showing the popup also reports an event.
 */
package com.dalritro.pipi.wallpaper.pet

import android.content.Context
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.ScreenUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import unnamed.Callback2
import unnamed.EventTracker
import com.bumptech.glide.Glide
import unnamed.PetManager
import unnamed.StringCipher

/**
 * petBean is the incoming pet that takes the chosen slot; callBack gets 1 after either replace
 * tap, never on close.
 */
class AddPet4DoubleDialog(context: Context, var petBean: PetBean, var callBack: Callback2<Int>? = null) :
    BaseCenterPopupView(context) {
    var mContext: Context

    /**
     * Both stay null unless PetManager holds at least two pets when the popup is created.
     */
    var pet1: PetBean? = null
    var pet2: PetBean? = null

    init {
        mContext = context
    }

    override fun getImplLayoutId(): Int = R.layout.dialog_add_pet_for_double

    /**
     * Width is capped at the screen width minus 64dp, e.g. a 1080px screen at 3x density gives
     * 1080 - 192 = 888px.
     */
    override fun getMaxWidth(): Int = ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(64f)

    override fun onCreate() {
        super.onCreate()
        loadPreviewImages()
        bindClickListeners()
    }

    /**
     * Load preview images for both pets
     */
    private fun loadPreviewImages() {
        val allPets = PetManager.pets
        // With fewer than two pets nothing is loaded and both fields stay null; pets after index 1
        // are never shown or replaceable.
        if (allPets.size >= 2) {
            pet1 = allPets[0].petBean
            Glide.with(mContext).load(pet1?.previewImage).into(findViewById<ImageView>(R.id.imgPet1))

            pet2 = allPets[1].petBean
            Glide.with(mContext).load(pet2?.previewImage).into(findViewById<ImageView>(R.id.imgPet2))
        }
    }

    /**
     * Bind all click listeners
     */
    private fun bindClickListeners() {
        // Close button
        findViewById<ImageView>(R.id.imgClose).setOnClickListener {
            EventTracker.report(
                StringCipher.decrypt(""),
                EventTracker.buildEvent(
                    page = StringCipher.decrypt(""),
                    location = StringCipher.decrypt(""),
                    target = StringCipher.decrypt(""),
                    action = StringCipher.decrypt("")
                )
            )
            dismiss()
        }

        // Replace pet 1
        findViewById<TextView>(R.id.tvReplacePet1).setOnClickListener {
            EventTracker.report(
                StringCipher.decrypt(""),
                EventTracker.buildEvent(
                    page = StringCipher.decrypt(""),
                    location = StringCipher.decrypt(""),
                    target = StringCipher.decrypt(""),
                    action = StringCipher.decrypt(""),
                    wallpaperName = pet1?.wallpaperName ?: ""
                )
            )
            // Replacement runs only when pet1 was loaded, but the callback and dismiss still run
            // when it is null.
            pet1?.let { PetManager.replacePet(it, petBean) }
            callBack?.call(1)
            dismiss()
        }

        // Replace pet 2
        findViewById<TextView>(R.id.tvReplacePet2).setOnClickListener {
            EventTracker.report(
                StringCipher.decrypt(""),
                EventTracker.buildEvent(
                    page = StringCipher.decrypt(""),
                    location = StringCipher.decrypt(""),
                    target = StringCipher.decrypt(""),
                    action = StringCipher.decrypt(""),
                    wallpaperName = pet2?.wallpaperName ?: ""
                )
            )
            // Same as the first slot: a null pet2 skips the swap, yet callBack still receives 1.
            pet2?.let { PetManager.replacePet(it, petBean) }
            callBack?.call(1)
            dismiss()
        }
    }

    override fun onShow() {
        super.onShow()
        // Reported on every show, after the base popup finishes its own show handling.
        EventTracker.report(
            StringCipher.decrypt(""),
            EventTracker.buildEvent(
                page = StringCipher.decrypt(""),
                location = StringCipher.decrypt(""),
                action = StringCipher.decrypt("")
            )
        )
    }
}
