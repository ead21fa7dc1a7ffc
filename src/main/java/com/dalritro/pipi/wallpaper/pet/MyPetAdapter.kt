/*
 * Binds each PetBean to a grid cell that shows its name, a preview image loaded with Glide, and an
 * in-use badge and cancel button. The badge and button appear only when PetManager.pets holds an
 * entry with the same id. Tapping cancel logs an event, passes the pet to PetManager.deletePet,
 * and hides both views in that cell directly instead of waiting for a rebind.
 */
package com.dalritro.pipi.wallpaper.pet

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import unnamed.EventTracker
import com.bumptech.glide.Glide
import unnamed.PetManager
import unnamed.StringCipher

class MyPetAdapter : BaseQuickAdapter<PetBean, BaseViewHolder>(R.layout.item_my_pet_list) {

    override fun convert(helper: BaseViewHolder, item: PetBean) {
        // A null name shows as blank text.
        helper.itemView.findViewById<TextView>(R.id.tvName).text = item.wallpaperName ?: ""

        Glide.with(context).load(item.previewImage).into(helper.itemView.findViewById<ImageView>(R.id.imgPreView))

        helper.itemView.findViewById<TextView>(R.id.tvCancelOpenPet).apply {
            visibility = if (isPetInUse(item)) View.VISIBLE else View.GONE
        }
        helper.itemView.findViewById<TextView>(R.id.tvUseIng).visibility = if (isPetInUse(item)) View.VISIBLE else View.GONE
        // The listener is set on every bind, so a recycled cell always acts on its current item.
        helper.itemView.findViewById<TextView>(R.id.tvCancelOpenPet).setOnClickListener { view ->
            handleCancelClick(item, helper, view)
        }
    }

    private fun isPetInUse(pet: PetBean): Boolean {
        // Scans the whole list with no early exit. A match by id on any entry makes the result
        // true, and an empty list gives false.
        var isUse = false
        PetManager.pets.forEach {
            if (it.petBean.id == pet.id) {
                isUse = true
            }
        }
        return isUse
    }

    private fun handleCancelClick(item: PetBean, helper: BaseViewHolder, view: View) {
        EventTracker.trackEvent(
            StringCipher.decrypt(""),
            EventTracker.createEvent(StringCipher.decrypt(""), StringCipher.decrypt(""), StringCipher.decrypt(""), StringCipher.decrypt(""), item.wallpaperName.toString())
        )
        PetManager.deletePet(item)
        // Only this cell changes right away. Other cells redraw when notifyDataSetChanged runs,
        // for example from the activity's PetChangeEvent handler.
        helper.itemView.findViewById<TextView>(R.id.tvUseIng).visibility = View.GONE
        helper.itemView.findViewById<TextView>(R.id.tvCancelOpenPet).visibility = View.GONE
    }
}
