package com.dalritro.pipi.wallpaper.pet

import androidx.annotation.Keep
import java.io.Serializable
import unnamed.ExecBean

/** A floating pet from the server: its name, preview and one animation file per action. */
@Keep
data class PetBean(
    var id: String = "",
    var wallpaperName: String = "",
    var previewImage: String = "",
    var actions: List<PetAction>? = null,
) : Serializable, ExecBean {
    override fun getExecId(): String = id
}

@Keep
data class PetAction(
    var actionCode: String = "",
    var actionUrl: String = "",
) : Serializable
