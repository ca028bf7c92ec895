package app.home

import app.base.FactoryLambda

/**
 * Runs on this receiver; the block is built around the same state.
 */
suspend fun ToolbarState.runAsyncLambda() {
    // The first runAsync argument keeps its default value.
    runAsync(block = FactoryLambda(this, 4))
}
