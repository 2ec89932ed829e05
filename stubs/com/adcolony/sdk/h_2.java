/* Stand-in for the AdColony SDK internals (not served by any registry): only the members that the project calls. */
package com.adcolony.sdk;

import android.content.Context;
import android.view.View;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * An ad's view in a container: K is its expanded view (null when collapsed), G its video,
 * x whether it was destroyed, M the executor of its work.
 */
public class h_2 extends View {
    public Object K;
    public Object G;
    public boolean x;
    public final ExecutorService M = Executors.newSingleThreadExecutor();

    public h_2(Context context) {
        super(context);
    }

    /** Collapses the expanded view. */
    public void e() {
        K = null;
    }
}
