// Stand-in for Google Play Games services v1 (play-services-games is not served): no player is signed in.
package com.google.android.gms.games.leaderboard;

public interface Leaderboard {
    String getLeaderboardId();

    String getDisplayName();

    int getScoreOrder();

    /** The stand-in's entries hold no buffer data, so the frozen copy is the entry itself. */
    default Leaderboard freeze() {
        return this;
    }
}
