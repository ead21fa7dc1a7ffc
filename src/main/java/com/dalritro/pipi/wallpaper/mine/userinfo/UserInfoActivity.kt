/*
 * Shows and edits a user profile screen built from four included rows (avatar, name, gender and
 * age), each with a title and an info text. Setup wires the row clicks, then fills the titles and
 * login state from UserSessionManager. The HomePresenter, with this activity as its UserInfoView
 * callback, delivers profile data through showUserInfo or clearUserInfo. The gender and age rows
 * open popup dialogs whose results are written straight into the row text. The age dialog needs
 * ageDescList, which only showUserInfo fills, so an age click before that data arrives asks the
 * presenter to load again instead. Login results arrive over EventBus as LoginEvent on the main
 * thread.
 */
package com.dalritro.pipi.wallpaper.mine.userinfo

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.bean.UserInfoBean
import com.dalritro.pipi.wallpaper.mine.elment.LoginDialog

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import unnamed.AgeListener
import unnamed.EventTracker
import unnamed.GenderListener
import com.bumptech.glide.Glide
import unnamed.LoginEvent
import unnamed.PopupDialog
import unnamed.StringDecoder
import unnamed.UserSessionManager
import unnamed.UserInfoView

class UserInfoActivity : BaseActivity(), UserInfoView {

    /**
     * Selection code handed to GenderDialog: 2 or 1 as set by showUserInfo or the gender dialog
     * result, and 0 until either runs.
     */
    private var genderType : Int  = 0
    /**
     * Options for the age dialog; it stays null until showUserInfo stores the presenter's list,
     * and onAgeClick treats null as data not loaded yet.
     */
    private var ageDescList: ArrayList<String>? = null
    private val presenter = HomePresenter()



    override fun initData() {
        super.initData()
        // The !! assumes the layout from getLayoutId contains each included row; a missing id
        // throws here.
        findCachedView(R.id.userInfoGenderInclude)!!.setOnClickListener( ::onGenderClick)
        findCachedView(R.id.userInfoAgeInclude)!!.setOnClickListener( ::onAgeClick)
        findCachedView(R.id.userInfoNameInclude)!!.setOnClickListener ( ::onNameClick)

        initInfoRows()
    }

    private fun onGenderClick(v : View) {
        EventTracker.track(
            StringDecoder.decode(""),
            EventTracker.buildParams(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode("")
            )
        )

        // The listener updates genderType, so the next opening of the dialog starts from the
        // latest choice.
        PopupDialog.Builder(this).setDialog(GenderDialog(this,genderType,object : GenderListener{
            override fun onGenderResult(gender: String?) {
                if (gender == null){
                    return
                }
                // A value matching neither decoded label leaves genderType unchanged, but the text
                // below is still shown.
                if (gender == StringDecoder.decode("")){
                    genderType = 2
                }else if (gender == StringDecoder.decode("")){
                    genderType = 1
                }

                findCachedView(R.id.userInfoGenderInclude)!!.findViewById<TextView>(R.id.info).text  = gender
            }
        }
        )).show()
    }

    private  fun onAgeClick(v : View) {

        // Without the option list the dialog can't be built, so the click shows a toast and
        // re-requests the profile; the user must tap again after showUserInfo has run.
        if (ageDescList == null){
            Toast.makeText(applicationContext,StringDecoder.decode(""),Toast.LENGTH_SHORT).show()
            initListeners()
            return
        }

        EventTracker.track(
            StringDecoder.decode(""),
            EventTracker.buildParams(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode("")
            )
        )
        PopupDialog.Builder(this).setDialog(
            AgeDialog(this, ageDescList!!, object : AgeListener {
                override fun onAgeResult(age: String?) {
                    if (age == null){
                        return
                    }
                    // Only the row text changes; an age choice touches neither ageDescList nor
                    // genderType.
                    findCachedView(R.id.userInfoAgeInclude)!!.findViewById<TextView>(R.id.info).text = age
                }
            })
        )
            .show()
    }

     private fun onNameClick(v : View) {
        // This opens only while the name row is clickable; initInfoRows and a successful login
        // turn its clicks off.
        PopupDialog.Builder(this).setDialog(LoginDialog(this)).show()
     }

