/*
 * Builds a vertical stack of option views from the holder's edit configs. Each view's callback
 * sends the edit into the WidgetHolder and raises one shared changed flag. Callers read the flag
 * through isChanged, lower it with resetConfig after saving, or set it directly with setChange.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import com.dalritro.pipi.wallpaper.widget_new.bean.LocationBean
import com.dalritro.pipi.wallpaper.widget_new.widget_view.EditConfig
import unnamed.WidgetHolder

/**
 * The option panel of the widget detail screen: one option view per edit option of the selected widget
 * (text colour, transparency, icon columns, special effect…). A change goes to the widget and marks the panel changed.
 */
class WidgetDetailConfigLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {
    /**
     * Shared by every option callback. bindConfig never resets it, so pending edits survive a
     * rebind until resetConfig or setChange lowers the flag.
     */
    private var changed = false

    init {
        orientation = VERTICAL
    }

    fun bindConfig(holder: WidgetHolder) {
        // Drops the views of any previously bound widget so that options don't pile up across
        // calls.
        removeAllViews()
        for (config in holder.getEditConfigs()) {
            // A config type with no matching view returns null and is skipped, so the panel can
            // hold fewer views than the holder has configs.
            createOptionView(holder, config)?.let { addView(it) }
        }
    }

    /**
     * Most branches set the saved value before they attach the listener. Any callback fired during
     * that restore therefore finds no listener and can't mark the panel changed. The weather
     * branch is the exception.
     */
    private fun createOptionView(holder: WidgetHolder, config: EditConfig): View? = when (config) {
        is EditConfig.TextColor -> TextColorView(context).apply {
            selectColor(config)
            setListeners(object : TextColorView.OnColorSelectedListener {
                override fun onColorSelected(colorBean: ColorBean) {
                    holder.updateTextColor(colorBean)
                    changed = true
                }
            })
        }
        is EditConfig.Alpha -> BackgroundAlphaView(context).apply {
            applyAlpha(config)
            setListeners(object : BackgroundAlphaView.ProgressListener {
                override fun onProgress(value: Int) {
                    holder.setBackgroundAlpha(value)
                    changed = true
                }
            })
        }
        is EditConfig.IconColumnNum -> IconColumnView(context).apply {
            applyIconColumnNum(config.iconColumnNumBean)
            listener = object : IconColumnView.OnNumChangeListener {
                override fun onNumChanged(iconColumnNumBean: IconColumnNumBean) {
                    holder.setIconColumnNum(iconColumnNumBean)
                    changed = true
                }
            }
        }
        is EditConfig.SpecialEffects -> SpecialEffectsSelectView(context).apply {
            setSelectedEffect(config)
            // The effect view's callback only marks the panel changed; nothing is passed to the
            // holder here.
            setListener { changed = true }
        }
        is EditConfig.BackgroundColor -> BackgroundColorView(context).apply {
            setAspectRatio(holder.getPreviewSize())
            selectBackgroundColor(config)
            setListeners(object : BackgroundColorView.ColorSelectListener {
                override fun onColorSelected(color: BackgroundColorChoose) {
                    holder.setColorChoose(color)
                    changed = true
                }
            })
        }
        is EditConfig.CustomAvatar -> CustomAvatarView(context).apply {
            setSize(holder.getPreviewSize())
            bind(config, holder.getCustomAvatarList())
            listener = object : CustomAvatarView.OnAvatarSelectListener {
                override fun onAvatarSelected(customAvatar: EditConfig.CustomAvatar) {
                    // The chosen avatar is not passed along; the holder only redraws its layout.
                    holder.refreshLayout()
                    changed = true
                }
            }
        }
        is EditConfig.CustomAreaWeather -> CustomAreaView(context).apply {
            // The listener is attached before bindWeather, so a location the view reports while
            // binding already reaches requestWeather.
            listener = object : CustomAreaView.LocationSelectListener {
                override fun onLocationSelected(location: LocationBean, isNewLocation: Boolean) {
                    holder.requestWeather(location)
                    // Weather is requested for every reported location. Only a report with
                    // isNewLocation true counts as a pending edit.
                    if (isNewLocation) changed = true
                }
            }
            bindWeather(config)
        }
        is EditConfig.MemorialDaySetting -> MemorialDaySettingView(context).apply {
            bindSetting(config)
            listener = MemorialDaySettingView.OnSettingChangedListener {
                holder.applyChanges()
                changed = true
            }
        }
        is EditConfig.PicturePollingInterval -> PicturePollingIntervalView(context).apply {
            setInterval(config)
            listener = object : PicturePollingIntervalView.OnInterfaceChangedListener {
                override fun onChanged() {
                    holder.applyChanges()
                    changed = true
                }
            }
        }
        else -> null
    }

    /** The edits were saved: nothing is pending any more. */
    fun resetConfig() {
        changed = false
    }

    /**
     * Overwrites the flag without any check. A true value keeps isChanged reporting pending edits
     * until resetConfig or another setChange.
     */
    fun setChange(change: Boolean) {
        changed = change
    }

    fun isChanged(): Boolean = changed
}
