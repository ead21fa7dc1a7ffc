package unnamed

/** Glide's custom target under the name the code uses. */
typealias LoadTarget<T> = com.bumptech.glide.request.target.CustomTarget<T>
