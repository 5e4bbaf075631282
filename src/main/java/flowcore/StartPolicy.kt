package flowcore

enum class StartPolicy {
    DEFAULT
}
