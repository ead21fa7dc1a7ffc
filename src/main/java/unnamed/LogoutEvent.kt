package unnamed

/** Posted on EventBus when the account is signed out. */
class LogoutEvent
