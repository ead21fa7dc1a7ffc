/*
 * View callback, extending BaseView, invoked when a topic wallpaper item is clicked.
 */
package unnamed

import com.dalritro.pipi.wallpaper.home.bean.TopicWallPaperBean

interface TopicClickListener : BaseView {

    /**
     * 点击专题回调
     */
    fun onTopicClick(item: TopicWallPaperBean)
}
