package unnamed;

/** The floating reward's owner: a tap on the full ring, and the reward dialog's close. */
public interface RewardClickListener {
    void onRewardClick();

    void onDialogClosed();
}
