/*
 * Defines a closed set of widget edit options as a sealed class, where each data-class subtype
 * holds the values for one kind of setting, such as text, transparency, photos, colors or a
 * weather location. Because the class is sealed, a when over an EditConfig can be exhaustive
 * without an else branch. Many fields are var, so an editor can change a config in place, while
 * val fields such as StudentGender.gender can only change through copy(). The companion object
 * pairs subtype Class objects with description strings, which callers look up by a config's
 * runtime class.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view

import androidx.annotation.Keep

import com.dalritro.pipi.wallpaper.widget_new.bean.CustomAvatarBean
import com.dalritro.pipi.wallpaper.widget_new.bean.DesktopAudioAvatarBean
import com.dalritro.pipi.wallpaper.widget_new.bean.DesktopAudioBean
import com.dalritro.pipi.wallpaper.widget_new.bean.LocationBean
import com.dalritro.pipi.wallpaper.widget_new.bean.MultiPhotoListBean
import com.dalritro.pipi.wallpaper.widget_new.bean.PictureBorderBean
import com.dalritro.pipi.wallpaper.widget_new.bean.QuickStartAppBean
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import com.dalritro.pipi.wallpaper.widget_new.custom_view.IconColumnNumBean

import unnamed.StringCipher

/**
 * 组件编辑配置，每个子类对应一种配置项. <br></br>
 * TEXT：一行文本输入对应[EditConfig.CustomText] <br></br>
 * COLOR：背景颜色[EditConfig.BackgroundColor] <br></br>
 * ALPHA：透明度[EditConfig.Alpha] <br></br>
 * STUDENT_GENDER：性别[EditConfig.StudentGender] <br></br>
 * TIME_FORMAT：时间格式[EditConfig.TimeFormat] <br></br>
 */
sealed class EditConfig() {
    /**
     * 一行文本输入
     * @param title 标题
     * @param text  输入的文本
     * @param maximum 输入长度上限
     */
    @Keep
    data class CustomText(
        val title: String,
        var text: String,
        val maximum: Int
    ) : EditConfig()

    /**
     *
     * @param alpha 透明度
     */
    @Keep
    data class Alpha(var alpha: Int) : EditConfig()

    /**
     * Memorial day setting with a cycle value and a Long time. Both fields are var and both take
     * part in the generated equals and hashCode, so changing either after the instance is stored
     * in a HashSet or used as a HashMap key makes later lookups miss it.
     */
    @Keep
    data class MemorialDaySetting(
        var cycleTime: Int,
        var time: Long
    ) : EditConfig()

    /**
     * 性别选择，int类型
     * @param gender 性别
     */
    @Keep
    data class StudentGender(val gender: Int) : EditConfig()

    /**
     * 时间格式，boolean类型
     * @param is24HourFormat false：12小时制，true：24小时制
     */
    @Keep
    data class TimeFormat(val is24HourFormat: Boolean) : EditConfig()

    /**
     * 选取照片
     * @param fileUrl 照片路径
     */
    @Keep
    data class PhotoSelect(val fileUrl: String = "") : EditConfig()

    /**
     *
     * @param quickBean 快捷启动应用对应实体类
     */
    @Keep
    data class AppSelect(var quickBean: QuickStartAppBean?) : EditConfig()

    /**
     * 应用列数
     * @param iconColumnNumBean 行列数对应实体类
     */
    @Keep
    data class IconColumnNum(var iconColumnNumBean: IconColumnNumBean) : EditConfig()

    /**
     * icon圆角
     */
    @Keep
    data class IconCorner(
        var corner: Int = 7,
        var min: Int = 0,
        var max: Int = 20
    ) : EditConfig()

    /**
     * 多张图片切换
     * @param photos 可切换照片数组
     */
    @Keep
    data class MultiPhotoSelect(
        val photos: ArrayList<MultiPhotoListBean> = ArrayList()
    ) : EditConfig()

    /**
     * 轮播间隔，为 Long类型
     * @param interval 轮播间隔
     */
    @Keep
    data class PicturePollingInterval(var interval: Long) : EditConfig()

