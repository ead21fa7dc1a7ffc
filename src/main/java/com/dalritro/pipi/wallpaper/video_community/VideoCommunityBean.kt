package com.dalritro.pipi.wallpaper.video_community

import androidx.annotation.Keep

/** A post of the video community: a video and the wallpapers, charging animations… it was made from. */
@Keep
class VideoCommunityBean {
    var id: Int = 0
    var videoId: String? = ""
    var title: String? = ""
    var videoUrl: String? = ""
    var thumbUrl: String? = ""
    var sourceVideoConfigList: ArrayList<VideoConfigBean>? = null

    // When the post started playing (for the watch-time statistics)
    @Transient
    var startTime: Long = 0
}
