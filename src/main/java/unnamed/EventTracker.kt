/*
 * Every sender funnels into enqueue, which wraps the properties in a Stat record and appends it to
 * the shared pending list; that list and the flushScheduled flag are read and written only while
 * holding the list's monitor. Writes happen on one daemon thread, through either a flush submitted
 * directly once the list reaches BATCH or a flush submitted by the one delayed timer armed by the
 * first event that found none. A flush snapshots the list, writes it with the lock released, and
 * removes the snapshot only if the write reports success. The builders never queue anything; they
 * only shape a JSONObject through props for a sender to take.
 */
package unnamed

import com.talratra.guang.statistics.cache.repository.Stat
import org.json.JSONArray
import org.json.JSONObject
import java.util.UUID
import java.util.concurrent.Callable
import java.util.concurrent.Executors
import java.util.concurrent.Future
import java.util.concurrent.TimeUnit

/**
 * The app's event tracking façade. The builders turn what a screen knows about an action into the properties
 * of one event (a JSONObject); the senders (track, trackEvent, report …) queue the named event as a Stat
 * record, and the queue is sent to the app's server by StatWriter: at once when BATCH events wait, else
 * FLUSH_DELAY_MS after the first one. Events that could not be sent stay queued for the next send.
 */
object EventTracker {
    /** Keys of the values given in order to a builder. */
    private val ORDER_KEYS = arrayOf("page", "module", "element", "action", "content", "extra")

    /**
     * Queue length at which enqueue submits a flush instead of relying on the timer: with 19
     * events waiting, adding the 20th gives size 20 and a flush task goes to the sender thread.
     * Every further enqueue while the list still holds 20 or more also submits one, since the list
     * only shrinks after a successful write.
     */
    private const val BATCH = 20
    /**
     * Delay in milliseconds between the enqueue that arms the timer and the flush it submits; an
     * event queued at t=0 with no timer armed is sent no earlier than about t=3000 unless BATCH is
     * reached first.
     */
    private const val FLUSH_DELAY_MS = 3000L

    /**
     * Events not yet confirmed as sent, oldest first; its monitor also guards flushScheduled, so
     * every read or write of either happens inside synchronized(pending).
     */
    private val pending = ArrayList<Stat>()
    /**
     * One worker thread named event-tracker runs both the delayed timers and the flush tasks, so
     * writes run one after another and never overlap; as a daemon thread it does not keep the
     * process alive.
     */
    private val sender = Executors.newSingleThreadScheduledExecutor { r -> Thread(r, "event-tracker").apply { isDaemon = true } }
    /**
     * Only the flush callable calls it, so it is used from the sender thread alone.
     */
    private val writer = StatWriter()
    /**
     * True from the moment enqueue arms the delayed flush until a flush takes its snapshot; while
     * it is true, further events join the list without arming another timer.
     */
    private var flushScheduled = false

    @JvmStatic
    val instance: EventTracker
        get() = this

    /** One behaviour on a list or page: what kind, its name, and the object it concerns. */
    class CommonBehavior @JvmOverloads constructor(
        val behaviorType: String?,
        val behaviorName: String?,
        val objectName: String? = null,
        val objectId: String? = null,
        val objectTitle: String? = null,
    ) {
        /**
         * No ordered values are passed, so only the named fields that are not null appear:
         * CommonBehavior("click", "share") yields {"behaviorType":"click","behaviorName":"share"}
         * with the three object fields left out.
         */
        fun toJson(): JSONObject = props(emptyArray(), "behaviorType" to behaviorType, "behaviorName" to behaviorName,
            "objectName" to objectName, "objectId" to objectId, "objectTitle" to objectTitle)
    }

    /**
     * Queues the behaviour under eventName; a null name is queued as the empty string and a null
     * behaviour as an empty object, as enqueue and toJson handle them.
     */
    @JvmStatic
    fun trackCommonBehaviorWithNameOfRecord(eventName: String?, behavior: CommonBehavior?) =
        enqueue(eventName, behavior?.toJson())

    /** The events waiting to be sent, oldest first. */
    @JvmStatic
    fun pendingEvents(): List<Stat> = synchronized(pending) { ArrayList(pending) }

