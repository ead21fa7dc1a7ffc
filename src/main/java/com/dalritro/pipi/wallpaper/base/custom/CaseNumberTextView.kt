/*
 * A text view that opens a link when tapped. init routes through the overridden
 * setOnClickListener, which drops any listener a caller supplies and installs one that starts an
 * Intent built from a decrypted action and URI.
 */
package com.dalritro.pipi.wallpaper.base.custom

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import unnamed.StringCipher

class CaseNumberTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatTextView(context, attrs) {

    private val viewCache = mutableMapOf<Int, View>()

    // Any listener passed in is ignored; a click always opens the link.
    override fun setOnClickListener(l: View.OnClickListener?) {
        super.setOnClickListener { openLink() }
    }

    fun clearViewCache() {
        viewCache.clear()
    }

    fun findCachedView(id: Int): View? {
        // Caches lookups by id. A miss takes the non-local return with null, so nothing is stored
        // and the next call searches again.
        return viewCache.getOrPut(id) {
            findViewById<View>(id) ?: return null
        }
    }

    init {
        setOnClickListener(null)
    }

    private fun openLink() {
        val uri = Uri.parse(StringCipher.decrypt(""))
        val intent = Intent(StringCipher.decrypt(""), uri)
        context.startActivity(intent)
    }
}
