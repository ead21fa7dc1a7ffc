package unnamed

/** Loads Lottie animations from assets, files or the network (Lottie's LottieCompositionFactory under the app's name). */
typealias CompositionLoader = com.airbnb.lottie.LottieCompositionFactory
