/*
 * Returns the fixed KotlinVersion 1.7.10 through a static accessor.
 */
package unnamed

import kotlin.jvm.JvmStatic

@Suppress("unused")
object VersionProvider {
    @JvmStatic
    fun currentVersion(): KotlinVersion {
        return KotlinVersion(1, 7, 10)
    }
}
