package unnamed

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean

/** View helpers of the widget views: their text views, text colours and images. */
object ImageLoader {
    /** Gives the text view the colour. */
    @JvmStatic
    fun textColorAction(textView: TextView, color: ColorBean) {
        textView.setTextColor(color.color)
    }

    /** Adds every TextView in the view's tree (the view itself included) to out, in layout order. */
    @JvmStatic
    fun collectTextViews(view: View?, out: MutableList<TextView>) {
        when (view) {
            is TextView -> out.add(view)
            is ViewGroup -> for (i in 0 until view.childCount) collectTextViews(view.getChildAt(i), out)
        }
    }

    @JvmStatic
    fun findTextViews(view: View?, out: MutableList<TextView>) = collectTextViews(view, out)

    /** Loads the image at the path (a file path or a URL) into the view. */
    @JvmStatic
    fun loadImage(path: String?, imageView: ImageView) {
        Glide.with(imageView).load(path).into(imageView)
    }
}