    /** Sends the waiting events now; the future answers whether the server took them. */
    @JvmStatic
    fun flush(): Future<Boolean> = sender.submit(Callable {
        // The snapshot is taken under the lock so enqueue can keep appending while the possibly
        // slow write below runs without holding it.
        val batch = synchronized(pending) {
            // Cleared together with the snapshot, so the next enqueue arms a fresh timer; an event
            // added after this point is not in this batch and waits for that timer or for BATCH.
            flushScheduled = false
            // A copy, not the live list: the removal after the write compares against exactly
            // these records.
            ArrayList(pending)
        }
        // Runs on the sender thread with the lock released; its boolean is taken as whether the
        // server accepted the whole batch, and an empty snapshot is passed to the writer as it is.
        val sent = writer.write(batch)
        // On false nothing is removed, so the same records go out again with the next flush
        // together with newer ones; on true only records found in the snapshot are removed, and
        // ones appended during the write stay queued. The set turns each membership check into a
        // hash lookup.
        if (sent) synchronized(pending) { pending.removeAll(batch.toSet()) }
        // The value of the returned Future; the timer path and the BATCH path both ignore it.
        sent
    })

    /**
     * Shared by every builder. Ordered values take the names in ORDER_KEYS by position and, past
     * the sixth, "arg" plus their 1-based position; nulls are skipped but still use up their
     * position. Named pairs are written afterwards, so a named value replaces an ordered one with
     * the same key.
     */
    private fun props(values: Array<out Any?>, vararg named: Pair<String, Any?>): JSONObject {
        // Example: values ("home", "banner", null, "click", 5, "x", "y") give page=home,
        // module=banner, no element, action=click, content=5, extra=x and arg7=y.
        val json = JSONObject()
        // Each value goes through JSONObject.wrap, which turns collections and arrays into
        // JSONArray and maps into JSONObject before the put.
        values.forEachIndexed { i, v ->
            if (v != null) json.put(if (i < ORDER_KEYS.size) ORDER_KEYS[i] else "arg${i + 1}", JSONObject.wrap(v))
        }
        // Only set pairs are written; with buildEvent("home", page = "detail") the ordered "home"
        // is put first as page and then replaced by "detail".
        for ((key, v) in named) if (v != null) json.put(key, JSONObject.wrap(v))
        // A fresh object on every call, which the caller can still add to before handing it to a
        // sender.
        return json
    }

    /**
     * Turns whatever a sender was given into the object whose text becomes the Stat's content.
     */
    private fun toJson(bean: Any?): JSONObject = when (bean) {
        // A missing bean still produces a record, with content {}.
        null -> JSONObject()
        is JSONObject -> bean
        is CommonBehavior -> bean.toJson()
        is Map<*, *> -> JSONObject(bean)
        is JSONArray -> JSONObject().put("items", bean)
        else -> {
            // Any other type is read through toString: text that parses as a JSON object is used
            // as that object, so the string {"a":1} gives that object.
            val text = bean.toString()
            // Text that does not parse as an object, such as the Integer 5 or a plain word, is
            // kept under "value": 5 becomes {"value":"5"}.
            try { JSONObject(text) } catch (e: Exception) { JSONObject().put("value", text) }
        }
    }

    /**
     * Single entry point of all senders. It builds the record, appends it under the lock, then
     * either submits a flush at once or makes sure one delayed flush is pending; it returns
     * without waiting for any write.
     */
    private fun enqueue(eventName: String?, bean: Any?) {
        // Built before the lock is taken, so the JSON conversion of the bean never holds up other
        // callers or the sender thread.
        val stat = Stat().apply {
            // Each record gets its own random UUID rather than one shared across records.
            sessionId = UUID.randomUUID().toString()
            // A null name is stored as the empty string.
            this.eventName = eventName ?: ""
            // The properties are stored as JSON text, so later changes to the caller's JSONObject
            // do not reach the queued record.
            content = toJson(bean).toString()
            // Wall-clock time of queuing, not of sending; a record that waits through failed
            // writes keeps this first time.
            statCacheTime = System.currentTimeMillis()
        }
        // The size is read in the same locked block as the add, so it counts this record; the
        // branch below acts on that count after the lock is released.
        val size = synchronized(pending) {
            // Appended at the end, which keeps the list oldest first.
            pending.add(stat)
            pending.size
        }
        when {
            // At BATCH or more a flush task is submitted to the sender thread right away, without
            // arming the timer; flushScheduled is left as it is.
            size >= BATCH -> flush()
            else -> synchronized(pending) {
                // Checked and set under the lock, so of several threads queuing at once only one
                // arms the timer.
                if (!flushScheduled) {
                    // Stays true until the flush run by this timer, or any earlier flush, takes
                    // its snapshot.
                    flushScheduled = true
                    // The scheduled task only calls flush(), which submits another task to the
                    // same thread; that task therefore runs after anything already queued there.
                    sender.schedule({ flush() }, FLUSH_DELAY_MS, TimeUnit.MILLISECONDS)
                }
            }
        }
    }

