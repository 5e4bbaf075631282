package threads

import java.util.concurrent.ThreadFactory

class EngineThreadFactory : ThreadFactory {
    // Numbers the threads made so far.
    var count: Int = 0

    /**
     * The first thread is engine-thread-0, the next engine-thread-1.
     */
    override fun newThread(r: Runnable): Thread = Thread(r, "engine-thread-${count++}")
}
