/*
 * Declares the calls an editing screen can make on a widget editor. Every method has an empty
 * default body, and getQuickStartApps returns null by default, so an implementer overrides only
 * the calls it handles.
 */
package unnamed

import com.dalritro.pipi.wallpaper.widget_new.bean.QuickStartAppBean
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import com.dalritro.pipi.wallpaper.widget_new.custom_view.IconColumnNumBean
import com.dalritro.pipi.wallpaper.widget_new.widget_view.EditConfig

import java.util.ArrayList

interface EditConfigListener {

    /**
     * 设置界面回调
     */
    fun setCallback(callback: EditCallback) {}

    /**
     * 获取 推荐快捷软件（常用快捷）
     */
    fun getQuickStartApps(): ArrayList<QuickStartAppBean>? {
        // Null, not an empty list, is the default answer, so callers must handle null.
        return null
    }

    /**
     * 新增 推荐快捷软件（常用快捷）
     */
    fun addQuickStartApp(quickStartAppBean: QuickStartAppBean) {}

    /**
     * 图标列数选择
     */
    fun setIconColumnNum(iconColumnNumBean: IconColumnNumBean) {}

    /**
     * 设置文字颜色
     */
    fun setTextColor(colorBean: ColorBean) {}

    /**
     * 是否展示标题
     */
    fun setShowTitle(isShowTitle: Boolean) {}

    /**
     * 标题文本内容
     */
    fun setHeaderTitle(text: String) {}

    /**
     * 刷新该位置的图片
     */
    fun updatePhoto(position: Int) {}

    fun setLabel(label: String) {}

    /**
     * 设置颜色选择
     */
    fun setColorChoose(colorChoose: BackgroundColorChoose) {}

    /**
     * Takes the same BackgroundColorChoose type as setColorChoose, and by default neither does
     * anything.
     */
    fun updateBackgroundColor(choose: BackgroundColorChoose) {}

    /**
     * Takes the same ColorBean type as setTextColor, and like it does nothing unless overridden.
     */
    fun updateTextColor(color: ColorBean) {}

    /**
     * 是否开启动画播放
     */
    fun setAnimated(animated: Boolean) {}

    /**
     * 当前 选中的图片 索引
     */
    fun setScrollPosition(position: Int) {}

    /**
     * 背景透明度设置
     */
    fun setBackgroundAlpha(value: Int) {}

    /**
     * 图标切角选择
     */
    fun setIconCorner(corner: EditConfig.IconCorner) {}

    fun setLocked(locked: Boolean) {}

    /**
     * Takes no input and returns nothing, so any loaded result has to be kept in the implementer's
     * own state.
     */
    fun loadApps() {}

    /**
     * 取消选中
     */
    fun clearSelection() {}

    /**
     * 保存配置（桌面、各种配置）
     */
    fun saveConfig() {}

    /**
     * 设置 窗口 尺寸
     */
    fun setDimensions(i: Int, j: Int) {}

    /**
     * 重置各种配置（桌面、配置）
     */
    fun resetConfig() {}

    /**
     * 应用配置 各种配置
     */
    fun applyChanges() {}

    /**
     * 配置数据 刷新展示
     */
    fun refreshLayout() {}
}
