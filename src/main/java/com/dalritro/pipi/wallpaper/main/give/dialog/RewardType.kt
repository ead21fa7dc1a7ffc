package com.dalritro.pipi.wallpaper.main.give.dialog

/** Which reward the new-user gift dialogs show; detail names it in their reports. */
enum class RewardType(val detail: String) {
    firstReward("first_reward"),
    freeSetup("free_setup"),
    freeDoubleSetup("free_double_setup"),
    weekVip("week_vip")
}
