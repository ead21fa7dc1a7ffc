package unnamed

import android.graphics.drawable.Drawable
import com.bumptech.glide.RequestBuilder

/** Glide's request for a drawable, under the name the app casts it to. */
typealias GlideImageRequest = RequestBuilder<Drawable>
