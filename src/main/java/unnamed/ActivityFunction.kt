package unnamed

/** A callback with one argument. */
typealias ActivityFunction<T, R> = (T) -> R
