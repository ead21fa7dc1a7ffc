package unnamed

/** EventBus event: the charging animation was stopped; screens showing its state refresh. */
class RefreshEvent2