    /** Properties of one event: the values given in order, then the named ones that are set. */
    @JvmStatic
    fun buildEvent(
        vararg values: Any?,
        page: Any? = null, category: Any? = null, labelString1: Any? = null, execId: Any? = null,
        beanType: Any? = null, labelString: Any? = null, labelStringAuto: Any? = null, material_id: Any? = null,
        click_position: Any? = null, action: Any? = null, info: Any? = null, activityInfo: Any? = null,
        userSex: Any? = null, categoryName: Any? = null, position: Any? = null, type: Any? = null,
        pageId: Any? = null, extraId1: Any? = null, extraId2: Any? = null, extraId3: Any? = null,
        v2: Any? = null, pageName: Any? = null, v3: Any? = null, extraContent1: Any? = null,
        resourceId: Any? = null, pageInfo: Any? = null, contentName: Any? = null, eventTag: Any? = null,
        eventId: Any? = null, buttonName: Any? = null, elementCode: Any? = null, pagePoint: Any? = null,
        diyName: Any? = null, userType: Any? = null, fromWhichPage: Any? = null, contentType: Any? = null,
        clickInterval: Any? = null, module: Any? = null, element: Any? = null, contentId: Any? = null,
        vipStatus: Any? = null, fromSource: Any? = null, result: Any? = null, source: Any? = null,
        viewType: Any? = null, content: Any? = null, unlockHint: Any? = null, status: Any? = null,
        widgetKey: Any? = null, activityEnter: Any? = null, orderId: Any? = null, title: Any? = null,
        subtitle: Any? = null, objectState: Any? = null, sourceType: Any? = null, mediaType: Any? = null,
        actionName: Any? = null, mediaId: Any? = null, sourceTypes: Any? = null, configIds: Any? = null,
        elementName: Any? = null, duration: Any? = null, pageAction: Any? = null, currentPage: Any? = null,
        behaviorType: Any? = null, behaviorName: Any? = null, buttonIndex: Any? = null, buttonTxt: Any? = null,
        featureProps: Any? = null, key_list_sliding_direction: Any? = null, key_list_name: Any? = null,
        key_element_content_id: Any? = null, location: Any? = null, actionType: Any? = null, text: Any? = null,
        target: Any? = null, themeId: Any? = null, tag: Any? = null, sClickItem: Any? = null,
        pageIdentify: Any? = null, pageTitle: Any? = null, attribute5: Any? = null, attriValue: Any? = null,
        attri_id: Any? = null, attri_is_vip: Any? = null, attribute3: Any? = null, content_type: Any? = null,
        content_id: Any? = null, content_source: Any? = null, content_desc: Any? = null,
        actionResult: Any? = null, eventParent: Any? = null, eventChild: Any? = null, eventType: Any? = null,
        updateMethod: Any? = null, clickType: Any? = null, resultCode: Any? = null, propName: Any? = null,
        pageTag: Any? = null, unlockMode: Any? = null, wallpaperName: Any? = null, uuid: Any? = null,
        fromPage: Any? = null, state: Any? = null, widgetId: Any? = null, widgetCode: Any? = null,
        pageCode: Any? = null, btnCode: Any? = null, btnName: Any? = null, progress: Any? = null,
        sourceCode: Any? = null, sizeLen: Any? = null, sizeSelection: Any? = null, borderStyle: Any? = null,
        configString: Any? = null, component: Any? = null, button: Any? = null, heart_type: Any? = null,
        vip_from: Any? = null, widget_id: Any? = null, widget_name: Any? = null, ele_content: Any? = null,
        ele_position: Any? = null, poll: Any? = null, widget_code: Any? = null, window: Any? = null,
        objectName: Any? = null, customParams: Any? = null, activityId: Any? = null, objectId: Any? = null,
        nowWidgetId: Any? = null, widgetMode: Any? = null, use: Any? = null, scene: Any? = null,
        eventValue: Any? = null, widgetType: Any? = null, styleCode: Any? = null, photoNum: Any? = null,
        photoCount: Any? = null, borderId: Any? = null, rawCode: Any? = null, interval: Any? = null,
        value4: Any? = null, value5: Any? = null, value8: Any? = null, activityType: Any? = null,
        event: Any? = null, name: Any? = null, eventName: Any? = null, desc: Any? = null,
        exposeClick: Any? = null, tagId: Any? = null, pageParam: Any? = null, actionStatus: Any? = null,
        extra: Any? = null, moduleName: Any? = null, channel: Any? = null, detail: Any? = null,
        leaveDetail: Any? = null, alertSource: Any? = null, itemCode: Any? = null, eventCategory: Any? = null,
        eventAction: Any? = null, eventLabel: Any? = null, first: Any? = null, param1: Any? = null,
        param3: Any? = null, param5: Any? = null, param2: Any? = null, param4: Any? = null, sex: Any? = null,
        pids: Any? = null, actionClass: Any? = null, btnClass: Any? = null, btnText: Any? = null,
        message: Any? = null
    ): JSONObject = props(values,
        "page" to page, "category" to category, "labelString1" to labelString1, "execId" to execId,
        "beanType" to beanType, "labelString" to labelString, "labelStringAuto" to labelStringAuto,
        "material_id" to material_id, "click_position" to click_position, "action" to action, "info" to info,
        "activityInfo" to activityInfo, "userSex" to userSex, "categoryName" to categoryName,
        "position" to position, "type" to type, "pageId" to pageId, "extraId1" to extraId1,
        "extraId2" to extraId2, "extraId3" to extraId3, "v2" to v2, "pageName" to pageName, "v3" to v3,
        "extraContent1" to extraContent1, "resourceId" to resourceId, "pageInfo" to pageInfo,
        "contentName" to contentName, "eventTag" to eventTag, "eventId" to eventId, "buttonName" to buttonName,
        "elementCode" to elementCode, "pagePoint" to pagePoint, "diyName" to diyName, "userType" to userType,
        "fromWhichPage" to fromWhichPage, "contentType" to contentType, "clickInterval" to clickInterval,
        "module" to module, "element" to element, "contentId" to contentId, "vipStatus" to vipStatus,
        "fromSource" to fromSource, "result" to result, "source" to source, "viewType" to viewType,
        "content" to content, "unlockHint" to unlockHint, "status" to status, "widgetKey" to widgetKey,
        "activityEnter" to activityEnter, "orderId" to orderId, "title" to title, "subtitle" to subtitle,
        "objectState" to objectState, "sourceType" to sourceType, "mediaType" to mediaType,
        "actionName" to actionName, "mediaId" to mediaId, "sourceTypes" to sourceTypes,
        "configIds" to configIds, "elementName" to elementName, "duration" to duration,
        "pageAction" to pageAction, "currentPage" to currentPage, "behaviorType" to behaviorType,
        "behaviorName" to behaviorName, "buttonIndex" to buttonIndex, "buttonTxt" to buttonTxt,
        "featureProps" to featureProps, "key_list_sliding_direction" to key_list_sliding_direction,
        "key_list_name" to key_list_name, "key_element_content_id" to key_element_content_id,
        "location" to location, "actionType" to actionType, "text" to text, "target" to target,
        "themeId" to themeId, "tag" to tag, "sClickItem" to sClickItem, "pageIdentify" to pageIdentify,
        "pageTitle" to pageTitle, "attribute5" to attribute5, "attriValue" to attriValue,
        "attri_id" to attri_id, "attri_is_vip" to attri_is_vip, "attribute3" to attribute3,
        "content_type" to content_type, "content_id" to content_id, "content_source" to content_source,
        "content_desc" to content_desc, "actionResult" to actionResult, "eventParent" to eventParent,
        "eventChild" to eventChild, "eventType" to eventType, "updateMethod" to updateMethod,
        "clickType" to clickType, "resultCode" to resultCode, "propName" to propName, "pageTag" to pageTag,
        "unlockMode" to unlockMode, "wallpaperName" to wallpaperName, "uuid" to uuid, "fromPage" to fromPage,
        "state" to state, "widgetId" to widgetId, "widgetCode" to widgetCode, "pageCode" to pageCode,
        "btnCode" to btnCode, "btnName" to btnName, "progress" to progress, "sourceCode" to sourceCode,
        "sizeLen" to sizeLen, "sizeSelection" to sizeSelection, "borderStyle" to borderStyle,
        "configString" to configString, "component" to component, "button" to button,
        "heart_type" to heart_type, "vip_from" to vip_from, "widget_id" to widget_id,
        "widget_name" to widget_name, "ele_content" to ele_content, "ele_position" to ele_position,
        "poll" to poll, "widget_code" to widget_code, "window" to window, "objectName" to objectName,
        "customParams" to customParams, "activityId" to activityId, "objectId" to objectId,
        "nowWidgetId" to nowWidgetId, "widgetMode" to widgetMode, "use" to use, "scene" to scene,
        "eventValue" to eventValue, "widgetType" to widgetType, "styleCode" to styleCode,
        "photoNum" to photoNum, "photoCount" to photoCount, "borderId" to borderId, "rawCode" to rawCode,
        "interval" to interval, "value4" to value4, "value5" to value5, "value8" to value8,
        "activityType" to activityType, "event" to event, "name" to name, "eventName" to eventName,
        "desc" to desc, "exposeClick" to exposeClick, "tagId" to tagId, "pageParam" to pageParam,
        "actionStatus" to actionStatus, "extra" to extra, "moduleName" to moduleName, "channel" to channel,
        "detail" to detail, "leaveDetail" to leaveDetail, "alertSource" to alertSource, "itemCode" to itemCode,
        "eventCategory" to eventCategory, "eventAction" to eventAction, "eventLabel" to eventLabel,
        "first" to first, "param1" to param1, "param3" to param3, "param5" to param5, "param2" to param2,
        "param4" to param4, "sex" to sex, "pids" to pids, "actionClass" to actionClass, "btnClass" to btnClass,
        "btnText" to btnText, "message" to message
    )

