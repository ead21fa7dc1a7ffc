/*
 * Holds the landing wallpaper's element group and chosen name in memory for preview, and persists
 * them to preferences for the non-preview mode. Non-preview getters prefer the stored value and
 * fall back to memory when it is empty. setElementGroup and setSelectedName must therefore run
 * first, or the non-null assertions throw. Sizes come from fixed 20-entry tables indexed by
 * position.
 */
package unnamed

import android.app.WallpaperInfo
import android.app.WallpaperManager
import android.content.Context
import android.text.TextUtils
import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.home.bean.LandingElementBean
import com.dalritro.pipi.wallpaper.home.bean.LandingElementGroupBean
import com.dalritro.pipi.wallpaper.landing.core.view.LandingService as LandingWallpaperService
import com.dalritro.pipi.wallpaper.magic.core.util.ShowType

/**
 * Element data, sizes and file paths of the landing live wallpaper.
 */
object LandingWallpaperHelper {
    /**
     * Object data source
     */
    private var elementGroup: LandingElementGroupBean? = null
    /**
     * Selected name
     */
    private var selectedName:String? = null


    /**
    Preview file path
     */
    private var previewPath:String? = null

    /**
     * Storage path
     */
    private val baseDir = WallPaperModuleHelper.getElementCacheDir()

    /**
     * Repeats 100 to 500 in steps of 100, so position 7 gives 300f and position 12 also gives
     * 300f.
     */
    private val cycleSizes = arrayOf<Float>(
        100f,200f,300f,400f,500f
        ,100f,200f,300f,400f,500f
        ,100f,200f,300f,400f,500f
        ,100f,200f,300f,400f,500f
    )
    /**
     * Rises by 100 every five positions: 0 to 4 give 200f, 5 to 9 give 300f, up to 500f for 15 to
     * 19.
     */
    private val groupSizes = arrayOf<Float>(
        200f,200f,200f,200f,200f
        ,300f,300f,300f,300f,300f
        ,400f,400f,400f,400f,400f
        ,500f,500f,500f,500f,500f
    )

    /**
     * Parsing String
     */
    private fun parseGroup(content:String):LandingElementGroupBean{
        return GsonUtils.fromJson(content, LandingElementGroupBean::class.java)
    }


    /**
     * Number of elements
     */
    fun getElementTotal(showType: ShowType): Int {
        // Preview always uses the in-memory group. Otherwise a saved JSON copy is preferred, with
        // the in-memory group as fallback.
        return if (showType == ShowType.preview) {
            elementGroup!!.elementTotal
        } else {
            val str = BitmapFileHelper.preferences.getString(StringCipher.decrypt(""))
            if(TextUtils.isEmpty(str)){
                elementGroup!!.elementTotal
            }else{
                parseGroup(str).elementTotal
            }
        }
    }

    /**
     * Elements to show
     */
    fun getElements(showType: ShowType) :ArrayList<LandingElementBean>{
        return if (showType == ShowType.preview) {
            elementGroup!!.elements
        } else {
            val str = BitmapFileHelper.preferences.getString(StringCipher.decrypt(""))
            if(TextUtils.isEmpty(str)){
                elementGroup!!.elements
            }else{
                parseGroup(str).elements
            }
        }
    }

    /**
     * Size of group
     */
    fun getGroupSize(pos:Int): Float {
        // Positions of 20 or more reuse the last entry, so 25 gives 500f. Negative positions are
        // not clamped and throw.
        if(pos >= 20){
            return groupSizes[19]
        }
        return groupSizes[pos]
    }

    /**
     * Set objects
     */
    fun setElementGroup(elementG: LandingElementGroupBean) {
        elementGroup = elementG
    }

    fun saveSelectedName(){
        // An empty or null name is never written, so a previously stored name is not overwritten.
        if(!TextUtils.isEmpty(selectedName)){
            BitmapFileHelper.preferences.put(StringCipher.decrypt(""),selectedName)
        }
    }

    /**
     * Set FileName
     */
    fun setSelectedName(nickName:String){
        // previewPath is built in the landing cache dir, unlike buildFilePath, which uses the
        // element cache dir.
        selectedName = nickName
        //Set up a preview
        previewPath = StringBuffer(WallPaperModuleHelper.getLandingCacheDir())
            .append(nickName)
            .append(StringCipher.decrypt(""))
            .toString()
    }

    /**
     * Wallpaper Path
     */
    fun getWallpaperPath(showType: ShowType):String{
        if(showType == ShowType.preview){
            // Throws if setSelectedName has not run yet. The non-preview branch falls back to the
            // same path when no name is stored.
            return previewPath!!
        }else{
            val nickName = BitmapFileHelper.preferences.getString(StringCipher.decrypt(""))
            if(TextUtils.isEmpty(nickName)){
                return previewPath!!
            }else{
                return StringBuffer(WallPaperModuleHelper.getLandingCacheDir())
                    .append(nickName)
                    .append(StringCipher.decrypt(""))
                    .toString()
            }
        }
    }

    fun isLiveWallpaperActive(context: Context): Boolean {
        val wallpaperManager: WallpaperManager = context.getSystemService(StringCipher.decrypt("")) as WallpaperManager
        val wallpaperInfo: WallpaperInfo = wallpaperManager.wallpaperInfo?: return false
        // True only when both the package and the service class match this app's landing service.
        return TextUtils.equals(context.packageName, wallpaperInfo.packageName)
                && TextUtils.equals(wallpaperInfo.serviceName, LandingWallpaperService::class.java.name)
    }

    /**
     * Size of the cycle
     */
    fun getCycleSize(pos:Int):Float{
        if(pos >=20){
            return cycleSizes[19]
        }
        return cycleSizes[pos]
    }

    fun resetSelection(context: Context){
        // Returns without writing while the landing service is the active live wallpaper.
        // Otherwise two stored entries are set to empty strings.
        if(isLiveWallpaperActive(context)){
            return
        }
        BitmapFileHelper.preferences.put(StringCipher.decrypt(""),"")
        BitmapFileHelper.preferences.put(StringCipher.decrypt(""),"")
    }

    /**
     * Destination path
     */
    fun buildFilePath(nickName:String) :String{
        // Storage and read path
        return StringBuffer(baseDir)
            .append(nickName)
            .append(StringCipher.decrypt(""))
            .toString()
    }


    /**
     * Save the element group
     */
    fun saveElementGroup() {
        // Copied to a local so the null check and the serialization see the same value. Nothing is
        // written when no group was set.
        val e = elementGroup
        if(e != null){
            BitmapFileHelper.preferences.put(StringCipher.decrypt(""),GsonUtils.toJson(e))
        }
    }

}
