/* Stand-in for the myTarget ad SDK (not served by any registry): only the members that the project calls. */
package core;

import android.content.Context;

/** What happens when the user closes an ad. */
public interface CloseAction {
    void onClose(Context context);
}
