package com.dalritro.pipi.wallpaper.make

import java.io.Serializable

/** The picked media a make screen works on: its media-store id, file path, upload file name, byte size and MIME type. */
class MakeWallpaperParameters : Serializable {
    var id: String? = null
    var path: String? = null
    var name: String? = null
    var size: Long = 0
    var mimeType: String? = null
}
