package com.dalritro.pipi.wallpaper.main.give.dialog

/** Which reward the new-user gift dialogs show; [detail] is the reward's code in their reports. */
enum class RewardType(val detail: Int) {
    firstReward(1),
    freeSetup(2),
    freeDoubleSetup(3),
    weekVip(4),
}
