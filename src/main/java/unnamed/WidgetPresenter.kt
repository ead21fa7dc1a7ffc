/*
 * Fetches widget and pet catalogs from a remote service, gates a chosen widget behind VIP status
 * or a forced ad, and runs widget-config database work on an IO thread. Every result goes to
 * whichever listener field a screen has bound, so screens bind their listener before calling a
 * request. Remote calls build a JSON body, parse one string field of the response with GsonUtils
 * and hand the DTO onward. The unlock path goes from handleVipCheck, sometimes through
 * showSupportDialog and showAdPopup, and ends in dispatchListener, which picks the listener by the
 * from code. Database methods do their DAO work in doInBackground and report from onSuccess.
 */
package unnamed

import android.app.Activity
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.ThreadUtils
import com.dalritro.pipi.wallpaper.base.EventHelper
import com.dalritro.pipi.wallpaper.base.ad.AdTag
import com.dalritro.pipi.wallpaper.desktop.pet.IslandPetBean
import com.dalritro.pipi.wallpaper.desktop.pet.IslandPetEnum
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.widget.bean.WidgetDetailInfoDto
import com.dalritro.pipi.wallpaper.widget.bean.WidgetInfoBean
import com.dalritro.pipi.wallpaper.widget.bean.WidgetListDto
import com.dalritro.pipi.wallpaper.widget_new.NewAppWidgetManager
import com.dalritro.pipi.wallpaper.widget_new.db.AppWidgetDatabase
import com.dalritro.pipi.wallpaper.widget_new.utils.airpods.AirpodsStyleEnum
import org.json.JSONObject

class WidgetPresenter {

    /**
     * Sent as the platform field in the body of every remote request in this class.
     */
    private val platformId: Int = 109
    /**
     * Each listener stays null until a bind, attach or setCallback call sets it, and every use
     * goes through ?., so a result meant for an unbound listener is dropped without error.
     */
    var detailListener: WidgetDetailListener? = null
    var groupListener: WidgetView? = null
    var appListener: WidgetAppListener? = null
    var dtoListener: WidgetCategoryView? = null
    var islandPetListener: IslandView? = null
    var singleWidgetListener: SingleWidgetListener? = null

    fun bindDetailListener(listener: WidgetDetailListener) {
        detailListener = listener
    }

    fun bindGroupListener(listener: WidgetView) {
        groupListener = listener
    }

    fun bindAppListener(listener: WidgetAppListener) {
        appListener = listener
    }

    fun bindDtoListener(listener: WidgetCategoryView) {
        dtoListener = listener
    }

    fun bindIslandPetListener(listener: IslandView) {
        islandPetListener = listener
    }

    fun bindSingleWidgetListener(listener: SingleWidgetListener) {
        singleWidgetListener = listener
    }

    /**
     * Routes a finished unlock by the from code: 2 goes to singleWidgetListener, 3 to
     * islandPetListener and 4 to groupListener, and every other value, including 0 and 1, goes to
     * detailListener.onLoadFailed. The code is passed on unchanged, so saveWidgetRecord with
     * itemType 1 ends in detailListener.onLoadFailed(1).
     */
    private fun dispatchListener(from: Int) {
        when (from) {
            2 -> {//app插件
                singleWidgetListener?.onWidgetAdded(from)
            }
            3 -> {//界面宠物
                islandPetListener?.notifyCode(from)
            }
            4 -> {//桌面
                groupListener?.showPermissionDialog(from)
            }
            else -> {
                detailListener?.onLoadFailed(from)
            }
        }

    }

    /**
     * Posts a constant 1, placeId and platformId, then parses the response as WidgetDetailInfoDto.
     * If the response, the DTO or its widgetInfoList is null, detailListener gets nothing on
     * success.
     */
    fun requestWidgetDetail(placeId: String) {
        val jsonObject = JSONObject()
        jsonObject.put(StringDecoder.decode(""), 1)
        jsonObject.put(StringDecoder.decode(""), placeId)
        jsonObject.put(StringDecoder.decode(""), platformId)
        EventReporter2().fetchWidgetDetail(jsonObject, object : ReportTypes.ReportCallback() {
            override fun onSuccess(obj: JSONObject?) {
                val widgetInfoDto = if (obj == null) {
                    null
                } else {
                    GsonUtils.fromJson(obj.optString(StringDecoder.decode("")), WidgetDetailInfoDto::class.java)
                }
                widgetInfoDto?.run {
                    widgetInfoList?.run {
                        // toMutableList gives the listener its own copy, separate from the parsed
                        // DTO.
                        detailListener?.onWidgetsLoaded(this.toMutableList())
                    }
                }
            }

            override fun onError(obj: JSONObject?) {
                // A failed request is reported as onWeatherFetched(0) on the detail listener.
                detailListener?.onWeatherFetched(0)
            }

        })
    }

