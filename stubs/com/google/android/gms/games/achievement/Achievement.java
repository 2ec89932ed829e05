// Stand-in for Google Play Games services v1 (play-services-games is not served): no player is signed in.
package com.google.android.gms.games.achievement;

public interface Achievement {
    int STATE_UNLOCKED = 0;
    int TYPE_INCREMENTAL = 1;

    String getAchievementId();

    String getName();

    String getDescription();

    int getType();

    int getState();

    int getCurrentSteps();

    int getTotalSteps();

    /** The stand-in's entries hold no buffer data, so the frozen copy is the entry itself. */
    default Achievement freeze() {
        return this;
    }
}
