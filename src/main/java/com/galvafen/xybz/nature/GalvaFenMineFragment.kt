/*
 * Shows the account header on the mine page and keeps it in step with login state. initView
 * registers the fragment on the default EventBus. It then fills the header from the stored account
 * record, or falls back to the default header, and wires taps to a login dialog, a VIP route, an
 * app switch screen and a customer service link. Later, login events rebind or reset the header
 * and save or remove the record as JSON in SPUtils. User info events set the VIP badge and the
 * nickname colour, and both subscribers run on the main thread because they touch views.
 */
package com.galvafen.xybz.nature

import android.content.Intent
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModel
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ToastUtils
import com.galvafen.xybz.R
import com.dalritro.pipi.wallpaper.base.BaseVBFragment
import com.dalritro.pipi.wallpaper.base.EventHelper
import com.dalritro.pipi.wallpaper.base.LinkType
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.databinding.GalvafenFragmentMineBinding
import com.dalritro.pipi.wallpaper.decorate.AppSwitchActivity
import com.dalritro.pipi.wallpaper.mine.elment.LoginDialog
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.DialogHelper
import unnamed.LinkOpener
import unnamed.LoginEvent
import unnamed.PageRecord
import unnamed.ShareHelper
import unnamed.StringCipher
import unnamed.UiText
import unnamed.UserInfoEvent
import unnamed.UserSessionManager
import unnamed.VipRouter
import unnamed.dp
import unnamed.loadRoundedImage

class GalvaFenMineFragment : BaseVBFragment<GalvafenFragmentMineBinding, ViewModel>() {
    /**
     * Swaps the default header for the avatar and nickname, with subtitle passed as the image
     * source and label as the name; a null record leaves every view unchanged.
     */
    private fun bindUserInfo(mineNode: PageRecord.PageDetails?) {
        if (mineNode == null) return
        with(binding) {
            nicknameText.visibility = View.VISIBLE
            avatarImage.loadRoundedImage(mineNode.subtitle, 100.dp(requireContext()))
            nicknameText.text = mineNode.label
            defaultHeaderView.visibility = View.GONE
        }
    }

    private fun showLoginDialog() {
        // The dialog opens only when no account info is held, so tapping the header while signed
        // in does nothing.
        if (!UserSessionManager.hasAccountInfo()) {
            DialogHelper.Builder(requireContext())
                .asCustom(LoginDialog(requireContext()))
                .show()
        }
    }

    /**
     * Reverses bindUserInfo by hiding the nickname, putting back the bundled avatar and showing
     * the default header again.
     */
    private fun showDefaultHeader() {
        with(binding) {
            nicknameText.visibility = View.GONE
            avatarImage.setImageResource(R.mipmap.of45vp)
            defaultHeaderView.visibility = View.VISIBLE
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(loginEvent: LoginEvent) {
        // On login the record is bound to the header, logged, then kept as a JSON string under a
        // preference key.
        if (loginEvent.isLoggedIn) {
            val pageRecord: PageRecord? = loginEvent.getPageRecord()
            bindUserInfo(pageRecord?.details)
            val pageRecordString = GsonUtils.toJson(pageRecord)
            Tag.logTagged(StringCipher.decrypt("") + pageRecordString)
            //mine解析数据保存
            SPUtils.getInstance()
                .put(StringCipher.decrypt(""), pageRecordString)
        } else {
            // On logout the session account is cleared first, then the saved JSON is removed and
            // the header reset before the toast.
            UserSessionManager.setAccountInfo(null)
            SPUtils.getInstance()
                .remove(StringCipher.decrypt(""))
            showDefaultHeader()
            ToastUtils.showShort(StringCipher.decrypt(""))
        }
    }

    override fun inflateBinding(
        inflater: LayoutInflater,
        parent: ViewGroup?
    ): GalvafenFragmentMineBinding {
        return GalvafenFragmentMineBinding.inflate(inflater, parent, false)
    }

    override fun initView() {
        EventBus.getDefault().register(this)
        val localAccount = UserSessionManager.loadAccountInfo()
        localAccount?.details?.let { bindUserInfo(it) }
        // Checked on its own so the default header appears both when no account is stored and when
        // the stored account has null details.
        if (UserSessionManager.loadAccountInfo()?.details == null) showDefaultHeader()
        with(binding) {
            openPageView.setOnClickListener {
                VipRouter.navigate(requireContext(), EventHelper().apply {
                    fromPage = StringCipher.decrypt("")
                })
            }
            avatarImage.setOnClickListener { showLoginDialog() }
            nicknameText.setOnClickListener { showLoginDialog() }
            defaultHeaderView.setOnClickListener { showLoginDialog() }
            settingsView.setOnClickListener {
                ShareHelper.reportBasicInfo(requireContext())
            }
            appSwitchView.setOnClickListener {
                startActivity(Intent(requireContext(), AppSwitchActivity::class.java))
            }
            qqServiceView.setOnClickListener {
                LinkOpener.handleLink(
                    requireActivity(),
                    LinkType.QQ_CUSTOMER_SERVICES
                )
            }

            // Read once when the view is built; neither event handler below changes this label.
            loginStatusText.text = if (UserSessionManager.isAccountLinked())
                UiText.loggedInText() else UiText.loggedOutText()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: UserInfoEvent) {
        // Events with null user info are ignored.
        event.userInfo?.let {
            // A vip of 0 shows the badge with a black nickname. Any other value hides the badge
            // and colours the nickname from the decrypted string, which Color.parseColor throws
            // IllegalArgumentException on if it is not a colour it accepts.
            if (it.vip == 0) {
                binding.vipBadge.visibility = View.VISIBLE
                binding.nicknameText.setTextColor(Color.BLACK)
            } else {
                binding.vipBadge.visibility = View.GONE
                binding.nicknameText.setTextColor(Color.parseColor(StringCipher.decrypt("")))
            }

        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }


}