    /**
     * Shows the catalog as style items; only the first group of widgetInfoList is read.
     */
    fun requestWidgetList() {
        val jsonObject = JSONObject()
        jsonObject.put(StringDecoder.decode(""), StringDecoder.decode(""))
        jsonObject.put(StringDecoder.decode(""), platformId)
        EventReporter2().fetchWidgetList(jsonObject, object : ReportTypes.ReportCallback() {
            override fun onSuccess(obj: JSONObject?) {
                val widgetInfoDto = if (obj == null) {
                    null
                } else {
                    GsonUtils.fromJson(obj.optString(StringDecoder.decode("")), WidgetListDto::class.java)
                }
                val list = mutableListOf<AirpodsItem>()
                // A widget is kept only when some AirpodsStyleEnum value has the same widgetCode,
                // and the first match wins; a group of three widgets with one unmatched code
                // yields two items.
                widgetInfoDto?.widgetInfoList.orEmpty().firstOrNull()?.widgetList?.forEach { widgetInfo ->
                    AirpodsStyleEnum.values().firstOrNull { it.widgetCode == widgetInfo.widgetCode }?.let {
                        list.add(
                            AirpodsItem(widgetInfo, it)
                        )
                    }
                }
                // groupListener always gets a list, empty when the DTO is null, while dtoListener
                // is called only when a DTO was parsed.
                groupListener?.onWidgetsLoaded(ArrayList(list))
                widgetInfoDto?.let { dtoListener?.onDtoLoaded(it) }
            }

            // Both the island and group listeners hear of the failure, since either screen may
            // have started this request.
            override fun onError(obj: JSONObject?) {
                islandPetListener?.onLoadFailed()
                groupListener?.onLoadError(0)
            }


        })
    }

    /**
     * Builds the pet list from the first group of the catalog response.
     */
    fun requestPetList() {
        val jsonObject = JSONObject()
        jsonObject.put(StringDecoder.decode(""), StringDecoder.decode(""))
        jsonObject.put(StringDecoder.decode(""), platformId)

        EventReporter2().fetchWidgetList(jsonObject, object : ReportTypes.ReportCallback() {
            override fun onSuccess(obj: JSONObject?) {
                val widgetInfoDto = if (obj == null) {
                    null
                } else {
                    GsonUtils.fromJson(obj.optString(StringDecoder.decode("")), WidgetListDto::class.java)
                }
                val list = mutableListOf<IslandPetBean>()
                // The default pet is always at index 0, so the list is never empty.
                list.add(0, IslandPetBean.createDefault())
                widgetInfoDto?.widgetInfoList.orEmpty().firstOrNull()?.widgetList?.forEach { widgetInfo ->
                    val widgetCode = widgetInfo.widgetCode ?: ""
                    // A null widgetCode is replaced before mapping; beans whose code maps to
                    // IslandPetEnum.Null are dropped, so three widgets with one unmapped code give
                    // the default plus two pets.
                    val pet = IslandPetMapper.toPetEnum(widgetCode)
                    val bean = IslandPetBean()
                    bean.pet = pet
                    bean.widgetInfoBean = widgetInfo
                    if (pet != IslandPetEnum.Null) list.add(bean)
                }
                islandPetListener?.onPetList(list)
            }

            // After onLoadFailed the screen still gets a list holding only the default pet.
            override fun onError(obj: JSONObject?) {
                islandPetListener?.onLoadFailed()
                val list = mutableListOf<IslandPetBean>()
                list.add(0, IslandPetBean.createDefault())
                islandPetListener?.onPetList(list)
            }

        })
    }

    /**
     * Reports the parsed catalog only to dtoListener; on an error or a null DTO that listener
     * hears nothing.
     */
    fun requestDtoList(appCode: String = "") {
        val jsonObject = JSONObject()
        jsonObject.put(StringDecoder.decode(""), appCode)
        jsonObject.put(StringDecoder.decode(""), platformId)
        EventReporter2().fetchWidgetList(jsonObject, object : ReportTypes.ReportCallback() {
            override fun onSuccess(obj: JSONObject?) {
                val widgetInfoDto = if (obj == null) {
                    null
                } else {
                    GsonUtils.fromJson(obj.optString(StringDecoder.decode("")), WidgetListDto::class.java)
                }
                widgetInfoDto?.let {
                    dtoListener?.onDtoLoaded(it)
                }
            }

            override fun onError(obj: JSONObject?) {

            }

        })
    }

