/*
 * Plain data holder; @Keep stops shrinkers from removing or renaming its fields.
 */
package com.dalritro.pipi.wallpaper.video_community

import androidx.annotation.Keep

@Keep
class VideoConfigBean {
    var id: String = ""
    var configId: String = ""
    var title: String? = ""
    var sourceType: String = ""
    var thumbUrl: String? = ""
    var setNumStr: String? = ""
}
