package unnamed

/** The VIP page router under the other name its callers use. */
typealias PremiumRouter = VipRouter
