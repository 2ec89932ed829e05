/*
 * For messages matching its widget, shows it when the payload's visible flag is true and otherwise
 * sets INVISIBLE, which hides it but keeps its layout space.
 */
package ads.view;

import android.view.View;

public class VisibilityHandler implements AdMessageListener {
    public final AdWidget view;

    public VisibilityHandler(AdWidget view) {
        this.view = view;
    }

    @Override
    public void onMessage(com.adcolony.sdk.u_2 message) {
        if (view.matches(message)) {
            if (com.adcolony.sdk.l_2.l(message.b, "visible")) {
                view.setVisibility(View.VISIBLE);
            } else {
                view.setVisibility(View.INVISIBLE);
            }
        }
    }
}
