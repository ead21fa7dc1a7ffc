/*
 * Lets the user pick one of six wallpaper-making modes, each shown as a tile. Tapping a tile asks
 * for a permission; if it is granted, PictureHelper opens a media picker with the target activity
 * class and a SelectionCallback. The picker's result comes back through that callback into
 * handleResult. handleResult wraps each selected item in a MakeWallpaperParameters and starts the
 * target class once per item. Analytics events are sent from onStart and from the close button.
 */
package com.dalritro.pipi.wallpaper.make

import android.content.Intent
import android.view.View
import android.webkit.MimeTypeMap
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.PermissionUtils
import com.luck.picture.lib.entity.LocalMedia
import com.pipi.wallpaper.base.DeviceInformation
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.make.chargeo.MakeChargeoActivity
import com.dalritro.pipi.wallpaper.make.landing.MakeLandingActivity
import com.dalritro.pipi.wallpaper.make.magic.MakeMagicActivity
import com.dalritro.pipi.wallpaper.make.picture.MakePictureActivity
import com.dalritro.pipi.wallpaper.make.util.OnResultCallbackListener
import com.dalritro.pipi.wallpaper.make.video.MakeVideoActivity
import com.dalritro.pipi.wallpaper.make.wechat.MakeWeChatActivity
import unnamed.Callback2
import unnamed.EventTracker
import unnamed.PermissionRequester
import unnamed.PictureHelper
import unnamed.RequestCodes
import unnamed.StringCipher

class MakeSelectorActivity : OnResultCallbackListener<Any>() {

    /**
     * Callers pass the media id as timestamp, so the name begins with that id, an underscore and
     * the device id. The current time and the extension are appended after it. For example, id 42
     * with mimeType "image/png" starts as "42_" and ends with "png".
     */
    private fun buildFileName(timestamp: Long, mimeType: String): String {
        // Returns null for a MIME type the platform does not know, and StringBuffer.append then
        // writes the text "null".
        val ext = MimeTypeMap.getSingleton().getExtensionFromMimeType(mimeType)
        return StringBuffer().append("${timestamp}_").append(DeviceInformation.getDeviceId())
            .append(StringCipher.decrypt("")).append(System.currentTimeMillis())
            .append(StringCipher.decrypt(""))
            .append(ext).toString()
    }

    /**
     * Only the primary and secondary result types are handled, and both take the same steps; any
     * other type is ignored. An empty list starts nothing. Picking three items starts three
     * activities in a row, each with its own parameters.
     */
    override fun handleResult(type: Int, clazz: Class<*>, list: ArrayList<LocalMedia>) {
        if (type == RequestCodes.primaryResultType()) {
            list.forEach {
                val parameters = MakeWallpaperParameters()
                parameters.id = it.id.toString()
                parameters.path = it.getRealPath()
                // The id stands in for the timestamp argument of buildFileName, so the name
                // changes with the chosen item.
                val tempTimestamp = it.id
                val tempMimeType = it.mimeType
                parameters.name = buildFileName(tempTimestamp, tempMimeType)
                parameters.size = it.size
                parameters.mimeType = it.mimeType
                // clazz is the activity class that was handed to PictureHelper when the tile was
                // tapped, so each tile's result goes to its own maker screen.
                val i = Intent(this, clazz)
                // putExtra only has overloads for Serializable, Parcelable and similar types, so
                // MakeWallpaperParameters must be one of these. The receiver reads it under the
                // same decrypted key.
                i.putExtra(StringCipher.decrypt(""), parameters)
                startActivity(i)
            }
        } else if (type == RequestCodes.secondaryResultType()) {
            list.forEach {
                val parameters = MakeWallpaperParameters()
                parameters.id = it.id.toString()
                parameters.path = it.getRealPath()
                val tempTimestamp = it.id
                val tempMimeType = it.mimeType
                parameters.name = buildFileName(tempTimestamp, tempMimeType)
                parameters.size = it.size
                parameters.mimeType = it.mimeType
                val i = Intent(this, clazz)
                i.putExtra(StringCipher.decrypt(""), parameters)
                startActivity(i)
            }
        }
    }

    /**
     * The layout must contain every tile id used below, and each tile must have makeIcon and
     * makeName children, because the lookups are used without a null check.
     */
    override fun getLayoutId() = R.layout.activity_make_selector

    /**
     * onStart runs each time the screen becomes visible, so this event is also recorded when the
     * user returns from a maker screen, not only on first open.
     */
    override fun onStart() {
        super.onStart()
        val params = EventTracker.copy(
            category = StringCipher.decrypt(""),
            action = StringCipher.decrypt(""),
            value = StringCipher.decrypt("")
        )
        EventTracker.track(StringCipher.decrypt(""), params)
    }

