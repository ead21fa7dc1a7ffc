package unnamed

/** Posted when a wallpaper of one list type (dataType) has been set, so that type's "recently set" strip reloads. */
data class HasSetEvent(val dataType: Int)
