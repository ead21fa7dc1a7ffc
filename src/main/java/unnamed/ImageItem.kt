package unnamed

/** One picture of a theme to show and save: its address. */
data class ImageItem(var url: String)
