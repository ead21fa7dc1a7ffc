/*
 * A bound service whose binder keeps the list of floating pet views and changes it on request.
 * Adding a pet first waits for PetDownloader to report success; only then is the view created,
 * added to the list, saved through PetManager.saveAll and announced with EventBus events. Removal
 * hides matching views, saves the remaining list and posts a message event. replacePet chains
 * removal and addition.
 */
package com.dalritro.pipi.wallpaper.pet

import android.app.Service
import android.content.Intent
import android.os.Binder
import android.os.IBinder
import android.view.WindowManager
import com.blankj.utilcode.util.ToastUtils
import org.greenrobot.eventbus.EventBus
import unnamed.Callback3
import unnamed.PetChangeEvent
import unnamed.PetDownloader
import unnamed.PetManager
import unnamed.PetMessageEvent
import unnamed.StringCipher
import java.util.Collections

/**
 * Description: 管理悬浮宠物视图的服务
 */
class PetService : Service() {

    private var binder: PetBinder? = null


    /**
     * Each bind stores a brand-new binder with an empty list, so onDestroy only releases the most
     * recent binder.
     */
    override fun onBind(intent: Intent): IBinder? {
        binder = PetBinder()
        return binder
    }

    override fun onCreate() {
        super.onCreate()

    }

    override fun onDestroy() {
        super.onDestroy()
        binder?.release()
    }

    override fun onStartCommand(intent: Intent, flags: Int, startId: Int): Int {
        return super.onStartCommand(intent, flags, startId)
    }

    inner class PetBinder : Binder() {
        /**
         * The download callback in addPet also touches this list, and petViews hands out this same
         * list rather than a copy.
         */
        private val views = Collections.synchronizedList(ArrayList<PetView4Float>())

        val petViews: MutableList<PetView4Float>
            get() = views


        /**
         * lazy means the lookup runs on first access, not when the binder is built.
         */
        private val winManager by lazy {
            getSystemService(StringCipher.decrypt("")) as WindowManager
        }

        var dialog: PetDialog? = null

        fun release() {
        }
        fun pauseAll() {
            views.forEach { it.hide() }
        }

        /**
         * Views are only constructed here; resumeAll is what calls show on them.
         */
        fun setPets(pets: ArrayList<PetBean>) {
            views.clear()
             pets.forEach {
                 val view = PetView4Float(this@PetService, it)
                 views.add(view)
             }
        }

        fun resumeAll() {
            views.forEach { it.show() }
        }

        /**
         * Matching is by id: every view with that id is hidden, but only the last match is
         * removed. The list is saved and the event posted even when nothing matched.
         */
        fun removePet(bean: PetBean) {
            var old: PetView4Float? = null
            views.forEach {
                if (it.petBean.id == bean.id) {
                    it.hide()
                    old = it
                }
            }
            // Removing is deferred until after forEach, because removing during the iteration
            // would modify the list being walked.
            old?.let {
                views.remove(it)
            }
            PetManager.saveAll(views)
            EventBus.getDefault().post(PetMessageEvent())
        }


        fun 显示选择宠物弹窗() {
            dialog?.dismiss()
        }


        /**
         * On failure only a toast is shown, and the list, the saved state and the events are left
         * unchanged.
         */
        fun addPet(bean: PetBean) {
            resumeAll()
            val downloader = PetDownloader(
                bean,
                object : Callback3<PetBean> {
                    override fun onSuccess(t: PetBean) {
                        // The view is built from the original bean, not the callback's t, and the
                        // value show() returns is what is added.
                        val new = PetView4Float(this@PetService, bean).show()
                        views.add(new)
                        PetManager.saveAll(views)
                        EventBus.getDefault().apply {
                            post(PetChangeEvent())
                            post(PetMessageEvent())
                        }
                    }

                    override fun onFail(fail: PetBean) {
                        ToastUtils.showShort(StringCipher.decrypt(""))
                    }
                }
            )
            downloader.start()




        }

       /**
        * The dialog is created once and then reused for later pets.
        */
       fun showDialog(pet: PetBean){
           dialog = dialog ?: PetDialog(this@PetService)
           dialog?.show(pet)
       }

        /**
         * Removal happens at once, but the add waits on the download, so if the download fails
         * neither pet remains.
         */
        fun replacePet(bean: PetBean, new: PetBean) {
            removePet(bean)
            resumeAll()
            addPet(new)
        }

    }
}
