package unnamed

/** A parsed Lottie animation (Lottie's LottieComposition under the app's name). */
typealias AnimationComposition = com.airbnb.lottie.LottieComposition
