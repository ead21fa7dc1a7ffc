package unnamed

/** EventBus event: a page asks for an interstitial ad; [type] picks the position (DetailView: 1, 2 or the default 0). */
class AdEvent(val type: Int = 0)
