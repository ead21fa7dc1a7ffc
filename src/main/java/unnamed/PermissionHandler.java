/*
 * Declares a chain of permission checkers, each linked to a next handler.
 */
package unnamed;

import android.content.Context;

/**
 * 权限检查责任链接口
 */
public interface PermissionHandler {
    boolean hasPermission(Context context, String permission);

    void setNext(PermissionHandler next);

    PermissionHandler getNext();
}
