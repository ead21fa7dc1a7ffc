package com.dalritro.pipi.wallpaper.base

/** The experiments whose marks the launch fetches (unnamed.ExperimentConfigCache), by their codes. */
enum class ABType(val code: String) {
    /** Whether an auto-renewing purchase asks the user to agree to its terms first (marks 0, 1, 2). */
    CHECK_IS_AGREE_PROXY("check_is_agree_proxy"),
}
