package reporting

/**
 * An HTTP error status of the web view that is reported to the log, not shown.
 */
class HttpStatusEvent(val code: String) : Exception("HTTP status $code")
