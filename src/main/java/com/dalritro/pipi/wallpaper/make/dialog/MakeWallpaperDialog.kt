/*
 * Shows a bottom popup with a three-column grid of wallpaper-making options. Tapping an option
 * asks for permission, opens a media picker, and sends each picked item to a matching editing
 * activity. Control runs from the click listener to requestPermissionThenOpen, then
 * openMakeActivity, then the PictureHelper picker, then MediaPickCallback, and finally
 * startMakeActivities, which dismisses the popup. The menu list, the adapter and the host activity
 * are shared by every step. An option's title is the only key used to choose the target activity.
 */
package com.dalritro.pipi.wallpaper.make.dialog

import android.app.Activity
import android.content.Intent
import android.view.View
import android.webkit.MimeTypeMap
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.PermissionUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.luck.picture.lib.entity.LocalMedia
import com.pipi.wallpaper.base.DeviceInformation
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseBottomPopupView
import com.dalritro.pipi.wallpaper.make.MakeWallpaperParameters
import com.dalritro.pipi.wallpaper.make.chargeo.MakeChargeoActivity
import com.dalritro.pipi.wallpaper.make.landing.MakeLandingActivity
import com.dalritro.pipi.wallpaper.make.magic.MakeMagicActivity
import com.dalritro.pipi.wallpaper.make.picture.MakePictureActivity
import com.dalritro.pipi.wallpaper.make.video.MakeVideoActivity
import com.dalritro.pipi.wallpaper.make.wechat.MakeWeChatActivity
import unnamed.Callback2
import unnamed.PermissionRequester
import unnamed.PictureConfig2
import unnamed.PictureHelper
import unnamed.StringCipher

class MakeWallpaperDialog(activity: Activity) : BaseBottomPopupView(activity) {
    /**
     * Set in init from the constructor argument, and used for the permission request, the pickers
     * and every startActivity call.
     */
    var activity: Activity
    /**
     * Each entry pairs a decrypted title with an icon. List order sets grid order. A title must
     * equal one of the strings checked in openMakeActivity, or tapping it starts nothing.
     */
    var dataList: List<Adapter.MenuItem> = arrayListOf(
        Adapter.MenuItem(
            StringCipher.decrypt(
                ""
            ), R.mipmap.ic_make_dongtai
        ),
        Adapter.MenuItem(
            StringCipher.decrypt(
                ""
            ), R.mipmap.ic_make_qq
        ),
        Adapter.MenuItem(
            StringCipher.decrypt(
                ""
            ), R.mipmap.ic_make_jingtai
        ),
        Adapter.MenuItem(
            StringCipher.decrypt(
                ""
            ), R.mipmap.ic_make_gravity
        ),
        Adapter.MenuItem(
            StringCipher.decrypt(
                ""
            ), R.mipmap.ic_make_finger
        ),
        Adapter.MenuItem(
            StringCipher.decrypt(
                ""
            ), R.mipmap.ic_make_battery
        )
    )

    /**
     * Built and filled with dataList on first use in onCreate. Six items at three columns give two
     * rows.
     */
    val adapter by lazy {
        Adapter().also {
            it.setList(dataList)
        }
    }

    init {
        this.activity = activity
    }

    override fun onCreate() {
        super.onCreate()
        findViewById<ImageView>(R.id.imgClose).setOnClickListener(View.OnClickListener { view: View? ->
            this.dismiss()
        })

        val findViewById = findViewById<RecyclerView>(R.id.rcvList)
        findViewById.layoutManager = GridLayoutManager(findViewById.context, 3)
        findViewById.adapter = adapter
        // Position i indexes adapter.data, the same list the grid displays, so the tapped cell
        // maps to its own MenuItem.
        adapter.setOnItemClickListener { viewGroup, view, i ->
            try {
                val menuItem: Adapter.MenuItem = adapter.data[i]
                requestPermissionThenOpen(menuItem)
            } catch (e: java.lang.Exception) {
            }
        }
    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_make_wallpaper
    }


    /**
     * Binds one MenuItem to one grid cell: the icon resource goes into imgIcon and the title into
     * tvDes.
     */
    class Adapter : BaseQuickAdapter<Adapter.MenuItem, BaseViewHolder>(R.layout.item_make_wallpaper_dialog_list) {
        override fun convert(baseViewHolder: BaseViewHolder, menuItem: MenuItem) {
            (baseViewHolder.itemView.findViewById<ImageView?>(R.id.imgIcon) as ImageView).setImageResource(menuItem.iconRes)
            (baseViewHolder.itemView.findViewById<TextView>(R.id.tvDes)).setText(menuItem.title)
        }

        data class MenuItem(var title: String, var iconRes: Int)
    }

    /**
     * openMakeActivity runs only from onGranted. onDenied does nothing, so the popup stays open
     * and no picker appears.
     */
    private fun requestPermissionThenOpen(menuItem: Adapter.MenuItem) {
        PermissionRequester.requestPermission(activity,
            object : PermissionUtils.SimpleCallback {
                override fun onGranted() {
                    openMakeActivity(menuItem)
                }

                override fun onDenied() {
                }
            })
    }

