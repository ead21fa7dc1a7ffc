/*
 * Shows the pet catalogue in a three-column grid and lets the user pick a pet. The base activity
 * hooks set things up: initViews registers with EventBus and attaches the presenter, initData
 * installs the grid and adapter, and initListeners shows a loading indicator and asks the
 * presenter for pets. The presenter answers through showPetList or onLoadError, which both hide
 * the indicator and toggle the no-network panel. Tapping an item logs an event and passes it to
 * PetManager.addPet, and a PetChangeEvent redraws the grid so the in-use badges update.
 */
package com.dalritro.pipi.wallpaper.pet

import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import com.blankj.utilcode.util.DebouncingUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import kotlinx.android.synthetic.main.activity_my_pet.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.EventTracker
import unnamed.PetChangeEvent
import unnamed.PetListView
import unnamed.PetManager
import unnamed.PetPresenter
import unnamed.StringCipher
import unnamed.UserSessionManager

class MyPetAct : BaseActivity(), PetListView {

    var presenter: PetPresenter = PetPresenter()

    var adapter: MyPetAdapter = MyPetAdapter()

    override fun onDestroy() {
        super.onDestroy()

        // Pairs with the register call in initViews, so EventBus stops delivering events to this
        // activity once it is destroyed.
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: PetChangeEvent) {
        // A full rebind, because the event carries no position. Every cell re-checks whether its
        // pet is in use.
        adapter.notifyDataSetChanged()
    }

    override fun onStart() {
        super.onStart()
        EventTracker.trackEvent(
            StringCipher.decrypt(""),
            EventTracker.createEvent(StringCipher.decrypt(""), StringCipher.decrypt(""), eventKey = StringCipher.decrypt(""))
        )
    }

    override fun getLayoutId() = R.layout.activity_my_pet

    override fun initData() {
        super.initData()

        rcvMyPetList.layoutManager = GridLayoutManager(this, 3)
        rcvMyPetList.adapter = adapter
    }

    override fun showPetList(dataList: ArrayList<PetBean>) {
        UserSessionManager.hideLoading()
        // Hides the retry panel that onLoadError may have shown earlier.
        clNoNetRoot.visibility = View.GONE
        adapter.setNewData(dataList)
    }

    override fun initBackTitle() {
        super.initBackTitle()

        imgClose.setOnClickListener {
            finish()
        }

        adapter.setOnItemClickListener { adapter, _, position ->
            val item = adapter.data[position] as PetBean
            EventTracker.trackEvent(StringCipher.decrypt(""), EventTracker.createEvent(StringCipher.decrypt(""), StringCipher.decrypt(""), StringCipher.decrypt(""), StringCipher.decrypt(""), item.wallpaperName.toString()))
            PetManager.addPet(this, item)
        }

        clNoNetRoot.setOnClickListener {
            // Ignores repeat taps on the panel within 1000 ms, so quick double taps start only one
            // reload.
            if (DebouncingUtils.isValid(clNoNetRoot, 1000L)) {
                // Reuses the normal load path: it shows the loading indicator and calls
                // presenter.loadPets again. The panel stays visible until showPetList hides it.
                initListeners()
            }
        }
    }

    override fun initListeners() {
        super.initListeners()

        UserSessionManager.showLoading()
        presenter.loadPets()
    }

    override fun onLoadError(error: Int) {
        UserSessionManager.hideLoading()
        clNoNetRoot.visibility = View.VISIBLE
    }

    override fun initViews() {
        super.initViews()

        EventBus.getDefault().register(this)

        // Attached so the presenter can report back through showPetList or onLoadError.
        presenter.attachView(this)
    }
}