    /**
     * Runs on the main thread so the view updates below happen on the UI thread; events where
     * isLoggedIn is false change nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: LoginEvent) {
        // 处理登录事件，更新UI等
        if (event.isLoggedIn()) {
            // 更新UI以显示用户已登录
            findCachedView(R.id.userInfoNameInclude)!!.findViewById<TextView>(R.id.info).setText(UserSessionManager.accountInfo?.details?.label)
            Glide.with(this).load(UserSessionManager.accountInfo?.details?.subtitle).into(
                findCachedView(
                    R.id.userInfoAvatarInclude
                )!!.findViewById<ImageView>(R.id.userInfoAvatar))
            // Once logged in, the name row stops opening the login dialog.
            findCachedView(R.id.userInfoNameInclude)!!.isClickable = false
        }
    }

    private fun initInfoRows(){
        (findCachedView(R.id.tvTitle) as TextView).text = StringDecoder.decode("")
        // Hides the rulerId image in the avatar row only; the other rows keep theirs.
        findCachedView(
            R.id.userInfoAvatarInclude
        )!!.findViewById<ImageView>(R.id.rulerId).visibility = View.GONE
        findCachedView(
            R.id.userInfoAvatarInclude
        )!!.findViewById<TextView>(R.id.title).text = StringDecoder.decode("")
        findCachedView(
            R.id.userInfoAgeInclude
        )!!.findViewById<TextView>(R.id.title).text = StringDecoder.decode("")
        findCachedView(
            R.id.userInfoGenderInclude
        )!!.findViewById<TextView>(R.id.title).text = StringDecoder.decode("")
        findCachedView(
            R.id.userInfoNameInclude
        )!!.findViewById<TextView>(R.id.title).text = StringDecoder.decode("")
        // Logged-in users see their label and remote avatar with the name row locked; otherwise
        // placeholder text and the bundled ic_head_w44 image are shown, and the row stays tappable
        // to log in.
        if (UserSessionManager.hasAccountInfo()){
            findCachedView(R.id.userInfoNameInclude)!!.isClickable = false
            findCachedView(R.id.userInfoNameInclude)!!.findViewById<TextView>(R.id.info).text = UserSessionManager.accountInfo?.details?.label
            Glide.with(this).load(UserSessionManager.accountInfo?.details?.subtitle).into(findCachedView(
                R.id.userInfoAvatarInclude
            )!!.findViewById<ImageView>(R.id.userInfoAvatar))
        }else{
            findCachedView(R.id.userInfoNameInclude)!!.findViewById<TextView>(R.id.info).text = StringDecoder.decode("")
            findCachedView(R.id.userInfoNameInclude)!!.isClickable = true
            Glide.with(this).load(R.mipmap.ic_head_w44).into(findCachedView(
                R.id.userInfoAvatarInclude
            )!!.findViewById<ImageView>(R.id.userInfoAvatar))
        }

    }
    override fun initListeners() {
        // The presenter reports back through the UserInfoView callback set in initViews.
        presenter.loadUserInfo()
    }

    override fun getLayoutId(): Int {
        return R.layout.layout_user_info_activity
    }

    override fun initViews() {
        super.initViews()
        // This registration is what lets onMessageEvent receive LoginEvent posts.
        EventBus.getDefault().register(this)
        presenter.setUserInfoCallback(this)
        EventTracker.track(
            StringDecoder.decode(""),
            EventTracker.buildParams(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                state = StringDecoder.decode("")
            )
        )

    }

    override fun showUserInfo(userInfoBean: UserInfoBean) {
        findCachedView(R.id.userInfoGenderInclude)!!.findViewById<TextView>(R.id.info).text = userInfoBean.sexDesc
        findCachedView(R.id.userInfoAgeInclude)!!.findViewById<TextView>(R.id.info).text = userInfoBean.ageDesc

        ageDescList = userInfoBean.ageDescList

        // A sexDesc equal to the decoded label gives 2, and any other value gives 1, the same
        // mapping as the first branch in onGenderResult.
        genderType = if (userInfoBean.sexDesc.equals(StringDecoder.decode(""))) 2 else 1


    }

    /**
     * The code argument is unused; only the gender and age texts are reset, while ageDescList and
     * genderType keep their last values, so the age dialog can still open with an earlier list.
     */
    override fun clearUserInfo(code: Int) {
        findCachedView(R.id.userInfoGenderInclude)!!.findViewById<TextView>(R.id.info).text = StringDecoder.decode("")
        findCachedView(R.id.userInfoAgeInclude)!!.findViewById<TextView>(R.id.info).text = StringDecoder.decode("")
    }


}
