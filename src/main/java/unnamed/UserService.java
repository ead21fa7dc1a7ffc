package unnamed;

import com.talratra.guang.base.beans.UserInfo;

/** The account signed in through WeChat or Alipay, if any. */
public interface UserService {
    boolean isLoggedIn();

    UserInfo getUserInfo();

    void setUserId(String userId);

    /** When the account signed in (epoch millis); 0 while nobody is signed in. */
    long getLoginTime();

    /** Hands over the user's profile; an account kept on the device answers with the one it holds (null when none). */
    default void fetchUserInfo(Listeners.SuccessListener<UserInfo> success, Listeners.ErrorListener error) {
        if (success != null) success.onSuccess(getUserInfo());
    }

    /** The app came to the foreground: refresh the profile (a service that fetches it from the server does so). */
    default void onAppForeground() {
        fetchUserInfo(null, null);
    }
}
