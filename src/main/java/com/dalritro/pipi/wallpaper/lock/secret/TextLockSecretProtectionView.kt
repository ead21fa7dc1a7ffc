/*
 * A RelativeLayout that lets the user pick a security question from a pop-up list and type an
 * answer, either to store it or to check it against the stored pair. Construction reads one
 * boolean styled attribute, inflates the layout and then wires the question picker and the confirm
 * and close buttons. That attribute chooses between the checking path (verifyAnswer, closeByUser)
 * and the storing path (saveSecretAnswer, openSettingMode). The chosen question travels as the tag
 * of the issues TextView, which both paths read back. Results reach the host through
 * SecretProtectionListener, and tracking events go out on becoming visible, on confirm and on
 * closing.
 */
package com.dalritro.pipi.wallpaper.lock.secret

import android.annotation.TargetApi
import android.content.Context
import android.content.res.TypedArray
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.lock.TextLockManager
import unnamed.DialogHelper
import unnamed.EventTracker
import unnamed.StringCipher

class TextLockSecretProtectionView : RelativeLayout {

    /**
     * Set by both constructors but never read here; the methods call getContext() instead.
     */
    private var context: Context? = null
    /**
     * While this is null, verify and close outcomes are dropped without notice.
     */
    private var listener: SecretProtectionListener? = null
    /**
     * Read from styleable index 0 with a default of false; true installs the verify buttons and
     * false the setup buttons.
     */
    private var settingMode: Boolean = false

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        this.context = context
        // Order matters: setupIssues branches on settingMode, so attributes must be read first,
        // and its findViewById calls only work after inflation.
        this.readAttributes(attrs)
        this.inflateLayout()
        this.setupIssues()
    }

    @TargetApi(21)
    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int,
        defStyleRes: Int
    ) : super(context, attrs, defStyleAttr, defStyleRes) {
        this.context = context
        this.readAttributes(attrs)
        this.inflateLayout()
        this.setupIssues()
    }

    interface SecretProtectionListener {
        fun onVerified()
        fun onClose()
    }

    fun setSecretProtectionListener(secretListener: SecretProtectionListener) {
        this.listener = secretListener
    }

    /**
     * Every call with VISIBLE sends a tracking event, even when the view was already visible.
     */
    override fun setVisibility(visibility: Int) {
        super.setVisibility(visibility)
        if(visibility == View.VISIBLE) {
            showDialog("",StringCipher.decrypt(""))
        }
    }

    fun inflateLayout() {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_text_lock_secret_protection, this, true)
    }

    private fun readAttributes(attrs: AttributeSet?) {
        val a: TypedArray = getContext().obtainStyledAttributes(attrs, R.styleable.SecretProtectionView)
        settingMode = a.getBoolean(0, false)
    }

    private fun setupIssues() {
        // Picking a question stores the enum itself in the TextView's tag; closing only hides the
        // pop-up and keeps the earlier choice.
        findViewById<IssuesPopLayout>(R.id.issuesPopLayout).setListener(object : IssuesPopLayout.IssuesPopListener{
            override fun onIssueSelected(ie: IssuesEnum) {
                findViewById<TextView>(R.id.issues).text = ie.key
                findViewById<TextView>(R.id.issues).tag = ie
                findViewById<IssuesPopLayout>(R.id.issuesPopLayout).visibility = View.GONE
            }

            override fun onClose() {
                findViewById<IssuesPopLayout>(R.id.issuesPopLayout).visibility = View.GONE
            }

        })

        // Seeding the tag with issues_1 means the casts in verifyAnswer and saveSecretAnswer find
        // an IssuesEnum even if the picker is never opened.
        findViewById<TextView>(R.id.issues).text = IssuesEnum.issues_1.key
        findViewById<TextView>(R.id.issues).tag = IssuesEnum.issues_1
        findViewById<TextView>(R.id.issues).setOnClickListener {
            showIssuesPop(it)
        }

        if (settingMode) {
            showVerifyButtons()
        } else {
            showSetupButtons()
        }

        // Here visibility is the value at construction time, so a view built visible also sends
        // the event that setVisibility would send.
        if(visibility == View.VISIBLE) {
            showDialog("",StringCipher.decrypt(""))
        }

    }

    private fun showIssuesPop(it: View) {
        findViewById<IssuesPopLayout>(R.id.issuesPopLayout).visibility = View.VISIBLE
    }

    private fun showVerifyButtons() {
        findViewById<TextView>(R.id.confirm).setOnClickListener {
            verifyAnswer(it)
        }
        findViewById<ImageView>(R.id.close).setOnClickListener {
            closeByUser(it)
        }
    }

    private fun closeByUser(it: View) {
        listener?.onClose()
    }

    private fun verifyAnswer(it: View) {
        val issuesEnum = findViewById<TextView>(R.id.issues).tag as IssuesEnum
        var answer = findViewById<EditText>(R.id.answer).text.toString()
        // Every space is removed, not just the outer ones: "a b" becomes "ab". saveSecretAnswer
        // strips the same way, so stored and typed answers compare alike.
        answer = answer.replace(" ", "")

        when {
            TextUtils.isEmpty(answer) -> {
                showDialog(
                    StringCipher.decrypt(""),
                    pageId = StringCipher.decrypt("")
                )
                ToastUtils.showLong(StringCipher.decrypt(""))
            }

            else -> {
                // The event is sent before the comparison, so each non-empty attempt is tracked
                // whether or not it passes.
                showDialog(
                    StringCipher.decrypt(""),
                    pageId = StringCipher.decrypt("")
                )

                // Both must match. With issues_1 and "ab" stored, typing "a b" under issues_1
                // passes, but the same answer under another question fails.
                if (
                    issuesEnum.key == TextLockManager.getLockedPage() &&
                    answer == TextLockManager.getTextLockPage()
                ) {
                    listener?.onVerified()
                } else {
                    ToastUtils.showLong(StringCipher.decrypt(""))
                }
            }
        }

    }

    // Reports a tracking event for this screen
    private fun showDialog(
        eventName: String?,
        eventPage: String? = StringCipher.decrypt(""),
        pageId: String? = ""
    ) {
        // A null eventName becomes the text "null" through toString rather than failing.
        EventTracker.track(
            StringCipher.decrypt(""), EventTracker.createEvent(
                StringCipher.decrypt(""),
                StringCipher.decrypt(""),
                eventName.toString(),
                eventPage.toString(),
                pageId = pageId.toString()
            )
        )
    }

    private fun showSetupButtons() {
        findViewById<TextView>(R.id.confirm).setOnClickListener {
            saveSecretAnswer(it)
        }
        findViewById<ImageView>(R.id.close).setOnClickListener {
            openSettingMode(it)
        }
    }

    private fun openSettingMode(it: View) {
        // The keyboard is hidden before the dialog opens so it does not stay over the dialog.
        KeyboardUtils.hideSoftInput(findViewById<EditText>(R.id.answer))
        // Back presses and outside touches cannot dismiss this dialog; only its callback leads on
        // to closeFromSettings.
        DialogHelper.Builder(getContext()).dismissOnBackPressed(false).dismissOnTouchOutside(false).asCustom(
            TextLockSecretProtectionHintDialog(ActivityUtils.getTopActivity()) {
                closeFromSettings()
            }
        ).show()

    }

    private fun closeFromSettings() {
        showDialog(StringCipher.decrypt(""))
        listener?.onClose()
    }

    private fun saveSecretAnswer(it: View) {
        var answer = findViewById<EditText>(R.id.answer).text.toString()
        answer = answer.replace(" ", "")
        var issuesEnum = findViewById<TextView>(R.id.issues).tag as IssuesEnum
        when {
            TextUtils.isEmpty(answer) -> {
                showDialog(StringCipher.decrypt(""),
                    pageId = StringCipher.decrypt(""))
                ToastUtils.showLong(StringCipher.decrypt(""))
            }
            else -> {
                // The question key and the stripped answer are stored together; verifyAnswer later
                // compares against this pair.
                TextLockManager.saveLockedPageInfo(
                    issuesEnum.key,
                    answer
                )
                showDialog(StringCipher.decrypt(""),
                    pageId = StringCipher.decrypt(""))
                // Storing reports success through onVerified, the same callback the checking path
                // uses.
                listener?.onVerified()
            }
        }

    }

}
