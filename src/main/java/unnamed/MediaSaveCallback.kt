package unnamed

import com.dalritro.pipi.wallpaper.base.utils.media.MediaSaveError

/**
 * 媒体保存回调
 */
interface MediaSaveCallback {
    
    /**
     * 保存成功
     */
    fun onSuccess()
    
    /**
     * 保存失败
     * @param error 错误类型
     */
    fun onFailure(error: MediaSaveError)
}
