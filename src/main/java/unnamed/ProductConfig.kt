package unnamed

/** The product (skin) this build is: the product code the application set on AppConfig. */
object ProductConfig {
    @JvmStatic
    fun getProductName(): String = AppConfig.prdId
}
