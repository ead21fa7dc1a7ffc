package unnamed

import com.dalritro.pipi.wallpaper.base.ad.AdStateEnum

/** Follows one ad through its states (loaded, shown, failed, closed…). */
interface AdStateListener {
    fun onStateChanged(ase: AdStateEnum)
}
