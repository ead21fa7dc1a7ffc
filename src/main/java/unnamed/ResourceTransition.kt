package unnamed

/** Glide's resource transition under the name the code uses. */
typealias ResourceTransition<R> = com.bumptech.glide.request.transition.Transition<R>
