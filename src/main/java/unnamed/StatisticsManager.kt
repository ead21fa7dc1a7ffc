package unnamed

/** The statistics SDK: it starts collecting only once the user agreed to privacy. */
object StatisticsManager {
    var started = false
        private set

    @JvmStatic
    fun init() {
        started = FeatureConfig.isPrivacyAgreed()
    }
}
