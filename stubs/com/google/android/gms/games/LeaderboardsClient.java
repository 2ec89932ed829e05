// Stand-in for Google Play Games services v1 (play-services-games is not served): no player is signed in.
package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.games.leaderboard.LeaderboardBuffer;
import com.google.android.gms.games.leaderboard.LeaderboardScore;
import com.google.android.gms.games.leaderboard.LeaderboardScoreBuffer;
import com.google.android.gms.tasks.Task;

/** Leaderboard calls; loads fail, a submitted score is dropped. */
public class LeaderboardsClient {
    /** A page of scores. */
    public static class LeaderboardScores {
        private final LeaderboardScoreBuffer scores;

        public LeaderboardScores(LeaderboardScoreBuffer scores) {
            this.scores = scores;
        }

        public LeaderboardScoreBuffer getScores() {
            return scores;
        }
    }

    public Task<AnnotatedData<LeaderboardBuffer>> loadLeaderboardMetadata(boolean forceReload) {
        return NotSignedIn.task();
    }

    public Task<Intent> getLeaderboardIntent(String leaderboardId) {
        return NotSignedIn.task();
    }

    public Task<Intent> getAllLeaderboardsIntent() {
        return NotSignedIn.task();
    }

    /**
     * The score is ignored without checking the id or any sign-in, unlike Play Games, which sends
     * it to the leaderboard for the signed-in player.
     */
    public void submitScore(String leaderboardId, long score) {
    }

    public Task<AnnotatedData<LeaderboardScore>> loadCurrentPlayerLeaderboardScore(
            String leaderboardId, int span, int collection) {
        return NotSignedIn.task();
    }

    public Task<AnnotatedData<LeaderboardScores>> loadTopScores(
            String leaderboardId, int span, int collection, int maxResults, boolean forceReload) {
        return NotSignedIn.task();
    }

    public Task<AnnotatedData<LeaderboardScores>> loadPlayerCenteredScores(
            String leaderboardId, int span, int collection, int maxResults, boolean forceReload) {
        return NotSignedIn.task();
    }

    public Task<AnnotatedData<LeaderboardScores>> loadMoreScores(
            LeaderboardScoreBuffer buffer, int maxResults, int pageDirection) {
        return NotSignedIn.task();
    }
}
