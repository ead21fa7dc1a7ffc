package unnamed;

import com.dalritro.pipi.wallpaper.base.bean.DevicesUserInfo;

/** Posted on EventBus when the server's user info (VIP state included) has been stored. */
public class UserInfoEvent {
    private DevicesUserInfo userInfo;
    private String vipDoc = "";

    public DevicesUserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(DevicesUserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public String getVipDoc() {
        return vipDoc;
    }

    public void setVipDoc(String vipDoc) {
        this.vipDoc = vipDoc;
    }
}
