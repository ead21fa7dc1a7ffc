package com.dalritro.pipi.wallpaper.home.bean

import androidx.annotation.Keep

/** The server's tags inserted into the home list (UserSessionManager.requestPromo keeps them; no caller reads a field yet). */
@Keep
class HomeInsertTagBean
