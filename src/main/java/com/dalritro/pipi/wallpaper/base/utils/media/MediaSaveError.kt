package com.dalritro.pipi.wallpaper.base.utils.media

/** Why a picture could not be saved to the gallery. */
enum class MediaSaveError {
    /** The picture could not be downloaded. */
    DOWNLOAD_FAILED,

    /** The gallery did not take the picture. */
    SAVE_FAILED
}
