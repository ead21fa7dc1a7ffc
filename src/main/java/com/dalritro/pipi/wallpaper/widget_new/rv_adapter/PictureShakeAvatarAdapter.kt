package com.dalritro.pipi.wallpaper.widget_new.rv_adapter

import unnamed.PreviewSnapshotRenderer
import unnamed.WidgetInfo

/** The shake-avatar picture widget on the home screen: its preview (avatar, background, alpha) drawn into the slot. */
class PictureShakeAvatarAdapter(widgetId: Int, info: WidgetInfo) : PreviewSnapshotRenderer(widgetId, info)
