package unnamed;

import java.util.List;

/**
 * The JSON form of GDT's server-to-server bid request (GdtBiddingSource's newer path, written with fastjson): the
 * request id, the slots asked for, the app, the device and the buyer extension of the GDT SDK.
 */
public class RequestPayload {
    public String requestId;
    public List<SlotInfo> slots;
    public AppInfo app;
    public DeviceInfo device;
    public SdkInfo ext;

    public static class SlotInfo {
        public String id;
        public String tagId;
        public String bidFloorCur;
        public ScreenSize screen;

        public static class ScreenSize {
            public int width;
            public int height;
        }
    }

    public static class AppInfo {
        public String id;
        public String bundle;
        public String name;
    }

    public static class DeviceInfo {
        public String userAgent;
        public int screenWidth;
        public int screenHeight;
        public int connectionType;
        public String imei;
        public String ifa;
        public String sessionId;
        public DeviceAgent agent;
        public String make;
        public String model;
        public String deviceType;
        public String os;
        public String osv;
        public String language;
        public DeviceExtra extra;

        public static class DeviceAgent {
            public String value;
        }

        public static class DeviceExtra {
            public String oaid;
            public String androidId;
        }
    }

    public static class SdkInfo {
        public String buyerId;
        public boolean wxInstalled;
        public String opensdkVer;
        public String sdkInfo;
    }
}
