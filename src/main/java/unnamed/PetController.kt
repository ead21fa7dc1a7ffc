package unnamed

import com.airbnb.lottie.LottieAnimationView
import com.dalritro.pipi.wallpaper.pet.PetAnimLottie

/** A pet on screen that PetWanderer walks around: its place, its bounds and its animation view. */
interface PetController {
    fun getAnimPath(lottie: PetAnimLottie): String
    val curX: Int
    val curY: Int
    val borderWidth: Int
    val borderHeight: Int
    val petHeight: Int
    val petWidth: Int
    val lottieView: LottieAnimationView
    fun moveTo(x: Int, y: Int)
}
