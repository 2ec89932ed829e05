/* Stand-in for the myTarget ad SDK (not served by any registry): only the members that the project calls. */
package com.my.target.common;

import android.app.Activity;

/** The activity that shows a fullscreen ad. */
public class MyTargetActivity extends Activity {
}
