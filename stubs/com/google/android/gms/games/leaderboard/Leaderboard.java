// Stand-in for Google Play Games services v1 (play-services-games is not served): no player is signed in.
package com.google.android.gms.games.leaderboard;

public interface Leaderboard {
    int SCORE_ORDER_SMALLER_IS_BETTER = 0;

    String getLeaderboardId();

    String getDisplayName();

    int getScoreOrder();

    /** The stand-in's entries hold no buffer data, so the frozen copy is the entry itself. */
    default Leaderboard freeze() {
        return this;
    }
}
