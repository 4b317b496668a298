package app.concurrent

import java.util.concurrent.Executor

/**
 * Minimal [Executor] to run tasks directly on a calling thread.
 */
class DirectExecutor : Executor {
    /**
     * The task runs on the calling thread before execute returns, and its exceptions propagate to
     * the caller.
     */
    override fun execute(command: Runnable) = command.run()
}
