package ads.view;

import android.content.Context;
import android.view.View;

/**
 * A view placed by ad messages: its bounds in the container, and the messages addressed to it
 * (whose "id" is its view id).
 */
public class AdWidget extends View {
    public int x;
    public int y;
    public int width;
    public int height;

    public AdWidget(Context context) {
        super(context);
    }

    public boolean matches(com.adcolony.sdk.u_2 message) {
        return com.adcolony.sdk.l_2.q(message.b, "id") == getId();
    }
}
