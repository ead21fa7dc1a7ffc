package com.dalritro.pipi.wallpaper.main.give.dialog

/** Which reward the new-user gift dialogs show. */
enum class RewardType {
    firstReward,
    freeSetup,
    freeDoubleSetup,
    weekVip,
    detail
}
