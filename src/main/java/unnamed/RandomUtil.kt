package unnamed

/** Base of the random-value helper holders (UtilityHolder). */
open class RandomUtil
