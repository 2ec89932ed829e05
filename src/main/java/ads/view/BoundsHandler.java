/*
 * For messages matching its widget, copies x, y, width and height from the payload onto the widget
 * and its layout parameters, which moves and resizes it within its parent.
 */
package ads.view;

import android.widget.FrameLayout;

public class BoundsHandler implements AdMessageListener {
    public final AdWidget view;

    public BoundsHandler(AdWidget view) {
        this.view = view;
    }

    @Override
    public void onMessage(com.adcolony.sdk.u_2 message) {
        if (view.matches(message)) {
            ModuleLifecycle params = message.b;
            view.x = com.adcolony.sdk.l_2.q(params, "x");
            view.y = com.adcolony.sdk.l_2.q(params, "y");
            view.width = com.adcolony.sdk.l_2.q(params, "width");
            view.height = com.adcolony.sdk.l_2.q(params, "height");
            // Requires FrameLayout.LayoutParams; x and y become the left and top margins, while
            // the right and bottom margins are reset to 0.
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) view.getLayoutParams();
            layoutParams.setMargins(view.x, view.y, 0, 0);
            layoutParams.width = view.width;
            layoutParams.height = view.height;
            view.setLayoutParams(layoutParams);
        }
    }
}
