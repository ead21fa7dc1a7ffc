/*
 * Shows a paged three-column grid of pets and, above it, up to two of the pets held by PetManager
 * as Lottie animations or preview images. initListeners asks the presenter for page currentPage,
 * and the presenter's showPets callback either replaces or appends the list and moves currentPage
 * on when the page was full. The load-more listener re-runs initListeners to fetch the next page.
 * The activity registers on EventBus in initViews and unregisters in onDestroy, and each
 * PetMessageEvent redraws the pet area. The switch button pauses or resumes PetManager.
 */
package com.dalritro.pipi.wallpaper.pet

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.lottie.LottieAnimationView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import java.io.File
import java.io.FileInputStream
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.EventTracker
import com.bumptech.glide.Glide
import unnamed.PetListView2
import unnamed.PetManager
import unnamed.PetMessageEvent
import unnamed.PetPresenter
import unnamed.StringCipher

class PetAct : BaseActivity(), PetListView2 {
    private val adapter = PetListAdapter()
    /**
     * Number of the next page to request, starting at 1. It only advances in showPets after a full
     * page, so a call with page 1 replaces the list.
     */
    var currentPage: Int = 1;
    var pageSize: Int = 10
    /**
     * Holds the switch state. refreshPetViews overwrites it with PetManager.ignoreUpdates.
     */
    var petEnabled = false

    /**
     * The presenter is created and attached to this view on first use, which is the first loadPets
     * call.
     */
    private val presenterLazy = lazy {
        PetPresenter().attachView(this)
    }

    private fun getPresenter(): PetPresenter = presenterLazy.value

    override fun onLoadError(errorCode: Int) {
        ;
    }

    /**
     * For pageSize 10, a page of 10 pets calls loadMoreComplete and moves currentPage from 1 to 2,
     * while a page of 4 calls loadMoreEnd and leaves currentPage unchanged.
     */
    override fun showPets(pets: ArrayList<PetBean>) {
        if (currentPage == 1) {
            adapter.setList(pets)
            if (pets.size == 0) {
                // The empty view is set only when the first page comes back with no pets, and a
                // later empty page does not set it.
                val emptyView =
                    LayoutInflater.from(this).inflate(R.layout.layout_empty_for_wallpaper_list, null)
                val tvEmpty = emptyView.findViewById<TextView>(R.id.tvEmptyForWallpaperList)
                tvEmpty.setText(StringCipher.decrypt(""));
                adapter.setEmptyView(emptyView)
            }
        } else {
            adapter.addData(pets)
        }

        // A full page means more pets may follow
        if (pets.size >= pageSize) {
            adapter.loadMoreModule.loadMoreComplete()
            currentPage++
        } else {
            adapter.loadMoreModule.loadMoreEnd()
        }
    }

    override fun onStart() {
        super.onStart()
        EventTracker.track(StringCipher.decrypt(""),
            EventTracker.buildParams(StringCipher.decrypt(""), StringCipher.decrypt(""), action = StringCipher.decrypt("")))
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_pet;
    }

    private fun onCloseClick(activity: PetAct, view: View) {
        activity.finish();
    }

    /**
     * If PetManager already holds pets, this opens MyPetAct. Otherwise it opens the detail screen
     * for the first listed pet, and it does nothing while the list is still empty.
     */
    private fun onOpenPetClick(activity: PetAct, view: View) {
        val petSize = PetManager.pets.size
        if (petSize > 0) {
            EventTracker.track(StringCipher.decrypt(""), EventTracker.buildParams(StringCipher.decrypt(""), StringCipher.decrypt(""), StringCipher.decrypt(""), StringCipher.decrypt("")))
            activity.startActivity(Intent(activity, MyPetAct::class.java))
        } else {
            EventTracker.track(StringCipher.decrypt(""), EventTracker.buildParams(StringCipher.decrypt(""), StringCipher.decrypt(""), StringCipher.decrypt(""), StringCipher.decrypt("")))
            val pets = activity.adapter.data
            if (pets.size > 0) {
                val petBean = pets[0]
                PetDetailAct.Companion.start(activity, petBean)
            }
        }
    }

    override fun initViews() {
        super.initViews()
        EventBus.getDefault().register(this)
        // Loading more goes through reloadPets and initListeners, so it requests whatever
        // currentPage showPets last left, and it also runs super.initListeners again.
        adapter.loadMoreModule.setOnLoadMoreListener({ reloadPets(this) })
    }

    override fun initData() {
        super.initData();
        // The grid has three columns.
        findViewById<RecyclerView>(R.id.petList).layoutManager = GridLayoutManager(this, 3);
        findViewById<RecyclerView>(R.id.petList).adapter = adapter
        // Draws the pet area from PetManager's current pets when the screen first loads.
        refreshPetViews()
    }

    override fun initListeners() {
        super.initListeners();
        getPresenter().loadPets(currentPage, pageSize)
    }

    private fun reloadPets(activity: PetAct) {
        activity.initListeners()
    }

    /**
     * The pet is taken from the activity's own adapter data at the clicked position, and its
     * wallpaperName is sent with the tracking event.
     */
    private fun onItemClick(activity: PetAct, adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val bean = activity.adapter.data[position]
        EventTracker.track(StringCipher.decrypt(""), EventTracker.buildParams(StringCipher.decrypt(""), StringCipher.decrypt(""), StringCipher.decrypt(""), StringCipher.decrypt(""), bean.wallpaperName.toString()))
        PetDetailAct.Companion.start(activity, bean)
    }

