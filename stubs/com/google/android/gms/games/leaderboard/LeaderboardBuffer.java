// Stand-in for Google Play Games services v1 (play-services-games is not served): no player is signed in.
package com.google.android.gms.games.leaderboard;

import java.util.List;

public class LeaderboardBuffer {
    private final List<Leaderboard> items;

    public LeaderboardBuffer(List<Leaderboard> items) {
        this.items = items;
    }

    public int getCount() {
        return items.size();
    }

    public Leaderboard get(int position) {
        return items.get(position);
    }

    /** Nothing is held outside the list, so releasing only empties it. */
    public void release() {
        items.clear();
    }
}
