package com.dalritro.pipi.wallpaper.base.ad

/**
 * The ad positions the app shows: adCode is the position the ad configuration names, adType picks the frequency caps.
 * 11xxx launch, 2xxxx interstitials, 33xxx and 55xxx feed cells, 44xxx reward-video gates.
 */
enum class AdTag(val adCode: String, val adDes: String, val adType: AdType) {
    AD_11001("11001", "splash 11001", AdType.NULL),
    AD_11003("11003", "full screen 11003", AdType.FULL),
    AD_11006("11006", "full screen 11006", AdType.FULL),
    AD_20004("20004", "interstitial 20004", AdType.INSERT),
    AD_22012("22012", "interstitial 22012", AdType.INSERT),
    AD_22016("22016", "interstitial 22016", AdType.INSERT),
    AD_22017("22017", "interstitial 22017", AdType.INSERT),
    AD_22018("22018", "interstitial 22018", AdType.INSERT),
    AD_22020("22020", "interstitial 22020", AdType.INSERT),
    AD_33001("33001", "feed 33001", AdType.FLOW),
    AD_33002("33002", "feed 33002", AdType.FLOW),
    AD_33009("33009", "feed 33009", AdType.FLOW),
    AD_33010("33010", "feed 33010", AdType.FLOW),
    AD_33016("33016", "feed 33016", AdType.FLOW),
    AD_33017("33017", "feed 33017", AdType.FLOW),
    AD_33018("33018", "feed 33018", AdType.FLOW),
    AD_33019("33019", "feed 33019", AdType.FLOW),
    AD_33020("33020", "feed 33020", AdType.FLOW),
    AD_33021("33021", "feed 33021", AdType.FLOW),
    AD_33022("33022", "feed 33022", AdType.FLOW),
    AD_33024("33024", "feed 33024", AdType.FLOW),
    AD_33025("33025", "feed 33025", AdType.FLOW),
    AD_33026("33026", "feed 33026", AdType.FLOW),
    AD_33027("33027", "feed 33027", AdType.FLOW),
    AD_33028("33028", "feed 33028", AdType.FLOW),
    AD_33029("33029", "feed 33029", AdType.FLOW),
    AD_33030("33030", "feed 33030", AdType.FLOW),
    AD_33031("33031", "feed 33031", AdType.FLOW),
    AD_33032("33032", "feed 33032", AdType.FLOW),
    AD_33033("33033", "feed 33033", AdType.FLOW),
    AD_33034("33034", "feed 33034", AdType.FLOW),
    AD_44020("44020", "reward video 44020", AdType.MOTIVATIONAL),
    AD_44021("44021", "reward video 44021", AdType.MOTIVATIONAL),
    AD_44022("44022", "reward video 44022", AdType.MOTIVATIONAL),
    AD_44023("44023", "reward video 44023", AdType.MOTIVATIONAL),
    AD_44024("44024", "reward video 44024", AdType.MOTIVATIONAL),
    AD_44025("44025", "reward video 44025", AdType.MOTIVATIONAL),
    AD_44029("44029", "reward video 44029", AdType.MOTIVATIONAL),
    AD_44030("44030", "reward video 44030", AdType.MOTIVATIONAL),
    AD_44035("44035", "reward video 44035", AdType.MOTIVATIONAL),
    AD_55002("55002", "feed 55002", AdType.FLOW)
}
