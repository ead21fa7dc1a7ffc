package unnamed

/** Posted when a gravity (3D) wallpaper has been set, so the "recently set 3D" strip reloads. */
class HasSet3DEvent
