package com.dalritro.pipi.wallpaper.base.enum_class

/** The feature a permission or purchase request is made for (EventHelper.functionScene); no caller names one yet. */
enum class FunctionScene
