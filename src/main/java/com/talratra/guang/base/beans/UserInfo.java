/*
 * A mutable holder of the signed-in user's profile, filled through setters: the ids for both
 * sign-in platforms, display data, the access token, and where and when the server saw the login.
 * String fields start as empty strings and numbers and flags as 0 or false, so an unfilled profile
 * reads as empty values rather than null. The setters still accept null.
 */
package com.talratra.guang.base.beans;

/** The signed-in user's profile as the account services hand it over (WeChat or Alipay). */
public class UserInfo {
    /**
     * This field has no initializer, so it stays 0 until setSex runs. The code gives its values no
     * meaning.
     */
    private int sex;
    private String headImgUrl = "";
    private String weixinName = "";
    private String accessToken = "";
    private String weixinUnionId = "";
    private String weixinOpenId = "";
    private String aliUserId = "";
    /**
     * This id is kept apart from the WeChat and Alipay ids, so each of them can be set or left
     * empty on its own.
     */
    private String userId = "";
    private String currentCity = "";
    private String currentIp = "";

    public int getSex() { return sex; }
    public void setSex(int sex) { this.sex = sex; }
    public String getHeadImgUrl() { return headImgUrl; }
    public void setHeadImgUrl(String headImgUrl) { this.headImgUrl = headImgUrl; }
    public String getWeixinName() { return weixinName; }
    public void setWeixinName(String weixinName) { this.weixinName = weixinName; }
    public String getAccessToken() { return accessToken; }
    public void setAccessToken(String accessToken) { this.accessToken = accessToken; }
    public String getWeixinUnionId() { return weixinUnionId; }
    public void setWeixinUnionId(String weixinUnionId) { this.weixinUnionId = weixinUnionId; }
    public String getWeixinOpenId() { return weixinOpenId; }
    public void setWeixinOpenId(String weixinOpenId) { this.weixinOpenId = weixinOpenId; }
    public String getAliUserId() { return aliUserId; }
    public void setAliUserId(String aliUserId) { this.aliUserId = aliUserId; }
    public String getUserId() { return userId; }
    public void setUserId(String userId) { this.userId = userId; }
    /** The city and address the server saw the user at (its login answer). */
    public String getCurrentCity() { return currentCity; }
    public void setCurrentCity(String currentCity) { this.currentCity = currentCity; }
    public String getCurrentIp() { return currentIp; }
    public void setCurrentIp(String currentIp) { this.currentIp = currentIp; }

    /** The account's creation time, the server's clock at login, and the channel it was saved under (UserInfoManager). */
    private long ctime;
    private long currentTimeStamp;
    private String deviceId = "";
    /**
     * Each platform has its own flag, so a profile can show both, one or neither binding. Both
     * flags start as false.
     */
    private boolean bindWeixinFlag;
    private boolean bindAliFlag;

    public long getCtime() { return ctime; }
    public void setCtime(long ctime) { this.ctime = ctime; }
    public long getCurrentTimeStamp() { return currentTimeStamp; }
    public void setCurrentTimeStamp(long currentTimeStamp) { this.currentTimeStamp = currentTimeStamp; }
    public String getDeviceId() { return deviceId; }
    public void setDeviceId(String deviceId) { this.deviceId = deviceId; }
    public boolean isBindWeixinFlag() { return bindWeixinFlag; }
    public void setBindWeixinFlag(boolean bindWeixinFlag) { this.bindWeixinFlag = bindWeixinFlag; }
    public boolean isBindAliFlag() { return bindAliFlag; }
    public void setBindAliFlag(boolean bindAliFlag) { this.bindAliFlag = bindAliFlag; }

    @Override
    public String toString() {
        // Prints only the WeChat name, the WeChat open id and the Alipay id. The token and the
        // other fields are left out. An unfilled profile prints as "UserInfo(, , )".
        return "UserInfo(" + weixinName + ", " + weixinOpenId + ", " + aliUserId + ")";
    }
}
