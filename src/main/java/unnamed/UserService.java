package unnamed;

import com.talratra.guang.base.beans.UserInfo;

/** The account signed in through WeChat or Alipay, if any. */
public interface UserService {
    boolean isLoggedIn();

    UserInfo getUserInfo();

    void setUserId(String userId);
}
