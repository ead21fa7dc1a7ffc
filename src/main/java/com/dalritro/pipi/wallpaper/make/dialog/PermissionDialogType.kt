package com.dalritro.pipi.wallpaper.make.dialog

/** Which storage-permission prompt MakePermissionDialog shows: the plain request, or the one after a refusal. */
enum class PermissionDialogType {
    request,
    reject
}
