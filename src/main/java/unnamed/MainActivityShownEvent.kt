package unnamed

/** EventBus event: the main page is on screen again after a full-screen ad (FullScreenAdLifecycle). */
class MainActivityShownEvent