    /**
     * Every tile reuses the same child ids, so the icon and label are looked up inside each tile's
     * own view rather than from the activity root.
     */
    override fun bindItemStyles() {
        findViewById<View>(R.id.makeVideo).background = applicationContext.getDrawable(R.drawable.bg_fffcea04_c12)
        findViewById<View>(R.id.makeVideo).findViewById<ImageView>(R.id.makeIcon).setBackgroundResource(R.mipmap.make_video_logo)
        findViewById<View>(R.id.makeVideo).findViewById<TextView>(R.id.makeName).text = StringCipher.decrypt("")
        findViewById<View>(R.id.makeLanding).background = applicationContext.getDrawable(R.drawable.bg_fffdf2ee_c12)
        findViewById<View>(R.id.makeLanding).findViewById<ImageView>(R.id.makeIcon).setBackgroundResource(R.mipmap.make_landing_logo)
        findViewById<View>(R.id.makeLanding).findViewById<TextView>(R.id.makeName).text = StringCipher.decrypt("")
        findViewById<View>(R.id.makeMagic).background = applicationContext.getDrawable(R.drawable.bg_fff9edfa_c12)
        findViewById<View>(R.id.makeMagic).findViewById<ImageView>(R.id.makeIcon).setBackgroundResource(R.mipmap.make_magic_logo)
        findViewById<View>(R.id.makeMagic).findViewById<TextView>(R.id.makeName).text = StringCipher.decrypt("")
        findViewById<View>(R.id.makeWeChat).background = applicationContext.getDrawable(R.drawable.bg_ffe7ffe5_c12)
        findViewById<View>(R.id.makeWeChat).findViewById<ImageView>(R.id.makeIcon).setBackgroundResource(R.mipmap.make_wechat_logo)
        findViewById<View>(R.id.makeWeChat).findViewById<TextView>(R.id.makeName).text = StringCipher.decrypt("")
        findViewById<View>(R.id.makeCharge).background = applicationContext.getDrawable(R.drawable.bg_ffe7f1fe_c12)
        findViewById<View>(R.id.makeCharge).findViewById<ImageView>(R.id.makeIcon).setBackgroundResource(R.mipmap.make_charge_logo)
        findViewById<View>(R.id.makeCharge).findViewById<TextView>(R.id.makeName).text = StringCipher.decrypt("")
        findViewById<View>(R.id.makePicture).background = applicationContext.getDrawable(R.drawable.bg_fff7f1e6_c12)
        findViewById<View>(R.id.makePicture).findViewById<ImageView>(R.id.makeIcon).setBackgroundResource(R.mipmap.make_picture_logo)
        findViewById<View>(R.id.makePicture).findViewById<TextView>(R.id.makeName).text = StringCipher.decrypt("")
    }

    /**
     * All six tiles follow one pattern: ask for a permission, then open a picker with the tile's
     * target class and a new SelectionCallback. The video, WeChat and charge tiles call
     * chooseMedia; the landing, magic and picture tiles call pickVideos.
     */
    override fun bindClickListeners() {
        findViewById<View>(R.id.makeVideo).setOnClickListener {
            PermissionRequester.requestPermission(this, object : PermissionUtils.SimpleCallback {
                override fun onGranted() {
                    PictureHelper.chooseMedia(StringCipher.decrypt(""), MakeSelectorActivity@ this@MakeSelectorActivity, MakeVideoActivity::class.java, SelectionCallback())
                }

                // If the permission is denied, no picker opens and the screen stays as it is.
                override fun onDenied() {
                }
            })
        }
        findViewById<View>(R.id.makeLanding).setOnClickListener {
            PermissionRequester.requestPermission(this, object : PermissionUtils.SimpleCallback {
                override fun onGranted() {
                    PictureHelper.pickVideos(StringCipher.decrypt(""), MakeSelectorActivity@ this@MakeSelectorActivity, MakeLandingActivity::class.java, SelectionCallback())
                }

                override fun onDenied() {
                }
            })
        }
        findViewById<View>(R.id.makeMagic).setOnClickListener {
            PermissionRequester.requestPermission(this, object : PermissionUtils.SimpleCallback {
                override fun onGranted() {
                    PictureHelper.pickVideos(StringCipher.decrypt(""), MakeSelectorActivity@ this@MakeSelectorActivity, MakeMagicActivity::class.java, SelectionCallback())
                }

                override fun onDenied() {
                }
            })
        }
        findViewById<View>(R.id.makeWeChat).setOnClickListener {
            PermissionRequester.requestPermission(this, object : PermissionUtils.SimpleCallback {
                override fun onGranted() {
                    PictureHelper.chooseMedia(StringCipher.decrypt(""), MakeSelectorActivity@ this@MakeSelectorActivity, MakeWeChatActivity::class.java, SelectionCallback())
                }

                override fun onDenied() {

                }

            })

        }
        findViewById<View>(R.id.makeCharge).setOnClickListener {
            PermissionRequester.requestPermission(this, object : PermissionUtils.SimpleCallback {
                override fun onGranted() {
                    PictureHelper.chooseMedia(StringCipher.decrypt(""), MakeSelectorActivity@ this@MakeSelectorActivity, MakeChargeoActivity::class.java, SelectionCallback())
                }

                override fun onDenied() {

                }

            })

        }
        findViewById<View>(R.id.makePicture).setOnClickListener {
            PermissionRequester.requestPermission(this, object : PermissionUtils.SimpleCallback {
                override fun onGranted() {
                    PictureHelper.pickVideos(StringCipher.decrypt(""), MakeSelectorActivity@ this@MakeSelectorActivity, MakePictureActivity::class.java, SelectionCallback())
                }

                override fun onDenied() {

                }

            })

        }
        findViewById<View>(R.id.makeClose).setOnClickListener {
            // finish() only schedules the activity's closing, so the tracking below still runs in
            // this same click.
            finish()
            val params = EventTracker.copy(
                category = StringCipher.decrypt(""),
                action = StringCipher.decrypt(""),
                label = StringCipher.decrypt(""),
                value = StringCipher.decrypt("")
            )
            EventTracker.track(StringCipher.decrypt(""), params)
        }
    }

    /**
     * Left empty, so a cancel reported through this hook changes nothing on this screen.
     */
    override fun onCancel() {
    }

    /**
     * Declared inner so it can call the outer activity's handleResult; each instance keeps a
     * reference to the activity that created it.
     */
    inner class SelectionCallback : Callback2<PictureHelper.SelectResult> {
        override fun call(result: PictureHelper.SelectResult) {
            // Passes the result's type, class and list through unchanged, so handleResult decides
            // what happens from the type alone.
            handleResult(result.type, result.classStr, result.list)
        }

    }
}
