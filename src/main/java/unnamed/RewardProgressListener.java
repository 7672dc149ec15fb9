package unnamed;

/** Told by the floating reward's ring when it is full. */
public interface RewardProgressListener {
    void onProgressComplete();
}
