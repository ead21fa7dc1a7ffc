package unnamed

/** What the application tells the account and ad SDK about itself ([AccountManager.init]). */
class SdkConfig private constructor(
    val environment: Int,
    val productId: String,
    val channel: String,
    val appId: String,
    val extra: String,
) {
    class Builder {
        private var environment = 1
        private var productId = ""
        private var channel = ""
        private var appId = ""
        private var extra = ""

        fun setEnvironment(environment: Int) = apply { this.environment = environment }
        fun setProductId(productId: String) = apply { this.productId = productId }
        fun setChannel(channel: String) = apply { this.channel = channel }
        fun setAppId(appId: String) = apply { this.appId = appId }
        fun setExtra(extra: String) = apply { this.extra = extra }
        fun build() = SdkConfig(environment, productId, channel, appId, extra)
    }

    companion object {
        /** Whether the SDK logs its config (test environments only). */
        @JvmStatic
        fun isConfigEnabled(): Boolean = AccountManager.isDebug()

        /** Whether the user agreed to privacy, so that the SDKs may collect device data. */
        @JvmStatic
        fun isSdkReady(): Boolean = FeatureConfig.isPrivacyAgreed()
    }
}
