/*
 * Bottom popup that invites the user to search. The close button only dismisses it, while the
 * go-search button opens SearchActivity through mContext and then dismisses. Showing the popup and
 * tapping either button each send an EventTracker event.
 */
package com.dalritro.pipi.wallpaper.base.custom

import android.content.Context
import android.content.Intent
import android.widget.ImageView
import android.widget.TextView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseBottomPopupView
import com.dalritro.pipi.wallpaper.search.SearchActivity
import unnamed.EventTracker
import unnamed.StringCipher

class SearchGuideDialog(var mContext: Context) :
    BaseBottomPopupView(mContext) {
    override fun getImplLayoutId(): Int {
        return R.layout.dialog_search_guide
    }

    override fun onCreate() {
        super.onCreate()
        findViewById<ImageView>(R.id.imgClose).setOnClickListener {
            EventTracker.track(
                StringCipher.decrypt(""),
                EventTracker.copy(
                    StringCipher.decrypt(""),
                    StringCipher.decrypt(""),
                    StringCipher.decrypt(""),
                    StringCipher.decrypt("")
                )
            )

            this.dismiss()
        }
        findViewById<TextView>(R.id.tvGoSearch).setOnClickListener {
            EventTracker.track(
                StringCipher.decrypt(""),
                EventTracker.copy(
                    StringCipher.decrypt(""),
                    StringCipher.decrypt(""),
                    StringCipher.decrypt(""),
                    StringCipher.decrypt("")
                )
            )

            // The search screen is started before dismissing, using the context passed to the
            // constructor.
            mContext.startActivity(Intent(mContext, SearchActivity::class.java))
            dismiss()

        }

    }

    /**
     * Sends an event on every show, not only the first one, because onShow runs each time the
     * popup appears.
     */
    override fun onShow() {
        super.onShow()
        EventTracker.track(
            StringCipher.decrypt(""),
            EventTracker.copy(
                StringCipher.decrypt(""),
                StringCipher.decrypt(""),
                null,
                StringCipher.decrypt("")
            )
        )
    }

}
