// Stand-in for kotlinx.coroutines' internal parallelism argument check.
package app.coroutines

object ParallelismChecks {
    fun checkParallelism(parallelism: Int) {
        require(parallelism >= 1) { "Expected positive parallelism level, but got $parallelism" }
    }
}
