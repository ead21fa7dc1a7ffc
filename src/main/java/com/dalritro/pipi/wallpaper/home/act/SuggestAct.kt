/*
 * Lets the user type a suggestion of at most 50 characters and send it through HomePresenter,
 * which reports back via the SuggestView methods. A TextWatcher on the input trims overlong text,
 * updates the character counter and switches the submit button between an active and a grey
 * background. Submitting empty text only shows a toast, while a successful submission shows a
 * toast and closes the screen.
 */
package com.dalritro.pipi.wallpaper.home.act

import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.home.HomePresenter
import unnamed.StringCipher
import unnamed.SuggestView

class SuggestAct : BaseActivity(), SuggestView {

    /**
     * Assigned in initViews; the submit click reads it directly, so initViews must have run before
     * any submit.
     */
    lateinit var presenter: HomePresenter

    override fun getLayoutId(): Int {
        return R.layout.activity_suggest
    }

    override fun initData() {
        super.initData()
        findViewById<TextView>(R.id.tvTitle).text = StringCipher.decrypt("")
    }

    override fun initViews() {
        super.initViews()
        presenter = HomePresenter(this)
    }

    override fun initEvent() {
        super.initEvent()
        findViewById<EditText>(R.id.edtSuggestInput).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                val text = s.toString()
                // Text over 50 characters is cut to the first 50 with the cursor moved to the end;
                // setText fires this watcher again with the 50-character text, and that second
                // pass updates the counter, so pasting 60 characters ends with a count of 50.
                if (text.length > 50) {
                    val substring = text.subSequence(0, 50)
                    findViewById<EditText>(R.id.edtSuggestInput).setText(substring.toString());
                    findViewById<EditText>(R.id.edtSuggestInput).setSelection(substring.toString().length);
                } else findViewById<TextView>(R.id.tvSuggestNum).setText(text.length.toString() + StringCipher.decrypt(
                            ""
                        ))
                // Reads the field rather than s so the button reflects the trimmed text.
                updateSubmitButton(findViewById<EditText>(R.id.edtSuggestInput).text.toString())
            }
        })
        findViewById<TextView>(R.id.tvSuggestSubmit).setOnClickListener {
            val content = findViewById<EditText>(R.id.edtSuggestInput).text.toString()
            // Only zero-length text is rejected; whitespace-only input is submitted.
            if (TextUtils.isEmpty(content))
                ToastUtils.showShort(StringCipher.decrypt(""))
            else
                presenter.submitSuggestion(content)
        }
    }

    override fun onLoadFinished(count: Int) {
    }

    private fun updateSubmitButton(contentStr: String) {
        // Only visual: any non-empty content gets the active background, otherwise the grey one,
        // while the click handler checks emptiness on its own.
        if (contentStr.isNotEmpty()) {
            findViewById<TextView>(R.id.tvSuggestSubmit)
                .setBackgroundResource(R.drawable.bg_common_button_c24)
        } else {
            findViewById<TextView>(R.id.tvSuggestSubmit)
                .setBackgroundResource(R.drawable.bg_e6e6e6_c24)
        }
    }

    /**
     * Called by the presenter after a successful submission; shows a confirmation toast, then
     * closes the screen.
     */
    override fun showSuccessAndFinish() {
        Toast.makeText(this, StringCipher.decrypt(""), Toast.LENGTH_SHORT)
            .show()
        finish()
    }
}
