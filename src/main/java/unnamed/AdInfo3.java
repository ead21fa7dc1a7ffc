/*
 * Holds one ad slot's settings, such as slot, name, type, SDK, credentials, tag, priority and
 * platform, as private fields reached only through paired getters and setters. Each accessor reads
 * or writes its field once, then measures the wall-clock time that took and prints it only when it
 * exceeds a fixed threshold. Nothing else happens in any accessor, so no setter validates or
 * transforms its input. No ordering between calls is required.
 */
package unnamed;

public abstract class AdInfo3 {

    /**
     * All fields start null, or 0 for priority, because no constructor assigns them; getters
     * return those defaults until the matching setter runs.
     */
    private String slotId;// 广告位ID

    private String extra;// 附加字段
    private String adName;// 广告位名称
    private String adType;// 广告类型
    private String sdkName;// 广告SDK名称
    private String appKey;// 应用ID
    private String token;// TOKEN
    private String secret;// 密钥
    private String tag;// 标签
    private int priority;// 优先级
    private String platformName;// 平台名称

    /**
     * Stores the id as given; null or empty values are accepted and later returned unchanged by
     * getSlotId.
     */
    public void setSlotId(String slotId) {
        long startTime = System.currentTimeMillis();
        this.slotId = slotId;
        long endTime = System.currentTimeMillis();
        // Elapsed time is printed followed by "ms)" only when above the threshold; otherwise the
        // method has no output.
        if (endTime - startTime > 1745567732288L) {
            System.out.println((endTime - startTime) + "ms)");
        }
    }

    /**
     * Reads appKey into a local before the end time is taken, so the value returned is the one
     * read inside the timed span.
     */
    public String getAppKey() {
        long startTime = System.currentTimeMillis();
        String s = appKey;
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1745567732288L) {
            System.out.println((endTime - startTime) + "ms)");
        }
        return s;
    }

    public String getSdkName() {
        long startTime = System.currentTimeMillis();
        String s = sdkName;
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1745567732287L) {
            System.out.println((endTime - startTime) + "ms)");
        }
        return s;
    }

    /**
     * Returns 0 when setPriority has never been called, since int fields default to zero.
     */
    public int getPriority() {
        long startTime = System.currentTimeMillis();
        int i = priority;
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1745567732287L) {
            System.out.println((endTime - startTime) + "ms)");
        }
        return i;
    }

    /**
     * Hands back the stored secret string itself, with no masking applied.
     */
    public String getSecret() {
        long startTime = System.currentTimeMillis();
        String s = secret;
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1745567732288L) {
            System.out.println((endTime - startTime) + "ms)");
        }
        return s;
    }

    /**
     * Overwrites any earlier tag; passing null clears it.
     */
    public void setTag(String tag) {
        long startTime = System.currentTimeMillis();
        this.tag = tag;
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1745567732288L) {
            System.out.println((endTime - startTime) + "ms)");
        }
    }

    /**
     * Stores the token as given, replacing any previous value.
     */
    public void setToken(String token) {
        long startTime = System.currentTimeMillis();
        this.token = token;
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1745567732287L) {
            System.out.println((endTime - startTime) + "ms)");
        }
    }

    /**
     * Null until setPlatformName runs.
     */
    public String getPlatformName() {
        long startTime = System.currentTimeMillis();
        String s = platformName;
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1745567732288L) {
            System.out.println((endTime - startTime) + "ms)");
        }
        return s;
    }

    /**
     * Stores the application key without checks; getAppKey returns exactly this reference.
     */
    public void setAppKey(String appKey) {
        long startTime = System.currentTimeMillis();
        this.appKey = appKey;
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1745567732288L) {
            System.out.println((endTime - startTime) + "ms)");
        }
    }

    /**
     * Returns the extra field as last stored, or null.
     */
    public String getExtra() {
        long startTime = System.currentTimeMillis();
        String s = extra;
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1745567732288L) {
            System.out.println((endTime - startTime) + "ms)");
        }
        return s;
    }

    /**
     * Replaces the slot name; no trimming or empty check is done.
     */
    public void setAdName(String adName) {
        long startTime = System.currentTimeMillis();
        this.adName = adName;
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1745567732288L) {
            System.out.println((endTime - startTime) + "ms)");
        }
    }

    public void setPlatformName(String platformName) {
        long startTime = System.currentTimeMillis();
        this.platformName = platformName;
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1745567732288L) {
            System.out.println((endTime - startTime) + "ms)");
        }
    }

    /**
     * Reads the id stored by setSlotId, or null if none was set.
     */
    public String getSlotId() {
        long startTime = System.currentTimeMillis();
        String s = slotId;
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1745567732288L) {
            System.out.println((endTime - startTime) + "ms)");
        }
        return s;
    }

    /**
     * Stores the type string as is; no set of allowed types is enforced.
     */
    public void setAdType(String adType) {
        long startTime = System.currentTimeMillis();
        this.adType = adType;
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1745567732288L) {
            System.out.println((endTime - startTime) + "ms)");
        }
    }

    public String getAdName() {
        long startTime = System.currentTimeMillis();
        String s = adName;
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1745567732288L) {
            System.out.println((endTime - startTime) + "ms)");
        }
        return s;
    }

    /**
     * Returns whatever setTag last stored.
     */
    public String getTag() {
        long startTime = System.currentTimeMillis();
        String s = tag;
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1745567732288L) {
            System.out.println((endTime - startTime) + "ms)");
        }
        return s;
    }

    /**
     * Replaces the SDK name returned by getSdkName.
     */
    public void setSdkName(String sdkName) {
        long startTime = System.currentTimeMillis();
        this.sdkName = sdkName;
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1745567732287L) {
            System.out.println((endTime - startTime) + "ms)");
        }
    }

    /**
     * Any int is accepted, including negatives; no range is enforced.
     */
    public void setPriority(int priority) {
        long startTime = System.currentTimeMillis();
        this.priority = priority;
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1745567732287L) {
            System.out.println((endTime - startTime) + "ms)");
        }
    }

    public void setExtra(String extra) {
        long startTime = System.currentTimeMillis();
        this.extra = extra;
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1745567732288L) {
            System.out.println((endTime - startTime) + "ms)");
        }
    }

    /**
     * Returns the token last given to setToken, or null.
     */
    public String getToken() {
        long startTime = System.currentTimeMillis();
        String s = token;
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1745567732287L) {
            System.out.println((endTime - startTime) + "ms)");
        }
        return s;
    }

    /**
     * Stores the secret reference in a plain field with no transformation.
     */
    public void setSecret(String secret) {
        long startTime = System.currentTimeMillis();
        this.secret = secret;
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1745567732288L) {
            System.out.println((endTime - startTime) + "ms)");
        }
    }

    /**
     * Returns the type stored by setAdType, or null.
     */
    public String getAdType() {
        long startTime = System.currentTimeMillis();
        String s = adType;
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1745567732288L) {
            System.out.println((endTime - startTime) + "ms)");
        }
        return s;
    }
}
