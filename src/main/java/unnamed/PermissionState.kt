package unnamed

/**
 * 权限状态数据类
 * 用于记录应用所需的各种权限状态
 */
data class PermissionState(
    var backgroundPopPermission: Boolean = false, // 后台弹出权限
    var lockShowPermission: Boolean = false // 在锁屏状态显示权限
)