    //桌面挂件 单个独立插件详情时的强制限时广告或者订阅
    fun handleVipCheck(activity: Activity, dtoInfo: WidgetInfo? = null, dtoBean: WidgetInfoBean? = null, from: Int) {

        // Takes the status from dtoInfo first, then dtoBean, and falls back to 2 when both are
        // null or lack it; 2 lets the widget through at once.
        val vipStatus = dtoInfo?.vipStatus ?: dtoBean?.vipStatus ?: 2

        // The helper is built on every call but used only by the support dialog and VipRouter. For
        // from 3 it carries dtoBean with actionType 12. Otherwise it carries dtoInfo when that is
        // an ExecBean, else dtoBean, with actionType 13.
        val eventHelper = EventHelper().apply {
            when (from) {
                3 -> {
                    //界面宠物详情弹窗
                    this.bean = dtoBean
                    actionType = 12
                    fromPage = StringDecoder.decode("")
                }
                else -> {
                    //桌面挂件详情弹窗
                    this.bean = dtoInfo as? ExecBean ?: dtoBean
                    actionType = 13
                    fromPage = StringDecoder.decode("")
                }
            }

        }
        when {
            // The order of these branches matters: basic VIP passes before the status is read, so
            // a VIP user never sees an ad. A status other than 0, 1 or 2 matches no branch, and no
            // listener is called.
            AppHelper.hasBasicVip() || vipStatus == 2 -> {
                dispatchListener(from)
            }
            vipStatus == 0 -> {
                // When NewAppWidgetManager.isAvailable() is false, the support dialog comes first,
                // and its action leads to the same ad popup.
                if (!NewAppWidgetManager.isAvailable()) showSupportDialog(activity, dtoInfo, dtoBean, eventHelper, from)
                else showAdPopup(activity, dtoInfo, dtoBean, from)
            }
            vipStatus == 1 -> {
                //订阅
                if (AppHelper.canShowPromo()) {
                    dispatchListener(from)
                } else {
                    VipRouter.navigate(activity, eventHelper)
                }
            }
        }
    }

    /**
     * Only onAction continues to the ad, so leaving the dialog any other way ends the unlock
     * without a dispatch.
     */
    private fun showSupportDialog(
        activity: Activity, dtoInfo: WidgetInfo?, dtoBean: WidgetInfoBean?,
        eventHelper: EventHelper, from: Int
    ) {
        WallPaperModuleHelper.showSupportAuthorDialog(activity, eventHelper, object : AdLoadCallback {
            override fun onAction() {
                showAdPopup(activity, dtoInfo, dtoBean, from)
            }
        })
    }

    private fun showAdPopup(activity: Activity, dtoInfo: WidgetInfo?, dtoBean: WidgetInfoBean?, from: Int) {
        // The progress dialog stays up while the ad loads and is dismissed in onAdClosed and
        // onAdDismissed.
        AppHelper.showProgressDialog(StringDecoder.decode(""), 1, activity)
        // Pet details (from 3) use AD_44025; every other flow uses AD_44029.
        val adTag = if (from == 3) AdTag.AD_44025 else AdTag.AD_44029
        val builder = AdController2.AdControllerBuilder(adTag)
            .withForceShow()// 是否强制展示
            .withAdView(AdContainer())// 广告容器
            .withCallback(object : AdCallback2() {
                override fun onAdLoaded(controller: AdController2) {
                    dispatchListener(from)
                }

                // A failed ad still unlocks the widget, so a missing ad never blocks the user.
                override fun onAdFailed(controller: AdController2) {
                    dispatchListener(from)
                }

                override fun onAdClosed(controller: AdController2) {
                    AppHelper.dismissProgressDialog(activity)
                }

                override fun onAdDismissed(controller: AdController2) {
                    AppHelper.dismissProgressDialog(activity)
                    dispatchListener(from)
                }
            })

        val adController = builder.build()
        adController.show(activity)
    }

