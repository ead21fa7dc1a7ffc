package unnamed

import com.dalritro.pipi.wallpaper.pet.PetBean

/** The user's own pets (MyPetAct), as PetPresenter.loadPets() answers them. */
interface PetListView {
    fun showPetList(dataList: ArrayList<PetBean>)

    fun onLoadError(error: Int)
}
