package reporting

/**
 * An HTTP error status of the web view that is reported to the log, not shown.
 */
class HttpStatusEvent(code: String) : Exception("HTTP status $code")
