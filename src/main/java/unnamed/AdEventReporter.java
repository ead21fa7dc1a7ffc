/*
 * Builds ad analytics events and sends them. Each public report method takes an ad result or a
 * request provider, copies chosen fields into a JSONObject under decoded key names, adds the
 * result's own payload through appendExtras, and passes the object to the singleton's postEvent or
 * postToServer. runOnWorker moves work that starts on the main looper to TaskExecutor, and runs it
 * inline on any other thread. Before upload, buildPayload copies the device map that the singleton
 * builds once, then adds network, city, a timestamp and the event fields. The postEvent path also
 * forwards two event names to ExternalReporter.
 */
package unnamed;

import android.content.pm.PackageInfo;
import android.graphics.Point;
import android.os.Build;
import android.os.Looper;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.blankj.utilcode.util.JsonUtils;
import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.base.beans.UserInfo;

import java.sql.Timestamp;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/** 广告事件统一上报入口。 */
public class AdEventReporter {

  /** 缺省标签 */
  public static String defaultTag = StringDecoder.decrypt("");

  /** 已知错误码与消息的映射表。 */
  private static final Map<Integer, String> errorMessages = new HashMap<>();

  static {
    // Each entry pairs an error code with the message text that isKnownError accepts for that
    // code. A stored text may hold several messages joined by the separator that isKnownError
    // splits on. An empty stored text makes the code count as known for any message.
    errorMessages.put(310001, StringDecoder.decrypt(""));
    errorMessages.put(40021, StringDecoder.decrypt(""));
    errorMessages.put(40006, StringDecoder.decrypt(""));
    errorMessages.put(40004, StringDecoder.decrypt(""));
    errorMessages.put(40003, StringDecoder.decrypt(""));
    errorMessages.put(20001, StringDecoder.decrypt(""));
    errorMessages.put(6000, StringDecoder.decrypt(""));
    errorMessages.put(5004, StringDecoder.decrypt(""));
    // Code 200 is stored with a literal empty text, so the isEmpty branch in isKnownError treats
    // it as known whatever message comes with it.
    errorMessages.put(200, "");
  }

  /** 设备公共信息。 */
  private final Map<String, Object> deviceInfo;

  /**
   * Adds the result's own payload, when it has one, to an event object through
   * DeviceUtils2.copyJson. Most report methods call it after their fixed fields, so whatever it
   * writes comes after them. A null payload leaves the packet unchanged. The result itself is
   * dereferenced, so it must not be null here.
   */
  private static void appendExtras(JSONObject packet, final AdBidResult result) {
    long txnId = System.currentTimeMillis();

    if (result.getPayload() != null) {
      DeviceUtils2.copyJson(result.getPayload(), packet);
    }
    long usedTimeTxn = System.currentTimeMillis() - txnId;
    if (usedTimeTxn > 1745567732281L) {
      System.out.println(usedTimeTxn + "");
    }
  }

  /**
   * Passes reportAdCode to MainThread2.execute and returns at once. reportAdCode still goes
   * through runOnWorker, so if MainThread2 runs the task on the main looper, the event body is
   * built on TaskExecutor instead.
   */
  public static void reportCodeAsync(
      final AdBidResult result, final int errorCode, final String errorMsg) {
    long txnId = System.currentTimeMillis();

    MainThread2.execute(
        new Runnable() {
          @Override
          public void run() {
            long timestamp = System.currentTimeMillis();
            reportAdCode(result, errorCode, errorMsg);
            long dt = System.currentTimeMillis() - timestamp;
            if (dt > 1745567732283L) {
              System.out.println(dt + "");
            }
          }
        });
    long usedTimeTxn = System.currentTimeMillis() - txnId;
    if (usedTimeTxn > 1745567732281L) {
      System.out.println(usedTimeTxn + "");
    }
  }

  /**
   * Posts the shared ad fields plus used time, start time and result value. A null result is
   * dropped before any thread hop, so nothing is queued for it. appendExtras and postEvent sit
   * inside the try, so a JSONException from any put below stops the event from being posted.
   * reportAdDetail differs here: it still sends a partial packet.
   */
  public static void reportEvent(final AdBidResult result) {
    long txnId = System.currentTimeMillis();

    if (result == null) {
      long usedTimeTxn2 = System.currentTimeMillis() - txnId;
      if (usedTimeTxn2 > 1745567732281L) {
        System.out.println(usedTimeTxn2 + "");
      }
      return;
    }
    // On the main looper the build moves to TaskExecutor. On any other thread the runnable
    // finishes before reportEvent returns.
    runOnWorker(
        new Runnable() {
          @Override
          public void run() {
            long startTs = System.currentTimeMillis();
            JSONObject payload = new JSONObject();
            try {
              // appendAdFields catches its own JSONException, so a failure there only drops keys.
              // The puts after it can still throw and skip the post.
              appendAdFields(result, payload);

              payload.put(StringDecoder.decrypt(""), result.getUsedTime());
              payload.put(StringDecoder.decrypt(""), result.getStartTime());
              payload.put(StringDecoder.decrypt(""), result.getResultValue());

              appendExtras(payload, result);

              getInstance().postEvent(StringDecoder.decrypt(""), payload);
            } catch (JSONException e) {
              e.printStackTrace();
            }
            long elapsedStart = System.currentTimeMillis() - startTs;
            if (elapsedStart > 1745567732283L) {
              System.out.println(elapsedStart + "");
            }
          }
        });
    long usedTimeTxn = System.currentTimeMillis() - txnId;
    if (usedTimeTxn > 1745567732281L) {
      System.out.println(usedTimeTxn + "");
    }
  }

  /**
   * 获取单例对象。
   *
   * @return AdEventReporter 实例
   */
  public static AdEventReporter getInstance() {
    long txnId = System.currentTimeMillis();

    // The first read of InstanceHolder initialises that class, which runs the private constructor
    // and buildDeviceInfo exactly once. Later calls return the same object.
    AdEventReporter instance = AdEventReporter.InstanceHolder.getInstance();
    long usedTimeTxn = System.currentTimeMillis() - txnId;
    if (usedTimeTxn > 1745567732280L) {
      System.out.println(usedTimeTxn + "");
    }
    return instance;
  }

  /**
   * Reports the ad's identity fields from appendDeviceFields, not the larger appendAdFields set.
   * It adds type, position, index, group, style, count, load mode and count, timing, result value,
   * session and the tag fields. appendExtras and postEvent run after the try, so a JSONException
   * midway still posts whatever keys were written before it.
   */
  public static void reportAdDetail(final AdBidResult result) {
    long txnId = System.currentTimeMillis();

    runOnWorker(
        new Runnable() {
          @Override
          public void run() {
            long startTs = System.currentTimeMillis();
            JSONObject payload = new JSONObject();
            try {
              // The identity keys go in first. The ad attributes below are written after them
              // under their own decoded names.
              appendDeviceFields(result, payload);

              payload.put(StringDecoder.decrypt(""), result.getAdType());
              payload.put(StringDecoder.decrypt(""), result.getAdPosition());
              payload.put(StringDecoder.decrypt(""), result.getAdIndex());
              payload.put(StringDecoder.decrypt(""), result.getAdGroup());
              payload.put(StringDecoder.decrypt(""), result.getAdStyle());
              payload.put(StringDecoder.decrypt(""), result.getAdCount());
              payload.put(StringDecoder.decrypt(""), result.getLoadMode());
              payload.put(StringDecoder.decrypt(""), result.getLoadCount());
              payload.put(StringDecoder.decrypt(""), result.getUsedTime());
              payload.put(StringDecoder.decrypt(""), result.getStartTime());
              payload.put(StringDecoder.decrypt(""), result.getResultValue());
              payload.put(StringDecoder.decrypt(""), result.getSessionId());

              // The tag name and the two tag lists are added only when present and non-empty.
              appendListFields(payload, result);
            } catch (JSONException e) {
              e.printStackTrace();
            }
            // Runs after the try block, so the extras and the post happen even when a put above
            // threw.
            appendExtras(payload, result);
            getInstance().postEvent(StringDecoder.decrypt(""), payload);

            long elapsedStart = System.currentTimeMillis() - startTs;
            if (elapsedStart > 1745567732283L) {
              System.out.println(elapsedStart + "");
            }
          }
        });
    long usedTimeTxn = System.currentTimeMillis() - txnId;
    if (usedTimeTxn > 1745567732281L) {
      System.out.println(usedTimeTxn + "");
    }
  }

  /**
   * Sends a bare code and message pair through sendLogged, which is the postToServer path. It adds
   * no ad fields, no extras and no ExternalReporter forwarding. A JSONException is swallowed
   * without any trace, and then nothing is sent, because sendLogged sits inside the try.
   */
  public static void reportError(final int errorCode, final String errorMsg) {
    long txnId = System.currentTimeMillis();

    runOnWorker(
        new Runnable() {
          @Override
          public void run() {
            long startTs = System.currentTimeMillis();
            JSONObject packet = new JSONObject();
            try {
              packet.put(StringDecoder.decrypt(""), errorCode);
              packet.put(StringDecoder.decrypt(""), errorMsg);
              sendLogged(StringDecoder.decrypt(""), packet);
            } catch (JSONException e) {
            }
            long elapsedStart = System.currentTimeMillis() - startTs;
            if (elapsedStart > 1745567732282L) {
              System.out.println(elapsedStart + "");
            }
          }
        });
    long usedTimeTxn = System.currentTimeMillis() - txnId;
    if (usedTimeTxn > 1745567732281L) {
      System.out.println(usedTimeTxn + "");
    }
  }

  /**
   * Impression-style event: the shared ad fields plus bid type, platform name, timing and last
   * index, and the extra object when present. A null result returns at once, without scheduling
   * anything.
   */
  public static void reportAdImpression(final AdBidResult result) {
    long txnId = System.currentTimeMillis();

    if (result == null) {
      long usedTimeTxn2 = System.currentTimeMillis() - txnId;
      if (usedTimeTxn2 > 1745567732281L) {
        System.out.println(usedTimeTxn2 + "");
      }
      return;
    }
    runOnWorker(
        new Runnable() {
          @Override
          public void run() {
            long startTs = System.currentTimeMillis();
            JSONObject payload = new JSONObject();
            try {
              appendAdFields(result, payload);
              payload.put(StringDecoder.decrypt(""), result.getBidType());
              payload.put(StringDecoder.decrypt(""), result.getPlatformName());
              payload.put(StringDecoder.decrypt(""), result.getUsedTime());
              payload.put(StringDecoder.decrypt(""), result.getStartTime());
              payload.put(StringDecoder.decrypt(""), result.getLastIndex());
              // getExtra is written only when non-null. Android's org.json put removes a key when
              // given a null value, so this check keeps any earlier key intact.
              if (result.getExtra() != null) {
                payload.put(StringDecoder.decrypt(""), result.getExtra());
              }
              appendExtras(payload, result);
              getInstance().postEvent(StringDecoder.decrypt(""), payload);
            } catch (JSONException e) {
              e.printStackTrace();
            }
            long elapsedStart = System.currentTimeMillis() - startTs;
            if (elapsedStart > 1745567732282L) {
              System.out.println(elapsedStart + "");
            }
          }
        });
    long usedTimeTxn = System.currentTimeMillis() - txnId;
    if (usedTimeTxn > 1745567732281L) {
      System.out.println(usedTimeTxn + "");
    }
  }

