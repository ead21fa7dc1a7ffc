/*
 * Builds a server-side bid request for a GDT ad slot from app, screen, network and device
 * identifiers, sends it, and hands a Resp protobuf to a ResultCallback3. requestBid picks one of
 * two paths: requestBidModern serializes a RequestPayload to JSON, posts it through a
 * JsonApiRequest and rebuilds Resp by hand from the JSON reply, while requestBidLegacy builds the
 * Req protobuf directly and posts it through ProtoRequest2, whose listener already receives a
 * parsed Resp. Both paths share getAppLabel, getNetworkTypeCode, isWxInstalled and
 * readStaticStringField for the fields they have in common. The class is a singleton made once
 * with the application context and reached through getInstance.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.WorkerThread;

import com.alibaba.fastjson.JSON;
import com.android.volley.VolleyError;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.NetworkUtils.NetworkType;
import com.blankj.utilcode.util.ScreenUtils;
import com.googlecode.protobuf.format.JsonFormat;
import com.qq.e.comm.managers.GDTAdSdk;
import com.talratra.guang.convert.Convert;
import com.talratra.guang.adsource.gdtsource.bidding.pb.GDTS2SBiddingBean.App;
import com.talratra.guang.adsource.gdtsource.bidding.pb.GDTS2SBiddingBean.Bid;
import com.talratra.guang.adsource.gdtsource.bidding.pb.GDTS2SBiddingBean.Device;
import com.talratra.guang.adsource.gdtsource.bidding.pb.GDTS2SBiddingBean.DeviceExt;
import com.talratra.guang.adsource.gdtsource.bidding.pb.GDTS2SBiddingBean.Ext;
import com.talratra.guang.adsource.gdtsource.bidding.pb.GDTS2SBiddingBean.Geo;
import com.talratra.guang.adsource.gdtsource.bidding.pb.GDTS2SBiddingBean.Imp;
import com.talratra.guang.adsource.gdtsource.bidding.pb.GDTS2SBiddingBean.Req;
import com.talratra.guang.adsource.gdtsource.bidding.pb.GDTS2SBiddingBean.Resp;
import com.talratra.guang.adsource.gdtsource.bidding.pb.GDTS2SBiddingBean.SeatBid;
import com.talratra.guang.adsource.gdtsource.bidding.pb.GDTS2SBiddingBean.Video;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 广点通服务端竞价请求
 */
public final class GdtBiddingSource extends BaseApiClient {

    /**
     * Decoded once when the class loads; wxPackageName feeds isWxInstalled and the two reflect
     * names feed readStaticStringField.
     */
    private static final String wxPackageName = StringDecoder.dc("");
    private static final String reflectFieldName = StringDecoder.dc("");
    private static final String reflectClassName = StringDecoder.dc("");

