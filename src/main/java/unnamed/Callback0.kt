package unnamed

/** A callback with no arguments. */
typealias Callback0<T> = () -> T
