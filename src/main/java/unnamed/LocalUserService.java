package unnamed;

import com.talratra.guang.base.beans.UserInfo;

/** Keeps the signed-in account in memory; nobody is signed in until a login succeeds. */
public class LocalUserService implements UserService {
    private UserInfo userInfo;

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
    }

    @Override
    public void setUserId(String userId) {
        if (userInfo == null) {
            userInfo = new UserInfo();
        }
        userInfo.setAliUserId(userId);
    }
}
