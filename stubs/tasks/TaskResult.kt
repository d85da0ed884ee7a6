// Stand-in for Google Play services' tasks: a finished result that is handed to each listener on
// the listener's executor.
package tasks

import android.os.Handler
import android.os.Looper
import java.util.concurrent.Executor

class TaskResult<T>(private val result: T?) {
    fun interface Listener<T> {
        fun onResult(result: T?)
    }

    fun addListener(executor: Executor, listener: Listener<T>): TaskResult<T> {
        executor.execute { listener.onResult(result) }
        return this
    }
}

object TaskExecutors {
    /** Runs on the main thread. */
    @JvmField
    val defaultExecutor: Executor = Executor { Handler(Looper.getMainLooper()).post(it) }
}