    /** Properties of one event: the values given in order, then the named ones that are set. */
    @JvmStatic
    fun buildParams(
        vararg values: Any?,
        wallpaperId: Any? = null, postTime: Any? = null, action: Any? = null, actionType: Any? = null,
        content: Any? = null, id: Any? = null, position: Any? = null, source: Any? = null,
        eventName: Any? = null, moduleName: Any? = null, pageName: Any? = null, bannerName: Any? = null,
        videoId: Any? = null, contentKind: Any? = null, materialId: Any? = null, contentType: Any? = null,
        contentId: Any? = null, itemId: Any? = null, funcName: Any? = null, theme: Any? = null,
        thisModularName: Any? = null, thisCodeBit: Any? = null, extraData: Any? = null, actionName: Any? = null,
        targetText: Any? = null, pageType: Any? = null, targetType: Any? = null, ectType: Any? = null,
        bkid: Any? = null, objectId: Any? = null, objectState: Any? = null, maxCount: Any? = null,
        percent: Any? = null, beanType: Any? = null, payMode: Any? = null, pageModule: Any? = null,
        divideTwo: Any? = null, activityInfoBean: Any? = null, performance: Any? = null, state: Any? = null,
        productType: Any? = null, pageId: Any? = null, element_name: Any? = null, content_name: Any? = null,
        element_id: Any? = null, page: Any? = null, module: Any? = null, target: Any? = null,
        positionName: Any? = null, referPageName: Any? = null, advertiseName: Any? = null,
        advertiseTitle: Any? = null, referPageTitle: Any? = null, groupName: Any? = null, liveName: Any? = null,
        category: Any? = null, userId: Any? = null, unlockWay: Any? = null, field1: Any? = null,
        infoflow: Any? = null, item: Any? = null, dialogTextGroup: Any? = null, confirmBehavior: Any? = null,
        btnText: Any? = null, dialogContent: Any? = null, dialogTitle: Any? = null, from: Any? = null,
        recordSource: Any? = null, widgetStyleCode: Any? = null, curModuleType: Any? = null,
        curWidgetPlaceType: Any? = null, curWidgetId: Any? = null, title: Any? = null, widgetCode: Any? = null,
        pageSource: Any? = null, ratio: Any? = null, widgetName: Any? = null, apkName: Any? = null,
        location: Any? = null, moduleID: Any? = null, faitha: Any? = null, xuanzhong: Any? = null,
        tihuan: Any? = null, dangqianmoshi: Any? = null, configJson: Any? = null, tipText: Any? = null,
        t1: Any? = null, hint: Any? = null, actionState: Any? = null, detail: Any? = null,
        pageLevel: Any? = null, modulePosition: Any? = null, moduleType: Any? = null, eventContent: Any? = null,
        refer: Any? = null, cate: Any? = null, recId: Any? = null, reasonInt: Any? = null
    ): JSONObject = props(values,
        "wallpaperId" to wallpaperId, "postTime" to postTime, "action" to action, "actionType" to actionType,
        "content" to content, "id" to id, "position" to position, "source" to source, "eventName" to eventName,
        "moduleName" to moduleName, "pageName" to pageName, "bannerName" to bannerName, "videoId" to videoId,
        "contentKind" to contentKind, "materialId" to materialId, "contentType" to contentType,
        "contentId" to contentId, "itemId" to itemId, "funcName" to funcName, "theme" to theme,
        "thisModularName" to thisModularName, "thisCodeBit" to thisCodeBit, "extraData" to extraData,
        "actionName" to actionName, "targetText" to targetText, "pageType" to pageType,
        "targetType" to targetType, "ectType" to ectType, "bkid" to bkid, "objectId" to objectId,
        "objectState" to objectState, "maxCount" to maxCount, "percent" to percent, "beanType" to beanType,
        "payMode" to payMode, "pageModule" to pageModule, "divideTwo" to divideTwo,
        "activityInfoBean" to activityInfoBean, "performance" to performance, "state" to state,
        "productType" to productType, "pageId" to pageId, "element_name" to element_name,
        "content_name" to content_name, "element_id" to element_id, "page" to page, "module" to module,
        "target" to target, "positionName" to positionName, "referPageName" to referPageName,
        "advertiseName" to advertiseName, "advertiseTitle" to advertiseTitle,
        "referPageTitle" to referPageTitle, "groupName" to groupName, "liveName" to liveName,
        "category" to category, "userId" to userId, "unlockWay" to unlockWay, "field1" to field1,
        "infoflow" to infoflow, "item" to item, "dialogTextGroup" to dialogTextGroup,
        "confirmBehavior" to confirmBehavior, "btnText" to btnText, "dialogContent" to dialogContent,
        "dialogTitle" to dialogTitle, "from" to from, "recordSource" to recordSource,
        "widgetStyleCode" to widgetStyleCode, "curModuleType" to curModuleType,
        "curWidgetPlaceType" to curWidgetPlaceType, "curWidgetId" to curWidgetId, "title" to title,
        "widgetCode" to widgetCode, "pageSource" to pageSource, "ratio" to ratio, "widgetName" to widgetName,
        "apkName" to apkName, "location" to location, "moduleID" to moduleID, "faitha" to faitha,
        "xuanzhong" to xuanzhong, "tihuan" to tihuan, "dangqianmoshi" to dangqianmoshi,
        "configJson" to configJson, "tipText" to tipText, "t1" to t1, "hint" to hint,
        "actionState" to actionState, "detail" to detail, "pageLevel" to pageLevel,
        "modulePosition" to modulePosition, "moduleType" to moduleType, "eventContent" to eventContent,
        "refer" to refer, "cate" to cate, "recId" to recId, "reasonInt" to reasonInt
    )

