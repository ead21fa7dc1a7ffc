package com.dalritro.pipi.wallpaper.desktop.pet

/**
 * The pets the desktop island can carry. [widgetCode] is the server's widget code of the pet,
 * [lottieFileName]/[lottieImageAssets] its animation in assets, [petIconId] its grid icon.
 * The shipped pets' codes and animations are not in the sources; only "no pet" is known.
 */
enum class IslandPetEnum(
    val petId: Int,
    val petIconId: Int,
    val widgetCode: String,
    val lottieFileName: String,
    val lottieImageAssets: String,
) {
    Null(0, com.dalritro.pipi.wallpaper.R.drawable.ic_island_pet_none, "", "", ""),
}
