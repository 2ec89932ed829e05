/* Stand-in for the myTarget ad SDK (not served by any registry): only the members that the project calls. */
package com.my.target;

import android.content.Context;
import android.widget.FrameLayout;

/** The close button of a banner; closeListener is an AdViewController.CloseHandler. */
public class BannerCloseView extends FrameLayout {
    public Object closeListener;

    public BannerCloseView(Context context) {
        super(context);
        setOnClickListener(new CloseClickListener(this));
    }
}
