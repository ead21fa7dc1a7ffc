/*
 * Shows one pet chosen elsewhere, downloads it and lets the user add it to their pets, sometimes
 * after a rewarded ad. start stores the pet in the companion's currentPet before launching, and
 * every other method reads it from there, so this page depends on start being called first.
 * initListeners starts the download and sets the open button's state. A click passes two flags and
 * then goes straight to postUnlock or through showRewardAd to it. postUnlock saves the unlock
 * flag, reports it and calls PetManager.addPet, whose callback disables the button, presents the
 * pet and shows an interstitial.
 */
package com.dalritro.pipi.wallpaper.pet

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.base.EventHelper
import com.dalritro.pipi.wallpaper.base.ad.AdManager
import com.dalritro.pipi.wallpaper.base.ad.AdTag
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import unnamed.ActivityMapper
import unnamed.AdCallback2
import unnamed.AdContainer
import unnamed.AdController2
import unnamed.AdLoadCallback
import unnamed.AppConfig2
import unnamed.Callback2
import unnamed.Callback3
import unnamed.EncodedTag
import unnamed.EventReporter6
import unnamed.EventTracker
import unnamed.PetDownloader
import unnamed.PetManager
import unnamed.PetPresenter
import unnamed.ReportEntry
import unnamed.ReportStep
import unnamed.StringCipher
import unnamed.UserSessionManager

/**
 * 宠物详情页。
 */
class PetDetailAct : BaseActivity() {

    /**
     * True only while PetManager does not yet contain the pet; set solely by enableOpenButton and
     * disableOpenButton.
     */
    private var openEnabled = false
    /**
     * Set true only when the download succeeds and never reset here, so clicks do nothing until
     * the pet has loaded.
     */
    private var rewardGranted = false

