package taskqueue

import tasks.TaskSource

/**
 * A set, so a source added twice is held once.
 */
class TaskTracker {
    // The sources whose tasks are still running.
    val pending: MutableSet<TaskSource> = HashSet()
}