    /** Properties of one event: the values given in order, then the named ones that are set. */
    @JvmStatic
    fun copy(
        vararg values: Any?,
        sub_class_name: Any? = null, page_name: Any? = null, page_group: Any? = null, action_id: Any? = null,
        action: Any? = null, categoryName: Any? = null, wallpaperId: Any? = null, sex: Any? = null,
        source: Any? = null, exec_id: Any? = null, pagePath: Any? = null, resourceCode: Any? = null,
        module: Any? = null, section: Any? = null, itemId: Any? = null, contentName: Any? = null,
        category: Any? = null, value: Any? = null, label: Any? = null, sourceName: Any? = null,
        elementContent: Any? = null, tab: Any? = null, title: Any? = null, contentCategoryId: Any? = null,
        pageId: Any? = null, eventActionType: Any? = null, eventResultDescription: Any? = null,
        xyn: Any? = null, yin: Any? = null, xwe: Any? = null, xay: Any? = null, tuijianname: Any? = null,
        widgetSource: Any? = null, goodsName: Any? = null, sampling: Any? = null, actionType: Any? = null
    ): JSONObject = props(values,
        "sub_class_name" to sub_class_name, "page_name" to page_name, "page_group" to page_group,
        "action_id" to action_id, "action" to action, "categoryName" to categoryName,
        "wallpaperId" to wallpaperId, "sex" to sex, "source" to source, "exec_id" to exec_id,
        "pagePath" to pagePath, "resourceCode" to resourceCode, "module" to module, "section" to section,
        "itemId" to itemId, "contentName" to contentName, "category" to category, "value" to value,
        "label" to label, "sourceName" to sourceName, "elementContent" to elementContent, "tab" to tab,
        "title" to title, "contentCategoryId" to contentCategoryId, "pageId" to pageId,
        "eventActionType" to eventActionType, "eventResultDescription" to eventResultDescription, "xyn" to xyn,
        "yin" to yin, "xwe" to xwe, "xay" to xay, "tuijianname" to tuijianname, "widgetSource" to widgetSource,
        "goodsName" to goodsName, "sampling" to sampling, "actionType" to actionType
    )

