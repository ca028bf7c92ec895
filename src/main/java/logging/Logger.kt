package logging

/** The app's logger, AppLog, under the name some callers use. */
typealias Logger = AppLog
