package com.dalritro.pipi.wallpaper.pet

/** The four walking animations of a floating pet. */
enum class PetAnimLottie { DOWN_ANIM, UP_ANIM, LEFT_ANIM, RIGHT_ANIM }
