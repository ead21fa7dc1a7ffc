package unnamed

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.Toast

/** A toast that shows the given layout in the middle of the screen. */
class CustomToast(private val context: Context, private val layoutId: Int) {
    fun show() {
        @Suppress("DEPRECATION")
        Toast(context.applicationContext).apply {
            view = LayoutInflater.from(context).inflate(layoutId, null)
            duration = Toast.LENGTH_SHORT
            setGravity(Gravity.CENTER, 0, 0)
        }.show()
    }
}
