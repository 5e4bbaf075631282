/*
 * Declares a listener that is told the TaskHandle once a task completes.
 */
package tasks

interface CompletionListener {
    fun onComplete(task: TaskHandle)
}
