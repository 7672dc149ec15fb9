package unnamed;

/**
 * A piece of work that MainThreadHelper runs on the main thread.
 */
public interface DelayedTask {
    void run();
}
