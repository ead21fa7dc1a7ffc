/*
 * Maps string codes to mipmap resource ids and to replacement texts, with each function comparing
 * its input against a fixed series of decrypted strings. Kotlin checks the branches top to bottom
 * and stops at the first equal one, so each StringCipher.decrypt call runs only when every branch
 * above it has failed. Inputs with no match never throw: they get a fixed fallback icon, or the
 * caller's own value back.
 */
package unnamed

import com.galvafen.xybz.R

object IconResolver {

    /**
     * 根据 code 返回对应的图标资源ID
     */
    fun getIconForCode(code: String): Int {
        // An unmatched code runs all 14 comparisons and ends on ofqrpy, which one listed branch
        // also returns, so callers cannot tell the two cases apart.
        return when (code) {
            StringCipher.decrypt("") -> R.mipmap.ofqr45
            StringCipher.decrypt("") -> R.mipmap.ofqraa
            StringCipher.decrypt("") -> R.mipmap.ofqrli
            StringCipher.decrypt("") -> R.mipmap.ofqr85
            StringCipher.decrypt("") -> R.mipmap.ofqr13
            StringCipher.decrypt("") -> R.mipmap.ofqrpy
            StringCipher.decrypt("") -> R.mipmap.ofqrcx
            StringCipher.decrypt("") -> R.mipmap.ofqr99
            StringCipher.decrypt("") -> R.mipmap.ofqr77
            StringCipher.decrypt("") -> R.mipmap.ofqrix
            StringCipher.decrypt("") -> R.mipmap.ofqr33
            StringCipher.decrypt("") -> R.mipmap.ofqrk0
            StringCipher.decrypt("") -> R.mipmap.ofqrr9
            StringCipher.decrypt("") -> R.mipmap.ofqrey
            else -> R.mipmap.ofqrpy
        }
    }

    /**
     * 根据传入的字符串返回对应的图标资源ID
     */
    fun getWeatherIcon(weather: String): Int {
        // Several branches share one icon (ofqr66, ofzzw0 and ofzzvp each appear more than once),
        // and an unmatched input, after 20 comparisons, also gets ofzzvp.
        return when (weather) {
            StringCipher.decrypt("") -> R.mipmap.ofzzu6
            StringCipher.decrypt("") -> R.mipmap.ofzzoy
            StringCipher.decrypt("") -> R.mipmap.ofzzhv
            StringCipher.decrypt("") -> R.mipmap.ofqr5x
            StringCipher.decrypt("") -> R.mipmap.ofzzw0
            StringCipher.decrypt("") -> R.mipmap.ofqr0x
            StringCipher.decrypt("") -> R.mipmap.ofzznr
            StringCipher.decrypt("") -> R.mipmap.ofqr66
            StringCipher.decrypt("") -> R.mipmap.ofqr66
            StringCipher.decrypt("") -> R.mipmap.ofzzw0
            StringCipher.decrypt("") -> R.mipmap.ofzzbi
            StringCipher.decrypt("") -> R.mipmap.ofzzsn
            StringCipher.decrypt("") -> R.mipmap.ofzzvp
            StringCipher.decrypt("") -> R.mipmap.ofzzme
            StringCipher.decrypt("") -> R.mipmap.ofzzfy
            StringCipher.decrypt("") -> R.mipmap.ofzzvp
            StringCipher.decrypt("") -> R.mipmap.ofzzw0
            StringCipher.decrypt("") -> R.mipmap.ofqryy
            StringCipher.decrypt("") -> R.mipmap.ofzz_x
            StringCipher.decrypt("") -> R.mipmap.ofqrxy
            else -> R.mipmap.ofzzvp
        }
    }

    /**
     * 根据传入的字符串返回对应的图标资源ID
     */
    fun getSignalIcon(strength: String): Int {
        // As with weather, the 20 branches reuse icons such as nw99, nw25 and nwaa, and nwaa is
        // also the fallback.
        return when (strength) {
            StringCipher.decrypt("") -> R.mipmap.nwyy
            StringCipher.decrypt("") -> R.mipmap.nwey
            StringCipher.decrypt("") -> R.mipmap.nwk0
            StringCipher.decrypt("") -> R.mipmap.nw77
            StringCipher.decrypt("") -> R.mipmap.nw25
            StringCipher.decrypt("") -> R.mipmap.nw5x
            StringCipher.decrypt("") -> R.mipmap.nw45
            StringCipher.decrypt("") -> R.mipmap.nw99
            StringCipher.decrypt("") -> R.mipmap.nw99
            StringCipher.decrypt("") -> R.mipmap.nw25
            StringCipher.decrypt("") -> R.mipmap.nw0x
            StringCipher.decrypt("") -> R.mipmap.nw33
            StringCipher.decrypt("") -> R.mipmap.nwaa
            StringCipher.decrypt("") -> R.mipmap.nwxy
            StringCipher.decrypt("") -> R.mipmap.nwr9
            StringCipher.decrypt("") -> R.mipmap.nwaa
            StringCipher.decrypt("") -> R.mipmap.nw25
            StringCipher.decrypt("") -> R.mipmap.nw66
            StringCipher.decrypt("") -> R.mipmap.nwix
            StringCipher.decrypt("") -> R.mipmap.nwcx
            else -> R.mipmap.nwaa
        }
    }

    /**
     * 根据 code 返回替换后的文本
     * @param value 输入值
     * @return code 匹配时返回对应文本，否则原样返回 value
     */
    fun selectDefaultValue(code:String, value: String): String {

        // The first branch lists three conditions separated by commas and matches when the code
        // equals any of them; a result string is decrypted only after its branch matches.
        return when (code) {
            StringCipher.decrypt(""),
            StringCipher.decrypt(""),
            StringCipher.decrypt("") -> StringCipher.decrypt("")

            // The next four codes each map to one fixed text; value comes back only when no code
            // matches, so callers must pass the text they want kept.
            StringCipher.decrypt("") -> StringCipher.decrypt("")

            StringCipher.decrypt("") -> StringCipher.decrypt("")

            StringCipher.decrypt("") -> StringCipher.decrypt("")

            StringCipher.decrypt("") -> StringCipher.decrypt("")
            else -> value
        }


    }
}
