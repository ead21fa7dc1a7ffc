package unnamed

/** A wallpaper shown as a small preview (a notification, a widget): its image address. */
interface WallpaperItem {
    var imgUrl: String
}
