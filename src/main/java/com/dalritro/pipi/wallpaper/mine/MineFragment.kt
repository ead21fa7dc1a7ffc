/*
 * Backs the profile tab. It shows the signed-in account's name and avatar and the VIP status, and
 * it wires each menu row to a screen, an external link or a tracked event. On first visibility the
 * stored account is read through UserSessionManager and bound. After that, EventBus login and
 * user-info events update the same views on the main thread. A login event also saves the record
 * as JSON in SharedPreferences, and a logged-out event clears it and restores the default header.
 * Every view is looked up through requireView, so each handler assumes the fragment's view exists.
 */
package com.dalritro.pipi.wallpaper.mine

import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.act.DeskAct
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.base.EventHelper
import com.dalritro.pipi.wallpaper.base.LinkType
import com.dalritro.pipi.wallpaper.base.ad.AdManager
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.base.expand.setGroupClickListener
import com.dalritro.pipi.wallpaper.decorate.AppSwitchActivity
import com.dalritro.pipi.wallpaper.make.history.MakeHistoryListActivity
import com.dalritro.pipi.wallpaper.mine.elment.LoginDialog
import de.hdodenhof.circleimageview.CircleImageView
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.DialogHelper
import unnamed.EventTracker
import com.bumptech.glide.Glide
import unnamed.LinkOpener
import unnamed.LoginEvent
import unnamed.LogoutEvent
import unnamed.PageRecord
import unnamed.StringCipher
import unnamed.UserInfoEvent
import unnamed.UserSessionManager
import unnamed.ViewCacheFragment
import unnamed.VipRouter

/**
 * Setup relies on BaseFragment's hooks (initViews, initListeners, loadData, onFirstVisible,
 * onVisibleChanged), and each override of them calls super before doing its own work.
 */
