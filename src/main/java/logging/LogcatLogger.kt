package logging

import services.AnalyticsService
import timber.log.Timber

/** The Timber tree the application plants: writes every log call to Logcat. */
class LogcatLogger(private val analyticsService: AnalyticsService) : Timber.DebugTree()