    /**
     * Returns true only when the package manager hands back info for the name; an empty or null
     * name returns false at once, and any Throwable, including the lookup failing for an absent
     * package, is swallowed and reported as not installed.
     */
    public static boolean isPackageInstalled(String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }
        try {
            PackageInfo pi = AppCore.getApplication().getPackageManager().getPackageInfo(packageName, 256);
            return pi != null;
        } catch (Throwable ignore) {
            return false;
        }
    }

    /**
     * Fills a RequestPayload, posts it as JSON and converts the reply. Once the payload is built,
     * exceptions while serializing or submitting, network errors and parse errors in the reply are
     * all passed to callback.onFail instead of being thrown to the caller.
     */
    private void requestBidModern(String adAppId, String adPositionId, String buyerId, String sessionId, ResultCallback3<Resp> callback) {
        // 准备请求参数
        RequestPayload requestPayload = new RequestPayload();
        // The request and its single slot each get their own generated id.
        requestPayload.requestId = IdGenerator.generate();
        RequestPayload.SlotInfo slotInfo = new RequestPayload.SlotInfo();
        slotInfo.id = IdGenerator.generate();
        slotInfo.bidFloorCur = StringDecoder.dc("");
        // The slot size uses the app-visible screen area, while the device block below uses the
        // full screen height.
        RequestPayload.SlotInfo.ScreenSize screen = new RequestPayload.SlotInfo.ScreenSize();
        screen.height = ScreenUtils.getAppScreenHeight();
        screen.width = ScreenUtils.getAppScreenWidth();
        slotInfo.screen = screen;
        slotInfo.tagId = adPositionId;
        List<RequestPayload.SlotInfo> slots = new ArrayList<>();
        slots.add(slotInfo);
        requestPayload.slots = slots;
        RequestPayload.AppInfo app = new RequestPayload.AppInfo();
        app.id = adAppId;
        app.bundle = AppUtils.getAppPackageName();
        app.name = getAppLabel(AppCore.getApplication());
        requestPayload.app = app;
        RequestPayload.DeviceInfo device = new RequestPayload.DeviceInfo();
        device.userAgent = DeviceInfo3.getUserAgent();
        device.screenHeight = ScreenUtils.getScreenHeight();
        device.screenWidth = ScreenUtils.getAppScreenWidth();
        device.connectionType = getNetworkTypeCode();
        device.imei = DeviceInfo3.getImei(AppCore.getApplication());
        // ifa is not read separately; it is Convert.hash of the IMEI read on the line above.
        device.ifa = Convert.hash(device.imei);
        device.sessionId = sessionId;
        RequestPayload.DeviceInfo.DeviceAgent deviceAgent = new RequestPayload.DeviceInfo.DeviceAgent();
        deviceAgent.value = StringDecoder.dc("");
        device.agent = deviceAgent;
        device.make = Build.MANUFACTURER;
        device.model = Build.MODEL;
        device.deviceType = StringDecoder.dc("");
        device.osv = Build.VERSION.RELEASE;
        device.os = StringDecoder.dc("");
        device.language = StringDecoder.dc("");
        RequestPayload.DeviceInfo.DeviceExtra deviceExtra = new RequestPayload.DeviceInfo.DeviceExtra();
        // OAID comes from stored app data, Android ID from DeviceInfo2.
        deviceExtra.oaid = AppCore.getStorage().getOaid();
        deviceExtra.androidId = DeviceInfo2.getDeviceId(AppCore.getApplication());
        device.extra = deviceExtra;
        requestPayload.device = device;
        // The extension carries the same four values as the legacy Ext: buyer id, WeChat install
        // flag, the reflected static string and the GDT SDK info for this position.
        RequestPayload.SdkInfo extPayload = new RequestPayload.SdkInfo();
        extPayload.buyerId = buyerId;
        extPayload.wxInstalled = isWxInstalled();
        extPayload.opensdkVer = readStaticStringField();
        extPayload.sdkInfo = GDTAdSdk.getGDTAdManger().getSDKInfo(adPositionId);
        requestPayload.ext = extPayload;
        // 准备请求地址
        String url = StringDecoder.dc("");
        try {
            // The payload goes through fastjson to a string and back into an org.json JSONObject,
            // the type setJsonBody accepts.
            JSONObject objReq = new JSONObject(JSON.toJSONString(requestPayload));
            JsonApiRequest.Builder builder = ApiJsonRequest.createBuilder(AppCore.getApplication())
                    .enableTrack()  // 埋点
                    .enableRawJson()  // 原始Json
                    .enableJsonBody();
            JsonApiRequest apiRequest = (JsonApiRequest) builder
                    .setUrl(url)
                    .setMethod(com.android.volley.Request.Method.POST)
                    .setJsonBody(objReq)
                    .setSuccessListener((Listeners.SuccessListener<JSONObject>) response -> {
                        try {

                            // Top-level reply fields are copied with empty-string defaults, so a
                            // missing key becomes "" instead of leaving the protobuf field unset.
                            Resp.Builder builder1 = Resp.newBuilder()
                                    .setId(response.optString(StringDecoder.dc(""), ""))
                                    .setBidid(response.optString(StringDecoder.dc(""), ""))
                                    .setCur(response.optString(StringDecoder.dc(""), ""))
                                    .setToken(response.optString(StringDecoder.dc(""), ""))
                                    .setNbr(response.optString(StringDecoder.dc(""), ""));

                            // A missing or empty seatbid array still yields onSuccess with a Resp
                            // that has no seat bids; entries that are not JSON objects are
                            // skipped.
                            JSONArray seatbidArr = response.optJSONArray(StringDecoder.dc(""));
                            if (seatbidArr != null && seatbidArr.length() > 0) {
                                for (int i = 0; i < seatbidArr.length(); i++) {
                                    JSONObject seatbidObj = seatbidArr.optJSONObject(i);
                                    if (seatbidObj != null) {
                                        SeatBid.Builder seatbidBuilder = SeatBid.newBuilder()
                                                .setSeat(seatbidObj.optString(StringDecoder.dc(""), ""));

                                        JSONArray bidArr = seatbidObj.optJSONArray(StringDecoder.dc(""));
                                        if (bidArr != null && bidArr.length() > 0) {
                                            for (int j = 0; j < bidArr.length(); j++) {
                                                JSONObject bidObj = bidArr.optJSONObject(j);
                                                if (bidObj != null) {

                                                    // Price is parsed from a string; a non-numeric value
                                                    // throws NumberFormatException, which the catch
                                                    // below sends to onFail, so one bad bid drops the
                                                    // whole response rather than just that bid.
                                                    Bid.Builder bidBuilder = Bid.newBuilder()
                                                            .setPrice(Double.parseDouble(bidObj.optString(StringDecoder.dc(""), StringDecoder.dc(""))))
                                                            .setLurl(bidObj.optString(StringDecoder.dc(""), ""))
                                                            .setNurl(bidObj.optString(StringDecoder.dc(""), ""))
                                                            .setId(bidObj.optString(StringDecoder.dc(""), ""))
                                                            .setImpid(bidObj.optString(StringDecoder.dc(""), ""))
                                                            .setCid(bidObj.optString(StringDecoder.dc(""), ""))
                                                            .setCrid(bidObj.optString(StringDecoder.dc(""), ""))
                                                            .setBundle(bidObj.optString(StringDecoder.dc(""), ""))
                                                            .setH(bidObj.optInt(StringDecoder.dc(""), requestPayload.device.screenHeight))
                                                            .setW(bidObj.optInt(StringDecoder.dc(""), requestPayload.device.screenWidth));

                                                    Bid build = bidBuilder.build();
                                                    seatbidBuilder.addBid(build);
                                                }
                                            }
                                        }
                                        SeatBid build = seatbidBuilder.build();
                                        builder1.addSeatbid(build);
                                    }
                                }
                            }

                            Resp resp = builder1.build();

                            // onSuccess runs inside the try, so if the callback itself throws, the
                            // catch then calls onFail with that exception's message.
                            callback.onSuccess(resp);
                        } catch (Exception e) {
                            callback.onFail(e.getMessage());
                        }
                    })
                    .setErrorListener((VolleyError error) -> {
                        // Starts from a decoded default message and replaces it with the error's
                        // own message when an error object is present; that message may itself be
                        // null.
                        String errorMsg = StringDecoder.dc("");
                        if (error != null) {
                            errorMsg = error.getMessage();
                        }
                        callback.onFail(errorMsg);
                    })
                    .buildRequest();
            // Nothing is returned to the caller; results arrive only through the listeners set
            // above.
            apiRequest.submit();
        } catch (Exception e) {
            callback.onFail(e.getMessage());
        }
    }

    /**
     * Sends the same kind of data as a Req protobuf. Strings go through ProtoStringWrapper.wrap.
     * Unlike the modern path, ifa carries the IMEI as read rather than its hash, a Geo country is
     * set, no request or slot ids are generated, and the session id is the legacy one chosen by
     * requestBid.
     */
    private void requestBidLegacy(String adAppId, String adPositionId, String buyerId, String sessionId, ResultCallback3<Resp> callback) {
        int connectionTypeCode = getNetworkTypeCode();
        Ext ext = Ext.newBuilder().setBuyerId(ProtoStringWrapper.wrap(buyerId))
                .setWxInstalled(isWxInstalled())
                .setOpensdkVer(readStaticStringField())
                .setSdkInfo(GDTAdSdk.getGDTAdManger().getSDKInfo(adPositionId))
                .build();
        App app = App.newBuilder().setId(ProtoStringWrapper.wrap(adAppId))
                .setBundle(ProtoStringWrapper.wrap(AppUtils.getAppPackageName()))
                .setName(ProtoStringWrapper.wrap(getAppLabel(AppCore.getApplication())))
                .build();

        Video video = Video.newBuilder()
                .setH(ScreenUtils.getAppScreenHeight())
                .setW(ScreenUtils.getAppScreenWidth())
                .build();
        Imp imp = Imp.newBuilder()
                .setBidfloorcur(StringDecoder.dc(""))
                .setTagid(ProtoStringWrapper.wrap(adPositionId))
                .setVideo(video)
                .build();
        Device device = Device.newBuilder()
                .setUa(ProtoStringWrapper.wrap(DeviceInfo3.getUserAgent()))
                .setH(ScreenUtils.getScreenHeight()).setW(ScreenUtils.getAppScreenWidth())
                .setConnectiontype(connectionTypeCode)
                .setIfa(ProtoStringWrapper.wrap(DeviceInfo3.getImei(AppCore.getApplication())))
                .setMake(ProtoStringWrapper.wrap(Build.MANUFACTURER))
                .setModel(ProtoStringWrapper.wrap(Build.MODEL))
                .setOsv(ProtoStringWrapper.wrap(Build.VERSION.RELEASE))
                .setOs(StringDecoder.dc(""))
                .setDevicetype(StringDecoder.dc(""))
                .setLanguage(StringDecoder.dc(""))
                .setGeo(Geo.newBuilder().setCountry(StringDecoder.dc("")).build())
                .setExt(DeviceExt.newBuilder()
                        .setOaid(ProtoStringWrapper.wrap(AppCore.getStorage().getOaid()))
                        .setAndroidId(ProtoStringWrapper.wrap(DeviceInfo2.getDeviceId(AppCore.getApplication())))
                        .build())
                .build();
        Req request = Req.newBuilder().setExt(ext)
                .setApp(app).addImp(imp).setSessionId(ProtoStringWrapper.wrap(sessionId))
                .setDevice(device).build();

        // The value passed to setUrl comes from DeviceInfo2.buildSignedToken, built from the mode
        // status and two decoded parts; this path has no fixed URL string.
        String tc = DeviceInfo2.getModeStatus();
        String tokenPart1 = StringDecoder.dc("");
        String tokenPart2 = StringDecoder.dc("");
        String authToken = DeviceInfo2.buildSignedToken(tc, tokenPart1, tokenPart2);

        // Resp's default instance is passed as the parse prototype, so the success listener
        // receives a ready Resp and needs no manual JSON mapping.
        ProtoRequest2 protoRequest = (ProtoRequest2) ProtoRequest2.builderFor(context, Resp.getDefaultInstance())
                .setBody(request).setUrl(authToken)
                .setMethod(com.android.volley.Request.Method.POST)
                .setSuccessListener(resp -> {
                    // The reply is turned into text only when debug logging is on, so normal runs
                    // skip the conversion.
                    if (AdLogger2.isDebug()) {
                        String respStr = JsonFormat.printToString(resp);
                        AdLogger2.log(StringDecoder.dc(""), StringDecoder.dc("") + respStr);
                    }
                    callback.onSuccess(resp);
                }).setErrorListener(e -> {
                    callback.onFail(e.getMessage());
                }).buildRequest();
        protoRequest.execute();
    }

    /**
     * Tries AppUtils first, then the package manager label if the first result is empty or the
     * call threw. It returns "" when the first lookup threw and the second also fails.
     */
    private String getAppLabel(Context context) {
        String appLabel = "";
        try {
            appLabel = AppUtils.getAppName();
        } catch (Exception ignore) { }
        try {
            if (TextUtils.isEmpty(appLabel)) {
                appLabel = context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
            }
        } catch (Exception ignore) { }
        return appLabel;
    }

    /**
     * Maps the utilcode network type to a numeric code: ethernet 1, wifi 2, 2G 4, 3G 5, 4G 6. For
     * example NETWORK_4G gives 6. Code 3 is never produced, and every other type, such as 5G,
     * unknown or no network, stays 0, as does any exception.
     */
    private int getNetworkTypeCode() {
        int connectionType = 0; // 默认为未知网络
        try {
            NetworkType networkType = NetworkUtils.getNetworkType();
            if (networkType == NetworkType.NETWORK_ETHERNET) {
                connectionType = 1;
            } else if (networkType == NetworkType.NETWORK_WIFI) {
                connectionType = 2;
            } else if (networkType == NetworkType.NETWORK_2G) {
                connectionType = 4;
            } else if (networkType == NetworkType.NETWORK_3G) {
                connectionType = 5;
            } else if (networkType == NetworkType.NETWORK_4G) {
                connectionType = 6;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return connectionType;
    }

    /**
     * Checks the package name decoded into wxPackageName, with isPackageInstalled's rule that any
     * failure reads as not installed.
     */
    public static boolean isWxInstalled() {
        return isPackageInstalled(wxPackageName);
    }

    /**
     * The holder class is initialized on first access, and JVM class initialization makes the
     * single instance creation thread-safe.
     */
    public static GdtBiddingSource getInstance() {
        return SingletonHolder.getInstance();
    }

    @Override
    public String getTag() {
        return null;
    }

    /**
     * Reads a static field by reflection; because the field is static, the object passed to
     * field.get is ignored. A missing class or field, or a value that is not a String and fails
     * the cast, ends in the catch and returns "", as does a null value.
     */
    public static String readStaticStringField() {
        try {
            Class clz = Class.forName(reflectClassName);
            Field field = clz.getDeclaredField(reflectFieldName);
            field.setAccessible(true);
            Object value = field.get(clz);
            return value != null ? (String) value : "";
        } catch (Throwable ignore) {
        }
        return "";
    }

    /**
     * On build numbers from 30500 up, the modern path is taken when AdConfigManager's
     * case-insensitive lookup of a decoded key succeeds; below that, isFallbackEnabled decides.
     * For example, build 30499 with fallback disabled goes to requestBidLegacy. The modern path
     * sends sessionId, the legacy path legacySessionId. The annotation marks this for a worker
     * thread, since the request body is built synchronously before sending.
     */
    @WorkerThread
    public void requestBid(String adAppId, String adPositionId, String buyerId, String sessionId, String legacySessionId, ResultCallback3<Resp> callback) {
        if (AppCore.getBuildNumber() >= 30500 ? AdConfigManager.getInstance().containsIgnoreCase(StringDecoder.dc("")) :
                AdConfigManager.getInstance().isFallbackEnabled()) {
            requestBidModern(adAppId, adPositionId, buyerId, sessionId, callback);
        } else {
            requestBidLegacy(adAppId, adPositionId, buyerId, legacySessionId, callback);
        }
    }

    /**
     * Private so that SingletonHolder holds the only instance; BaseApiClient receives the
     * application context.
     */
    private GdtBiddingSource() {
        super(AppCore.getApplication());
    }

    /**
     * Public, but its private constructor stops it from being created; it only holds the instance.
     */
    public static class SingletonHolder {
        private static final GdtBiddingSource instance = new GdtBiddingSource();
        public static GdtBiddingSource getInstance() {
            return instance;
        }
        private SingletonHolder(){}
    }

}
