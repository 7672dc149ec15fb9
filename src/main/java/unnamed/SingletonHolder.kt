package unnamed

/** Base of a companion that holds its class's one instance, made on first use of [instance]. */
open class SingletonHolder<out T>(creator: () -> T) {
    val instance: T by lazy(creator)
}
