/*
 * Supplies the app's tab list as an ARouter service found through its route path. getTabs builds
 * five TabInfo entries in display order, each pairing a title, a fragment and normal and selected
 * icons. The first two tabs share the wallpaper fragment class, followed by interactive
 * wallpapers, widgets and the mine page. init needs no setup.
 */
package com.galvafen.xybz.nature

import android.content.Context
import com.alibaba.android.arouter.facade.annotation.Route
import com.galvafen.xybz.R
import com.dalritro.pipi.route.service.INatureTabHelper
import unnamed.StringCipher
import unnamed.TabInfo

@Route(path = "/app/NatureTabHelper")
class GalvaFenTabHelper : INatureTabHelper {

    override fun init(context: Context?) {
    }

    /**
     * Each call builds a new list with new fragment instances, so nothing is shared between calls.
     */
    override fun getTabs(): ArrayList<TabInfo> {
        return ArrayList<TabInfo>().apply {
            TabInfo().apply {
                title = StringCipher.decrypt("")
                // Start positions 0 and 1 let one wallpaper fragment class back two separate tabs.
                fragment = GalvaFenWallpaperFragment().apply { withStartPosition(0) }
                normalIcon = R.mipmap.ofaaxy
                selectedIcon = R.mipmap.ofaayy
            }.let { add(it) }
            TabInfo().apply {
                title = StringCipher.decrypt("")
                fragment = GalvaFenWallpaperFragment().apply { withStartPosition(1) }
                normalIcon = R.mipmap.of45j5
                selectedIcon = R.mipmap.of45u6
            }.let { add(it) }
            TabInfo().apply {
                title = StringCipher.decrypt("")
                fragment = GalvaFenInteractWallpaperFragment()
                normalIcon = R.mipmap.of45me
                selectedIcon = R.mipmap.of45fy
            }.let { add(it) }
            TabInfo().apply {
                title = StringCipher.decrypt("")
                fragment = GalvaFenWidgetFragment()
                normalIcon = R.mipmap.of45hv
                selectedIcon = R.mipmap.of45oy
            }.let { add(it) }
            TabInfo().apply {
                title = StringCipher.decrypt("")
                fragment = GalvaFenMineFragment()
                normalIcon = R.mipmap.of45sn
                selectedIcon = R.mipmap.of45nr
            }.let { add(it) }
        }
    }
}