    override fun initBackTitle() {
        super.initBackTitle()
        findViewById<ImageView>(R.id.imgClose).setOnClickListener {
            onCloseClick(this, it)
        }

        findViewById<ImageView>(R.id.imgOpenPet).setOnClickListener {
            onOpenPetClick(this, it)
        }

        adapter.setOnItemClickListener { adapter: BaseQuickAdapter<*, *>, view: View, position: Int ->
            this.onItemClick(
                this,
                adapter,
                view,
                position
            )
        }

        findViewById<TextView>(R.id.cbPetSwitch).setOnClickListener {
            onSwitchClick(this, it)
        }
    }

    /**
     * Flips petEnabled and redraws the switch. Turning it on pauses PetManager and turning it off
     * resumes it, each after sending its own tracking event.
     */
    private fun onSwitchClick(activity: PetAct, view: View) {
        activity.petEnabled = !activity.petEnabled
        activity.setPetSwitchState(activity.petEnabled)
        if (activity.petEnabled) {
            EventTracker.track(StringCipher.decrypt(""), EventTracker.buildParams(StringCipher.decrypt(""), StringCipher.decrypt(""), StringCipher.decrypt(""), StringCipher.decrypt(""), StringCipher.decrypt("")))
            PetManager.pause()
        } else {
            EventTracker.track(StringCipher.decrypt(""), EventTracker.buildParams(StringCipher.decrypt(""), StringCipher.decrypt(""), StringCipher.decrypt(""), StringCipher.decrypt(""), StringCipher.decrypt("")))
            PetManager.resume()
        }
    }

    /**
     * Stores the state and picks the open or closed switch image to match it.
     */
    private fun setPetSwitchState(newState: Boolean) {
        petEnabled = newState
        val resId = if (petEnabled) R.mipmap.ic_switch_open_pet else R.mipmap.ic_switch_close_pet
        findViewById<TextView>(R.id.cbPetSwitch).setBackgroundResource(resId)
    }

    private fun refreshPetViews() {
        // All three animation views are hidden first, so a drop from two pets to one or none
        // leaves no old animation showing.
        findViewById<LottieAnimationView>(R.id.imgSinglePet).visibility = View.GONE
        findViewById<LottieAnimationView>(R.id.imgDoublePet1).visibility = View.GONE
        findViewById<LottieAnimationView>(R.id.imgDoublePet2).visibility = View.GONE

        val pets = PetManager.pets
        // Only sizes 1 and 2 show an animation. With more than two pets no view is shown, but the
        // hint is still hidden and the manage button is used.
        when (pets.size) {
            0 -> {}
            1 -> {
                findViewById<LottieAnimationView>(R.id.imgSinglePet).visibility = View.VISIBLE
                bindPetAnimation(findViewById<LottieAnimationView>(R.id.imgSinglePet), pets[0].petBean)
            }

            2 -> {
                findViewById<LottieAnimationView>(R.id.imgDoublePet1).visibility = View.VISIBLE
                findViewById<LottieAnimationView>(R.id.imgDoublePet2).visibility = View.VISIBLE
                bindPetAnimation(findViewById<LottieAnimationView>(R.id.imgDoublePet1), pets[0].petBean)
                bindPetAnimation(findViewById<LottieAnimationView>(R.id.imgDoublePet2), pets[1].petBean)
            }
        }

        if (pets.size == 0) {
            findViewById<ConstraintLayout>(R.id.clNoPetHint).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.imgOpenPet).setImageResource(R.mipmap.img_open_pet)
        } else {
            findViewById<ConstraintLayout>(R.id.clNoPetHint).visibility = View.GONE
            findViewById<ImageView>(R.id.imgOpenPet).setImageResource(R.mipmap.button_manage_pet)
        }

        // The switch follows PetManager.ignoreUpdates rather than keeping its local toggle state.
        setPetSwitchState(PetManager.ignoreUpdates)
    }

    /**
     * Plays the pet's LEFT_ANIM Lottie file when it is on disk, using its absolute path as the
     * cache key. The current animation is cancelled before the new one is loaded. Without the
     * file, Glide loads the preview image into the same view.
     */
    private fun bindPetAnimation(lottieImageView: LottieAnimationView, pet: PetBean) {
        val file: File = PetManager.getPetFile(pet, PetAnimLottie.LEFT_ANIM)
        if (file.exists()) {
            lottieImageView.cancelAnimation()
            lottieImageView.setAnimation(FileInputStream(file), file.absolutePath)
            lottieImageView.playAnimation()
        } else {
            Glide.with(this)
                .load(pet.previewImage)
                .into(lottieImageView)
        }
    }

    override fun onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this)
        // Safe calls let onDestroy run even when a view is not found, and cancelling stops any
        // animation still playing when the screen closes.
        findViewById<LottieAnimationView>(R.id.imgSinglePet)?.cancelAnimation()
        findViewById<LottieAnimationView>(R.id.imgDoublePet1)?.cancelAnimation()
        findViewById<LottieAnimationView>(R.id.imgDoublePet2)?.cancelAnimation()
    }

    /**
     * MAIN thread mode delivers the event on the UI thread, where refreshPetViews can touch views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(messageEvent: PetMessageEvent) {
        refreshPetViews();
    }
}
