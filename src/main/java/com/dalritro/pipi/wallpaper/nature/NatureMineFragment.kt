/*
 * Drives the "mine" page of the nature-style UI: it shows the account's name, avatar and VIP
 * state, and wires taps to login, settings, VIP purchase, app switching and a customer-service
 * link. A saved account record is read back as JSON from SharedPreferences in initData, handed to
 * UserSessionManager and rendered. Two EventBus subscribers then keep the page in step: LoginEvent
 * saves or clears that record, and UserInfoEvent fills the VIP texts. Registration with the
 * default EventBus happens in initData and is undone in onDestroy, so events reach the fragment
 * only between those two calls.
 */
package com.dalritro.pipi.wallpaper.nature

import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group

import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.base.EventHelper
import com.dalritro.pipi.wallpaper.base.LinkType
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.base.custom.CaseNumberTextView
import com.dalritro.pipi.wallpaper.base.expand.setGroupClickListener
import com.dalritro.pipi.wallpaper.decorate.AppSwitchActivity
import com.dalritro.pipi.wallpaper.main.adapter.ViewPagerFragmentAdapter
import com.dalritro.pipi.wallpaper.mine.SettingsActivity
import com.dalritro.pipi.wallpaper.mine.WallPaperListActivity
import com.dalritro.pipi.wallpaper.mine.elment.LoginDialog

import de.hdodenhof.circleimageview.CircleImageView

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import unnamed.AccountManager
import unnamed.CaseTexts
import unnamed.DialogHelper
import unnamed.EventTracker
import com.bumptech.glide.Glide
import unnamed.LinkOpener
import unnamed.LoginEvent
import unnamed.OnPageSelectedListener
import unnamed.PageRecord
import unnamed.StringCipher
import unnamed.UserInfoEvent
import unnamed.UserSessionManager
import unnamed.VipRouter

class NatureMineFragment : BaseFragment(), OnPageSelectedListener {

    var viewPagerAdapter: ViewPagerFragmentAdapter? = null

    override fun getLayoutId(): Int = R.layout.layout_fragment_mine_nature

    override fun initViews() {
        super.initViews()

        // The VIP banner is hidden once an account is linked; this is decided only when the views
        // are set up, and the event handlers below never change it.
        requireView().findViewById<ConstraintLayout>(R.id.clMineVip).visibility = if (UserSessionManager.isAccountLinked()) View.GONE else View.VISIBLE
        // The channel reported by AccountManager is compared with a fixed decrypted value to
        // choose between the two case texts.
        requireView().findViewById<CaseNumberTextView>(R.id.tvCaseView).text = if (AccountManager.getChannel() == StringCipher.decrypt("")) CaseTexts.primary else CaseTexts.secondary
    }

    override fun initListeners() {
        super.initListeners()
        // Asks the session manager to refresh the user info each time the listeners are set up.
        UserSessionManager.refreshUserInfo()
    }

    override fun onPageSelected(position: Int) {
    }

    override fun loadData() {
        super.loadData()

        // The click reaches every view in the login group; it opens the login dialog only while no
        // account is linked, so for a linked account the taps do nothing.
        requireView().findViewById<Group>(R.id.gpMineLogin).setGroupClickListener {
            if (!UserSessionManager.isAccountLinked()) {
                // The analytics event is recorded before the dialog is shown, so a tap counts even
                // if the dialog is then dismissed.
                EventTracker.trackEvent(
                    StringCipher.decrypt(""),
                    EventTracker.createEvent(StringCipher.decrypt(""), StringCipher.decrypt(""), StringCipher.decrypt(""), StringCipher.decrypt(""))
                )
                DialogHelper.Builder(requireContext()).asCustom(LoginDialog(requireContext())).show()
            }
        }
        requireView().findViewById<ConstraintLayout>(R.id.clSet).setOnClickListener {
            startActivity(Intent(requireContext(), SettingsActivity::class.java))
        }
        requireView().findViewById<ConstraintLayout>(R.id.clMineVip).setOnClickListener {
            // The tap is tracked first, and then VipRouter is given an EventHelper whose fromPage
            // names this page as the source.
            EventTracker.trackEvent(
                StringCipher.decrypt(""),
                EventTracker.createEvent(StringCipher.decrypt(""), StringCipher.decrypt(""), StringCipher.decrypt(""), StringCipher.decrypt(""))
            )
            VipRouter.navigate(requireContext(), EventHelper().apply { fromPage = StringCipher.decrypt("") })
        }
        requireView().findViewById<ConstraintLayout>(R.id.clSwitch).setOnClickListener {
            startActivity(Intent(requireContext(), AppSwitchActivity::class.java))
        }


        // Needs the hosting activity rather than a plain context, because LinkOpener takes an
        // activity.
        requireView().findViewById<ConstraintLayout>(R.id.clMineQQ).setOnClickListener {
            LinkOpener.handleLink(requireActivity(), LinkType.QQ_CUSTOMER_SERVICES)
        }
    }

