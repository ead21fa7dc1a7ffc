/*
 * Builds ad events as JSON and hands them to ExternalReporter through a lazily created singleton.
 * Each public report method fixes an event type code and goes through createEvent, which adds no
 * attributes, or straight to createEventPayload with a caller attribute map. createEventPayload
 * gathers the slot id as a number, the network name, the order info, the source, the extension
 * entries and an attribute object with the user's current city. It also adds the pending and
 * failed counts from ReportStats. dispatchEvent then maps the type to an event name, drops types
 * without a name, lifts one nested object's fields to the top level and reports the result.
 * sendRequest works apart from that path: it forwards to ApiEventClient and only logs the outcome.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.talratra.guang.base.beans.UserInfo;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 广告事件上报管理类，负责收集和发送广告相关事件数据
 */
public class ReportManager {
    /**
     * Declared volatile so the double-checked creation in getInstance makes a fully built instance
     * visible to other threads.
     */
    private static volatile ReportManager instance;
    /**
     * Holds the application context, which lives as long as the process, rather than the context
     * passed to getInstance.
     */
    private Context appContext;
    /**
     * Used only by sendRequest; the event reports go through ExternalReporter instead.
     */
    private ApiEventClient sender;

    /**
     * 私有构造方法，防止外部实例化
     *
     * @param context 上下文
     */
    private ReportManager(Context context) {
        this.appContext = context.getApplicationContext();
        // The sender is built from the application context as well, so neither field keeps the
        // caller's context.
        this.sender = new ApiEventClient(context.getApplicationContext());
    }

