package pushutil

/** The messaging service's notification helper, a Koin single; the service reads no member of it. */
class NotificationHelper
