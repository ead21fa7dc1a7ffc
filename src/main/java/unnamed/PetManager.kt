/*
 * Manages floating pets shown by PetService. init binds the service; once it connects, the binder
 * is held weakly and the pet list saved in SPUtils is restored into it. Pet operations forward to
 * that binder through safe calls, so before the connection, or after the binder is collected, they
 * do nothing and pets reads as empty. addPet checks the overlay permission first, then picks a
 * path by how many pets exist. saveAll and loadPets share spKey as the slot for the JSON list.
 */
package unnamed

import android.app.Application
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.Build
import android.os.IBinder
import android.text.TextUtils
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.MainApplication
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.detail.elment.RequestFloatPermissionDialog
import com.dalritro.pipi.wallpaper.pet.AddPet4DoubleDialog
import com.dalritro.pipi.wallpaper.pet.AddPet4SingleDialog
import com.dalritro.pipi.wallpaper.pet.PetAnimLottie
import com.dalritro.pipi.wallpaper.pet.PetBean
import com.dalritro.pipi.wallpaper.pet.PetService
import com.dalritro.pipi.wallpaper.pet.PetView4Float
import java.io.File
import java.lang.ref.WeakReference
import org.greenrobot.eventbus.EventBus

object PetManager {

    /**
     * Storage key shared by saveAll and loadPets; both must use the same key for saved pets to
     * come back.
     */
    val spKey: String = StringCipher.decrypt("")

    var appContextRef: WeakReference<Context>? = null
    /**
     * Set only in onServiceConnected and read through the binder property.
     */
    var binderRef: WeakReference<PetService.PetBinder>? = null

    private var serviceConnection: ServiceConnection = object : ServiceConnection {
        override fun onServiceConnected(name: ComponentName, service: IBinder) {
            Tag.log(StringCipher.decrypt(""))

            // The cast assumes the bound service returns a PetService.PetBinder; any other binder
            // throws ClassCastException here.
            this@PetManager.binderRef = WeakReference(service as PetService.PetBinder)

            // Restoring here rather than in init means setPets has a binder to receive the saved
            // list.
            this@PetManager.loadPets()
        }

        override fun onServiceDisconnected(name: ComponentName) {
            Tag.log(StringCipher.decrypt(""))
        }
    }

    val dimens = PetDimens()

    /**
     * Set true by replacePet, removePet and pause, and set false only by resume; nothing in this
     * object reads it.
     */
    var ignoreUpdates: Boolean = false

    fun replacePet(oldPet: PetBean, newPet: PetBean) {
        this.ignoreUpdates = true
        this.binder?.replacePet(oldPet, newPet)
    }

    private val binder: PetService.PetBinder?
        get() = this.binderRef?.get()

    /**
     * Returns a fresh empty list when unbound, so containsPet and showAddPetDialog see zero pets.
     */
    val pets: List<PetView4Float>
        get() = this.binder?.petViews ?: ArrayList()

