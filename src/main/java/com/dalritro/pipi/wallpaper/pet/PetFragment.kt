/*
 * Shows a paged three-column grid of pets and a preview of the pets currently being walked, plus a
 * switch that pauses or resumes them through PetManager. PetPresenter fetches pages and calls back
 * showPets or onLoadError, which drive the adapter's load-more state. EventBus messages trigger
 * refreshPetViews, which rebuilds the preview from PetManager and resyncs the switch. Registration
 * happens on first visibility and is undone in onDestroy.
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
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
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
import unnamed.PetSwitchEvent
import unnamed.StringCipher

//遛宠Fragment
class  PetFragment : BaseFragment(), PetListView2 {

    /**
     * Created on first use, which is the first loadPets call in initListeners.
     */
    private val presenter: PetPresenter by lazy {
        PetPresenter().attachView(this)
    }

    /**
     * True after a tap that paused the pets, false after one that resumed them; refreshPetViews
     * also overwrites it.
     */
    var isSwitchOn: Boolean = false
    private var adapter: PetListAdapter = PetListAdapter()
    /**
     * Next page to request, starting at 1; showPets advances it only after a full page, so a
     * failed or short load leaves it unchanged.
     */
    var page: Int = 1
    /**
     * Both the request size and the threshold showPets uses to decide whether more pages exist.
     */
    var pageSize: Int = 10
    override fun getLayoutId(): Int {
        return R.layout.fragment_pet
    }

    override fun initViews() {
        super.initViews()

        requireView().findViewById<RecyclerView>(R.id.petList).layoutManager = GridLayoutManager(requireContext(), 3)
        requireView().findViewById<RecyclerView>(R.id.petList).adapter = adapter
    }

    override fun initListeners() {
        super.initListeners()
        // Requests whatever page is currently stored, so the load-more listener reuses this method
        // to fetch the next page.
        presenter.loadPets(page, pageSize)
    }

    override fun onFirstVisible() {
        super.onFirstVisible()
        // A PetSwitchEvent posted before this point is still delivered, because it is sticky.
        EventBus.getDefault().register(this)
        // Fires when the grid reaches its end and reruns initListeners, which loads the stored
        // page.
        adapter.loadMoreModule.setOnLoadMoreListener {
            initListeners()
        }
    }

    override fun initData() {
        super.initData()
        //点击跳到宠物列表，如果宠物为空，则点击跳到第一个宠物开始遛
        requireView().findViewById<ImageView>(R.id.imgOpenPet).setOnClickListener {
            // With walked pets the button opens pet management; otherwise it opens the first
            // listed pet's detail screen, and does nothing if the grid is still empty.
            if (PetManager.pets.size > 0) {
                EventTracker.track(
                    StringCipher.decode(""),
                    EventTracker.copy(StringCipher.decode(""), StringCipher.decode(""), StringCipher.decode(""), StringCipher.decode(""))
                )
                startActivity(Intent(requireContext(), MyPetAct::class.java))
            } else {
                EventTracker.track(
                    StringCipher.decode(""),
                    EventTracker.copy(StringCipher.decode(""), StringCipher.decode(""), StringCipher.decode(""), StringCipher.decode(""))
                )
                if (adapter.data.size > 0) {
                    PetDetailAct.start(requireContext(), adapter.data[0])
                }
            }

        }
        requireView().findViewById<TextView>(R.id.cbPetSwitch).setOnClickListener {
            // The tap flips the state: switching to open pauses PetManager, switching to closed
            // resumes it.
            val open = !isSwitchOn
            //更新显示
            updateSwitch(open)
            if (open) {
                EventTracker.track(
                    StringCipher.decode(""),
                    EventTracker.copy(StringCipher.decode(""), StringCipher.decode(""), StringCipher.decode(""), StringCipher.decode(""), StringCipher.decode(""))
                )
                PetManager.pause()
            } else {
                EventTracker.track(
                    StringCipher.decode(""),
                    EventTracker.copy(StringCipher.decode(""), StringCipher.decode(""), StringCipher.decode(""), StringCipher.decode(""), StringCipher.decode(""))
                )
                PetManager.resume()
            }
        }
    }

    /**
     * Only stores the state and picks the background; it does not touch PetManager, so
     * refreshPetViews can call it to mirror outside state.
     */
    private fun updateSwitch(open: Boolean) {
        isSwitchOn = open
        //更新显示
        requireView().findViewById<TextView>(R.id.cbPetSwitch)
            .setBackgroundResource(if (open) R.mipmap.ic_switch_open_pet else R.mipmap.ic_switch_close_pet)
    }

    override fun loadData() {
        super.loadData()
        adapter.setOnItemClickListener { _, _, position ->
            val item = adapter.data[position]
            EventTracker.track(
                StringCipher.decode(""),
                EventTracker.copy(StringCipher.decode(""), StringCipher.decode(""), StringCipher.decode(""), StringCipher.decode(""), item.wallpaperName.toString())
            )
            PetDetailAct.start(requireContext(), item)
        }

    }

    override fun onLoadError(errorCode: Int) {
        // The page number is not advanced here, so the next load-more attempt requests the same
        // page again.
        adapter.loadMoreModule.loadMoreFail()
    }

    override fun showPets(pets: ArrayList<PetBean>) {
        // The first page replaces existing data and gets an empty view if it has no pets; later
        // pages append. Example: with pageSize 10, a first page of 10 items sets page to 2; a
        // following page of 4 items is appended and ends load-more.
        if (page == 1) {
            adapter.setNewData(pets)
            if (pets.size == 0) {
                val emptyView = LayoutInflater.from(requireContext()).inflate(R.layout.layout_empty_for_wallpaper_list, null)
                val emptyTextView = emptyView.findViewById<TextView>(R.id.tvEmptyForWallpaperList)
                emptyTextView.text = StringCipher.decode("")
                adapter.setEmptyView(emptyView)

            }
        } else {
            adapter.addData(pets)
        }
        // A short page is taken as the last one; an exactly full final page costs one more
        // request, which returns nothing and then ends load-more.
        if (pets.size < pageSize) {
            adapter.loadMoreModule.loadMoreEnd()
        } else {
            adapter.loadMoreModule.loadMoreComplete()
            page++
        }
    }


    /**
     * 刷新宠物数据
     */
    private fun refreshPetViews() {
        // All three views are hidden first, so going from two pets to one or none leaves no stale
        // animation showing.
        requireView().findViewById<LottieAnimationView>(R.id.imgSinglePet).visibility = View.GONE
        requireView().findViewById<LottieAnimationView>(R.id.imgDoublePet1).visibility = View.GONE
        requireView().findViewById<LottieAnimationView>(R.id.imgDoublePet2).visibility = View.GONE
        val pets = PetManager.pets
        // Only counts 1 and 2 have a layout; with 0 or more than 2 pets every preview stays
        // hidden.
        when (pets.size) {
            1 -> {
                //一个宠物
                requireView().findViewById<LottieAnimationView>(R.id.imgSinglePet).visibility = View.VISIBLE
                val pet1 = pets[0]
                loadPetAnimation(requireView().findViewById<LottieAnimationView>(R.id.imgSinglePet), pet1.petBean)
            }

            2 -> {
                //两个宠物
                requireView().findViewById<LottieAnimationView>(R.id.imgDoublePet1).visibility = View.VISIBLE
                requireView().findViewById<LottieAnimationView>(R.id.imgDoublePet2).visibility = View.VISIBLE
                val pet1 = pets[0]
                val pet2 = pets[1]
                loadPetAnimation(requireView().findViewById<LottieAnimationView>(R.id.imgDoublePet1), pet1.petBean)
                loadPetAnimation(requireView().findViewById<LottieAnimationView>(R.id.imgDoublePet2), pet2.petBean)


            }
        }

        //刷新遛宠文字显示
        if (pets.size == 0) {
            requireView().findViewById<ConstraintLayout>(R.id.clNoPetHint).visibility = View.VISIBLE
            requireView().findViewById<ImageView>(R.id.imgOpenPet).setImageResource(R.mipmap.img_open_pet)
        } else {
            requireView().findViewById<ConstraintLayout>(R.id.clNoPetHint).visibility = View.GONE
            requireView().findViewById<ImageView>(R.id.imgOpenPet).setImageResource(R.mipmap.button_manage_pet)
        }
        // True shows the switch open and false shows it closed, overriding whatever the last tap
        // set.
        if (PetManager.ignoreUpdates){
            updateSwitch(true)
        }else{
            updateSwitch(false)
        }
    }

    //判断动画还是非动画，用Lottie加载
    private fun loadPetAnimation(imgView: LottieAnimationView, pet: PetBean) {
        // Uses the stored left-facing Lottie file when it exists; otherwise Glide loads the static
        // preview image into the same view.
        val petFile = PetManager.getPetFile(pet, PetAnimLottie.LEFT_ANIM)
        if (petFile.exists()) {
            // Stops any running animation before swapping compositions; the absolute path serves
            // as the cache key for the parsed file.
            imgView.cancelAnimation()
            imgView.setAnimation(FileInputStream(petFile), petFile.absolutePath)
            imgView.playAnimation()
        } else {
            Glide.with(this).load(pet.previewImage).into(imgView)
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(messageEvent: PetMessageEvent) {
        // The event's content is not read; the preview is rebuilt from PetManager.
        refreshPetViews()
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onMessageEvent(switchEvent: PetSwitchEvent) {
        //接收消息之后，取消粘性事件，防止下次再接收
        EventBus.getDefault().removeStickyEvent(switchEvent)
        refreshPetViews()
    }


    /**
     * view may already be null here, in which case each cancel is skipped.
     */
    override fun onDestroy() {
        super.onDestroy()
        //反注册
        EventBus.getDefault().unregister(this)
        //结束动画
        view?.findViewById<LottieAnimationView>(R.id.imgSinglePet)?.cancelAnimation()
        view?.findViewById<LottieAnimationView>(R.id.imgDoublePet1)?.cancelAnimation()
        view?.findViewById<LottieAnimationView>(R.id.imgDoublePet2)?.cancelAnimation()
    }

    fun onPageChanged(page: Int) {
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
