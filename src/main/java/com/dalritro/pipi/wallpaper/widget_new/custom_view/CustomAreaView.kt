/*
 * Shows the city and district of the location that a custom-area weather config uses, and lets the
 * user choose another one through a selection dialog. bindWeather stores the config and gets a
 * device location, either cached from an earlier lookup or requested from
 * WidgetDetailLocationHelper. updateLocation then chooses between that device location and the
 * config's stored location. applyLocation writes the result into the config, the label and the
 * listener. The dialog is created lazily and kept after dismissal, so its selected location
 * carries over between taps. Hiding the view with GONE detaches the config.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.utils.WidgetDetailLocationHelper
import com.dalritro.pipi.wallpaper.widget_new.act.WidgetDetailAct
import com.dalritro.pipi.wallpaper.widget_new.bean.LocationBean
import com.dalritro.pipi.wallpaper.widget_new.dialog.CustomAreaSelectDialog
import com.dalritro.pipi.wallpaper.widget_new.widget_view.EditConfig
import unnamed.DialogHelper
import unnamed.EventTracker
import unnamed.StringCipher

class CustomAreaView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs) {

    /**
     * Caches the first successful device lookup, so later bindWeather calls skip the request.
     */
    private var location: LocationBean? = null
    private var weatherConfig: EditConfig.CustomAreaWeather? = null
    var listener: LocationSelectListener? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.widget_detail_custom_area, this)
        setOnClickListener {
            // Uses the constructor's context. The tap does nothing if it is not an Activity. When
            // no currentState exists, the tracked fields are empty strings.
            val activity = context as? Activity ?: return@setOnClickListener
            EventTracker.track(
                StringCipher.decode(""),
                EventTracker.buildParams(
                    StringCipher.decode(""),
                    StringCipher.decode(""),
                    StringCipher.decode(""),
                    StringCipher.decode(""),
                    curModuleType = WidgetDetailAct.currentState?.unlockWay ?: "",
                    curWidgetPlaceType = WidgetDetailAct.currentState?.currentWidgetCode ?: "",
                    curWidgetId = WidgetDetailAct.currentState?.currentWidgetCode ?: "",
                )
            )
            showSelectDialog(activity)
        }
    }

    /**
     * Created on first use, either by updateLocation or by a tap. Locations picked here are
     * reported with isNewLocation true.
     */
    private val selectDialog by lazy {
        CustomAreaSelectDialog(context, object : CustomAreaSelectDialog.OnLocationSelectedListener {
            override fun onLocationSelected(location: LocationBean) {
                this@CustomAreaView.applyLocation(location, true)
            }
        })
    }

    interface LocationSelectListener {
        fun onLocationSelected(location: LocationBean, isNewLocation: Boolean)
    }

    // 获取定位
    private val widgetDetailLocationHelper by lazy {
        WidgetDetailLocationHelper(context)
    }

    /**
     * The location callbacks read weatherConfig when they run. If GONE clears the config first,
     * the result still reaches the label and the listener but is not written into any config. A
     * failed request falls back to the config's stored location.
     */
    fun bindWeather(holder: EditConfig.CustomAreaWeather) {
        weatherConfig = holder
        if (location != null) {
            updateLocation(location)
        } else {
            widgetDetailLocationHelper.requestLocation(
                onSuccess = { loc ->
                    location = loc
                    updateLocation(loc)
                },
                onError = {
                    updateLocation(null)
                }
            )
        }
    }

    /**
     * With no device location, the stored location is applied if present; otherwise nothing
     * changes. With a device location, stored source 0 means the device location replaces it. For
     * example, stored Beijing with source 0 and device Shanghai shows Shanghai, while any other
     * source keeps Beijing. A null locationBean applies nothing.
     */
    private fun updateLocation(location: LocationBean?) {
        if (location == null) {
            weatherConfig?.locationBean?.let {
                applyLocation(it)
            }
        } else {
            selectDialog.setSelectedLocation(location)
            weatherConfig?.locationBean?.let {
                if(it.source == 0) {
                    applyLocation(location)
                } else {
                    applyLocation(it)
                }
            }
        }
    }

    /**
     * The location is written into the config before the listener runs, so the listener sees the
     * updated config. Only dialog picks pass true.
     */
    private fun applyLocation(location: LocationBean, isNewLocation: Boolean = false) {
        if (weatherConfig != null) {
            weatherConfig!!.locationBean = location
        }
        findViewById<TextView>(R.id.tvName).text = location.cityAndDistrict().toString()
        listener?.onLocationSelected(location, isNewLocation)
    }

    private fun showSelectDialog(activity: Activity) {
        DialogHelper.DialogBuilder(activity)
            .dismissOnBackPressed(false)
            .dismissOnTouchOutside(false)
            .enableDrag(false)
            .hasShadowBg(false)
            .isDestroyOnDismiss(false)
            .asCustom(selectDialog)
            .show()
    }

    override fun setVisibility(visibility: Int) {
        super.setVisibility(visibility)
        // Only GONE detaches the config, while INVISIBLE keeps it. bindWeather must run again
        // before picks reach a config.
        if (visibility == View.GONE) {
            weatherConfig = null
        }
    }
}
