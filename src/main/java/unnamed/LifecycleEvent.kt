package unnamed

/** Posted on EventBus by ActivityLifecycleTracker when the app comes to the foreground (1) or goes to the background (2). */
class LifecycleEvent(val state: Int)
