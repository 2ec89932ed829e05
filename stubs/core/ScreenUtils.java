/* Stand-in for the myTarget ad SDK (not served by any registry): only the members that the project calls. */
package core;

import android.content.Context;

/** Converts density-independent pixels to pixels. */
public class ScreenUtils {
    private final float density;

    public ScreenUtils(Context context) {
        density = context.getResources().getDisplayMetrics().density;
    }

    public int dp(int value) {
        return Math.round(value * density);
    }

    public static int dpToPx(int value, Context context) {
        return new ScreenUtils(context).dp(value);
    }
}