    /**
     * The hash narrows the title to one branch, and the equals check confirms the match, because
     * different strings can share a hash. A title matching no branch starts nothing. Each branch
     * passes its target activity class into PictureHelper, which hands it back in the result so
     * the callback knows which activity to open.
     */
    private fun openMakeActivity(menuItem: Adapter.MenuItem) {
        val title = menuItem.title
        val hashCode = title.hashCode()
        if (hashCode == 649322531) {
            if (title == StringCipher.decrypt("")) {
                PictureHelper.chooseMedia(StringCipher.decrypt(""), activity, MakeChargeoActivity::class.java, MediaPickCallback())
            }
        } else {
            if (hashCode != 654732848) {
                if (hashCode != 779146800) {
                    if (hashCode != 1133008133) {
                        if (hashCode != 1178607583) {
                            if (hashCode == 1986047864) {
                                if (title == StringCipher.decrypt("")) {
                                    PictureHelper.chooseMedia(StringCipher.decrypt(""), activity, MakeWeChatActivity::class.java, MediaPickCallback())
                                }
                            }
                        } else {
                            if (title == StringCipher.decrypt("")) {
                                PictureHelper.pickVideos(StringCipher.decrypt(""), activity, MakePictureActivity::class.java, MediaPickCallback())
                            }
                        }
                    } else {
                        if (title == StringCipher.decrypt("")) {
                            PictureHelper.pickVideos(StringCipher.decrypt(""), activity, MakeLandingActivity::class.java, MediaPickCallback())
                        }
                    }
                } else {
                    if (title == StringCipher.decrypt("")) {
                        PictureHelper.pickVideos(StringCipher.decrypt(""), activity, MakeMagicActivity::class.java, MediaPickCallback())
                    }
                }
            } else {
                if (title == StringCipher.decrypt("")) {
                    PictureHelper.chooseMedia(StringCipher.decrypt(""), activity, MakeVideoActivity::class.java, MediaPickCallback())
                }
            }
        }
    }

    /**
     * Declared inner so it can reach the dialog's activity and dismiss. The result carries the
     * media type, the class given to the picker, and the picked items.
     */
    inner class MediaPickCallback : Callback2<PictureHelper.SelectResult> {
        override fun call(result: PictureHelper.SelectResult) {
            startMakeActivities(result.type, result.classStr, result.list)
        }
    }

    /**
     * Each picked item gets its own MakeWallpaperParameters and its own startActivity call.
     * Picking three images therefore launches three activities, followed by one dismiss. A type
     * that is neither image nor video launches nothing, but the popup is still dismissed.
     */
    private fun startMakeActivities(mediaType: Int, activityClass: Class<*>, list: ArrayList<LocalMedia>) {
        val activity = activity
        if (mediaType == PictureConfig2.imageType()) {
            for (localMedia in list) {
                // The id is stored as text, while name comes from buildFileName rather than from
                // the media's own file name.
                val makeParams = MakeWallpaperParameters()
                makeParams.id = localMedia.getId().toString()
                makeParams.path = localMedia.getRealPath()
                makeParams.name = buildFileName(localMedia.getId(), localMedia.getMimeType())
                makeParams.size = localMedia.getSize()
                makeParams.mimeType = localMedia.getMimeType()
                val intent = Intent(activity, activityClass)
                intent.putExtra(StringCipher.decrypt(""), makeParams)
                activity.startActivity(intent)
            }
        } else if (mediaType == PictureConfig2.videoType()) {
            // Fills the same fields as the image branch, so both media types reach the target
            // activity in the same shape.
            for (localMedia in list) {
                val makeParams = MakeWallpaperParameters()
                makeParams.id = localMedia.getId().toString()
                makeParams.path = localMedia.getRealPath()
                makeParams.name = buildFileName(localMedia.getId(), localMedia.getMimeType())
                makeParams.size = localMedia.getSize()
                makeParams.mimeType = localMedia.getMimeType()
                val intent = Intent(activity, activityClass)
                intent.putExtra(StringCipher.decrypt(""), makeParams)
                activity.startActivity(intent)
            }
        }
        dismiss()
    }

    /**
     * Joins the media id, an underscore, the device id, a decrypted separator, the current time in
     * milliseconds, another decrypted separator, and the extension MimeTypeMap gives for the MIME
     * type. For example, id 42 yields a name starting with 42_ and then the device id. The
     * timestamp gives each call its own name, so picking the same item again produces a different
     * name.
     */
    private fun buildFileName(id: Long, mimeType: String): String {
        val extensionFromMimeType = MimeTypeMap.getSingleton().getExtensionFromMimeType(mimeType)
        return StringBuffer().append(id.toString() + "_")
            .append(DeviceInformation.deviceId)
            .append(StringCipher.decrypt("")).append(System.currentTimeMillis())
            .append(StringCipher.decrypt("")).append(extensionFromMimeType).toString()
    }
}
