package unnamed

/** The session's VIP and progress-dialog calls, under the name the widget presenter uses. */
typealias AppHelper = UserSessionManager
