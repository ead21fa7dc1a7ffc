package unnamed

/** Whether this cold start already showed the VIP page instead of the splash ad. */
object LaunchFlags {
    @Volatile
    private var shown = false

    @JvmStatic
    fun isShown(): Boolean = shown

    @JvmStatic
    fun markShown() {
        shown = true
    }
}