class MineFragment : BaseFragment(), ViewCacheFragment {

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the register call in onFirstVisible, so the subscription runs from first
        // visibility until the fragment itself is destroyed.
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: LoginEvent) {
        // One event type carries both directions: true binds and persists the record, false clears
        // the session in memory and on disk.
        if (event.isLoggedIn) {
            // 保存登录信息
            val record = event.pageRecord
            bindUserInfo(record)
            // Gson serializes the whole record, so the stored JSON follows PageRecord's field
            // layout.
            val json = GsonUtils.toJson(record)
            Tag.log(StringCipher.decode("") + json)
            SPUtils.getInstance().put(StringCipher.decode(""), json)
        } else {
            // Clears the in-memory account first, then the persisted copy, then resets the header
            // to the default avatar and name.
            UserSessionManager.setAccountInfo(null)
            SPUtils.getInstance().remove(StringCipher.decode(""))
            showDefaultUser()
            ToastUtils.showShort(StringCipher.decode(""))
        }
    }

    override fun onFirstVisible() {
        super.onFirstVisible()
        // Binds any stored account before subscribing, so the header shows the saved session even
        // if no login event arrives later.
        loadUserInfo()
        EventBus.getDefault().register(this)
    }

    override fun onVisibleChanged() {
        super.onVisibleChanged()
        // Fires on each visibility change that BaseFragment reports, not only the first, so
        // returning to the tab counts again.
        EventTracker.track(
            StringCipher.decode(""),
            EventTracker.copy(
                StringCipher.decode(""),
                StringCipher.decode(""),
                null,
                StringCipher.decode("")
            )
        )
    }

    override fun initListeners() {
        super.initListeners()
        UserSessionManager.refresh()
    }

    override fun initViews() {
        super.initViews()
        // The desk shortcut is visible only when the ad config is loaded and customerSwitch equals
        // 1. A null adConfig makes the comparison false and hides the icon.
        requireView().findViewById<ImageView>(R.id.imgMineDesk).visibility = if (AdManager.adConfig?.customerSwitch == 1) View.VISIBLE else View.GONE
    }

    override fun loadData() {
        super.loadData()
        // Tapping the login group does nothing once an account is present. Otherwise it logs an
        // event and opens LoginDialog.
        requireView().findViewById<androidx.constraintlayout.widget.Group>(R.id.gpMineLogin).setGroupClickListener {
            if (!UserSessionManager.hasAccountInfo()) {
                EventTracker.track(
                    StringCipher.decode(""),
                    EventTracker.copy(
                        StringCipher.decode(""),
                        StringCipher.decode(""),
                        StringCipher.decode(""),
                        StringCipher.decode("")
                    )
                )
                DialogHelper.Builder(requireContext()).asCustom(LoginDialog(requireContext())).show()
            }

        }
        requireView().findViewById<TextView>(R.id.tvMineCollect).setOnClickListener {
            EventTracker.track(
                StringCipher.decode(""),
                EventTracker.copy(
                    StringCipher.decode(""),
                    StringCipher.decode(""),
                    StringCipher.decode(""),
                    StringCipher.decode("")
                )
            )
            // Type 1 picks the first branch of buildWallpaperListIntent's mapping. The download
            // row below passes 3.
            startActivity(buildWallpaperListIntent(1))
        }
        requireView().findViewById<TextView>(R.id.tvMineDownload).setOnClickListener {
            EventTracker.track(
                StringCipher.decode(""),
                EventTracker.copy(
                    StringCipher.decode(""),
                    StringCipher.decode(""),
                    StringCipher.decode(""),
                    StringCipher.decode("")
                )
            )
            startActivity(buildWallpaperListIntent(3))
        }

        requireView().findViewById<TextView>(R.id.tvMineAttention).setOnClickListener {
            // Uses the nullable context and skips the launch when the fragment is detached, unlike
            // the other rows, which use requireContext.
            context?.let {
                startActivity(Intent(it, MyAttentionSubjectAct::class.java))
            }
        }

        requireView().findViewById<ImageView>(R.id.imgMineSet).setOnClickListener {
            startActivity(Intent(requireContext(), SettingsActivity::class.java))
        }
        requireView().findViewById<ImageView>(R.id.imgVip).setOnClickListener {
            EventTracker.track(
                StringCipher.decode(""),
                EventTracker.copy(
                    StringCipher.decode(""),
                    StringCipher.decode(""),
                    StringCipher.decode(""),
                    StringCipher.decode("")
                )
            )
            // The source page is handed to VipRouter through the EventHelper's fromPage field.
            VipRouter.navigate(requireContext(), EventHelper().apply { fromPage = StringCipher.decode("") })
        }

        requireView().findViewById<ConstraintLayout>(R.id.clMineHistory).setOnClickListener {
            EventTracker.track(
                StringCipher.decode(""),
                EventTracker.copy(
                    StringCipher.decode(""),
                    StringCipher.decode(""),
                    StringCipher.decode(""),
                    StringCipher.decode("")
                )
            )
            startActivity(Intent(requireContext(), HasSetHistoryActivity::class.java))
        }
        requireView().findViewById<ConstraintLayout>(R.id.clSwitch).setOnClickListener {
            startActivity(Intent(requireContext(), AppSwitchActivity::class.java))
        }

        requireView().findViewById<ConstraintLayout>(R.id.clMineMake).setOnClickListener {
            startActivity(Intent(requireContext(), MakeHistoryListActivity::class.java))
        }

        requireView().findViewById<ConstraintLayout>(R.id.clMineQQ).setOnClickListener {
            EventTracker.track(
                StringCipher.decode(""),
                EventTracker.copy(
                    StringCipher.decode(""),
                    StringCipher.decode(""),
                    StringCipher.decode(""),
                    StringCipher.decode("")
                )
            )
            // The link target is chosen only by LinkType, and the host activity is passed rather
            // than a plain context.
            LinkOpener.handleLink(requireActivity(), LinkType.QQ_GROUP)
        }

        requireView().findViewById<ConstraintLayout>(R.id.clMineDouYin).setOnClickListener {
            EventTracker.track(
                StringCipher.decode(""),
                EventTracker.copy(
                    StringCipher.decode(""),
                    StringCipher.decode(""),
                    StringCipher.decode(""),
                    StringCipher.decode("")
                )
            )
            LinkOpener.handleLink(requireActivity(), LinkType.DOU_YIN)
        }

        requireView().findViewById<ConstraintLayout>(R.id.clMineKuaiShou).setOnClickListener {
            // Unlike the two link rows above, this one opens its link without sending a tracking
            // event.
            LinkOpener.handleLink(requireActivity(), LinkType.KUAI_SHOU)
        }

        requireView().findViewById<ImageView>(R.id.imgMineDesk).setOnClickListener {
            DeskAct.Launcher.start(requireContext())
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.layout_fragment_mine
    }

    /**
     * Tab selection changes are ignored by this fragment.
     */
    override fun onTabSelected(position: Int) {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(sn: LogoutEvent) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(on: UserInfoEvent) {
        // A null userInfo leaves both VIP texts unchanged. When vip is 0, both views get fixed
        // texts. Any other value, such as 1, shows the record's vipDoc in tvVipInfo and a fixed
        // guide text.
        on.userInfo?.let {
            if (it.vip == 0) {
                requireView().findViewById<TextView>(R.id.tvVipInfo).text = StringCipher.decode("")
                requireView().findViewById<TextView>(R.id.tvVipGuide).text = StringCipher.decode("")
            } else {
                requireView().findViewById<TextView>(R.id.tvVipInfo).text = it.vipDoc
                requireView().findViewById<TextView>(R.id.tvVipGuide).text = StringCipher.decode("")
            }

        }

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private fun bindUserInfo(record: PageRecord?) {
        // The record's subtitle serves as the avatar URL and its label as the display name. A null
        // record or details blanks the name but leaves the current avatar in place.
        val headUrl = record?.details?.subtitle
        requireView().findViewById<TextView>(R.id.tvMineName).text = record?.details?.label ?: ""
        headUrl?.let {
            Glide
                .with(requireContext())
                .load(headUrl)
                .into(requireView().findViewById<CircleImageView>(R.id.imgMineHead))
        }
    }

    private fun loadUserInfo() {
        // When no account is stored, nothing is bound and the layout's default header stays.
        UserSessionManager.loadAccountInfo()?.let {
            bindUserInfo(it)
        }
    }

    private fun showDefaultUser() {
        Glide
            .with(this)
            .load(R.mipmap.ic_mine_default_head_pic)
            .into(requireView().findViewById<CircleImageView>(R.id.imgMineHead))

        requireView().findViewById<TextView>(R.id.tvMineName).text = StringCipher.decode("")
    }


    private fun buildWallpaperListIntent(type: Int): Intent {
        val intent = Intent(context, WallPaperListActivity::class.java)
        // The type maps to one of five branches. Any unmapped number, for example 5, falls to the
        // else branch. This fragment only ever passes 1 or 3.
        intent.putExtra(
            StringCipher.decode(""), when (type) {
                1 -> StringCipher.decode("")
                2 -> StringCipher.decode("")
                3 -> StringCipher.decode("")
                0 -> StringCipher.decode("")
                else -> StringCipher.decode("")
            }
        )
        return intent
    }

}