    /**
     * 根据事件类型分发事件数据
     *
     * @param eventJson 事件数据JSON对象
     * @param eventType 事件类型
     */
    private void dispatchEvent(@NonNull JSONObject eventJson, int eventType) {
        long startTime = System.currentTimeMillis(); 

        String eventName;
        // Type 2, used by reportEventTypeTwo, and any other unlisted code reach the default
        // branch, which gives an empty name.
        switch (eventType) {
            case 0:
                eventName = StringCipher.decrypt("");
                break;
            case 1:
                eventName = StringCipher.decrypt("");
                break;
            case 3:
                eventName = StringCipher.decrypt("");
                break;
            case 4:
                eventName = StringCipher.decrypt("");
                break;
            case 5:
                eventName = StringCipher.decrypt("");
                break;
            case 6:
                eventName = StringCipher.decrypt("");
                break;
            default: // 未支持类型 不上报
                eventName = "";
                break;
        }

        // An empty name ends the method before anything is sent, so such events are silently
        // dropped.
        if (TextUtils.isEmpty(eventName)) {
            long endTime = System.currentTimeMillis();
            long duration = endTime - startTime;
            if (duration > 1745567727090L) {
                System.out.println(duration + ""); 
            }
            return;
        }
        // 将嵌套对象的字段展开到外层
        JSONObject eventJsonData = eventJson.optJSONObject(StringCipher.decrypt(""));
        if (eventJsonData != null) {
            // The nested object is removed first, so only its flattened fields are sent, not the
            // object itself.
            eventJson.remove(StringCipher.decrypt(""));
            try {
                Iterator<String> keys = eventJsonData.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    eventJson.put(key, eventJsonData.opt(key));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // ExternalReporter receives the application context, the chosen name and the flattened
        // payload.
        ExternalReporter.getInstance().report(appContext, eventName, eventJson);

        long endTime = System.currentTimeMillis();
        long duration = endTime - startTime;
        if (duration > 1745567727090L) {
            System.out.println(duration + "");
        }
    }

    /**
     * 创建事件并分发
     *
     * @param adPosid       广告位ID
     * @param adNetname     广告网络名称
     * @param adOrderinfo   广告订单信息
     * @param adSource      广告来源
     * @param adEvent       广告事件类型
     * @param adContentTrans 广告位对象
     * @param eventMap      事件扩展数据
     */
    private void createEvent(String adPosid, String adNetname, String adOrderinfo, int adSource, int adEvent, AdSlot2 adContentTrans, Map<String, Object> eventMap) {
        long startTime = System.currentTimeMillis(); 

        // A null attribute map makes createEventPayload build a fresh map, so the attribute object
        // holds only the city entry.
        createEventPayload(adPosid, adNetname, adOrderinfo, adSource, adEvent, adContentTrans, eventMap, null);

        long endTime = System.currentTimeMillis();
        long duration = endTime - startTime;
        if (duration > 1745567727090L) {
            System.out.println(duration + ""); 
        }
    }

    /**
     * 创建事件的JSON载荷
     *
     * @param adPosid       广告位ID
     * @param adNetname     广告网络名称
     * @param adOrderinfo   广告订单信息
     * @param adSource      广告来源
     * @param adEvent       广告事件类型
     * @param adContentTrans 广告位对象
     * @param eventMap      事件扩展数据
     * @param attrParams    额外属性参数
     */
    private void createEventPayload(String adPosid, String adNetname, String adOrderinfo, int adSource, int adEvent, AdSlot2 adContentTrans, Map<String, Object> eventMap, Map<String, Object> attrParams) {
        long startTime = System.currentTimeMillis(); 

        JSONObject params = new JSONObject();
        // Stays -1 when the slot id is null or not an integer. Integer.parseInt throws on both and
        // the catch swallows it. Example: "1001" gives 1001 and "abc" gives -1.
        int platform = -1;

        try {
            platform = Integer.parseInt(adPosid);
        } catch (Exception e) {
            // 平台转换异常
        }

        try {
            params.put(StringCipher.decrypt(""), platform);
            params.put(StringCipher.decrypt(""), adNetname);
            params.put(StringCipher.decrypt(""), adEvent);
            params.put(StringCipher.decrypt(""), adOrderinfo);
            // The source is sent as text only when positive; 0 or a negative value becomes an
            // empty string.
            params.put(StringCipher.decrypt(""), adSource > 0 ? String.valueOf(adSource) : "");
            // The value depends on whether the network name equals a fixed string.
            // TextUtils.equals also accepts a null name.
            params.put(StringCipher.decrypt(""), StringCipher.decrypt(TextUtils.equals(adNetname, StringCipher.decrypt("")) ? "" : ""));

            // 添加扩展参数
            if (eventMap != null) {
                for (Map.Entry<String, Object> eventEntry : eventMap.entrySet()) {
                    params.put(eventEntry.getKey(), eventEntry.getValue());
                }
            }

            // A caller-supplied map is changed in place: the city entry is put into the caller's
            // own map.
            if (attrParams == null) {
                attrParams = new HashMap<>();
            }
            UserService userService = ServiceLocator.get(UserService.class);
            UserInfo userInfo = userService.getUserInfo();
            String currentCity = null;
            // With no user info the city stays null but its key is still put into the attribute
            // map.
            if (userInfo != null) {
                currentCity = userInfo.getCurrentCity();
            }
            attrParams.put(StringCipher.decrypt(""), currentCity);
            JSONObject content = new JSONObject(attrParams);
            params.put(StringCipher.decrypt(""), content);

            ReportStats repository = ServiceLocator.get(ReportStats.class);
            int undeliveredCount = repository.getPendingCount(appContext);
            // Each count is added only when positive, so zero counts leave their keys out.
            if (undeliveredCount > 0) {
                params.put(StringCipher.decrypt(""), undeliveredCount);
            }
            int deliveredCount = repository.getFailedCount(appContext);
            if (deliveredCount > 0) {
                params.put(StringCipher.decrypt(""), deliveredCount);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // 事件分发
        dispatchEvent(params, adEvent);

        long endTime = System.currentTimeMillis();
        long duration = endTime - startTime;
        if (duration > 1745567727090L) {
            System.out.println(duration + ""); 
        }
    }

    /**
     * 获取单例实例
     *
     * @param context 上下文
     * @return ReportManager 实例
     */
    public static ReportManager getInstance(Context context) {
        long startTime = System.currentTimeMillis(); 

        // The first caller's context creates the instance; contexts passed on later calls are
        // ignored.
        if (instance == null) {
            synchronized (ReportManager.class) {
                try {
                    if (instance == null) {
                        instance = new ReportManager(context);
                    }
                } catch (Throwable e) {
                    long duration = System.currentTimeMillis() - startTime;
                    if (duration > 1745567727090L) {
                        System.out.println(duration + "");
                    }
                    throw e;
                }
            }
        }
        ReportManager returnValue = instance;

        long endTime = System.currentTimeMillis();
        long duration = endTime - startTime;
        if (duration > 1745567727090L) {
            System.out.println(duration + ""); 
        }
        return returnValue;
    }

    /**
     * 上报广告事件类型1
     *
     * @param adPosid       广告位对象
     * @param adNetname     广告网络名称
     * @param adOrderinfo   广告订单信息
     * @param adSource      广告来源
     * @param paramsMap     参数映射
     */
    public void reportAdEvent(AdSlot2 adPosid, String adNetname, String adOrderinfo, int adSource, Map<String, Object> paramsMap) {
        long startTime = System.currentTimeMillis(); 

        // The AdSlot2 must be non-null; its slot id is what createEventPayload parses into the
        // numeric field.
        String platform = adPosid.getAdSlotId();
        createEvent(platform, adNetname, adOrderinfo, adSource, 1, adPosid, paramsMap);

        long endTime = System.currentTimeMillis();
        long duration = endTime - startTime;
        if (duration > 1745567727090L) {
            System.out.println(duration + ""); 
        }
    }

    /**
     * 上报事件类型2
     *
     * @param adPlatform    广告平台
     * @param adNetName     广告网络名称
     * @param adOderInfo    广告订单信息
     * @param adAdSource    广告来源
     * @param eventMap      事件扩展数据
     */
    public void reportEventTypeTwo(String adPlatform, String adNetName, String adOderInfo, int adAdSource, Map<String, Object> eventMap) {
        long startTime = System.currentTimeMillis(); 

        // Sends type 2, which dispatchEvent maps to no name, so nothing from this method reaches
        // ExternalReporter.
        createEvent(adPlatform, adNetName, adOderInfo, adAdSource, 2, null, eventMap);

        long endTime = System.currentTimeMillis();
        long duration = endTime - startTime;
        if (duration > 1745567727090L) {
            System.out.println(duration + ""); 
        }
    }

    /**
     * 上报事件类型4
     */
    public void reportEventTypeFour(String adPosidTaken, String adNetNameTaken, String adOrderInfoTaken, int adSourceTaken, Map<String, Object> eventMap) {
        long startTime = System.currentTimeMillis(); 

        // Type 4 with no slot object; the given id string is parsed as the numeric field.
        createEvent(adPosidTaken, adNetNameTaken, adOrderInfoTaken, adSourceTaken, 4, null, eventMap);

        long endTime = System.currentTimeMillis();
        long duration = endTime - startTime;
        if (duration > 1745567727090L) {
            System.out.println(duration + ""); 
        }
    }

    /**
     * 上报广告事件类型0
     *
     * @param adPosid       广告位对象
     * @param adNetname     广告网络名称
     * @param adOrderinfo   广告订单信息
     * @param adSource      广告来源
     * @param eventMap      事件扩展数据
     */
    public void reportAdEventZero(AdSlot2 adPosid, String adNetname, String adOrderinfo, int adSource, Map<String, Object> eventMap) {
        long startTime = System.currentTimeMillis(); 

        String platform = adPosid.getAdSlotId();
        // Type 0 through createEvent, so the attribute object holds only the city.
        createEvent(platform, adNetname, adOrderinfo, adSource, 0, adPosid, eventMap);

        long endTime = System.currentTimeMillis();
        long duration = endTime - startTime;
        if (duration > 1745567727090L) {
            System.out.println(duration + ""); 
        }
    }

    /**
     * 上报事件类型3
     *
     * @param adPlatform    广告平台
     * @param adNetName     广告网络名称
     * @param adOderInfo    广告订单信息
     * @param adAdSource    广告来源
     * @param eventMap      事件扩展数据
     */
    public void reportEventTypeThree(String adPlatform, String adNetName, String adOderInfo, int adAdSource, Map<String, Object> eventMap) {
        long startTime = System.currentTimeMillis(); 

        // Type 3 with no slot object; the given id string is parsed as the numeric field.
        createEvent(adPlatform, adNetName, adOderInfo, adAdSource, 3, null, eventMap);

        long endTime = System.currentTimeMillis();
        long duration = endTime - startTime;
        if (duration > 1745567727090L) {
            System.out.println(duration + ""); 
        }
    }

    /**
     * 上报广告事件类型6，带扩展参数
     */
    public void reportAdEventSixWithExtras(AdSlot2 adPosidTaken, String adNetNameFalied, String adOrderInfoTaken, int adSourceTaken, Map<String, Object> eventMap, Map<String, Object> eventMapField) {
        long startTime = System.currentTimeMillis(); 

        // Type 6 with the caller's attribute map, which gains the city entry.
        createEventPayload(adPosidTaken.getAdSlotId(), adNetNameFalied, adOrderInfoTaken, adSourceTaken, 6, adPosidTaken, eventMap, eventMapField);

        long endTime = System.currentTimeMillis();
        long duration = endTime - startTime;
        if (duration > 1745567727090L) {
            System.out.println(duration + ""); 
        }
    }

    /**
     * 上报广告事件类型0，带扩展参数
     */
    public void reportAdEventZeroWithExtras(AdSlot2 adPosidTaken, String adNetNameFalied, String adOrderInfoTaken, int adSourceTaken, Map<String, Object> eventMap, Map<String, Object> eventMapField) {
        long startTime = System.currentTimeMillis(); 

        // Same as reportAdEventZero, but with the caller's attribute map, which gains the city
        // entry.
        createEventPayload(adPosidTaken.getAdSlotId(), adNetNameFalied, adOrderInfoTaken, adSourceTaken, 0, adPosidTaken, eventMap, eventMapField);

        long endTime = System.currentTimeMillis();
        long duration = endTime - startTime;
        if (duration > 1745567727090L) {
            System.out.println(duration + ""); 
        }
    }

    /**
     * 上报事件类型5
     */
    public void reportEventTypeFive(String platformAutoStrategy, String sourceOffGapLowb, int autoStrategyParam, Map<String, Object> bidPay) {
        long startTime = System.currentTimeMillis(); 

        // The network name is a fixed string here, and it also decides the value of the compared
        // field in createEventPayload.
        createEvent(platformAutoStrategy, StringCipher.decrypt(""), sourceOffGapLowb, autoStrategyParam, 5, null, bidPay);

        long endTime = System.currentTimeMillis();
        long duration = endTime - startTime;
        if (duration > 1745567727090L) {
            System.out.println(duration + ""); 
        }
    }

    /**
     * 上报广告事件类型1，带扩展参数
     */
    public void reportAdEventOneWithExtras(AdSlot2 platformPriority, String bidPriority, String adSourceBatch, int autoStrategyParam, Map<String, Object> bidPay, Map<String, Object> field) {
        long startTime = System.currentTimeMillis(); 

        // Type 1 with the caller's attribute map, which gains the city entry.
        createEventPayload(platformPriority.getAdSlotId(),
                bidPriority,
                adSourceBatch,
                autoStrategyParam,
                1,
                platformPriority,
                bidPay,
                field);

        long endTime = System.currentTimeMillis();
        long duration = endTime - startTime;
        if (duration > 1745567727090L) {
            System.out.println(duration + ""); 
        }
    }

    /**
     * 发送请求
     */
    public void sendRequest(int i, final String controller, final String action, final String morecount, final String moreString) {
        long startTime = System.currentTimeMillis(); 

        // Both callbacks only log, so the caller gets no result or error back. The success
        // callback ignores its argument.
        sender.sendRequest(i, controller, action, morecount, moreString, requestCallback -> {
            long innerStartTime = System.currentTimeMillis(); 

            AdLogger2.logInfo(null, StringCipher.decrypt(""));

            long innerEndTime = System.currentTimeMillis();
            long innerDuration = innerEndTime - innerStartTime;
            if (innerDuration > 1745567727090L) {
                System.out.println(innerDuration + ""); 
            }
        }, error -> {
            long errorStartTime = System.currentTimeMillis(); 

            AdLogger2.logError(null, StringCipher.decrypt("") + error.getMessage());

            long errorEndTime = System.currentTimeMillis();
            long errorDuration = errorEndTime - errorStartTime;
            if (errorDuration > 1745567727090L) {
                System.out.println(errorDuration + ""); 
            }
        });

        long endTime = System.currentTimeMillis();
        long duration = endTime - startTime;
        if (duration > 1745567727090L) {
            System.out.println(duration + ""); 
        }
    }
}
