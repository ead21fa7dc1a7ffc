package unnamed

/** Types of the reporting requests. */
class ReportTypes {

    /** The same callback as ApiResponseHandler.JsonCallback, taken as a class by the widget and module requests. */
    abstract class ReportCallback : ApiResponseHandler.JsonCallback
}
