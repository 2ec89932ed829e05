/* Stand-in for the myTarget ad SDK (not served by any registry): only the members that the project calls. */
package core;

import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageButton;

/** The view of a banner, with a close button in its top right corner. */
public class BannerContentView extends FrameLayout {
    public final ImageButton closeButton;

    public BannerContentView(Context context) {
        super(context);
        closeButton = new ImageButton(context);
        closeButton.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
        int size = new ScreenUtils(context).dp(48);
        addView(closeButton, new LayoutParams(size, size, Gravity.TOP | Gravity.END));
    }
}