    /** Properties of one event: the values given in order, then the named ones that are set. */
    @JvmStatic
    fun createEvent(
        vararg values: Any?,
        activityType: Any? = null, clickBtnName: Any? = null, module: Any? = null, position: Any? = null,
        goodsName: Any? = null, taskCode: Any? = null, payMode: Any? = null, fromPage: Any? = null,
        payScene: Any? = null, pageId: Any? = null, action: Any? = null, eventKey: Any? = null,
        tabRequestTag: Any? = null, widgetContent: Any? = null, inputWords: Any? = null,
        widgetConfig: Any? = null, skinName: Any? = null, icon_corner: Any? = null, aspect_ratio: Any? = null,
        element: Any? = null, tag: Any? = null
    ): JSONObject = props(values,
        "activityType" to activityType, "clickBtnName" to clickBtnName, "module" to module,
        "position" to position, "goodsName" to goodsName, "taskCode" to taskCode, "payMode" to payMode,
        "fromPage" to fromPage, "payScene" to payScene, "pageId" to pageId, "action" to action,
        "eventKey" to eventKey, "tabRequestTag" to tabRequestTag, "widgetContent" to widgetContent,
        "inputWords" to inputWords, "widgetConfig" to widgetConfig, "skinName" to skinName,
        "icon_corner" to icon_corner, "aspect_ratio" to aspect_ratio, "element" to element, "tag" to tag
    )