    //加载桌面挂件
    fun loadWidget(info: WidgetInfo, from: Int) {
        ThreadUtils.executeByIo(
            object : ThreadUtils.Task<WidgetInfo?>() {
                override fun doInBackground(): WidgetInfo? {
                    val widgetId = AppWidgetDatabase.instance.getConfigDao().insert(info)
                    return AppWidgetDatabase.instance.getConfigDao().queryById(widgetId.toInt())
                }

                override fun onFail(t: Throwable?) {

                }

                override fun onCancel() {

                }

                override fun onSuccess(result: WidgetInfo?) {
                    if (result == null) return
                    detailListener?.onWidgetIndexSet(result, from)
                }
            }
        )
    }

    /**
     * A missing row throws inside doInBackground, so the task ends in onFail, which reports
     * onWeatherFetched(0). The exception message is a decoded prefix followed by the id.
     */
    fun loadWidgetById(id: Int) {
        ThreadUtils.executeByIo(
            object : ThreadUtils.Task<WidgetInfo>() {
                override fun doInBackground(): WidgetInfo {
                    return AppWidgetDatabase.instance.getConfigDao().findById(id)
                        ?: throw IllegalStateException("${StringDecoder.decode("")}$id")
                }

                override fun onSuccess(result: WidgetInfo?) {
                    if (result == null) return
                    detailListener?.onWidgetUpdated(result)
                }

                override fun onFail(t: Throwable?) {
                    detailListener?.onWeatherFetched(0)
                }

                override fun onCancel() {

                }
            }
        )
    }

    /**
     * Delivers a fresh ArrayList copy of the rows to appListener; failures and cancels are silent.
     */
    fun loadWidgetsByName(name: String) {
        ThreadUtils.executeByIo(
            object : ThreadUtils.Task<MutableList<WidgetInfo>>() {
                override fun doInBackground(): MutableList<WidgetInfo> {
                    return AppWidgetDatabase.instance.getConfigDao().queryByName(name)
                }

                override fun onFail(t: Throwable?) {

                }

                override fun onCancel() {

                }

                override fun onSuccess(result: MutableList<WidgetInfo>?) {
                    if (result == null) return
                    appListener?.setWidgetList(ArrayList<WidgetInfo>().apply { addAll(result) })
                }
            }
        )
    }

    /**
     * Deletes before querying, so the list returned to appListener no longer holds the deleted
     * row; querying first would hand back the stale list.
     */
    fun loadGroupWidgets(info: WidgetInfo, name: String) {
        ThreadUtils.executeByIo(
            object : ThreadUtils.Task<MutableList<WidgetInfo>>() {
                override fun doInBackground(): MutableList<WidgetInfo> {
                    AppWidgetDatabase.instance.getConfigDao().deleteById(info.id)
                    return AppWidgetDatabase.instance.getConfigDao().queryByName(name)
                }

                override fun onFail(t: Throwable?) {

                }

                override fun onCancel() {

                }

                override fun onSuccess(result: MutableList<WidgetInfo>?) {
                    if (result == null) return
                    appListener?.setWidgetList(ArrayList<WidgetInfo>().apply { addAll(result) })
                }
            }
        )
    }

    /**
     * Same delivery as loadWidgetsByName, but the rows are matched by code.
     */
    fun loadWidgetsByCode(code: String) {
        ThreadUtils.executeByIo(
            object : ThreadUtils.Task<MutableList<WidgetInfo>>() {
                override fun doInBackground(): MutableList<WidgetInfo> {
                    return AppWidgetDatabase.instance.getConfigDao().queryByCode(code)
                }

                override fun onFail(t: Throwable?) {

                }

                override fun onCancel() {

                }

                override fun onSuccess(result: MutableList<WidgetInfo>?) {
                    if (result == null) return
                    appListener?.setWidgetList(ArrayList<WidgetInfo>().apply { addAll(result) })
                }
            }
        )
    }

    /**
     * Hands the stored row that matches info to the editor; when no row matches, nothing is
     * called.
     */
    fun loadSingleWidget(info: WidgetInfo) {
        ThreadUtils.executeByIo(
            object : ThreadUtils.Task<WidgetInfo?>() {
                override fun doInBackground(): WidgetInfo? {
                    return AppWidgetDatabase.instance.getConfigDao().findByInfo(info)
                }

                override fun onCancel() {

                }

                override fun onFail(t: Throwable?) {

                }

                override fun onSuccess(result: WidgetInfo?) {
                    if (result == null) return
                    singleWidgetListener?.onEditData(result)
                }
            }
        )
    }

