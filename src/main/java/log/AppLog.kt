package log

/** The app's logger, logging.AppLog, under the name this package's callers use. */
typealias AppLog = logging.AppLog
