// Stand-in for Google Play Games services v1 (play-services-games is not served): no player is signed in.
package com.google.android.gms.games.leaderboard;

import java.util.List;

public class LeaderboardScoreBuffer {
    private final List<LeaderboardScore> items;

    public LeaderboardScoreBuffer(List<LeaderboardScore> items) {
        this.items = items;
    }

    public int getCount() {
        return items.size();
    }

    public LeaderboardScore get(int position) {
        return items.get(position);
    }

    /** Nothing is held outside the list, so releasing only empties it. */
    public void release() {
        items.clear();
    }
}
