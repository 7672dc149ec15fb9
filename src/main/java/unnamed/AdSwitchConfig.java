package unnamed;

/**
 * The ad switches of the app's configuration.
 */
public class AdSwitchConfig {
    public static AdSwitchConfig config = new AdSwitchConfig();

    /** 0 turns the TuiA ad slots off. */
    public int taSdkSwitch = 1;
}