    override fun initData() {
        super.initData()

        // This preference key is the one the login handler writes to; a missing or empty string
        // skips the restore and leaves the layout's default name and avatar.
        val userInfo = SPUtils.getInstance().getString(StringCipher.decrypt(""))
        if (!TextUtils.isEmpty(userInfo)) {
            // The parsed record is logged, made the session's current account and rendered, in
            // that order.
            val data = GsonUtils.fromJson(userInfo, PageRecord::class.java)
            Tag.fallbackTag(StringCipher.decrypt("") + data)
            UserSessionManager.setAccountInfo(data)
            updateUserInfo(data)
        }

        EventBus.getDefault().register(this)
    }

    /**
     * Delivered on the main thread because the handler changes views and persists the record.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: LoginEvent) {
        if (event.isLoggedIn) {
            updateUserInfo(event.pageRecord)

            // The same JSON is logged and then stored under the key initData reads, so the next
            // launch restores this account.
            val userInfo = GsonUtils.toJson(event.pageRecord)
            Tag.fallbackTag(StringCipher.decrypt("") + userInfo)

            SPUtils.getInstance().put(StringCipher.decrypt(""), userInfo)
        } else {
            // On logout the session account is set to null, the stored record is removed, the
            // default avatar and name return, and a short toast is shown.
            UserSessionManager.setAccountInfo(null)
            SPUtils.getInstance().remove(StringCipher.decrypt(""))
            setDefaultUserInfo()
            ToastUtils.showShort(StringCipher.decrypt(""))
        }
    }

    /**
     * The avatar source comes from details.subtitle and the name from details.label; a null record
     * or null details gives an empty name and leaves the current avatar as it is.
     */
    private fun updateUserInfo(userInfo: PageRecord?) {
        val head = userInfo?.details?.subtitle
        val name = userInfo?.details?.label

        requireView().findViewById<TextView>(R.id.tvMineName).text = name ?: ""
        if (head != null)
            Glide.with(requireContext()).load(head).into(requireView().findViewById<CircleImageView>(R.id.imgMineHead))
    }


    private fun setDefaultUserInfo() {
        // Loads the bundled default head picture through Glide, then resets the name to a fixed
        // text.
        Glide.with(this).load(R.mipmap.ic_mine_default_head_pic).into(requireView().findViewById<CircleImageView>(R.id.imgMineHead))
        requireView().findViewById<TextView>(R.id.tvMineName).text = StringCipher.decrypt("")
    }

    /**
     * 创建壁纸列表 Intent
     * @param flag 页面标识
     * @return 配置好的 Intent
     */
    private fun buildWallPaperListIntent(flag: Int): Intent {
        // 创建 Intent 并添加页面标识参数
        return Intent(context, WallPaperListActivity::class.java).apply {
            // Flags 0 to 3 each map to their own extra value; any other flag, negative ones
            // included, takes the else value.
            putExtra(StringCipher.decrypt(""), when (flag) {
                0 -> StringCipher.decrypt("")
                1 -> StringCipher.decrypt("")
                2 -> StringCipher.decrypt("")
                3 -> StringCipher.decrypt("")
                else -> StringCipher.decrypt("")
            })
        }
    }

    /**
     * A null userInfo leaves both texts untouched; vip equal to 0 shows two fixed texts, and any
     * other vip value shows the server's vipDoc with a different guide text.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: UserInfoEvent) {
        val info = event.userInfo
        if (null != info) {
            if (info.vip == 0) {
                requireView().findViewById<TextView>(R.id.tvVipInfo).text = StringCipher.decrypt("")
                requireView().findViewById<TextView>(R.id.tvVipGuide).text = StringCipher.decrypt("")
            } else {
                requireView().findViewById<TextView>(R.id.tvVipInfo).text = info.vipDoc
                requireView().findViewById<TextView>(R.id.tvVipGuide).text = StringCipher.decrypt("")
            }
        }
    }


    override fun onDestroy() {
        super.onDestroy()

        // Pairs with the registration in initData.
        EventBus.getDefault().unregister(this)
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }


}
