package unnamed

import com.dalritro.pipi.wallpaper.pet.PetBean

/** The paged pet catalog (PetAct), as PetPresenter.loadPets(page, size) answers it. */
interface PetListView2 {
    fun showPets(pets: ArrayList<PetBean>)

    fun onLoadError(errorCode: Int)
}
