// Stand-in for Google Play Games services v1 (play-services-games is not served): no player is signed in.
package com.google.android.gms.games;

import android.net.Uri;

/** A Play Games player. */
public interface Player {
    String getPlayerId();

    String getDisplayName();

    boolean hasIconImage();

    Uri getIconImageUri();

    boolean hasHiResImage();

    Uri getHiResImageUri();
}
