package unnamed

/** Marks a method whose calls the app's trace aspect records. */
@Target(AnnotationTarget.FUNCTION)
@Retention(AnnotationRetention.RUNTIME)
annotation class AopTrace