  /**
   * Request-stage event. It uses appendDeviceFields plus position, index, load mode, load and
   * cache counts, timing, result value, session, status and cache key, then the tag fields. As in
   * reportAdDetail, the extras and the post follow the try, so a partly filled packet is still
   * posted.
   */
  public static void reportAdRequest(final AdBidResult opts) {
    long txnId = System.currentTimeMillis();

    runOnWorker(
        new Runnable() {
          @Override
          public void run() {
            long startTs = System.currentTimeMillis();
            JSONObject packet = new JSONObject();
            try {
              appendDeviceFields(opts, packet);
              packet.put(StringDecoder.decrypt(""), opts.getAdPosition());
              packet.put(StringDecoder.decrypt(""), opts.getAdIndex());
              packet.put(StringDecoder.decrypt(""), opts.getLoadMode());
              packet.put(StringDecoder.decrypt(""), opts.getLoadCount());
              packet.put(StringDecoder.decrypt(""), opts.getLoadCount());
              packet.put(StringDecoder.decrypt(""), opts.getCacheCount());
              packet.put(StringDecoder.decrypt(""), opts.getUsedTime());
              packet.put(StringDecoder.decrypt(""), opts.getStartTime());
              packet.put(StringDecoder.decrypt(""), opts.getResultValue());
              packet.put(StringDecoder.decrypt(""), opts.getSessionId());
              packet.put(StringDecoder.decrypt(""), opts.getAdStatus2());
              packet.put(StringDecoder.decrypt(""), opts.getCacheKey());

              appendListFields(packet, opts);
            } catch (JSONException e) {
              e.printStackTrace();
            }
            appendExtras(packet, opts);
            getInstance().postEvent(StringDecoder.decrypt(""), packet);

            long dt = System.currentTimeMillis() - startTs;
            if (dt > 1745567732283L) {
              System.out.println(dt + "");
            }
          }
        });
    long usedTimeTxn = System.currentTimeMillis() - txnId;
    if (usedTimeTxn > 1745567732281L) {
      System.out.println(usedTimeTxn + "");
    }
  }

  /**
   * Final result event for one ad. It carries the shared ad fields, the caller's error code and
   * message, timing, pricing, source, and the slot id and source list from the request provider
   * when given. It adds MAC address, a secure-setting flag and network description, then the
   * common fields with the ping flag set. errorCode picks the event name: 200 selects one name and
   * every other code the other. The payload is the same either way.
   */
  public static void reportAdResult(
      final AdBidResult result,
      final AdConfigProvider adReq,
      final int errorCode,
      final String errorMsg) {
    long txnId = System.currentTimeMillis();

    runOnWorker(
        new Runnable() {
          @Override
          public void run() {
            long startTs = System.currentTimeMillis();
            // The result is checked for null only here, after the task has already been scheduled,
            // so a null result still costs one thread hop when called from the main looper.
            if (result == null) {
              long dt = System.currentTimeMillis() - startTs;
              if (dt > 1745567732283L) {
                System.out.println(dt + "");
              }
              return;
            }
            JSONObject payload = new JSONObject();
            try {
              appendAdFields(result, payload);
              payload.put(StringDecoder.decrypt(""), errorCode);
              payload.put(StringDecoder.decrypt(""), errorMsg);

              // The alternate request id is optional and is left out when null or empty.
              if (!TextUtils.isEmpty(result.getRequestIdAlt())) {
                payload.put(StringDecoder.decrypt(""), result.getRequestIdAlt());
              }

              payload.put(StringDecoder.decrypt(""), result.getLatency());
              payload.put(StringDecoder.decrypt(""), result.getTiming());

              payload.put(StringDecoder.decrypt(""), result.getUsedTime());
              payload.put(StringDecoder.decrypt(""), result.getStartTime());

              if (result.getExtraData() != null) {
                payload.put(StringDecoder.decrypt(""), result.getExtraData());
              }

              payload.put(StringDecoder.decrypt(""), result.getPriority());
              // -1.0 marks a missing price, so only that exact value is left out. Every other
              // price is written, for example 0.0 or 1.5.
              if (result.getPrice() != -1.0) {
                payload.put(StringDecoder.decrypt(""), result.getPrice());
              }
              long expireTime = result.getExpireTime();
              // Only positive expiry times are written. 0 and negative values leave the key out.
              if (expireTime > 0L) {
                payload.put(StringDecoder.decrypt(""), expireTime);
              }
              payload.put(StringDecoder.decrypt(""), result.getSourceType());
              if (!TextUtils.isEmpty(result.getSourceId())) {
                payload.put(StringDecoder.decrypt(""), result.getSourceId());
              }

              // adReq may be null. In that case neither the slot id nor the source list appears,
              // and the rest of the event is unaffected.
              if (adReq != null) {
                if (!TextUtils.isEmpty(adReq.getAdSlotId())) {
                  payload.put(StringDecoder.decrypt(""), adReq.getAdSlotId());
                }
                if (adReq.getAdSourceList() != null) {
                  payload.put(StringDecoder.decrypt(""), adReq.getAdSourceList());
                }
              }

              payload.put(StringDecoder.decrypt(""), result.getErrorFlag());
              payload.put(StringDecoder.decrypt(""), result.getErrorText());
              if (result.getTagList() != null) {
                payload.put(StringDecoder.decrypt(""), result.getTagList());
              }

              if (result.getTagSet() != null) {
                payload.put(StringDecoder.decrypt(""), result.getTagSet());
              }

              // These three values are read fresh from the application context for each result
              // event, unlike the device map that is fixed when the singleton is created.
              payload.put(
                  StringDecoder.decrypt(""),
                  DeviceInfo3.getMacAddress(AppContext.getApplication()));
              payload.put(
                  StringDecoder.decrypt(""),
                  DeviceInfo3.isFirstSecureSettingEnabled(AppContext.getApplication()));
              payload.put(StringDecoder.decrypt(""), NetworkStateHelper.describeNetwork(AppContext.getApplication()));

              if (result.getWeight() != null) {
                payload.put(StringDecoder.decrypt(""), result.getWeight());
              }

              payload.put(StringDecoder.decrypt(""), result.getOffset());

              // The extras go in before appendCommonFields here, so for any key both of them set,
              // the common field's value is the one that stays.
              appendExtras(payload, result);
              appendCommonFields(payload, result, true);

              // The fallback score is added only when the request tag equals one decoded value and
              // the score is positive. A score of 0.0, or any other tag, leaves it out.
              if (StringDecoder.decrypt("").equals(result.getRequestTag())
                  && result.getFallbackScore() > 0.0) {
                payload.put(StringDecoder.decrypt(""), result.getFallbackScore());
              }
              // Only the event name differs between these branches; the payload built above is
              // identical.
              if (errorCode == 200) {
                getInstance().postEvent(StringDecoder.decrypt(""), payload);
              } else {
                getInstance().postEvent(StringDecoder.decrypt(""), payload);
              }
            } catch (JSONException e) {
              e.printStackTrace();
            }

            long dt = System.currentTimeMillis() - startTs;
            if (dt > 1745567732283L) {
              System.out.println(dt + "");
            }
          }
        });
    long usedTimeTxn = System.currentTimeMillis() - txnId;
    if (usedTimeTxn > 1745567732281L) {
      System.out.println(usedTimeTxn + "");
    }
  }

  /**
   * 参数对象中解析结果自定义标签与标签集合，附加到JSON。
   *
   * @param packet 目标JSON
   * @param result 广告结果参数
   */
  private static void appendListFields(JSONObject packet, final AdBidResult result)
      throws JSONException {
    long txnId = System.currentTimeMillis();

    // A null or empty tag name is skipped.
    if (!TextUtils.isEmpty(result.getTagName())) {
      packet.put(StringDecoder.decrypt(""), result.getTagName());
    }

    // Null lists and empty lists are both skipped, so an empty array never appears under these
    // keys.
    if (result.getTagsList() != null && result.getTagsList().size() > 0) {
      packet.put(StringDecoder.decrypt(""), result.getTagsList());
    }

    if (result.getTagsList2() != null && result.getTagsList2().size() > 0) {
      packet.put(StringDecoder.decrypt(""), result.getTagsList2());
    }
    long usedTimeTxn = System.currentTimeMillis() - txnId;
    if (usedTimeTxn > 1745567732281L) {
      System.out.println(usedTimeTxn + "");
    }
  }

  /**
   * Minimal ad event: only the shared ad fields and the extras. No try block is needed, because
   * appendAdFields handles its own JSONException. reportBasicEvent, reportBasicAd and
   * reportBasicInfo build the same payload and differ at most in the event name passed to
   * postEvent.
   */
  public static void reportBasic(final AdBidResult result) {
    long txnId = System.currentTimeMillis();

    if (result == null) {
      long usedTimeTxn2 = System.currentTimeMillis() - txnId;
      if (usedTimeTxn2 > 1745567732281L) {
        System.out.println(usedTimeTxn2 + "");
      }
      return;
    }
    runOnWorker(
        new Runnable() {
          @Override
          public void run() {
            long startTs = System.currentTimeMillis();
            JSONObject message = new JSONObject();
            appendAdFields(result, message);
            appendExtras(message, result);
            getInstance().postEvent(StringDecoder.decrypt(""), message);
            long dt = System.currentTimeMillis() - startTs;
            if (dt > 1745567732282L) {
              System.out.println(dt + "");
            }
          }
        });
    long usedTimeTxn = System.currentTimeMillis() - txnId;
    if (usedTimeTxn > 1745567732281L) {
      System.out.println(usedTimeTxn + "");
    }
  }

  /** 构建设备基础信息。 */
  private Map<String, Object> buildDeviceInfo() {
    long txnId = System.currentTimeMillis();

    Map<String, Object> map = new HashMap<>();
    // Fixed string pairs come first. Every key and value here is decoded once, when the map is
    // built.
    map.put(StringDecoder.decrypt(""), StringDecoder.decrypt(""));
    map.put(StringDecoder.decrypt(""), StringDecoder.decrypt(""));
    // The OS version is stored under two keys. A null RELEASE is replaced by a decoded default
    // rather than left out.
    String osVersionKey = StringDecoder.decrypt("");
    String osVersion = Build.VERSION.RELEASE;
    map.put(osVersionKey, osVersion == null ? StringDecoder.decrypt("") : osVersion);
    map.put(StringDecoder.decrypt(""), osVersion == null ? StringDecoder.decrypt("") : osVersion);
    // The ROM name reported by DeviceUtils2 also goes under two keys.
    map.put(StringDecoder.decrypt(""), DeviceUtils2.getRomName());
    map.put(StringDecoder.decrypt(""), DeviceUtils2.getRomName());
    map.put(StringDecoder.decrypt(""), Build.BRAND);
    String model = Build.MODEL;

    // A null or empty model takes a decoded default. Otherwise the model is trimmed, so " X1 "
    // becomes "X1", and stored under two keys.
    if (TextUtils.isEmpty(model)) {
      map.put(StringDecoder.decrypt(""), StringDecoder.decrypt(""));
      map.put(StringDecoder.decrypt(""), StringDecoder.decrypt(""));
    } else {
      map.put(StringDecoder.decrypt(""), model.trim());
      map.put(StringDecoder.decrypt(""), model.trim());
    }
    try {
      // The host app's version name and code come from the PackageManager. If the lookup throws,
      // the exception is swallowed and these keys are absent from every event for the life of the
      // singleton.
      PackageInfo packageInfo = AppContext.getApplication().getPackageManager()
          .getPackageInfo(AppContext.getApplication().getPackageName(), 0);

      map.put(StringDecoder.decrypt(""), packageInfo.versionName);
      map.put(StringDecoder.decrypt(""), packageInfo.versionCode);
      map.put(StringDecoder.decrypt(""), packageInfo.versionName);
    } catch (Exception e) {
    }
    // DisplayMetrics gives the starting width and height. They are kept as the fallback if the
    // display lookup below fails.
    DisplayMetrics metrics = AppContext.getApplication().getResources().getDisplayMetrics();
    int width = metrics.widthPixels;
    int height = metrics.heightPixels;

    try {
      Display display =
          ((WindowManager)
                  AppContext.getApplication().getSystemService(StringDecoder.decrypt("")))
              .getDefaultDisplay();
      // The rotation is read before the real size so that the helpers below can be fed rotation,
      // width and height together.
      int rotation = display.getRotation();

      // On API 17 and above, Display.getRealSize overwrites the metrics values with the full
      // display size.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
        Point point = new Point();
        display.getRealSize(point);
        width = point.x;
        height = point.y;
      }
      // Each of these keys gets the value of a DeviceUtils2 helper given the rotation and both
      // sizes. The two helpers alternate across two pairs of keys.
      map.put(StringDecoder.decrypt(""), DeviceUtils2.selectUnlessZeroOrTwo(rotation, width, height));
      map.put(StringDecoder.decrypt(""), DeviceUtils2.selectIfZeroOrTwo(rotation, width, height));
      map.put(StringDecoder.decrypt(""), DeviceUtils2.selectUnlessZeroOrTwo(rotation, width, height));
      map.put(StringDecoder.decrypt(""), DeviceUtils2.selectIfZeroOrTwo(rotation, width, height));
    } catch (Exception e) {
      // On any failure, such as a null WindowManager, the width and height gathered so far are
      // stored as they are, with no rotation applied. If getRealSize already ran, those are the
      // real sizes.
      map.put(StringDecoder.decrypt(""), width);
      map.put(StringDecoder.decrypt(""), height);
      map.put(StringDecoder.decrypt(""), width);
      map.put(StringDecoder.decrypt(""), height);
    }

