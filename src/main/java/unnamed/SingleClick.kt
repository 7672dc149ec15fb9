package unnamed

/** Marks a click handler that the app's click aspect lets through once per interval. */
@Target(AnnotationTarget.FUNCTION)
@Retention(AnnotationRetention.RUNTIME)
annotation class SingleClick
