package unnamed

import com.dalritro.pipi.wallpaper.desktop.pet.IslandPetBean

/** The desktop-island screen as WidgetPresenter answers it: the island pets, a failed load, and an unlocked widget of a type. */
interface IslandView {
    fun onPetList(list: MutableList<IslandPetBean>)

    fun onLoadFailed()

    fun notifyCode(code: Int)
}
