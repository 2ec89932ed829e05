/* Stand-in for the myTarget ad SDK (not served by any registry): only the members that the project calls. */
package core;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

/** Handles a click on a banner: sends its "click" stats and opens the URL. */
public class ClickHandler {
    public void handleClick(AdBanner banner, String url, Context context) {
        StatHelper.sendStat(banner.stats.getStats("click"), context);
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ma.ComposeUtils.log("no activity for " + url);
        }
    }
}
