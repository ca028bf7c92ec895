// Stand-in for the measurement SDK's service component (logger, config, scheduler) that its app
// receiver reads. The logger keeps what it is told, the config holds settable flags and the
// scheduler queues posted work until run.
package measurement

class MeasurementService {
    val logger = Logger()
    val config = Config()
    val scheduler = Scheduler()

    class Level {
        val messages = mutableListOf<String>()
        fun log(message: String) {
            messages.add(message)
        }
    }

    class Logger {
        val warning = Level()
        val debug = Level()
    }

    class Config {
        val enabled = mutableSetOf<String>()
        fun isEnabled(appId: String?, flag: String): Boolean = flag in enabled
    }

    class Scheduler {
        val queue = ArrayDeque<Runnable>()
        fun post(task: Runnable) {
            queue.addLast(task)
        }
    }

    companion object {
        fun checkInitialized(component: Any?) {
            checkNotNull(component) { "Component not created" }
        }
    }
}
