package unnamed;

/** The reward dialog's buttons and its close. */
public interface RewardDialogListener {
    void onDoubleClick();

    void onNormalClick();

    void onDismiss();
}
