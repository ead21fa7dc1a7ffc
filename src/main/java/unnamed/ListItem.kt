package unnamed

/** One row of the home-screen list widget ([DinosaurRemoteViewsFactory]). */
data class ListItem(val text: String)
