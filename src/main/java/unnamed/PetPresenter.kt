package unnamed

import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.pet.PetBean
import org.json.JSONObject

/**
 * The pets from the server: the paged catalog (for a PetListView2), the user's own pets (for a PetListView),
 * and the report that the user has put a pet on the desktop, which makes it one of the user's pets.
 */
class PetPresenter {

    private var listView: PetListView? = null
    private var pagedView: PetListView2? = null

    fun attachView(view: PetListView): PetPresenter = apply { listView = view }

    fun attachView(view: PetListView2): PetPresenter = apply { pagedView = view }

    /** One page of the pet catalog. */
    fun loadPets(page: Int, size: Int) {
        val params = JSONObject().put("page", page).put("pageSize", size)
        request(PATH_LIST, params) { pets, code ->
            val view = pagedView ?: return@request
            if (pets != null) view.showPets(pets) else view.onLoadError(code)
        }
    }

    /** The user's own pets. */
    fun loadPets() {
        request(PATH_MINE, JSONObject()) { pets, code ->
            val view = listView ?: return@request
            if (pets != null) view.showPetList(pets) else view.onLoadError(code)
        }
    }

    companion object {
        private const val PATH_LIST = "pet/list"
        private const val PATH_MINE = "pet/mine"
        private const val PATH_ADD = "pet/add"

        /** Tells the server that the user now has this pet on the desktop. */
        @JvmStatic
        fun present(pet: PetBean) {
            EventReporter2().reportNamedEvent(JSONObject().put("id", pet.id), PATH_ADD, object : ApiResponseHandler.JsonCallback {
                override fun onSuccess(json: JSONObject?) {}
            })
        }

        private fun request(path: String, params: JSONObject, answer: (ArrayList<PetBean>?, Int) -> Unit) {
            EventReporter2().reportNamedEvent(params, path, object : ApiResponseHandler.JsonCallback {
                override fun onSuccess(json: JSONObject?) {
                    val pets: ArrayList<PetBean>? = try {
                        GsonUtils.fromJson(json?.optString(EventReporter2.DATA_KEY), GsonUtils.getListType(PetBean::class.java))
                    } catch (e: Exception) {
                        answer(null, -1)
                        return
                    }
                    answer(pets ?: ArrayList(), 0)
                }

                override fun onFailure(json: JSONObject?) {
                    answer(null, json?.optInt("code", -1) ?: -1)
                }
            })
        }
    }
}
