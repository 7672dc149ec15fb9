// Part of the server stand-in (see Backend): the in-memory state that the routes read and change.
package backend;

public class State {
    /** The signed-in user. */
    public String userId = "10001";
    public int gold;
    /** Money in cents. */
    public int money;
    /** The charging-sound tools' catalogue. */
    final SoundRoutes.Catalogue sounds = new SoundRoutes.Catalogue();
}
