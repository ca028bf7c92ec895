package C

import app.base.BaseActivity

/** The app's merged Runnable lambdas as R8 left them; kind 9 shows BaseActivity's lost-connection screen. */
class a_2(private val target: Any, private val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            9 -> (target as BaseActivity).showConnectionLost()
        }
    }
}