    /**
     * Stamps the row with the current time through the widget DAO, then reads it back through the
     * config DAO. The listener always receives from 0.
     */
    fun refreshWidget(info: WidgetInfo) {
        ThreadUtils.executeByIo(
            object : ThreadUtils.Task<WidgetInfo?>() {
                override fun doInBackground(): WidgetInfo? {
                    AppWidgetDatabase.instance.getWidgetDao().updateTimestamp(info.id, System.currentTimeMillis())
                    return AppWidgetDatabase.instance.getConfigDao().queryById(info.id)
                }

                override fun onCancel() {

                }

                override fun onFail(t: Throwable?) {

                }

                override fun onSuccess(result: WidgetInfo?) {
                    if (result == null) return
                    detailListener?.onWidgetIndexSet(result, 0)
                }
            }
        )

    }

    // ---- the screens call the requests above under these names ----

    fun attachView(view: WidgetCategoryView) = bindDtoListener(view)

    /**
     * Kotlin picks the overload by the static type of the argument, so each view lands in its own
     * listener field.
     */
    fun attachView(view: WidgetView) = bindGroupListener(view)

    fun attachView(view: WidgetAppListener) = bindAppListener(view)

    fun attach(view: SingleWidgetListener) = bindSingleWidgetListener(view)

    fun attach(view: IslandView) = bindIslandPetListener(view)

    fun setCallback(view: WidgetDetailListener) = bindDetailListener(view)

    /** The widgets of one store category. */
    fun loadWidgets(categoryCode: String) = requestDtoList(categoryCode)

    /** The island pets, or else the AirPods styles. */
    fun loadData() = if (islandPetListener != null) requestPetList() else requestWidgetList()

    /** Unlocks (VIP or ad) the chosen widget before the screen of [type] applies it. */
    fun addWidget(activity: Activity, widgetInfo: WidgetInfoBean? = null, widgetInfoBean: WidgetInfoBean? = null, type: Int) =
        handleVipCheck(activity, dtoBean = widgetInfo ?: widgetInfoBean, from = type)

    /**
     * Uses from 2, so a passed unlock ends in singleWidgetListener.onWidgetAdded(2).
     */
    fun applyWidget(activity: Activity, widgetInfo: WidgetInfoBean) = handleVipCheck(activity, dtoBean = widgetInfo, from = 2)

    /** Unlocks the edited widget, then saves it (0) or adds it to the desktop (1). */
    fun saveWidgetRecord(activity: Activity, info: WidgetInfo, itemType: Int) = handleVipCheck(activity, dtoInfo = info, from = itemType)

    /** The widgets of the category of widget [code]. */
    fun applyWidgetCode(code: String) = requestWidgetDetail(code)

    /** The saved widget with id [index]. */
    fun setWidgetIndex(index: Int) = loadWidgetById(index)

    /** Stores the re-edited widget of a desktop slot. */
    fun savePinnedWidget(info: WidgetInfo) = loadWidget(info, 0)

    /** Stores the edited widget; [type] 0 = saved, 1 = to be added to the desktop. */
    fun updateWidget(info: WidgetInfo, type: Int) = loadWidget(info, type)

    /** "My widgets" of one size, to add to a desktop slot or to manage. */
    fun getAddableWidgets(sizeCode: String) = loadWidgetsByName(sizeCode)

    /**
     * Runs the same query as getAddableWidgets, and both answer through appListener.setWidgetList.
     */
    fun getInstalledWidgets(sizeCode: String) = loadWidgetsByName(sizeCode)

    /**
     * Deletes info, then reloads the list of sizeCode through appListener.
     */
    fun deleteWidget(info: WidgetInfo, sizeCode: String) = loadGroupWidgets(info, sizeCode)

    /** Stores the super widget, then hands the stored row to the screen. */
    fun saveWidgetInfo(info: WidgetInfo) {
        // Does the same insert and read-back as loadWidget, but sends the stored row to
        // singleWidgetListener.onEditData instead of detailListener.
        ThreadUtils.executeByIo(object : ThreadUtils.SimpleTask<WidgetInfo?>() {
            override fun doInBackground(): WidgetInfo? {
                val id = AppWidgetDatabase.instance.getConfigDao().insert(info)
                return AppWidgetDatabase.instance.getConfigDao().queryById(id.toInt())
            }

            override fun onSuccess(result: WidgetInfo?) {
                // A null read-back is skipped, so the editor is only given a row that exists.
                if (result != null) singleWidgetListener?.onEditData(result)
            }
        })
    }
}
