package ads.view;

/**
 * Handles a message from an ad's web view.
 */
public interface AdMessageListener {
    void onMessage(com.adcolony.sdk.u_2 message);
}