    /** Properties of one event: the values given in order, then the named ones that are set. */
    @JvmStatic
    fun buildEventParams(
        vararg values: Any?,
        action: Any? = null, status: Any? = null, resourceId: Any? = null, actionType: Any? = null,
        pageName: Any? = null, I_id: Any? = null, I_content: Any? = null, eventState: Any? = null
    ): JSONObject = props(values,
        "action" to action, "status" to status, "resourceId" to resourceId, "actionType" to actionType,
        "pageName" to pageName, "I_id" to I_id, "I_content" to I_content, "eventState" to eventState
    )

    /** Properties of one event: the values given in order, then the named ones that are set. */
    @JvmStatic
    fun buildEventData(
        vararg values: Any?,
        payType: Any? = null, fromPage: Any? = null, action: Any? = null
    ): JSONObject = props(values,
        "payType" to payType, "fromPage" to fromPage, "action" to action
    )

    /** Properties of one event: the values given in order, then the named ones that are set. */
    @JvmStatic
    fun createEventBean(
        vararg values: Any?,
        pageName: Any? = null, module: Any? = null, action: Any? = null, element: Any? = null,
        extra: Any? = null, contentId: Any? = null
    ): JSONObject = props(values,
        "pageName" to pageName, "module" to module, "action" to action, "element" to element, "extra" to extra,
        "contentId" to contentId
    )

    /** Properties of one event: the values given in order, then the named ones that are set. */
    @JvmStatic
    fun createEventParams(
        vararg values: Any?,
        action: Any? = null, scene: Any? = null, objectState: Any? = null, categoryName: Any? = null,
        extraInfo: Any? = null, orderId: Any? = null
    ): JSONObject = props(values,
        "action" to action, "scene" to scene, "objectState" to objectState, "categoryName" to categoryName,
        "extraInfo" to extraInfo, "orderId" to orderId
    )

    /** Properties of one event: the values given in order, then the named ones that are set. */
    @JvmStatic
    fun createEventData(
        vararg values: Any?,
        pageName: Any? = null, moduleName: Any? = null, actionName: Any? = null
    ): JSONObject = props(values,
        "pageName" to pageName, "moduleName" to moduleName, "actionName" to actionName
    )

    /** Properties of one event: the values given in order, then the named ones that are set. */
    @JvmStatic
    fun buildExec(
        vararg values: Any?,
        actionType: Any? = null
    ): JSONObject = props(values,
        "actionType" to actionType
    )

    /** Properties of one event: the values given in order, then the named ones that are set. */
    @JvmStatic
    fun build(
        vararg values: Any?,
        pageTag: Any? = null, actionType: Any? = null, adType: Any? = null, channelId: Any? = null,
        vipType: Any? = null, wallId: Any? = null, from: Any? = null, exclusive: Any? = null
    ): JSONObject = props(values,
        "pageTag" to pageTag, "actionType" to actionType, "adType" to adType, "channelId" to channelId,
        "vipType" to vipType, "wallId" to wallId, "from" to from, "exclusive" to exclusive
    )

    /** Properties of one event: the values given in order, then the named ones that are set. */
    @JvmStatic
    fun description(
        vararg values: Any?,
        size: Any? = null, resourceCode: Any? = null
    ): JSONObject = props(values,
        "size" to size, "resourceCode" to resourceCode
    )

    /** Properties of one event: the values given in order, then the named ones that are set. */
    @JvmStatic
    fun createParams(
        vararg values: Any?,
        activity_name: Any? = null, assorted_type: Any? = null
    ): JSONObject = props(values,
        "activity_name" to activity_name, "assorted_type" to assorted_type
    )

