package unnamed;

/** The app's status code as the server last reported it (0 until it does). */
public class AppStatusHelper {
    private static int statusCode;

    public static int getStatusCode() {
        return statusCode;
    }
}
