package com.talratra.guang.base.log;

/** The log outputs the ad settings can switch on (AdConfig4.getLogConfigs). */
public enum LogConfigE {
    CONSOLE,
    FILE
}