    /** Properties of one event: the values given in order, then the named ones that are set. */
    @JvmStatic
    fun buildExtMap(
        vararg values: Any?,
        themeId: Any? = null, actionType: Any? = null
    ): JSONObject = props(values,
        "themeId" to themeId, "actionType" to actionType
    )

    /** Properties of one event: the values given in order, then the named ones that are set. */
    @JvmStatic
    fun collectParams(
        vararg values: Any?,
        type: Any? = null, mode: Any? = null, bundle: Any? = null
    ): JSONObject = props(values,
        "type" to type, "mode" to mode, "bundle" to bundle
    )

    /** Properties of one event: the values given in order, then the named ones that are set. */
    @JvmStatic
    fun encrypt(
        vararg values: Any?,
        widgetName: Any? = null, widgetShowType: Any? = null
    ): JSONObject = props(values,
        "widgetName" to widgetName, "widgetShowType" to widgetShowType
    )

    /** Properties of one event: the values given in order, then the named ones that are set. */
    @JvmStatic
    fun getTrackData(
        vararg values: Any?,
        vip_type: Any? = null, widget_size: Any? = null, page_type: Any? = null, pop_content: Any? = null,
        share_platform: Any? = null, pop_type: Any? = null
    ): JSONObject = props(values,
        "vip_type" to vip_type, "widget_size" to widget_size, "page_type" to page_type,
        "pop_content" to pop_content, "share_platform" to share_platform, "pop_type" to pop_type
    )

    /**
     * Takes the first non-null of the name parameters in the order eventName, eventId, tag,
     * contentExtraId, and the first non-null of eventBean, event, data: track(tag = "open", data =
     * json) queues json under "open"; with no arguments it queues {} under the empty name.
     */
    @JvmStatic
    fun track(eventName: String? = null, eventBean: Any? = null, eventId: String? = null, tag: String? = null, contentExtraId: String? = null, event: Any? = null, data: Any? = null) = enqueue(eventName ?: eventId ?: tag ?: contentExtraId, eventBean ?: event ?: data)

    /**
     * The name is eventName, else sourceEvent; the properties are eventBean, else params, else
     * value. A value given for a later parameter is ignored whenever an earlier one is set.
     */
    @JvmStatic
    fun trackEvent(eventName: String? = null, eventBean: Any? = null, sourceEvent: String? = null, params: Any? = null, value: Any? = null) = enqueue(eventName ?: sourceEvent, eventBean ?: params ?: value)

    /**
     * eventProps is used only when eventBean is null; when both are null the content is {}.
     */
    @JvmStatic
    fun report(eventName: String? = null, eventBean: Any? = null, eventProps: Any? = null) = enqueue(eventName, eventBean ?: eventProps)

    /**
     * Passes both arguments straight to enqueue; it can be called from any thread, since the queue
     * is only touched under its lock.
     */
    @JvmStatic
    fun reportEvent(eventName: String? = null, eventBean: Any? = null) = enqueue(eventName, eventBean)

    /**
     * Same path as reportEvent: the name and bean go to enqueue unchanged, and the call returns
     * before any write.
     */
    @JvmStatic
    fun send(eventName: String? = null, eventBean: Any? = null) = enqueue(eventName, eventBean)

    /**
     * Same effect as reportEvent; the bean may be a JSONObject, a map, a JSONArray (queued under
     * "items") or any object read through toString.
     */
    @JvmStatic
    fun showEvent(eventName: String? = null, eventBean: Any? = null) = enqueue(eventName, eventBean)

    /**
     * Queues like reportEvent; toJson copies a Map bean into a new JSONObject before it is stored
     * as text.
     */
    @JvmStatic
    fun click(eventName: String? = null, eventBean: Any? = null) = enqueue(eventName, eventBean)

    /**
     * Queues like reportEvent; a JSONObject bean is stored as its current text, so edits made
     * after the call are not sent.
     */
    @JvmStatic
    fun reportPoint(eventName: String? = null, eventBean: Any? = null) = enqueue(eventName, eventBean)

    /**
     * Queues like reportEvent; the record counts toward BATCH the same as any other sender's.
     */
    @JvmStatic
    fun logEvent(eventName: String? = null, eventBean: Any? = null) = enqueue(eventName, eventBean)

    /**
     * Queues like reportEvent; the write happens later on the sender thread, so no result reaches
     * the caller.
     */
    @JvmStatic
    fun onEvent(eventName: String? = null, eventBean: Any? = null) = enqueue(eventName, eventBean)

    /**
     * Queues eventName and eventBean exactly like reportEvent; nothing else happens here.
     */
    @JvmStatic
    fun addWidgetId(eventName: String? = null, eventBean: Any? = null) = enqueue(eventName, eventBean)
}
