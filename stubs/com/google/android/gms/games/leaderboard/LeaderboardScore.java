// Stand-in for Google Play Games services v1 (play-services-games is not served): no player is signed in.
package com.google.android.gms.games.leaderboard;

/** One player's score on a leaderboard. */
public interface LeaderboardScore {
    long getRank();

    long getRawScore();

    /** The stand-in's entries hold no buffer data, so the frozen copy is the entry itself. */
    default LeaderboardScore freeze() {
        return this;
    }
}