    /**
     * 图片边框
     * @param borderBean 边框对应实体类
     */
    @Keep
    data class PictureBorder(var borderBean: PictureBorderBean) : EditConfig()

    /**
     * Special effect given by a name and an Int resId. Equality compares both fields, so two
     * instances with the same effectName but different resId are not equal.
     */
    @Keep
    data class SpecialEffects(
        var effectName: String,
        var resId: Int
    ) : EditConfig()

    /**
     * 文字颜色
     * @param textColor 文字颜色
     */
    @Keep
    data class TextColor(val textColor: ColorBean) : EditConfig()

    /**
     * 背景色
     * @param backgroundColor 背景色
     */
    @Keep
    data class BackgroundColor(val backgroundColor: BackgroundColorChoose) : EditConfig()

    /**
     * 木鱼选择音效
     * @param soundName 音效名称
     */
    @Keep
    data class WoodenFishSound(var soundName: String) : EditConfig()

    /**
     * 敲击方式
     * @param auto true：自动，false：手动
     */
    @Keep
    data class WoodenFishTappingMethod(var auto: Boolean) : EditConfig()

    /**
     * 桌面音频配置
     * @param voice 配音
     * @param avatar 头像
     * @param componentText 组件文字
     * @param messageText 信息文字
     */
    @Keep
    data class DesktopAudioSetting(
        var voice: DesktopAudioBean,
        var avatar: DesktopAudioAvatarBean,
        var componentText: String,
        var messageText: String,
    ) : EditConfig()

    /**
     * 自定义头像
     * @param title 标题
     * @param customAvatarBean 保存的头像类型
     */
    @Keep
    data class CustomAvatar(
        val title: String,
        val customAvatarBean: CustomAvatarBean,
    ) : EditConfig()

    /**
     * Two switches: control is val and fixed at construction, while effect is var and can be
     * flipped in place. To change control, build a new instance, for example with copy(control =
     * true).
     */
    @Keep
    data class AirConditioner(
        val control: Boolean,
        var effect: Boolean,
    ) : EditConfig()

    /**
     * 自定义区域天气
     * @param locationBean 定位对应实体类
     */
    @Keep
    data class CustomAreaWeather(
        var locationBean: LocationBean,
        val dailyNum: Int = 1
    ) : EditConfig()

    /**
     * 配置类型与描述文字的对应关系
     */
    companion object {
        // Built once, when the companion object is first used, and every decrypt call runs at that
        // point. Keys are exact Class objects, so a lookup must use the subtype's javaClass, as in
        // descMapping[config.javaClass], and a superclass or other class gives no match. Subtypes
        // without a key, such as CustomText, DesktopAudioSetting and AirConditioner, get null from
        // get. mapOf keeps insertion order when iterated, and if a key were repeated, the later
        // pair would win.
        val descMapping: Map<Class<out Any>, String> = mapOf(
            TextColor::class.java to StringCipher.decrypt(""),
            BackgroundColor::class.java to StringCipher.decrypt(""),
            Alpha::class.java to StringCipher.decrypt(""),
            StudentGender::class.java to StringCipher.decrypt(""),
            TimeFormat::class.java to StringCipher.decrypt(""),
            AppSelect::class.java to StringCipher.decrypt(""),
            PhotoSelect::class.java to StringCipher.decrypt(""),
            IconColumnNum::class.java to StringCipher.decrypt(""),
            IconCorner::class.java to StringCipher.decrypt(""),
            MultiPhotoSelect::class.java to StringCipher.decrypt(""),
            PicturePollingInterval::class.java to StringCipher.decrypt(""),
            PictureBorder::class.java to StringCipher.decrypt(""),
            SpecialEffects::class.java to StringCipher.decrypt(""),
            WoodenFishSound::class.java to StringCipher.decrypt(""),
            WoodenFishTappingMethod::class.java to StringCipher.decrypt(""),
            MemorialDaySetting::class.java to StringCipher.decrypt(""),
            CustomAvatarBean::class.java to StringCipher.decrypt(""),
            CustomAreaWeather::class.java to StringCipher.decrypt("")
        )
    }
}
