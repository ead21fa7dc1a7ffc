package unnamed

object ApiEndpoints {
    const val querySpecialWallpaperPath = "innovate-wallpaper-service/api/wallpaper/querySpecialWallpaper"

    // Base URL for the configured environment: 0 is test, 2 and any other value select their own hosts
    fun getBaseUrl(): String {
        val env = ServiceLocator.get(AdServiceImpl::class.java).environment.toIntOrNull() ?: 1
        return if (env != 0) {
            if (env != 2) "https://api.wallpaper.example/" else "https://web.wallpaper.example/"
        } else {
            "https://test-api.wallpaper.example/"
        }
    }
}
