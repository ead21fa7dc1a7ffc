package com.talratra.guang.adcore.global;

/** The ad formats a position can carry, as the position config names them. */
public enum AdSourceType {
    SPLASH, FEED, BANNER, INTERACTION, REWARD_VIDEO, FULL_VIDEO, OTHER, ERROR
}
