/*
 * Launches AsyncTasks on the IO dispatcher and keeps their Jobs so waitCompletion can join them;
 * failures escaping a coroutine go to the error log.
 */
package lv.belririo.app.api

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import logging.AppLog

class TaskQueue {

    private val exceptionHandler = CoroutineExceptionHandler{ _, e -> AppLog.error(e) }
    private val dispatcher = Dispatchers.IO
    private val scope = CoroutineScope(CoroutineScope(dispatcher).coroutineContext + exceptionHandler)

    /**
     * Jobs are never removed, so waitCompletion joins every task added so far; finished ones
     * return at once.
     */
    private val tasks = mutableListOf<Job>()

    fun <T> addAndStart(task: AsyncTask<T>) {
        val job = scope.launch { task.execute() }
        tasks.add(job)
    }

    // Blocks the calling thread until every started task has finished.
    fun waitCompletion() {
        runBlocking {
            tasks.forEach {
                it.join()
            }
        }
    }
}
