package ads.admob;

/**
 * Told once the ad SDK has finished starting, with whether it can serve requests.
 */
public interface InitListener {
    void onInitFinished(boolean initSuccess);
}
