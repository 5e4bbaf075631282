package support

// The process-wide setup that PluginHandler.createDefault runs.
object Bootstrap {
    // How many times the setup has run.
    @JvmStatic
    var runs: Int = 0

    /**
     * Only counts; each createDefault call adds one, as the tests check.
     */
    @JvmStatic
    fun initialize() {
        runs++
    }
}