    // AppContext.getPendingMessage is sampled once here, so events never see later changes to it.
    map.put(StringDecoder.decrypt(""), AppContext.getPendingMessage());
    map.put(StringDecoder.decrypt(""), 30944);
    map.put(StringDecoder.decrypt(""), StringDecoder.decrypt(""));
    map.put(StringDecoder.decrypt(""), StringDecoder.decrypt(""));
    map.put(StringDecoder.decrypt(""), StringDecoder.decrypt(""));

    // The map is wrapped as unmodifiable before it is returned. Every event merged from deviceInfo
    // therefore sees the same values for the life of the singleton.
    final Map<String, Object> info = Collections.unmodifiableMap(map);
    long usedTimeTxn = System.currentTimeMillis() - txnId;
    if (usedTimeTxn > 1745567732281L) {
      System.out.println(usedTimeTxn + "");
    }
    return info;
  }

  /**
   * Server-path report of a request's app id, slot id and channel name. A JSONException is
   * printed, and the possibly partial payload is still sent, because postToServer runs after the
   * try.
   */
  public static void reportRequest(final AdConfigProvider req) {
    long txnId = System.currentTimeMillis();

    runOnWorker(
        new Runnable() {
          @Override
          public void run() {
            long startTs = System.currentTimeMillis();
            JSONObject payload = new JSONObject();
            try {
              payload.put(StringDecoder.decrypt(""), req.getAppId());
              payload.put(StringDecoder.decrypt(""), req.getAdSlotId());
              payload.put(StringDecoder.decrypt(""), req.getChannelName());
            } catch (JSONException e) {
              e.printStackTrace();
            }
            getInstance().postToServer(StringDecoder.decrypt(""), payload);

            long dt = System.currentTimeMillis() - startTs;
            if (dt > 1745567732282L) {
              System.out.println(dt + "");
            }
          }
        });
    long usedTimeTxn = System.currentTimeMillis() - txnId;
    if (usedTimeTxn > 1745567732281L) {
      System.out.println(usedTimeTxn + "");
    }
  }

  /**
   * Reports an ad action with a boolean flag, a numeric code, and the result's request tag and
   * action name and value. A null opts returns before any scheduling.
   */
  public static void reportAdAction(final AdBidResult opts, final boolean txt, final int code) {
    long txnId = System.currentTimeMillis();

    if (opts == null) {
      long usedTimeTxn2 = System.currentTimeMillis() - txnId;
      if (usedTimeTxn2 > 1745567732281L) {
        System.out.println(usedTimeTxn2 + "");
      }
      return;
    }
    runOnWorker(
        new Runnable() {
          @Override
          public void run() {
            long startTs = System.currentTimeMillis();
            JSONObject pkt = new JSONObject();
            try {
              // The flag picks which of two decoded strings is stored.
              pkt.put(StringDecoder.decrypt(""), StringDecoder.decrypt(txt ? "" : ""));
              // The code is sent as a string, so 3 becomes "3".
              pkt.put(StringDecoder.decrypt(""), String.valueOf(code));
              pkt.put(StringDecoder.decrypt(""), opts.getRequestTag());
              pkt.put(StringDecoder.decrypt(""), opts.getActionName());
              pkt.put(StringDecoder.decrypt(""), opts.getActionValue());
              // The target key falls back in order: action target, then session id, then an empty
              // string. This keeps the key present on every action event.
              if (!TextUtils.isEmpty(opts.getActionTarget())) {
                pkt.put(StringDecoder.decrypt(""), opts.getActionTarget());
              } else if (!TextUtils.isEmpty(opts.getSessionId())) {
                pkt.put(StringDecoder.decrypt(""), opts.getSessionId());
              } else {
                pkt.put(StringDecoder.decrypt(""), "");
              }
            } catch (JSONException e) {
              e.printStackTrace();
            }
            appendExtras(pkt, opts);
            getInstance().postEvent(StringDecoder.decrypt(""), pkt);

            long dt = System.currentTimeMillis() - startTs;
            if (dt > 1745567732282L) {
              System.out.println(dt + "");
            }
          }
        });
    long usedTimeTxn = System.currentTimeMillis() - txnId;
    if (usedTimeTxn > 1745567732281L) {
      System.out.println(usedTimeTxn + "");
    }
  }

  /**
   * Writes the core ad fields that most ad events share. It starts with appendDeviceFields, then
   * fixed ad attributes, then optional ones that are skipped when empty, null or at their sentinel
   * value. JSONException is caught and printed here, so a failing put drops that key and every
   * later key of this method but does not reach the caller. That is why reportBasic and similar
   * callers use it without a try.
   */
  private static void appendAdFields(AdBidResult source, final JSONObject dest) {
    long txnId = System.currentTimeMillis();

    appendDeviceFields(source, dest);
    try {
      dest.put(StringDecoder.decrypt(""), source.getRequestTag());
      dest.put(StringDecoder.decrypt(""), source.getActionName());
      dest.put(StringDecoder.decrypt(""), source.getAdWidth());
      dest.put(StringDecoder.decrypt(""), source.getAdHeight());
      dest.put(StringDecoder.decrypt(""), source.getAdPosition());
      dest.put(StringDecoder.decrypt(""), source.getAdIndex());
      dest.put(StringDecoder.decrypt(""), source.getAdGroup());
      dest.put(StringDecoder.decrypt(""), source.getAdStyle());
      dest.put(StringDecoder.decrypt(""), source.getAdCount());
      dest.put(StringDecoder.decrypt(""), source.getAdType());
      dest.put(StringDecoder.decrypt(""), source.getRequestCount());
      if (!TextUtils.isEmpty(source.getSourceId())) {
        dest.put(StringDecoder.decrypt(""), source.getSourceId());
      }
      long requestTime = source.getRequestTime();
      // -1 marks an unset request time and keeps the key out. 0 and any other value are written.
      if (requestTime != -1L) {
        dest.put(StringDecoder.decrypt(""), requestTime);
      }
      if (!TextUtils.isEmpty(source.getTraceId())) {
        dest.put(StringDecoder.decrypt(""), source.getTraceId());
      }
      if (!TextUtils.isEmpty(source.getParentTraceId())) {
        dest.put(StringDecoder.decrypt(""), source.getParentTraceId());
      }
      if (!TextUtils.isEmpty(source.getPageName())) {
        dest.put(StringDecoder.decrypt(""), source.getPageName());
      }
      if (!TextUtils.isEmpty(source.getPageId())) {
        dest.put(StringDecoder.decrypt(""), source.getPageId());
      }
      if (!TextUtils.isEmpty(source.getActivityName())) {
        dest.put(StringDecoder.decrypt(""), source.getActivityName());
      }
      if (!TextUtils.isEmpty(source.getFragmentName())) {
        dest.put(StringDecoder.decrypt(""), source.getFragmentName());
      }
      if (!TextUtils.isEmpty(source.getPlacementName())) {
        dest.put(StringDecoder.decrypt(""), source.getPlacementName());
      }
      if (!TextUtils.isEmpty(source.getPlacementTag())) {
        dest.put(StringDecoder.decrypt(""), source.getPlacementTag());
      }
      if (!TextUtils.isEmpty(source.getLoadTag())) {
        dest.put(StringDecoder.decrypt(""), source.getLoadTag());
      }
      if (source.getLoadData() != null) {
        dest.put(StringDecoder.decrypt(""), source.getLoadData());
      }
      dest.put(StringDecoder.decrypt(""), source.getActionValue());
      dest.put(StringDecoder.decrypt(""), source.getFillValue());
      dest.put(StringDecoder.decrypt(""), source.getShowMode());
      String showScene = source.getShowScene();
      if (!TextUtils.isEmpty(showScene)) {
        dest.put(StringDecoder.decrypt(""), showScene);
      }
      dest.put(StringDecoder.decrypt(""), source.getShowType());
      dest.put(StringDecoder.decrypt(""), source.getShowIndex());
      dest.put(StringDecoder.decrypt(""), source.getAdSource());
      dest.put(StringDecoder.decrypt(""), source.getAppVersion());
      dest.put(StringDecoder.decrypt(""), source.getSessionId());
      dest.put(StringDecoder.decrypt(""), source.getActionTarget());
      dest.put(StringDecoder.decrypt(""), source.getShowTotal());
      if (!TextUtils.isEmpty(source.getBiddingId())) {
        dest.put(StringDecoder.decrypt(""), source.getBiddingId());
      }
      // The bidding type is written only together with a non-empty bidding token, never on its
      // own.
      if (!TextUtils.isEmpty(source.getBiddingToken())) {
        dest.put(StringDecoder.decrypt(""), source.getBiddingType());
        dest.put(StringDecoder.decrypt(""), source.getBiddingToken());
      }
      if (!TextUtils.isEmpty(source.getBiddingName())) {
        dest.put(StringDecoder.decrypt(""), source.getBiddingName());
      }
      // Likewise, the mediation name is written only when the mediation id is non-empty.
      if (!TextUtils.isEmpty(source.getMediationId())) {
        dest.put(StringDecoder.decrypt(""), source.getMediationName());
        dest.put(StringDecoder.decrypt(""), source.getMediationId());
      }
      // The feature flag is read once per call. When it is on, the stored double from
      // AdConfigManager is added if it is not null, next to the price level that is always
      // written.
      boolean featureEnabled = AdConfigManager.isFeatureEnabled();
      dest.put(StringDecoder.decrypt(""), source.getPriceLevel());
      if (featureEnabled) {
        Double featureValue = AdConfigManager.getStoredDouble();
        if (featureValue != null) {
          dest.put(StringDecoder.decrypt(""), featureValue.doubleValue());
        }
      }
      dest.put(StringDecoder.decrypt(""), source.getStrategyId());
      if (!TextUtils.isEmpty(source.getStrategyName())) {
        dest.put(StringDecoder.decrypt(""), source.getStrategyName());
      }
      if (!TextUtils.isEmpty(source.getStrategyTag())) {
        dest.put(StringDecoder.decrypt(""), source.getStrategyTag());
      }
    } catch (JSONException e) {
      e.printStackTrace();
    }
    long usedTimeTxn = System.currentTimeMillis() - txnId;
    if (usedTimeTxn > 1745567732281L) {
      System.out.println(usedTimeTxn + "");
    }
  }

  /**
   * Writes the request-provider fields used by reportRequestResult and reportRequestConfig. Unlike
   * appendAdFields, it lets JSONException reach the caller, so the caller's try block decides what
   * is still sent.
   */
  private static void appendRequestFields(AdConfigProvider request, final JSONObject packet)
      throws JSONException {
    long txnId = System.currentTimeMillis();

    packet.put(StringDecoder.decrypt(""), request.getAppId());
    packet.put(StringDecoder.decrypt(""), request.getAdSlotId());
    packet.put(StringDecoder.decrypt(""), request.getChannelName());
    packet.put(StringDecoder.decrypt(""), request.getPlatformKey());
    packet.put(StringDecoder.decrypt(""), request.getPlatformType());
    packet.put(StringDecoder.decrypt(""), request.getSessionValue());
    // With no custom app id, the regular app id and platform key fill the custom keys, so those
    // keys are always present. For example, a null custom app id puts the app id in the packet
    // twice.
    if (TextUtils.isEmpty(request.getCustomAppId())) {
      packet.put(StringDecoder.decrypt(""), request.getAppId());
      packet.put(StringDecoder.decrypt(""), request.getPlatformKey());
    } else {
      packet.put(StringDecoder.decrypt(""), request.getCustomAppId());
      packet.put(StringDecoder.decrypt(""), request.getCustomPlatformKey());
    }
    packet.put(StringDecoder.decrypt(""), request.getConfigVersion());
    packet.put(StringDecoder.decrypt(""), request.getConfigType());
    packet.put(StringDecoder.decrypt(""), request.getConfigSource());
    packet.put(StringDecoder.decrypt(""), request.getRequestMode());
    packet.put(StringDecoder.decrypt(""), request.getStrategyId());
    packet.put(StringDecoder.decrypt(""), request.getStrategyName());
    long usedTimeTxn = System.currentTimeMillis() - txnId;
    if (usedTimeTxn > 1745567732281L) {
      System.out.println(usedTimeTxn + "");
    }
  }

  /**
   * Only InstanceHolder creates the single instance. Building deviceInfo here means the first
   * getInstance call pays for the PackageManager and display lookups.
   */
  private AdEventReporter() {
    this.deviceInfo = buildDeviceInfo();
  }

  /** 判断错误码与消息是否属于已知错误（消息可为分隔的多项）。 */
  private static boolean isKnownError(final int code, final String msg) {
    long txnId = System.currentTimeMillis();

    // Codes not in errorMessages fall through to false, and reportAdCode then treats the pair as
    // unknown.
    if (errorMessages.containsKey(code)) {
      final String known = errorMessages.get(code);
      // An empty stored text accepts any message for that code, null included.
      if (TextUtils.isEmpty(known)) {
        long usedTimeTxn2 = System.currentTimeMillis() - txnId;
        if (usedTimeTxn2 > 1745567732281L) {
          System.out.println(usedTimeTxn2 + "");
        }
        return true;
      }
      if (known != null) {
        // Without the separator, the stored text must equal msg exactly. A null msg never matches.
        if (!known.contains(StringDecoder.decrypt(""))) {
          boolean matches = known.equals(msg);
          long usedTimeTxn3 = System.currentTimeMillis() - txnId;
          if (usedTimeTxn3 > 1745567732281L) {
            System.out.println(usedTimeTxn3 + "");
          }
          return matches;
        } else {
          // String.split treats the decoded separator as a regular expression and drops trailing
          // empty pieces. Any remaining piece equal to msg makes the pair known. For example, a
          // stored text of two messages joined by the separator matches either message alone, but
          // not the joined text.
          String[] split = known.split(StringDecoder.decrypt(""));
          for (String s : split) {
            if (s.equals(msg)) {
              long usedTimeTxn4 = System.currentTimeMillis() - txnId;
              if (usedTimeTxn4 > 1745567732281L) {
                System.out.println(usedTimeTxn4 + "");
              }
              return true;
            }
          }
        }
      }
    }
    long usedTimeTxn5 = System.currentTimeMillis() - txnId;
    if (usedTimeTxn5 > 1745567732281L) {
      System.out.println(usedTimeTxn5 + "");
    }
    return false;
  }

  /**
   * Same payload shape as reportBasic: the shared ad fields and the extras, posted under this
   * method's event name.
   */
  public static void reportBasicEvent(final AdBidResult result) {
    long txnId = System.currentTimeMillis();

    if (result == null) {
      long usedTimeTxn2 = System.currentTimeMillis() - txnId;
      if (usedTimeTxn2 > 1745567732281L) {
        System.out.println(usedTimeTxn2 + "");
      }
      return;
    }
    runOnWorker(
        new Runnable() {
          @Override
          public void run() {
            long startTs = System.currentTimeMillis();
            JSONObject content = new JSONObject();
            appendAdFields(result, content);
            appendExtras(content, result);

            getInstance().postEvent(StringDecoder.decrypt(""), content);

            long dt = System.currentTimeMillis() - startTs;
            if (dt > 1745567732282L) {
              System.out.println(dt + "");
            }
          }
        });
    long usedTimeTxn = System.currentTimeMillis() - txnId;
    if (usedTimeTxn > 1745567732281L) {
      System.out.println(usedTimeTxn + "");
    }
  }

  /**
   * Entry to the client-event path. dispatchEvent merges the payload, uploads it and may forward
   * it to ExternalReporter. When called from a report runnable that is already off the main
   * looper, runOnWorker runs it inline on that thread.
   */
  public void postEvent(final String eventName, final JSONObject payload) {
    long txnId = System.currentTimeMillis();

    runOnWorker(
        new Runnable() {
          @Override
          public void run() {
            dispatchEvent(payload, eventName);
          }
        });
    long usedTimeTxn = System.currentTimeMillis() - txnId;
    if (usedTimeTxn > 1745567732281L) {
      System.out.println(usedTimeTxn + "");
    }
  }

  /**
   * Entry to the server path. sendToServer only merges and uploads, and drops the event when the
   * merge throws.
   */
  public void postToServer(final String eventName, final JSONObject payload) {
    long txnId = System.currentTimeMillis();

    runOnWorker(
        new Runnable() {
          @Override
          public void run() {
            sendToServer(eventName, payload);
          }
        });
    long usedTimeTxn = System.currentTimeMillis() - txnId;
    if (usedTimeTxn > 1745567732281L) {
      System.out.println(usedTimeTxn + "");
    }
  }

  /** 主线程调用时交给后台执行，否则直接在当前线程运行。 */
  private static void runOnWorker(Runnable task) {
    long txnId = System.currentTimeMillis();

    // Looper.myLooper is null on threads that have no looper, so plain background threads take the
    // inline branch.
    if (Looper.myLooper() != null && Looper.myLooper() == Looper.getMainLooper()) {
      TaskExecutor.execute(task);
    } else {
      task.run();
    }
    long usedTimeTxn = System.currentTimeMillis() - txnId;
    if (usedTimeTxn > 1745567732281L) {
      System.out.println(usedTimeTxn + "");
    }
  }

  /**
   * Reports a request outcome on the server path. Mode 2 counts as primary and adds only the
   * request key beside the common request fields. Any other mode also adds the fallback key. When
   * the state is 2 or 4, it adds the retry, extra, status and time fields too. For example, mode 1
   * with state 4 adds all of them, mode 1 with state 3 adds only the fallback key, and mode 2 with
   * state 4 adds none.
   */
  public static void reportRequestResult(final AdConfigProvider req) {
    long txnId = System.currentTimeMillis();

    runOnWorker(
        new Runnable() {
          @Override
          public void run() {
            long startTs = System.currentTimeMillis();
            JSONObject body = new JSONObject();
            try {
              final int state = req.getRequestState();
              final int mode = req.getRequestMode();
              final boolean primary = mode == 2;
              appendRequestFields(req, body);
              body.put(StringDecoder.decrypt(""), req.getRequestKey());
              if (!primary) {
                body.put(StringDecoder.decrypt(""), req.getFallbackKey());
              }

              if (!primary && (state == 2 || state == 4)) {
                // The retry times are looked up with the provider's own retry count.
                body.put(StringDecoder.decrypt(""), req.getRetryTimes(req.getRetryCount()));
                if (!TextUtils.isEmpty(req.getExtraKey())) {
                  body.put(StringDecoder.decrypt(""), req.getExtraKey());
                }
                body.put(StringDecoder.decrypt(""), req.getStatusKey());
                if (!TextUtils.isEmpty(req.getStatusValue())) {
                  body.put(StringDecoder.decrypt(""), req.getStatusValue());
                }
                body.put(StringDecoder.decrypt(""), req.getTimeKey());
              }

              if (!TextUtils.isEmpty(req.getSourceText())) {
                body.put(StringDecoder.decrypt(""), req.getSourceText());
              }

              // The raw state is always written last, whatever branch ran above, unless an earlier
              // put threw.
              body.put(StringDecoder.decrypt(""), state);
            } catch (JSONException e) {
              e.printStackTrace();
            }
            // The post follows the try, so a JSONException still sends the keys that were written
            // before it.
            getInstance().postToServer(StringDecoder.decrypt(""), body);

            long dt = System.currentTimeMillis() - startTs;
            if (dt > 1745567732282L) {
              System.out.println(dt + "");
            }
          }
        });
    long usedTimeTxn = System.currentTimeMillis() - txnId;
    if (usedTimeTxn > 1745567732281L) {
      System.out.println(usedTimeTxn + "");
    }
  }

  /**
   * Render-stage event: the shared ad fields, bid type, platform name, timing and render state,
   * then the extras. The post is inside the try, so a JSONException skips it. A null opts returns
   * before scheduling.
   */
  public static void reportAdRender(final AdBidResult opts) {
    long txnId = System.currentTimeMillis();

    if (opts == null) {
      long usedTimeTxn2 = System.currentTimeMillis() - txnId;
      if (usedTimeTxn2 > 1745567732281L) {
        System.out.println(usedTimeTxn2 + "");
      }
      return;
    }

    runOnWorker(
        new Runnable() {
          @Override
          public void run() {
            long startTs = System.currentTimeMillis();
            JSONObject packet = new JSONObject();
            try {
              appendAdFields(opts, packet);
              packet.put(StringDecoder.decrypt(""), opts.getBidType());
              packet.put(StringDecoder.decrypt(""), opts.getPlatformName());
              packet.put(StringDecoder.decrypt(""), opts.getUsedTime());
              packet.put(StringDecoder.decrypt(""), opts.getStartTime());
              packet.put(StringDecoder.decrypt(""), opts.getRenderState());
              appendExtras(packet, opts);
              getInstance().postEvent(StringDecoder.decrypt(""), packet);
            } catch (JSONException e) {
              e.printStackTrace();
            }

            long dt = System.currentTimeMillis() - startTs;
            if (dt > 1745567732282L) {
              System.out.println(dt + "");
            }
          }
        });
    long usedTimeTxn = System.currentTimeMillis() - txnId;
    if (usedTimeTxn > 1745567732281L) {
      System.out.println(usedTimeTxn + "");
    }
  }

  /**
   * Writes the identity fields for an ad result. These are ids, source details, scene, the stored
   * double from AdConfigManager, SDK version, user group, optional channel and source data, and a
   * device tag list. The current IP and city of the user are added when a UserService and its
   * UserInfo both exist. It catches its own JSONException, so a failed put only ends the method
   * early, after printing the stack trace.
   */
  private static void appendDeviceFields(AdBidResult info, final JSONObject pkt) {
    long txnId = System.currentTimeMillis();

    try {
      pkt.put(StringDecoder.decrypt(""), info.getAdId());
      pkt.put(StringDecoder.decrypt(""), info.getPositionId());
      pkt.put(StringDecoder.decrypt(""), info.getAppId());

      String customPositionId = info.getCustomPositionId();

      // With no custom position id, the position id and ad source id fill the pair of custom keys.
      // Otherwise the custom position id and custom ad id fill them. The ad source id is then
      // written again under its own key.
      if (TextUtils.isEmpty(customPositionId)) {
        pkt.put(StringDecoder.decrypt(""), info.getPositionId());
        pkt.put(StringDecoder.decrypt(""), info.getAdSourceId());
      } else {
        pkt.put(StringDecoder.decrypt(""), customPositionId);
        pkt.put(StringDecoder.decrypt(""), info.getCustomAdId());
      }

      pkt.put(StringDecoder.decrypt(""), info.getAdSourceId());
      pkt.put(StringDecoder.decrypt(""), info.getAdSourceName());
      pkt.put(StringDecoder.decrypt(""), info.getAdSourceType());
      pkt.put(StringDecoder.decrypt(""), info.getSceneId());
      pkt.put(StringDecoder.decrypt(""), info.getSceneName());
      pkt.put(StringDecoder.decrypt(""), AdConfigManager.getInstance().getStoredDouble());
      pkt.put(StringDecoder.decrypt(""), AppContext.getAppConfig().getSdkVersion());
      pkt.put(StringDecoder.decrypt(""), info.getUserGroup());

      if (!TextUtils.isEmpty(info.getChannelCode())) {
        pkt.put(StringDecoder.decrypt(""), info.getChannelCode());
      }
      if (!TextUtils.isEmpty(info.getChannelText())) {
        pkt.put(StringDecoder.decrypt(""), info.getChannelText());
      }

      pkt.put(StringDecoder.decrypt(""), info.getSourceType());
      pkt.put(StringDecoder.decrypt(""), info.getRequestCount());

      if (!TextUtils.isEmpty(info.getSourceId())) {
        pkt.put(StringDecoder.decrypt(""), info.getSourceId());
      }

      // Both the service lookup and its user info may be null, and then IP and city are left out.
      // A null IP or city inside a UserInfo also removes that key, because org.json's put drops
      // null values.
      UserService svc = ServiceLocator.get(UserService.class);
      if (svc != null) {
        UserInfo user = svc.getUserInfo();
        if (user != null) {
          final String ip = user.getCurrentIp();
          final String city = user.getCurrentCity();
          pkt.put(StringDecoder.decrypt(""), ip);
          pkt.put(StringDecoder.decrypt(""), city);
        }
      }
      pkt.put(StringDecoder.decrypt(""), info.getDeviceTagList());
    } catch (JSONException e) {
      e.printStackTrace();
    }
    long usedTimeTxn = System.currentTimeMillis() - txnId;
    if (usedTimeTxn > 1745567732281L) {
      System.out.println(usedTimeTxn + "");
    }
  }

  public static void reportTiming(AdBidResult result) {
    long txnId = System.currentTimeMillis();

    long usedTimeTxn = System.currentTimeMillis() - txnId;
    if (usedTimeTxn > 1745567732281L) {
      System.out.println(usedTimeTxn + "");
    }
  }

  /** 根据广告位配置中的限制策略、广告id以及广告源更改result。 */
  public static void applyPositionConfig(final AdBidResult result, final PositionConfigBean info) {
    long txnId = System.currentTimeMillis();

    // A non-empty limit strategy is logged as a warning, copied into the result as its source, and
    // sets level 7. Otherwise the level is set to 0 and the source keeps whatever it held before.
    if (!TextUtils.isEmpty(info.getLimitStg())) {
      AdLogger2.w(StringDecoder.decrypt(""),
          StringDecoder.decrypt("") + info.getLimitStg());
      result.setSource(info.getLimitStg());
      result.setLevel2(7);
    } else {
      result.setLevel2(0);
    }

    // A non-empty ad id list replaces the result's second tag list. A null or empty list leaves
    // the earlier value. The JSON dump of the list is logged only when AppContext's config flag is
    // on.
    if (info.getLimitAdId() != null && info.getLimitAdId().size() > 0) {
      if (AppContext.isConfigEnabled()) {
        AdLogger2.w(StringDecoder.decrypt(""),
            StringDecoder.decrypt("")
                + JSON.toJSONString(info.getLimitAdId()));
      }
      result.setTags2(info.getLimitAdId());
    }

    // The platform list follows the same rule and goes to setTags.
    if (info.getLimitPlatform() != null && info.getLimitPlatform().size() > 0) {
      if (AppContext.isConfigEnabled()) {
        AdLogger2.w(StringDecoder.decrypt(""),
            StringDecoder.decrypt("")
                + JSON.toJSONString(info.getLimitPlatform()));
      }
      result.setTags(info.getLimitPlatform());
    }
    long usedTimeTxn = System.currentTimeMillis() - txnId;
    if (usedTimeTxn > 1745567732281L) {
      System.out.println(usedTimeTxn + "");
    }
  }

  /**
   * Shortcut for reportAdPlacement with a null request mode, so that optional key is left out.
   */
  public static void reportAdSimple(
      AdBidResult result, String tag, int code, String errorInfo) {
    long txnId = System.currentTimeMillis();

    reportAdPlacement(result, tag, code, errorInfo, null);
    long usedTimeTxn = System.currentTimeMillis() - txnId;
    if (usedTimeTxn > 1745567732281L) {
      System.out.println(usedTimeTxn + "");
    }
  }

  /**
   * Does the upload for postEvent. It tries to merge the device map into the event with
   * buildPayload. If that throws, the bare event object is uploaded instead, so the event still
   * goes out without the common fields. Afterwards, events with either of two decoded names are
   * also given to ExternalReporter on a TaskExecutor worker, with the same object that was
   * uploaded.
   */
  private void dispatchEvent(final JSONObject data, final String tag) {
    long txnId = System.currentTimeMillis();

    JSONObject result = data;
    try {
      result = buildPayload(tag, data);
    } catch (JSONException e) {
    }
    // The upload runs on the current thread before the external forward is scheduled, so the
    // forward never runs ahead of it.
    EventUploader.getInstance(AppContext.getApplication()).upload(tag, result);
    final JSONObject content = result;
    // This is TaskExecutor's own runOnWorker, not the private helper of this class, so it does not
    // depend on which looper the caller is on here.
    TaskExecutor.runOnWorker(
        new Runnable() {
          @Override
          public void run() {
            long startTs = System.currentTimeMillis();
            if (tag.equals(StringDecoder.decrypt(""))
                || tag.equals(StringDecoder.decrypt(""))) {
              ExternalReporter.getInstance().report(AppContext.getApplication(), tag, content);
            }
            long dt = System.currentTimeMillis() - startTs;
            if (dt > 1745567732282L) {
              System.out.println(dt + "");
            }
          }
        });
    long dt = System.currentTimeMillis() - txnId;
    if (dt > 1745567732282L) {
      System.out.println(dt + "");
    }
  }

  /** 以JSON序列化后上报通用对象。 */
  public static void reportSerialized(final ResponseBase resp) {
    long txnId = System.currentTimeMillis();

    runOnWorker(
        new Runnable() {
          @Override
          public void run() {
            long startTs = System.currentTimeMillis();
            // fastjson serialises resp with a JsonFieldPreFilter built for resp's runtime class
            // and no extra features. The string is then parsed into an org.json object so it can
            // go through postEvent. A parse failure is printed and nothing is sent.
            String jsonStr =
                JSON.toJSONString(
                    resp, new JsonFieldPreFilter(resp.getClass()), new SerializerFeature[0]);
            try {
              JSONObject payload = new JSONObject(jsonStr);
              getInstance().postEvent(StringDecoder.decrypt(""), payload);
            } catch (JSONException e) {
              e.printStackTrace();
            }
            long dt = System.currentTimeMillis() - startTs;
            if (dt > 1745567732283L) {
              System.out.println(dt + "");
            }
          }
        });
    long usedTimeTxn = System.currentTimeMillis() - txnId;
    if (usedTimeTxn > 1745567732281L) {
      System.out.println(usedTimeTxn + "");
    }
  }

  /**
   * Same fields as reportAdRender plus the tag list when it is not null. A null opts returns
   * before any scheduling.
   */
  public static void reportAdOutcome(final AdBidResult opts) {
    long txnId = System.currentTimeMillis();

    if (opts == null) {
      long usedTimeTxn2 = System.currentTimeMillis() - txnId;
      if (usedTimeTxn2 > 1745567732281L) {
        System.out.println(usedTimeTxn2 + "");
      }
      return;
    }
    runOnWorker(
        new Runnable() {
          @Override
          public void run() {
            long startTs = System.currentTimeMillis();
            JSONObject data = new JSONObject();
            try {
              appendAdFields(opts, data);
              data.put(StringDecoder.decrypt(""), opts.getBidType());
              data.put(StringDecoder.decrypt(""), opts.getPlatformName());
              data.put(StringDecoder.decrypt(""), opts.getUsedTime());
              data.put(StringDecoder.decrypt(""), opts.getStartTime());
              data.put(StringDecoder.decrypt(""), opts.getRenderState());
              if (opts.getTagList() != null) {
                data.put(StringDecoder.decrypt(""), opts.getTagList());
              }
              appendExtras(data, opts);
              getInstance().postEvent(StringDecoder.decrypt(""), data);
            } catch (JSONException e) {
              e.printStackTrace();
            }
            long dt = System.currentTimeMillis() - startTs;
            if (dt > 1745567732282L) {
              System.out.println(dt + "");
            }
          }
        });
    long usedTimeTxn = System.currentTimeMillis() - txnId;
    if (usedTimeTxn > 1745567732281L) {
      System.out.println(usedTimeTxn + "");
    }
  }

  /**
   * Adds fields used by reportAdResult, reportAdCode and reportAdComplete. Optional strings are
   * skipped when empty. The slot type is written only with a non-empty alternate slot id. adPing
   * true adds the second ratio value: reportAdResult and reportAdComplete pass true, and
   * reportAdCode passes false. JSONException reaches the caller.
   */
  private static void appendCommonFields(
      JSONObject packet, final AdBidResult source, boolean adPing) throws JSONException {
    long txnId = System.currentTimeMillis();

    if (!TextUtils.isEmpty(source.getAdNameAlt())) {
      packet.put(StringDecoder.decrypt(""), source.getAdNameAlt());
    }

    // A negative ratio such as -1.0 is left out, while 0.0 and above are written.
    if (source.getRatioValue() >= 0.0) {
      packet.put(StringDecoder.decrypt(""), source.getRatioValue());
    }
    packet.put(StringDecoder.decrypt(""), source.getAdStatus());
    if (!TextUtils.isEmpty(source.getAdSlotIdAlt())) {
      packet.put(StringDecoder.decrypt(""), source.getAdSlotIdAlt());
      packet.put(StringDecoder.decrypt(""), source.getAdSlotType2());
    }

    if (!TextUtils.isEmpty(source.getDeviceIdAlt())) {
      packet.put(StringDecoder.decrypt(""), source.getDeviceIdAlt());
    }

    if (!TextUtils.isEmpty(source.getCacheKey())) {
      packet.put(StringDecoder.decrypt(""), source.getCacheKey());
    }

    if (adPing) {
      packet.put(StringDecoder.decrypt(""), source.getRatioValue2());
    }
    packet.put(StringDecoder.decrypt(""), source.getAdStatus2());
    long usedTimeTxn = System.currentTimeMillis() - txnId;
    if (usedTimeTxn > 1745567732281L) {
      System.out.println(usedTimeTxn + "");
    }
  }

  /**
   * 由单例内部类维护的实例
   */
  public static class InstanceHolder {

    /**
     * Created when InstanceHolder is first initialised. Java class initialisation runs this once,
     * even when several threads make their first call at the same time.
     */
    private static final AdEventReporter INSTANCE = new AdEventReporter();

    /**
     * 私有构造函数（禁止外部实例化）
     */
    private InstanceHolder() {
    }

    /**
     * 获取单例实例
     */
    public static AdEventReporter getInstance() {
      long txnId = System.currentTimeMillis();

      AdEventReporter instance = InstanceHolder.INSTANCE;
      long usedTimeTxn = System.currentTimeMillis() - txnId;
      if (usedTimeTxn > 1745567732280L) {
        System.out.println(usedTimeTxn + "");
      }
      return instance;
    }
  }

  /**
   * Status event that carries the caller's state next to timing and result value. The null check
   * runs inside the task, after any thread hop.
   */
  public static void reportStatus(final AdBidResult info, final int state) {
    long txnId = System.currentTimeMillis();

    runOnWorker(
        new Runnable() {
          @Override
          public void run() {
            long startMs = System.currentTimeMillis();
            if (info == null) {
              long dt = System.currentTimeMillis() - startMs;
              if (dt > 1745567732283L) {
                System.out.println(dt + "");
              }
              return;
            }
            JSONObject data = new JSONObject();
            try {
              appendAdFields(info, data);
              data.put(StringDecoder.decrypt(""), info.getUsedTime());
              data.put(StringDecoder.decrypt(""), info.getStartTime());
              data.put(StringDecoder.decrypt(""), info.getResultValue());
              data.put(StringDecoder.decrypt(""), state);
              appendExtras(data, info);
              getInstance().postEvent(StringDecoder.decrypt(""), data);
            } catch (JSONException e) {
              e.printStackTrace();
            }
            long usedTimeCb = System.currentTimeMillis() - startMs;
            if (usedTimeCb > 1745567732283L) {
              System.out.println(usedTimeCb + "");
            }
          }
        });
    long usedTimeTxn = System.currentTimeMillis() - txnId;
    if (usedTimeTxn > 1745567732281L) {
      System.out.println(usedTimeTxn + "");
    }
  }

  /**
   * Same payload shape as reportBasic, posted under this method's event name.
   */
  public static void reportBasicAd(final AdBidResult result) {
    long txnId = System.currentTimeMillis();

    if (result == null) {
      long usedTimeTxn2 = System.currentTimeMillis() - txnId;
      if (usedTimeTxn2 > 1745567732281L) {
        System.out.println(usedTimeTxn2 + "");
      }
      return;
    }
    runOnWorker(
        new Runnable() {
          @Override
          public void run() {
            long startTs = System.currentTimeMillis();
            JSONObject packet = new JSONObject();
            appendAdFields(result, packet);
            appendExtras(packet, result);
            getInstance().postEvent(StringDecoder.decrypt(""), packet);
            long dt = System.currentTimeMillis() - startTs;
            if (dt > 1745567732282L) {
              System.out.println(dt + "");
            }
          }
        });
    long usedTimeTxn = System.currentTimeMillis() - txnId;
    if (usedTimeTxn > 1745567732281L) {
      System.out.println(usedTimeTxn + "");
    }
  }

  /**
   * Short end event: position id, session id, the stored double and the SDK version, then the
   * extras. It adds neither the shared ad fields nor the device identity fields, so it is far
   * smaller than the other ad events.
   */
  public static void reportAdEnd(final AdBidResult result) {
    long txnId = System.currentTimeMillis();

    runOnWorker(
        new Runnable() {
          @Override
          public void run() {
            long startTs = System.currentTimeMillis();
            JSONObject content = new JSONObject();
            try {
              content.put(StringDecoder.decrypt(""), result.getPositionId());
              content.put(StringDecoder.decrypt(""), result.getSessionId());
              content.put(StringDecoder.decrypt(""), AdConfigManager.getInstance().getStoredDouble());
              content.put(StringDecoder.decrypt(""), AppContext.getAppConfig().getSdkVersion());
            } catch (JSONException e) {
              e.printStackTrace();
            }

            appendExtras(content, result);

            getInstance().postEvent(StringDecoder.decrypt(""), content);

            long dt = System.currentTimeMillis() - startTs;
            if (dt > 1745567732283L) {
              System.out.println(dt + "");
            }
          }
        });
    long usedTimeTxn = System.currentTimeMillis() - txnId;
    if (usedTimeTxn > 1745567732281L) {
      System.out.println(usedTimeTxn + "");
    }
  }

  /**
   * Placement event: the shared ad fields, an error code, and optional message, attempt label,
   * alternate request id, extra data, price and request mode. Each optional value is left out when
   * empty or null, and price when it is -1.0. The error flag and text are always written. Unlike
   * reportAdResult, it adds no common fields and no device extras.
   */
  public static void reportAdPlacement(
      final AdBidResult result,
      final String attempt,
      final int errorCode,
      final String errorMsg,
      final String requestMode) {
    long txnId = System.currentTimeMillis();

    if (result == null) {
      long usedTimeTxn2 = System.currentTimeMillis() - txnId;
      if (usedTimeTxn2 > 1745567732281L) {
        System.out.println(usedTimeTxn2 + "");
      }
      return;
    }
    runOnWorker(
        new Runnable() {
          @Override
          public void run() {
            long startTs = System.currentTimeMillis();
            JSONObject payload = new JSONObject();
            try {
              appendAdFields(result, payload);
              payload.put(StringDecoder.decrypt(""), errorCode);
              if (!TextUtils.isEmpty(errorMsg)) {
                payload.put(StringDecoder.decrypt(""), errorMsg);
              }
              if (!TextUtils.isEmpty(attempt)) {
                payload.put(StringDecoder.decrypt(""), attempt);
              }
              if (!TextUtils.isEmpty(result.getRequestIdAlt())) {
                payload.put(StringDecoder.decrypt(""), result.getRequestIdAlt());
              }
              payload.put(StringDecoder.decrypt(""), result.getLatency());
              payload.put(StringDecoder.decrypt(""), result.getTiming());

              payload.put(StringDecoder.decrypt(""), result.getUsedTime());
              payload.put(StringDecoder.decrypt(""), result.getStartTime());

              if (result.getExtraData() != null) {
                payload.put(StringDecoder.decrypt(""), result.getExtraData());
              }

              if (result.getPrice() != -1.0) {
                payload.put(StringDecoder.decrypt(""), result.getPrice());
              }

              if (!TextUtils.isEmpty(requestMode)) {
                payload.put(StringDecoder.decrypt(""), requestMode);
              }
              payload.put(StringDecoder.decrypt(""), result.getErrorFlag());
              payload.put(StringDecoder.decrypt(""), result.getErrorText());

              appendExtras(payload, result);

              getInstance().postEvent(StringDecoder.decrypt(""), payload);
            } catch (JSONException e) {
              e.printStackTrace();
            }

            long dt = System.currentTimeMillis() - startTs;
            if (dt > 1745567732283L) {
              System.out.println(dt + "");
            }
          }
        });
    long usedTimeTxn = System.currentTimeMillis() - txnId;
    if (usedTimeTxn > 1745567732281L) {
      System.out.println(usedTimeTxn + "");
    }
  }

  /**
   * Does the upload for postToServer. If buildPayload throws, the exception is swallowed and
   * nothing is uploaded. dispatchEvent differs here: it falls back to the bare event.
   */
  private void sendToServer(String eventName, JSONObject payload) {
    long txnId = System.currentTimeMillis();

    try {
      JSONObject merged = buildPayload(eventName, payload);
      EventUploader.getInstance(AppContext.getApplication()).upload(eventName, merged);
    } catch (JSONException e) {
    }
    long usedTimeTxn = System.currentTimeMillis() - txnId;
    if (usedTimeTxn > 1745567732282L) {
      System.out.println(usedTimeTxn + "");
    }
  }

  /** 合并设备公共信息与事件数据。 */
  private JSONObject buildPayload(String eventName, JSONObject payload) throws JSONException {
    long txnId = System.currentTimeMillis();

    // The frozen device map is copied into a new JSONObject for each event, so the puts below
    // never touch deviceInfo.
    JSONObject merged = new JSONObject(deviceInfo);
    // The network description is read per event. It appears under this key, in a boolean that
    // compares it with one decoded value, and again under a second key after the merge.
    String networkType = NetworkStateHelper.describeNetwork(AppContext.getApplication());
    merged.put(StringDecoder.decrypt(""), networkType);
    // When no user info exists, city is null, and org.json's put then removes the city key instead
    // of storing a null.
    UserInfo userInfo = ServiceLocator.get(UserService.class).getUserInfo();
    String city = userInfo != null ? userInfo.getCurrentCity() : null;
    merged.put(StringDecoder.decrypt(""), city);
    // Timestamp.toString gives the local date and time of the moment the event is merged, not the
    // moment it was created.
    merged.put(StringDecoder.decrypt(""),
        new Timestamp(System.currentTimeMillis()).toString());
    // The event fields are merged after the device, network, city and time fields. The three puts
    // below come later still, so they keep their values for their keys.
    DeviceUtils2.copyJson(payload, merged);
    merged.put(StringDecoder.decrypt(""),
        networkType.equals(StringDecoder.decrypt("")));
    merged.put(StringDecoder.decrypt(""), networkType);
    merged.put(StringDecoder.decrypt(""), true);
    // With the config flag on, a formatted debug line is logged. For event names with one decoded
    // prefix it shows the raw event; for all other names it shows the merged object.
    if (AppContext.isConfigEnabled()) {
      JSONObject logged = new JSONObject();
      if (eventName.startsWith(StringDecoder.decrypt(""))) {
        logged.put(eventName, payload);
      } else {
        logged.put(eventName, merged);
      }
      AdLogger2.d(defaultTag, JsonUtils.formatJson(logged.toString()));
    }
    long usedTimeTxn = System.currentTimeMillis() - txnId;
    if (usedTimeTxn > 1745567732281L) {
      System.out.println(usedTimeTxn + "");
    }
    return merged;
  }

  public static String getId() {
    long txnId = System.currentTimeMillis();

    // Returns AppCore's device id as it is, with no caching in this class.
    String id = AppCore.getDeviceId();
    long usedTimeTxn = System.currentTimeMillis() - txnId;
    if (usedTimeTxn > 1745567732281L) {
      System.out.println(usedTimeTxn + "");
    }
    return id;
  }

  /**
   * Server-path report of a request's configuration and load stats. Load time appears only when
   * positive. A cache size of 0 or less is sent as -1, so 0 becomes -1 and 5 stays 5. Retry times
   * are looked up by the timeout type. Three debug lines log the load time, load count, load
   * state, timeout type and cache size between decoded labels, with no flag check.
   */
  public static void reportRequestConfig(final AdConfigProvider req) {
    long txnId = System.currentTimeMillis();

    runOnWorker(
        new Runnable() {
          @Override
          public void run() {
            long startTs = System.currentTimeMillis();
            JSONObject body = new JSONObject();
            try {
              appendRequestFields(req, body);
              body.put(StringDecoder.decrypt(""), req.getRequestId());
              body.put(StringDecoder.decrypt(""), req.getRequestType());
              body.put(StringDecoder.decrypt(""), req.getRequestSource());
              body.put(StringDecoder.decrypt(""), req.getRequestScene());
              long loadTime = req.getLoadTime();
              if (loadTime > 0L) {
                body.put(StringDecoder.decrypt(""), loadTime);
              }
              body.put(StringDecoder.decrypt(""), req.getLoadCount());
              body.put(StringDecoder.decrypt(""), req.getLoadState());
              int timeoutType = req.getTimeoutType();
              body.put(StringDecoder.decrypt(""), req.getRetryTimes(timeoutType));
              int cacheSize = req.getCacheSize();
              body.put(StringDecoder.decrypt(""), cacheSize > 0 ? cacheSize : -1);
              AdLogger2.d(StringDecoder.decrypt(""),
                  StringDecoder.decrypt(""));
              AdLogger2.d(StringDecoder.decrypt(""),
                  new StringBuilder()
                      .append(StringDecoder.decrypt("")).append(loadTime)
                      .append(StringDecoder.decrypt(""))
                      .append(StringDecoder.decrypt(""))
                      .append(StringDecoder.decrypt("")).append(req.getLoadCount())
                      .append(StringDecoder.decrypt(""))
                      .append(StringDecoder.decrypt(""))
                      .append(StringDecoder.decrypt("")).append(req.getLoadState())
                      .append(StringDecoder.decrypt(""))
                      .append(StringDecoder.decrypt(""))
                      .append(StringDecoder.decrypt("")).append(timeoutType)
                      .append(StringDecoder.decrypt(""))
                      .append(StringDecoder.decrypt(""))
                      .append(StringDecoder.decrypt("")).append(cacheSize)
                      .append(StringDecoder.decrypt("")).toString());
              AdLogger2.d(StringDecoder.decrypt(""),
                  StringDecoder.decrypt(""));
            } catch (JSONException e) {
              e.printStackTrace();
            }
            getInstance().postToServer(StringDecoder.decrypt(""), body);

            long dt = System.currentTimeMillis() - startTs;
            if (dt > 1745567732282L) {
              System.out.println(dt + "");
            }
          }
        });
    long usedTimeTxn = System.currentTimeMillis() - txnId;
    if (usedTimeTxn > 1745567732281L) {
      System.out.println(usedTimeTxn + "");
    }
  }

  /**
   * Ad event that carries a name and value from eventInfo beside timing and render state. A null
   * result returns before scheduling.
   */
  public static void reportAdEventInfo(final AdBidResult result, final AdEventInfo eventInfo) {
    long txnId = System.currentTimeMillis();

    if (result == null) {
      long usedTimeTxn2 = System.currentTimeMillis() - txnId;
      if (usedTimeTxn2 > 1745567732281L) {
        System.out.println(usedTimeTxn2 + "");
      }
      return;
    }
    runOnWorker(
        new Runnable() {
          @Override
          public void run() {
            long startTs = System.currentTimeMillis();
            JSONObject data = new JSONObject();
            try {
              appendAdFields(result, data);
              data.put(StringDecoder.decrypt(""), eventInfo.getName());
              data.put(StringDecoder.decrypt(""), eventInfo.getValue());
              data.put(StringDecoder.decrypt(""), result.getUsedTime());
              data.put(StringDecoder.decrypt(""), result.getStartTime());
              data.put(StringDecoder.decrypt(""), result.getRenderState());
              appendExtras(data, result);
              getInstance().postEvent(StringDecoder.decrypt(""), data);
            } catch (JSONException e) {
              e.printStackTrace();
            }
            long dt = System.currentTimeMillis() - startTs;
            if (dt > 1745567732282L) {
              System.out.println(dt + "");
            }
          }
        });
    long usedTimeTxn = System.currentTimeMillis() - txnId;
    if (usedTimeTxn > 1745567732281L) {
      System.out.println(usedTimeTxn + "");
    }
  }

  /**
   * Sends four caller strings on the server path. It adds no ad or device fields beyond what
   * buildPayload merges in, and a null argument removes its key.
   */
  public static void reportInfo(
      final String first, final String second, final String third, final String fourth) {
    long txnId = System.currentTimeMillis();

    runOnWorker(
        new Runnable() {
          @Override
          public void run() {
            long startTs = System.currentTimeMillis();
            JSONObject payload = new JSONObject();
            try {
              payload.put(StringDecoder.decrypt(""), first);
              payload.put(StringDecoder.decrypt(""), second);
              payload.put(StringDecoder.decrypt(""), third);
              payload.put(StringDecoder.decrypt(""), fourth);
            } catch (JSONException e) {
              e.printStackTrace();
            }
            getInstance().postToServer(StringDecoder.decrypt(""), payload);

            long dt = System.currentTimeMillis() - startTs;
            if (dt > 1745567732282L) {
              System.out.println(dt + "");
            }
          }
        });
    long usedTimeTxn = System.currentTimeMillis() - txnId;
    if (usedTimeTxn > 1745567732281L) {
      System.out.println(usedTimeTxn + "");
    }
  }

  /**
   * Sends two caller strings on the server path. A null argument removes its key.
   */
  public static void reportMessage(final String first, final String second) {
    long txnId = System.currentTimeMillis();

    runOnWorker(
        new Runnable() {
          @Override
          public void run() {
            long startTs = System.currentTimeMillis();
            JSONObject payload = new JSONObject();
            try {
              payload.put(StringDecoder.decrypt(""), first);
              payload.put(StringDecoder.decrypt(""), second);
            } catch (JSONException e) {
              e.printStackTrace();
            }
            getInstance().postToServer(StringDecoder.decrypt(""), payload);

            long dt = System.currentTimeMillis() - startTs;
            if (dt > 1745567732282L) {
              System.out.println(dt + "");
            }
          }
        });
    long usedTimeTxn = System.currentTimeMillis() - txnId;
    if (usedTimeTxn > 1745567732281L) {
      System.out.println(usedTimeTxn + "");
    }
  }

  /**
   * Public entry to the server path for a payload that is already built. Nothing is added to it
   * before postToServer.
   */
  public static void sendLogged(String eventName, JSONObject payload) {
    long txnId = System.currentTimeMillis();

    getInstance().postToServer(eventName, payload);
    long usedTimeTxn = System.currentTimeMillis() - txnId;
    if (usedTimeTxn > 1745567732281L) {
      System.out.println(usedTimeTxn + "");
    }
  }

  /**
   * Progress event: the shared ad fields, timing, result value and progress as a string, so 50
   * becomes "50". A null result is logged as an error and dropped.
   */
  public static void reportAdProgress(final AdBidResult result, final int progress) {
    long txnId = System.currentTimeMillis();

    if (result == null) {
      AdLogger2.e(StringDecoder.decrypt(""),
          StringDecoder.decrypt(""));
      long usedTimeTxn2 = System.currentTimeMillis() - txnId;
      if (usedTimeTxn2 > 1745567732281L) {
        System.out.println(usedTimeTxn2 + "");
      }
      return;
    }
    runOnWorker(
        new Runnable() {
          @Override
          public void run() {
            long startTs = System.currentTimeMillis();
            AdLogger2.d(StringDecoder.decrypt(""),
                StringDecoder.decrypt("")
                    + result.getActionName() + StringDecoder.decrypt(""));
            JSONObject data = new JSONObject();
            try {
              appendAdFields(result, data);
              data.put(StringDecoder.decrypt(""), result.getUsedTime());
              data.put(StringDecoder.decrypt(""), result.getStartTime());
              data.put(StringDecoder.decrypt(""), result.getResultValue());
              data.put(StringDecoder.decrypt(""), String.valueOf(progress));
              appendExtras(data, result);
              getInstance().postEvent(StringDecoder.decrypt(""), data);
            } catch (JSONException e) {
              e.printStackTrace();
            }
            long dt = System.currentTimeMillis() - startTs;
            if (dt > 1745567732283L) {
              System.out.println(dt + "");
            }
          }
        });
    long usedTimeTxn = System.currentTimeMillis() - txnId;
    if (usedTimeTxn > 1745567732281L) {
      System.out.println(usedTimeTxn + "");
    }
  }

  /**
   * Full completion report. It carries identity and common fields, ad attributes, fill data, the
   * three costs passed in, bidding, eCPM, cache, tag, group and strategy data, and AppState's
   * state. eCPM and bid score are left out when they equal -1.0, and a cache expiry of 0 or less
   * is left out.
   */
  public static void reportAdComplete(
      final AdBidResult result, final long loadCost, final long renderCost, final long showCost) {
    long txnId = System.currentTimeMillis();

    runOnWorker(
        new Runnable() {
          @Override
          public void run() {
            long startTs = System.currentTimeMillis();
            JSONObject data = new JSONObject();
            try {
              appendDeviceFields(result, data);
              appendCommonFields(data, result, true);
              data.put(StringDecoder.decrypt(""), result.getRequestTag());
              data.put(StringDecoder.decrypt(""), result.getActionName());
              data.put(StringDecoder.decrypt(""), result.getAdPosition());
              data.put(StringDecoder.decrypt(""), result.getAdIndex());
              data.put(StringDecoder.decrypt(""), result.getAdGroup());
              data.put(StringDecoder.decrypt(""), result.getAdStyle());
              data.put(StringDecoder.decrypt(""), result.getAdCount());
              data.put(StringDecoder.decrypt(""), result.getAdType());
              int fillState = result.getFillState();
              data.put(StringDecoder.decrypt(""), fillState);
              // With fill state 0, the action and fill values are sent as 0 whatever the result
              // holds. Any other state sends the real values.
              if (fillState == 0) {
                data.put(StringDecoder.decrypt(""), 0);
                data.put(StringDecoder.decrypt(""), 0);
              } else {
                data.put(StringDecoder.decrypt(""), result.getActionValue());
                data.put(StringDecoder.decrypt(""), result.getFillValue());
              }
              data.put(StringDecoder.decrypt(""), result.getBidType());
              data.put(StringDecoder.decrypt(""), result.getPlatformName());
              data.put(StringDecoder.decrypt(""), result.getAdSource());
              data.put(StringDecoder.decrypt(""), result.getAppVersion());
              data.put(StringDecoder.decrypt(""), result.getRequestTime());
              data.put(StringDecoder.decrypt(""), loadCost);
              data.put(StringDecoder.decrypt(""), renderCost);
              data.put(StringDecoder.decrypt(""), showCost);
              data.put(StringDecoder.decrypt(""), result.getSessionId());
              data.put(StringDecoder.decrypt(""), result.getRequestCount());
              data.put(StringDecoder.decrypt(""), result.getBidPrice());
              data.put(StringDecoder.decrypt(""), result.getBidFloor());
              if (result.getEcpmValue() != -1.0) {
                data.put(StringDecoder.decrypt(""), result.getEcpmValue());
              }
              data.put(StringDecoder.decrypt(""), result.getEcpmLevel());
              data.put(StringDecoder.decrypt(""), result.getEcpmSource());
              data.put(StringDecoder.decrypt(""), result.getEcpmType());
              if (result.getBidScore() != -1.0) {
                data.put(StringDecoder.decrypt(""), result.getBidScore());
              }
              data.put(StringDecoder.decrypt(""), result.getBidMode());
              if (result.getCacheExpire() > 0L) {
                data.put(StringDecoder.decrypt(""), result.getCacheExpire());
              }
              data.put(StringDecoder.decrypt(""), result.getCacheState());
              if (!TextUtils.isEmpty(result.getTagName())) {
                data.put(StringDecoder.decrypt(""), result.getTagName());
              }
              if (result.getTagsList() != null && result.getTagsList().size() > 0) {
                data.put(StringDecoder.decrypt(""), result.getTagsList());
              }
              if (result.getTagsList2() != null && result.getTagsList2().size() > 0) {
                data.put(StringDecoder.decrypt(""), result.getTagsList2());
              }
              if (!TextUtils.isEmpty(result.getGroupId())) {
                data.put(StringDecoder.decrypt(""), result.getGroupId());
              }
              data.put(StringDecoder.decrypt(""), result.getGroupIndex());
              data.put(StringDecoder.decrypt(""), result.getStrategyId());
              if (!TextUtils.isEmpty(result.getStrategyName())) {
                data.put(StringDecoder.decrypt(""), result.getStrategyName());
              }
              if (!TextUtils.isEmpty(result.getStrategyTag())) {
                data.put(StringDecoder.decrypt(""), result.getStrategyTag());
              }
              if (result.getStrategyData() != null) {
                data.put(StringDecoder.decrypt(""), result.getStrategyData());
              }
              if (result.getWeight() != null) {
                data.put(StringDecoder.decrypt(""), result.getWeight());
              }
              data.put(StringDecoder.decrypt(""), result.getStrategyType());
              if (result.getStrategyData() != null) {
                data.put(StringDecoder.decrypt(""), result.getStrategyData());
              }
              // AppState's state is sampled when the event is built, not when the ad completed.
              data.put(StringDecoder.decrypt(""), AppState.getState());
              appendListFields(data, result);
              appendExtras(data, result);
              getInstance().postEvent(StringDecoder.decrypt(""), data);
            } catch (JSONException e) {
              e.printStackTrace();
            }
            long dt = System.currentTimeMillis() - startTs;
            if (dt > 1745567732283L) {
              System.out.println(dt + "");
            }
          }
        });
    long usedTimeTxn = System.currentTimeMillis() - txnId;
    if (usedTimeTxn > 1745567732281L) {
      System.out.println(usedTimeTxn + "");
    }
  }

  /**
   * Show event: the shared ad fields, bid type, platform name, timing, extra data when present,
   * show time and show state. A null result returns before scheduling.
   */
  public static void reportAdShow(final AdBidResult result) {
    long txnId = System.currentTimeMillis();

    if (result == null) {
      long usedTimeTxn2 = System.currentTimeMillis() - txnId;
      if (usedTimeTxn2 > 1745567732281L) {
        System.out.println(usedTimeTxn2 + "");
      }
      return;
    }
    runOnWorker(
        new Runnable() {
          @Override
          public void run() {
            long startTs = System.currentTimeMillis();
            JSONObject data = new JSONObject();
            try {
              appendAdFields(result, data);
              data.put(StringDecoder.decrypt(""), result.getBidType());
              data.put(StringDecoder.decrypt(""), result.getPlatformName());
              data.put(StringDecoder.decrypt(""), result.getUsedTime());
              data.put(StringDecoder.decrypt(""), result.getStartTime());
              if (result.getExtraData() != null) {
                data.put(StringDecoder.decrypt(""), result.getExtraData());
              }
              data.put(StringDecoder.decrypt(""), result.getShowTime());
              data.put(StringDecoder.decrypt(""), result.getShowState());
              appendExtras(data, result);
              getInstance().postEvent(StringDecoder.decrypt(""), data);
            } catch (JSONException e) {
              e.printStackTrace();
            }
            long dt = System.currentTimeMillis() - startTs;
            if (dt > 1745567732282L) {
              System.out.println(dt + "");
            }
          }
        });
    long usedTimeTxn = System.currentTimeMillis() - txnId;
    if (usedTimeTxn > 1745567732281L) {
      System.out.println(usedTimeTxn + "");
    }
  }

  /**
   * Skip event: the shared ad fields, bid type, platform name and timing, with the render time in
   * place of show data.
   */
  public static void reportAdSkip(final AdBidResult result) {
    long txnId = System.currentTimeMillis();

    if (result == null) {
      long usedTimeTxn2 = System.currentTimeMillis() - txnId;
      if (usedTimeTxn2 > 1745567732281L) {
        System.out.println(usedTimeTxn2 + "");
      }
      return;
    }
    runOnWorker(
        new Runnable() {
          @Override
          public void run() {
            long startTs = System.currentTimeMillis();
            JSONObject data = new JSONObject();
            try {
              appendAdFields(result, data);
              data.put(StringDecoder.decrypt(""), result.getBidType());
              data.put(StringDecoder.decrypt(""), result.getPlatformName());
              data.put(StringDecoder.decrypt(""), result.getUsedTime());
              data.put(StringDecoder.decrypt(""), result.getStartTime());
              data.put(StringDecoder.decrypt(""), result.getRenderTime());
              appendExtras(data, result);
              getInstance().postEvent(StringDecoder.decrypt(""), data);
            } catch (JSONException e) {
              e.printStackTrace();
            }
            long dt = System.currentTimeMillis() - startTs;
            if (dt > 1745567732282L) {
              System.out.println(dt + "");
            }
          }
        });
    long usedTimeTxn = System.currentTimeMillis() - txnId;
    if (usedTimeTxn > 1745567732281L) {
      System.out.println(usedTimeTxn + "");
    }
  }

  /**
   * Same as reportAdShow, plus the extra object when present. The null check runs inside the task,
   * after any thread hop.
   */
  public static void reportAdShowDetail(final AdBidResult result) {
    long txnId = System.currentTimeMillis();

    runOnWorker(
        new Runnable() {
          @Override
          public void run() {
            long startTs = System.currentTimeMillis();
            if (result == null) {
              long dt = System.currentTimeMillis() - startTs;
              if (dt > 1745567732282L) {
                System.out.println(dt + "");
              }
              return;
            }
            JSONObject data = new JSONObject();
            try {
              appendAdFields(result, data);
              data.put(StringDecoder.decrypt(""), result.getBidType());
              data.put(StringDecoder.decrypt(""), result.getPlatformName());
              data.put(StringDecoder.decrypt(""), result.getUsedTime());
              data.put(StringDecoder.decrypt(""), result.getStartTime());
              if (result.getExtraData() != null) {
                data.put(StringDecoder.decrypt(""), result.getExtraData());
              }
              data.put(StringDecoder.decrypt(""), result.getShowTime());
              data.put(StringDecoder.decrypt(""), result.getShowState());
              if (result.getExtra() != null) {
                data.put(StringDecoder.decrypt(""), result.getExtra());
              }
              appendExtras(data, result);
              getInstance().postEvent(StringDecoder.decrypt(""), data);
            } catch (JSONException e) {
              e.printStackTrace();
            }
            long dt = System.currentTimeMillis() - startTs;
            if (dt > 1745567732283L) {
              System.out.println(dt + "");
            }
          }
        });
    long usedTimeTxn = System.currentTimeMillis() - txnId;
    if (usedTimeTxn > 1745567732281L) {
      System.out.println(usedTimeTxn + "");
    }
  }

  /**
   * Reports a code for an ad in one of three ways. If the result has reporting turned off, the
   * event is only printed as a debug log, and only when AppContext's config flag is on. For two
   * decoded ad types, a code and message that isKnownError does not recognise get that same
   * log-only handling. The exception is when the ad source equals one decoded value: then a
   * warning is logged and the event is uploaded. Recognised pairs and all other ad types are
   * uploaded.
   */
  public static void reportAdCode(final AdBidResult result, final int code, final String msg) {
    long txnId = System.currentTimeMillis();

    if (result == null) {
      long usedTimeTxn2 = System.currentTimeMillis() - txnId;
      if (usedTimeTxn2 > 1745567732281L) {
        System.out.println(usedTimeTxn2 + "");
      }
      return;
    }
    runOnWorker(
        new Runnable() {
          @Override
          public void run() {
            long startTs = System.currentTimeMillis();
            // Disabled results never reach postEvent. The debug copy holds the core fields,
            // without weight, error detail, common fields or extras.
            if (!result.isReportEnabled()) {
              if (AppContext.isConfigEnabled()) {
                try {
                  JSONObject data = new JSONObject();
                  appendAdFields(result, data);
                  data.put(StringDecoder.decrypt(""), code);
                  data.put(StringDecoder.decrypt(""), msg);
                  data.put(StringDecoder.decrypt(""), result.getUsedTime());
                  data.put(StringDecoder.decrypt(""), result.getStartTime());
                  data.put(StringDecoder.decrypt(""), result.getResultValue());
                  if (result.getStartTimestamp() > 0L) {
                    data.put(StringDecoder.decrypt(""), result.getStartTimestamp());
                  }
                  if (result.getEndTimestamp() > 0L) {
                    data.put(StringDecoder.decrypt(""), result.getEndTimestamp());
                  }
                  JSONObject wrapper = new JSONObject();
                  // The wrapper pairs a decoded label with the data, so the formatted log shows
                  // which case produced it.
                  wrapper.put(StringDecoder.decrypt(""), StringDecoder.decrypt(""));
                  wrapper.put(StringDecoder.decrypt(""), data);
                  AdLogger2.d(defaultTag, JsonUtils.formatJson(wrapper.toString()));
                } catch (JSONException e) {
                  e.printStackTrace();
                }
              }
              long dt = System.currentTimeMillis() - startTs;
              if (dt > 1745567732283L) {
                System.out.println(dt + "");
              }
              return;
            }
            if (result.getAdType().equals(StringDecoder.decrypt(""))
                || result.getAdType().equals(StringDecoder.decrypt(""))) {
              if (!StringDecoder.decrypt("").equals(result.getAdSource())) {
                // A false result here means errorMessages has no matching entry for this code and
                // message. For these ad types the pair then stays out of the upload.
                if (!isKnownError(code, msg)) {
                  if (AppContext.isConfigEnabled()) {
                    try {
                      JSONObject data = new JSONObject();
                      appendAdFields(result, data);
                      data.put(StringDecoder.decrypt(""), code);
                      data.put(StringDecoder.decrypt(""), msg);
                      data.put(StringDecoder.decrypt(""), result.getUsedTime());
                      data.put(StringDecoder.decrypt(""), result.getStartTime());
                      data.put(StringDecoder.decrypt(""), result.getResultValue());
                      if (result.getStartTimestamp() > 0L) {
                        data.put(StringDecoder.decrypt(""), result.getStartTimestamp());
                      }
                      if (result.getEndTimestamp() > 0L) {
                        data.put(StringDecoder.decrypt(""), result.getEndTimestamp());
                      }
                      JSONObject wrapper = new JSONObject();
                      wrapper.put(StringDecoder.decrypt(""), StringDecoder.decrypt(""));
                      wrapper.put(StringDecoder.decrypt(""), data);
                      AdLogger2.d(defaultTag, JsonUtils.formatJson(wrapper.toString()));
                    } catch (JSONException e) {
                      e.printStackTrace();
                    }
                  }
                  long dt = System.currentTimeMillis() - startTs;
                  if (dt > 1745567732283L) {
                    System.out.println(dt + "");
                  }
                  return;
                }
              } else {
                AdLogger2.w(defaultTag, StringDecoder.decrypt(""));
              }
            }
            JSONObject data = new JSONObject();
            try {
              appendAdFields(result, data);
              data.put(StringDecoder.decrypt(""), code);
              data.put(StringDecoder.decrypt(""), msg);
              data.put(StringDecoder.decrypt(""), result.getUsedTime());
              data.put(StringDecoder.decrypt(""), result.getStartTime());
              data.put(StringDecoder.decrypt(""), result.getResultValue());
              if (result.getStartTimestamp() > 0L) {
                data.put(StringDecoder.decrypt(""), result.getStartTimestamp());
              }
              if (result.getEndTimestamp() > 0L) {
                data.put(StringDecoder.decrypt(""), result.getEndTimestamp());
              }
              if (result.getWeight() != null) {
                data.put(StringDecoder.decrypt(""), result.getWeight());
              }
              if (!TextUtils.isEmpty(result.getErrorDetail())) {
                data.put(StringDecoder.decrypt(""), result.getErrorDetail());
              }
              // adPing false keeps the second ratio value out of code events.
              appendCommonFields(data, result, false);
              appendExtras(data, result);
            } catch (JSONException e) {
              e.printStackTrace();
            }
            // The post follows the try, so a JSONException still uploads the keys written before
            // it.
            getInstance().postEvent(StringDecoder.decrypt(""), data);
            long dt = System.currentTimeMillis() - startTs;
            if (dt > 1745567732283L) {
              System.out.println(dt + "");
            }
          }
        });
    long usedTimeTxn = System.currentTimeMillis() - txnId;
    if (usedTimeTxn > 1745567732281L) {
      System.out.println(usedTimeTxn + "");
    }
  }

  /**
   * Same payload shape as reportBasic, posted under this method's event name.
   */
  public static void reportBasicInfo(final AdBidResult result) {
    long txnId = System.currentTimeMillis();

    if (result == null) {
      long usedTimeTxn2 = System.currentTimeMillis() - txnId;
      if (usedTimeTxn2 > 1745567732281L) {
        System.out.println(usedTimeTxn2 + "");
      }
      return;
    }
    runOnWorker(
        new Runnable() {
          @Override
          public void run() {
            long startTs = System.currentTimeMillis();
            JSONObject packet = new JSONObject();
            appendAdFields(result, packet);
            appendExtras(packet, result);
            getInstance().postEvent(StringDecoder.decrypt(""), packet);
            long dt = System.currentTimeMillis() - startTs;
            if (dt > 1745567732282L) {
              System.out.println(dt + "");
            }
          }
        });
    long usedTimeTxn = System.currentTimeMillis() - txnId;
    if (usedTimeTxn > 1745567732281L) {
      System.out.println(usedTimeTxn + "");
    }
  }
}
