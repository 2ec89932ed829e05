/* Stand-in for the myTarget ad SDK (not served by any registry): only the members that the project calls. */
package com.my.target;

/** Controls an ad's views. */
public class AdViewController {
    public interface CloseHandler {
        void onCloseClick();
    }
}