    companion object {
        /**
         * One static slot shared by all instances: a second start overwrites it, and onDestroy of
         * any instance sets it to null.
         */
        var currentPet: PetBean? = null

        /**
         * tag defaults to PageTag.UNKNOWN and goes onto the intent through
         * ActivityMapper.attachTag; the pet itself does not travel in the intent.
         */
        fun start(context: Context, bean: PetBean, tag: PageTag = PageTag.UNKNOWN) {
            currentPet = bean
            val intent = Intent(context, PetDetailAct::class.java)
            ActivityMapper.attachTag(intent, tag)
            context.startActivity(intent)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Any download, ad or addPet callback that arrives after this sees null: event fields fall
        // back, and reportUnlock skips addPet.
        currentPet = null
    }

    override fun onStart() {
        super.onStart()
        // Runs on every onStart, not only the first, so the page-show event and the report below
        // repeat whenever the activity becomes visible again.
        EventTracker.reportEvent(
            StringCipher.encrypt(""),
            EventTracker.buildEvent(
                updateMethod = StringCipher.encrypt(""),
                clickType = StringCipher.encrypt(""),
                resultCode = StringCipher.encrypt(""),
                propName = (currentPet?.wallpaperName) ?: "",
                pageTag = pageTag.info
            )
        )
        // Uses the same id, EncodedTag.sixth, cacheKey and imgVersion fields as the unlock and
        // pet-added reports, differing only in the ReportStep.
        EventReporter6.reportStartup(
            ReportEntry(
                (currentPet?.id ?: "").toString(),
                EncodedTag.sixth,
                ReportStep.pageShow()
            ).apply {
                cacheKey = UserSessionManager.getFirstDayCache().toString()
                imgVersion = UserSessionManager.getUserSex().toString()
            }
        )
    }

    override fun getLayoutId() = R.layout.activity_pet_detail

    /**
     * Only delegates to the base class.
     */
    override fun initData() {
        super.initData()
    }

    override fun initBackTitle() {
        super.initBackTitle()
        findViewById<TextView>(R.id.tvOpenPet).setOnClickListener {
            // Both gates must pass: the pet is not already owned, and its download has finished.
            if (!openEnabled) return@setOnClickListener
            if (!rewardGranted) return@setOnClickListener
            EventTracker.reportEvent(
                StringCipher.encrypt(""),
                EventTracker.buildEvent(
                    updateMethod = StringCipher.encrypt(""),
                    clickType = StringCipher.encrypt(""),
                    unlockMode = StringCipher.encrypt(""),
                    resultCode = StringCipher.encrypt(""),
                    propName = (currentPet?.wallpaperName) ?: "",
                    pageTag = pageTag.info
                )
            )
            // 需看广告解锁，除非已是会员或已解锁
            if (AdManager.canShowAd() && !UserSessionManager.hasBasicVip() && !isPetUnlocked()) {
                // The ad is needed only when ads are allowed, the user lacks basic VIP and this
                // pet has no saved unlock flag; for example, a VIP user goes straight to
                // postUnlock.
                showRewardAd()
            } else {
                postUnlock()
            }
        }

        // Close only finishes the activity; onDestroy then clears currentPet.
        findViewById<ImageView>(R.id.imgClose).setOnClickListener { finish() }
    }

    override fun initListeners() {
        super.initListeners()
        // With no currentPet nothing is loaded and openEnabled stays false, so the open button
        // stays inert.
        currentPet?.let { pet ->
            UserSessionManager.showProgressDialog(StringCipher.encrypt(""))
            PetDownloader(pet, object : Callback3<PetBean> {
                override fun onSuccess(result: PetBean) {
                    UserSessionManager.dismissProgressDialog()
                    rewardGranted = true
                    // post delays showPetView until the view's message queue runs, rather than
                    // drawing inside the download callback.
                    findViewById<PetView4Act>(R.id.petView).post {
                        showPetView(result)
                    }
                }

                // rewardGranted stays false, so the open button stays inert for the rest of this
                // page's life.
                override fun onFailure(error: PetBean) {
                    UserSessionManager.dismissProgressDialog()
                    ToastUtils.showShort(StringCipher.encrypt(""))
                }
            }).start()

            // Sets the button state right after starting the download, without waiting for it to
            // finish.
            if (PetManager.containsPet(pet)) {
                disableOpenButton()
            } else {
                enableOpenButton()
            }
        }
    }

    private fun enableOpenButton() {
        openEnabled = true
        findViewById<TextView>(R.id.tvOpenPet).setBackgroundResource(R.mipmap.img_open_pet)
    }

    private fun disableOpenButton() {
        openEnabled = false
        findViewById<TextView>(R.id.tvOpenPet).setBackgroundResource(R.mipmap.button_open_pet_disable)
    }

    private fun isPetUnlocked(): Boolean {
        // The key is a prefix plus the pet id, read with a default of false, so a pet never saved
        // here counts as locked.
        return AppConfig2.spUtils.getBoolean(StringCipher.encrypt("") + currentPet?.id, false)
    }

    private fun saveUnlockState() {
        // Stored as true and never cleared in this class, so later visits skip the reward ad for
        // this pet.
        AppConfig2.spUtils.put(StringCipher.encrypt("") + currentPet?.id, true)
    }

    // ===== 广告分支 =====

    private fun showInterstitial() {
        // Shown after the pet is added; every callback is empty, so the ad's outcome changes
        // nothing in this page.
        AdController2.AdControllerBuilder(AdTag.AD_22012)
            .withForceShow()
            .withAdView(AdContainer())
            .withCallback(object : AdCallback2() {
                override fun onAdLoaded(adController: AdController2) {}
                override fun onAdClosed(adController: AdController2) {}
                override fun onAdFailed(adController: AdController2) {}
                override fun onAdShown(adController: AdController2) {}
            })
            .build()
            .show(this)
    }

    /**
     * 弹窗确认后播放激励广告，广告关闭或失败后解锁宠物。
     */
    private fun showRewardAd() {
        // The dialog comes first; the rewarded ad loads only when the dialog calls onAction. The
        // value 10 is passed as given.
        WallPaperModuleHelper.showSupportAuthorDialog(this, EventHelper().apply {
            bean = currentPet
            actionType = 10
            fromPage = StringCipher.encrypt("")
        }, object : AdLoadCallback {
            override fun onAction() {
                // This progress dialog is dismissed when the ad loads or shows.
                UserSessionManager.showProgressDialog(StringCipher.encrypt(""), 1)
                AdController2.AdControllerBuilder(AdTag.AD_44020)
                    .withForceShow()
                    .withAdView(AdContainer())
                    .withCallback(object : AdCallback2() {
                        override fun onAdLoaded(adController: AdController2) {
                            UserSessionManager.dismissProgressDialog()
                        }

                        // Closing the ad reports and then unlocks; no check of a completed reward
                        // is made, so closing early still unlocks.
                        override fun onAdClosed(adController: AdController2) {
                            EventTracker.reportEvent(StringCipher.encrypt(""), EventTracker.buildEvent(
                                updateMethod = StringCipher.encrypt(""),
                                clickType = StringCipher.encrypt(""),
                                unlockMode = StringCipher.encrypt(""),
                                resultCode = StringCipher.encrypt(""),
                                propName = StringCipher.encrypt("")))
                            postUnlock()
                        }

                        // A failed ad also unlocks, so a user who cannot load an ad is not
                        // blocked.
                        override fun onAdFailed(adController: AdController2) {
                            postUnlock()
                        }

                        override fun onAdShown(adController: AdController2) {
                            UserSessionManager.dismissProgressDialog()
                        }

                        override fun onAdClicked(adController: AdController2) {
                            EventTracker.reportEvent(StringCipher.encrypt(""), EventTracker.buildEvent(
                                updateMethod = StringCipher.encrypt(""),
                                clickType = StringCipher.encrypt(""),
                                resultCode = StringCipher.encrypt(""),
                                propName = StringCipher.encrypt("")))
                        }
                    })
                    .build()
                    .show(this@PetDetailAct)
            }
        })
    }

    // ===== 解锁回调 =====

    private fun postUnlock() {
        // Puts saving and reporting on the UI thread whatever thread the ad callback or the direct
        // click path runs on.
        runOnUiThread {
            saveUnlockState()
            reportUnlock()
        }
    }

    private fun reportUnlock() {
        // The unlock report is sent before addPet, so it is recorded even if adding the pet never
        // calls back.
        EventReporter6.reportStartup(
            ReportEntry(
                (currentPet?.id ?: "").toString(),
                EncodedTag.sixth,
                ReportStep.unlock()
            ).apply {
                cacheKey = UserSessionManager.getFirstDayCache().toString()
                imgVersion = UserSessionManager.getUserSex().toString()
            }
        )
        currentPet?.let { pet ->
            PetManager.addPet(this, pet, object : Callback2<Int> {
                // The Int result p is not read; any callback counts as success.
                override fun call(p: Int) {
                    EventTracker.reportEvent(StringCipher.encrypt(""), EventTracker.buildEvent(
                        updateMethod = StringCipher.encrypt(""),
                        clickType = StringCipher.encrypt(""),
                        unlockMode = StringCipher.encrypt(""),
                        resultCode = StringCipher.encrypt(""),
                        propName = (currentPet?.wallpaperName) ?: "",
                        pageTag = pageTag.info
                    ))
                    EventReporter6.reportStartup(ReportEntry(
                        (currentPet?.id ?: "").toString(),
                        EncodedTag.sixth,
                        ReportStep.petAdded()
                    ).apply {
                        cacheKey = UserSessionManager.getFirstDayCache().toString()
                        imgVersion = UserSessionManager.getUserSex().toString()
                    })
                    // Disabling the button sets openEnabled false, so further clicks return at the
                    // first check.
                    disableOpenButton()
                    PetPresenter.present(pet)
                    // The interstitial follows presenting the pet, so it shows on top after the
                    // pet is handed to PetPresenter.
                    showInterstitial()
                }
            })
        }
    }

    private fun showPetView(bean: PetBean) {
        // The pet view is made visible before setPet receives the downloaded bean.
        findViewById<PetView4Act>(R.id.petView).visibility = View.VISIBLE
        findViewById<PetView4Act>(R.id.petView).setPet(bean)
    }
}
