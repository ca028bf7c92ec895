// Stand-in for the measurement SDK's main object: its persisted session values, its logger and its
// event client; checkCreated checks that a component was created.
package app.analytics

open class MeasurementRuntime {
    class Flag {
        var value = false
        fun get(): Boolean = value
        fun set(value: Boolean) {
            this.value = value
        }
    }

    class Time {
        var value = 0L
        fun get(): Long = value
        fun set(value: Long) {
            this.value = value
        }
    }

    class Text {
        var value: String? = null
        fun get(): String? = value
    }

    class PersistedValues {
        @JvmField val sessionStartPending = Flag()
        @JvmField val lastActivityTime = Time()
        @JvmField val sessionId = Time()
        @JvmField val featureRollouts = Text()

        // a new session starts after 30 minutes without activity
        fun isNewSession(time: Long): Boolean = time - lastActivityTime.get() > 1800000L
    }

    class LogLevel {
        val messages = mutableListOf<String>()
        fun log(message: String) {
            messages.add(message)
        }

        fun log(value: Any?, message: String) = log("$message: $value")
    }

    class Logger {
        @JvmField val debug = LogLevel()
    }

    var enabled = true
    @JvmField val persistedValues = PersistedValues()
    @JvmField val logger = Logger()
    @JvmField val client = EventClient()

    fun isEnabled(): Boolean = enabled

    fun eventClient(): EventClient = client

    companion object {
        @JvmStatic
        fun checkCreated(component: Any?) {
            checkNotNull(component) { "Component not created" }
        }
    }
}