    fun addPet(context: Context, petBean: PetBean, callback: Callback2<Int>? = null) {
        // Overlay permission needs a runtime grant only from Android M on; older versions go
        // straight to the dialog.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!PermissionUtils.isGrantedDrawOverlays()) {
                DialogHelper.Builder(context)
                    .asCustom(RequestFloatPermissionDialog(context, object :
                        RequestFloatPermissionDialog.RequestFloatPermissionCallback {
                        override fun onConfirm() {
                            FullScreenAdLifecycle.enableSkipNextAd()

                            PermissionUtils.requestDrawOverlays(object : PermissionUtils.SimpleCallback {
                                override fun onGranted() {
                                    EventTracker.track(
                                        StringCipher.decrypt(""),
                                        EventTracker.buildEvent(
                                            StringCipher.decrypt(""),
                                            StringCipher.decrypt(""),
                                            StringCipher.decrypt(""),
                                            StringCipher.decrypt("")
                                        )
                                    )

                                    // After a grant, the flow continues exactly as when the
                                    // permission was already held.
                                    this@PetManager.showAddPetDialog(context, petBean, callback)
                                }

                                // On denial only a toast is shown, and the callback is never
                                // called.
                                override fun onDenied() {
                                    ToastUtils.showShort(StringCipher.decrypt(""))
                                }
                            })
                        }
                    }, 0))
                    .show()
            } else {
                this.showAddPetDialog(context, petBean, callback)
            }
        } else {
            this.showAddPetDialog(context, petBean, callback)
        }
    }

    private fun showAddPetDialog(context: Context, petBean: PetBean, callback: Callback2<Int>? = null) {
        // Duplicates are found by id; a match stops the flow with a toast and no callback.
        if (this.containsPet(petBean)) {
            ToastUtils.showShort(StringCipher.decrypt(""))
            return
        }

        val curPets = this@PetManager.pets

        // With no pets, the bean goes straight to the service and the callback receives 1. With
        // one or two pets, a dialog takes the callback instead. With three or more, nothing
        // happens.
        when (curPets.size) {
            0 -> {
                // removePet forwards the bean to the binder's addPet and sets ignoreUpdates.
                this.removePet(petBean)

                callback?.call(1)
            }

            1 -> {
                DialogHelper.Builder(context)
                    .asCustom(
                        AddPet4SingleDialog(context, petBean, callback)
                    )
                    .show()
            }

            2 -> {
                DialogHelper.Builder(context)
                    .asCustom(
                        AddPet4DoubleDialog(context, petBean, callback)
                    )
                    .show()
            }
        }
    }

    private fun bindPetService(application: Application) {
        val intent = Intent(application, PetService::class.java)
        // BIND_AUTO_CREATE creates the service if needed; the result arrives later in
        // serviceConnection, not when this returns.
        application.bindService(intent, this.serviceConnection, Context.BIND_AUTO_CREATE)
    }

    fun containsPet(findPet: PetBean): Boolean {
        var found = false

        // Scans every pet without stopping at the first match; the result is the same either way.
        this@PetManager.pets.forEach { pet ->
            if (pet.petBean.id == findPet.id) {
                found = true
            }
        }

        return found
    }

    fun resume() {
        this.ignoreUpdates = false

        this.binder?.pauseAll()
    }

    fun pause() {
        this.ignoreUpdates = true

        this.binder?.resumeAll()
    }

    fun loadPets() {
        try {
            val petJsonStr = SPUtils.getInstance().getString(PetManager.spKey)

            // When nothing is saved, including the empty string saveAll writes for no pets, the
            // service is left untouched and no event is posted.
            if (TextUtils.isEmpty(petJsonStr)) {
                return
            }

            // The explicit PetBean list type lets Gson build PetBean items instead of generic
            // maps.
            val petBeans = GsonUtils.fromJson<ArrayList<PetBean>>(petJsonStr, GsonUtils.getListType(PetBean::class.java))

            if (petBeans == null || petBeans.size <= 0) {
                return
            }

            // If the binder is not set, this call is skipped, but the event below is still posted.
            this@PetManager.binder?.setPets(petBeans)

            // The event is sticky, so subscribers that register after loading still receive the
            // latest PetSwitchEvent.
            EventBus.getDefault().postSticky(PetSwitchEvent())
        } catch (e: Exception) {
        }
    }

    fun saveAll(pets: List<PetView4Float>) {
        // An empty list clears the saved data instead of writing an empty JSON array.
        if (pets.size <= 0) {
            SPUtils.getInstance().put(this.spKey, "")

            return
        }

        val addPets = ArrayList<PetBean>()

        pets.forEach { pet ->
            addPets.add(pet.petBean)
        }

        // Only each view's petBean is stored; this JSON list is what loadPets parses back.
        SPUtils.getInstance().put(this.spKey, GsonUtils.toJson(addPets))
    }

    fun removePet(newPet: PetBean) {
        this.ignoreUpdates = true

        this.binder?.addPet(newPet)
    }

    fun deletePet(petBean: PetBean) {
        this.binder?.removePet(petBean)
    }

    /**
     * Must run before the other calls, since the binder stays null until the connection arrives.
     */
    fun init(application: Application) {
        this.appContextRef = WeakReference(application)

        this.bindPetService(application)
    }

    fun getAnimName(anim: PetAnimLottie): String {
        // Covers all four PetAnimLottie values; because this when is an expression, adding a value
        // will not compile until a branch is added here.
        return when (anim) {
            PetAnimLottie.DOWN_ANIM -> StringCipher.decrypt("")
            PetAnimLottie.UP_ANIM -> StringCipher.decrypt("")
            PetAnimLottie.LEFT_ANIM -> StringCipher.decrypt("")
            PetAnimLottie.RIGHT_ANIM -> StringCipher.decrypt("")
        }
    }

    fun getPetFile(petBean: PetBean, anim: PetAnimLottie): File {
        // No separator is added here because getPetDirectory already ends with one.
        return File("${this.getPetDirectory(petBean)}${this.getAnimName(anim)}")
    }

    fun getPetDirectory(petBean: PetBean): String {
        // Builds the external cache dir, a fixed segment, then a folder named from the pet id plus
        // a fixed suffix, ending with a separator.
        return "${MainApplication.getCachedInstance()?.applicationContext?.externalCacheDir?.absolutePath}${File.separator}${
            StringCipher.decrypt(
                ""
            )
        }${File.separator}${petBean.id}${StringCipher.decrypt("")}${File.separator}"
    }


    /**
     * Pixel sizes computed once, when dimens is created, either converted from dp by ConvertUtils
     * or read from the system bars.
     */
    class PetDimens {
        val petSize = ConvertUtils.dp2px(80.0f)

        val navBarHeight = BarUtils.getNavBarHeight()

        val dialogWidth = ConvertUtils.dp2px(130.0f)
        val dialogHeight = ConvertUtils.dp2px(130.0f)

        val bottomMargin = ConvertUtils.dp2px(50.0f)

        val sideMargin = ConvertUtils.dp2px(10.0f)

        val topMargin = BarUtils.getStatusBarHeight()

        /**
         * Both bounds are bar heights read at construction, so they do not follow later changes to
         * the bars.
         */
        fun topBound(): Int = topMargin

        fun bottomOffset(): Int = navBarHeight
    }
}
