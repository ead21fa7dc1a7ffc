package unnamed;

import com.dalritro.pipi.wallpaper.home.bean.AuthorBean;

/** Something the user can act on (set, unlock, pay for): a wallpaper, a theme, a pet… with its id, VIP marks and author. */
public interface ExecBean {
    default String getExecId() {
        return "";
    }

    default int getExecVipFeatures() {
        return 0;
    }

    default AuthorBean getExecAuthorPhoto() {
        return null;
    }
}
