package services

/** Injected into BelriRioApplication and handed to its LogcatLogger; no file calls a member of it. */
class AnalyticsService
