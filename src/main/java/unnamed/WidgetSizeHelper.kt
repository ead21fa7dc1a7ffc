/*
 * Maps ratio names to a base aspect size, a pair of padding pixels read from dimension resources,
 * scale factors, short names and aliases, each by comparing strings against decoded constants.
 * Every when lookup has an else branch, so an unknown ratio yields a default instead of throwing.
 * getPaddingDimensFor wraps getPaddingDimens with a fixed override for three names. matchesRatio
 * also accepts two widget ratios as matching a third name, not only exact equality.
 */
package unnamed

import android.content.Context
import android.util.Size

import com.galvafen.xybz.R
import com.dalritro.pipi.wallpaper.base.expand.getDimenPixelSize

/**
 * 桌面小组件尺寸助手
 * 提供不同比例的宽高计算、填充与参数映射逻辑
 */
object WidgetSizeHelper {
    /** 根据比例获取基础宽高比 */
    fun getSizeForRatio(ratio: String): Size {
        // The branches are tested from top to bottom, so if two keys decode to the same text only
        // the first can match. Unmatched ratios get Size(1, 1).
        return when (ratio) {
            StringDecoder.decode("") -> Size(1, 1)
            StringDecoder.decode("") -> Size(2, 1)
            StringDecoder.decode("") -> Size(16, 9)
            StringDecoder.decode("") -> Size(1, 2)
            StringDecoder.decode("") -> Size(1, 1)
            StringDecoder.decode("") -> Size(1, 1)
            else -> Size(1, 1)
        }
    }

    /** 根据比例返回对应的两个尺寸像素值 */
    fun getPaddingDimens(context: Context, ratio: String): IntArray {
        // The first two branches swap the same two dimensions, bali and vwj5, and the next three
        // all start with appy. Unknown ratios get bali for both values.
        return when (ratio) {
            StringDecoder.decode("") -> intArrayOf(context.getDimenPixelSize(R.dimen.bali), context.getDimenPixelSize(R.dimen.vwj5))
            StringDecoder.decode("") -> intArrayOf(context.getDimenPixelSize(R.dimen.vwj5), context.getDimenPixelSize(R.dimen.bali))
            StringDecoder.decode("") -> intArrayOf(context.getDimenPixelSize(R.dimen.appy), context.getDimenPixelSize(R.dimen.hvk0))
            StringDecoder.decode("") -> intArrayOf(context.getDimenPixelSize(R.dimen.appy), context.getDimenPixelSize(R.dimen.apxy))
            StringDecoder.decode("") -> intArrayOf(context.getDimenPixelSize(R.dimen.appy), context.getDimenPixelSize(R.dimen.bar9))
            else -> intArrayOf(context.getDimenPixelSize(R.dimen.bali), context.getDimenPixelSize(R.dimen.bali))
        }
    }

    /** 判断是否为需要特殊处理的比例 */
    fun isSpecialRatio(ratio: String): Boolean {
        // This is true only for the three decoded names listed; any other ratio, including an
        // empty one, gives false unless it equals one of them.
        return ratio == StringDecoder.decode("") || ratio == StringDecoder.decode("") || ratio == StringDecoder.decode("")
    }

    /** 检查小部件比例是否匹配给定的比例名称 */
    fun matchesRatio(widget: WidgetChangeEvent, ratio: String): Boolean {
        // If the widget's ratio is either of the first two names, it matches when the requested
        // ratio is the third. Otherwise the two strings must be equal.
        return if ((widget.ratio == StringDecoder.decode("") || widget.ratio == StringDecoder.decode("")) && ratio == StringDecoder.decode(""))
            true
        else
            widget.ratio == ratio
    }

    /** 映射比例字符串为简写，不足时回退 */
    fun mapRatioName(ratio: String): String {
        // Input without a match maps to the else default instead of passing through unchanged.
        return when (ratio) {
            StringDecoder.decode("") -> StringDecoder.decode("")
            StringDecoder.decode("") -> StringDecoder.decode("")
            StringDecoder.decode("") -> StringDecoder.decode("")
            StringDecoder.decode("") -> StringDecoder.decode("")
            StringDecoder.decode("") -> StringDecoder.decode("")
            StringDecoder.decode("") -> StringDecoder.decode("")
            else -> StringDecoder.decode("")
        }
    }

    /** 获取某比例下的缩放系数，如果未命中则返回全 0 */
    fun getScaleFactors(ratio: String): FloatArray {
        // Four names share 0.457 on both axes. An unmatched ratio gets FloatArray(2), which is
        // [0f, 0f], so a caller that multiplies by it gets zero.
        return when (ratio) {
            StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode("") -> floatArrayOf(0.457f, 0.457f)
            StringDecoder.decode("") -> floatArrayOf(0.407f, 0.407f)
            StringDecoder.decode("") -> floatArrayOf(0.443f, 0.443f)
            else -> FloatArray(2)
        }
    }

    /**
     * 获取比例的别名
     */
    fun getRatioAlias(ratio: String): String {
        // Built the same way as mapRatioName: six branches and a decoded default for everything
        // else.
        return when (ratio) {
            StringDecoder.decode("") -> StringDecoder.decode("")
            StringDecoder.decode("") -> StringDecoder.decode("")
            StringDecoder.decode("") -> StringDecoder.decode("")
            StringDecoder.decode("") -> StringDecoder.decode("")
            StringDecoder.decode("") -> StringDecoder.decode("")
            StringDecoder.decode("") -> StringDecoder.decode("")
            else -> StringDecoder.decode("")
        }
    }

    /** 部分比例固定返回 bali 尺寸，其余按 getPaddingDimens 计算 */
    fun getPaddingDimensFor(context: Context, ratio: String): IntArray {
        // Three names skip getPaddingDimens and get bali for both values, the same pair
        // getPaddingDimens returns in its else case.
        return if (ratio == StringDecoder.decode("") || ratio == StringDecoder.decode("") || ratio == StringDecoder.decode(""))
            intArrayOf(context.getDimenPixelSize(R.dimen.bali), context.getDimenPixelSize(R.dimen.bali))
        else
            getPaddingDimens(context, ratio)
    }

}
