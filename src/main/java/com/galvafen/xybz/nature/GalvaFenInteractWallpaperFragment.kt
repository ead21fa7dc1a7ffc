/*
 * Hosts a NatureMagicItemFragment inside flContainer. It builds a default CategoryBean whose code
 * comes from StringCipher.decode and passes it to NatureMagicItemFragment.newInstance, and
 * initView performs the embedding.
 */
package com.galvafen.xybz.nature

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.lifecycle.ViewModel

import com.dalritro.pipi.wallpaper.base.BaseVBFragment
import com.dalritro.pipi.wallpaper.databinding.GalvafenFragmentInteractWallpaperBinding
import com.dalritro.pipi.wallpaper.home.bean.CategoryBean
import com.dalritro.pipi.wallpaper.nature.NatureMagicItemFragment

import unnamed.StringCipher

class GalvaFenInteractWallpaperFragment : BaseVBFragment<GalvafenFragmentInteractWallpaperBinding, ViewModel>() {

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): GalvafenFragmentInteractWallpaperBinding {
        return GalvafenFragmentInteractWallpaperBinding.inflate(inflater, container, false)
    }

    override fun initView() {
        val defCategory = CategoryBean().apply {
            code = StringCipher.decode("")
        }
        val newInstance = NatureMagicItemFragment.newInstance(defCategory)
        // Using replace instead of add means a repeated initView swaps out the child rather than
        // stacking another one. commit is asynchronous, so the child is attached after this method
        // returns.
        childFragmentManager.beginTransaction().replace(binding.flContainer.id, newInstance).commit()
    }
}
