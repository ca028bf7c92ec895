// Stand-in for the measurement SDK's main object (R8 name m0_2): its persisted session values
// (u), its logger (v) and its event client (C); e/f/g check that a component was created.
package app.analytics

open class m0_2 {
    class Flag {
        var value = false
        fun a(): Boolean = value
        fun b(value: Boolean) {
            this.value = value
        }
    }

    class Time {
        var value = 0L
        fun a(): Long = value
        fun b(value: Long) {
            this.value = value
        }
    }

    class Text {
        var value: String? = null
        fun d(): String? = value
    }

    // persisted values: B = start a session on resume, F = last activity time, G = session id,
    // L = first-open referrer
    class Values {
        @JvmField val B = Flag()
        @JvmField val F = Time()
        @JvmField val G = Time()
        @JvmField val L = Text()

        // a new session starts after 30 minutes without activity
        fun X0(time: Long): Boolean = time - F.a() > 1800000L
    }

    class Level {
        val messages = mutableListOf<String>()
        fun a(message: String) {
            messages.add(message)
        }

        fun b(value: Any?, message: String) = a("$message: $value")
    }

    class Logger {
        @JvmField val D = Level()
    }

    var enabled = true
    @JvmField val u = Values()
    @JvmField val v = Logger()
    @JvmField val C = N0_2()

    fun a(): Boolean = enabled

    fun l(): N0_2 = C

    companion object {
        @JvmStatic fun e(component: Any?) = checkCreated(component)
        @JvmStatic fun f(component: Any?) = checkCreated(component)
        @JvmStatic fun g(component: Any?) = checkCreated(component)

        private fun checkCreated(component: Any?) {
            checkNotNull(component) { "Component not created" }
        }
    }
}
