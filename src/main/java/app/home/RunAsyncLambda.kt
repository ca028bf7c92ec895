package app.home

import app.base.FactoryLambda

/**
 * Runs on this receiver; the block is built around the same state.
 */
suspend fun ToolbarState.runAsyncLambda() {
    val toolbarState = this
    // The first runAsync argument keeps its default value.
    toolbarState.runAsync(block = FactoryLambda(toolbarState, 4))
}
