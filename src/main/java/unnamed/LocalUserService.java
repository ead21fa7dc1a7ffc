package unnamed;

import com.talratra.guang.base.beans.UserInfo;

/** Keeps the signed-in account in memory; nobody is signed in until a login succeeds. */
public class LocalUserService implements UserService {
    private UserInfo userInfo;
    private long loginTime;

    @Override
    public boolean isLoggedIn() {
        return userInfo != null;
    }

    @Override
    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo info) {
        userInfo = info;
        loginTime = info != null ? System.currentTimeMillis() : 0L;
    }

    @Override
    public void setUserId(String userId) {
        if (userInfo == null) {
            userInfo = new UserInfo();
            loginTime = System.currentTimeMillis();
        }
        userInfo.setAliUserId(userId);
    }

    @Override
    public long getLoginTime() {
        return loginTime;
    }
}
