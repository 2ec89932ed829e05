/* Stand-in for the AdColony SDK internals (not served by any registry): only the members that the project calls. */
package com.adcolony.sdk;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import java.util.HashMap;

/** A container of ad views by id: g their content views, a the ads. */
public class m_2 extends FrameLayout {
    public final HashMap<Integer, View> g = new HashMap<>();
    public final HashMap<Integer, h_2> a = new HashMap<>();

    public m_2(Context context) {
        super(context);
    }

    /** Whether the message is addressed to this container ("container_id" is its view id). */
    public boolean b(u_2 message) {
        return l_2.q(message.b, "container_id") == getId();
    }
}
