/*
 * A contract for a service's leaderboards: fetch the list, read the player's own score, top scores
 * or scores around the player, submit a score, and open one board or all of them on the service's
 * own screens. Each board action comes in two forms, taking either an MRGSLeaderboard or its id.
 * Every callback's onError receives the board id, so a caller with several requests running can
 * match each failure. List calls take forceReload to skip cached results.
 */
package ru.pelraro.mrgservice.games;

import java.util.List;

import ru.pelraro.mrgservice.MRGSError;

/** Leaderboards: the list, scores and the service's own screens. */
public interface MRGSLeaderBoards {
    interface MRGSLeaderboard {
        /**
         * Tells the order in which the board ranks scores.
         */
        boolean isAscending();

        String leaderboardId();

        String name();
    }

    interface MRGSLeaderboardListCallback {
        void onSuccess(List<MRGSLeaderboard> leaderboards);

        void onError(MRGSError error);
    }

    interface MRGSGetScoreCallback {
        void onSuccess(MRGSScore score);

        void onError(String leaderboardId, MRGSError error);
    }

    interface MRGSGetScoreListCallback {
        void onSuccess(List<MRGSScore> scores);

        void onError(String leaderboardId, MRGSError error);
    }

    interface MRGSShowLeaderboardCallback {
        void onSuccess();

        void onError(String leaderboardId, MRGSError error);
    }

    interface MRGSSubmitScoreCallback {
        /**
         * Echoes the board id and the submitted score, so one callback can serve several
         * submissions.
         */
        void onSuccess(String leaderboardId, long score);

        void onError(String leaderboardId, MRGSError error);
    }

    void getList(boolean forceReload, MRGSLeaderboardListCallback callback);

    /**
     * timeSpan and collection are passed as plain ints; the implementing service defines their
     * values.
     */
    void getCurrentPlayerScore(String leaderboardId, int timeSpan, int collection, MRGSGetScoreCallback callback);

    void getCurrentPlayerScore(MRGSLeaderboard leaderboard, int timeSpan, int collection, MRGSGetScoreCallback callback);

    /**
     * Takes a direction and a count, and no timeSpan or collection.
     */
    void getMoreScores(String leaderboardId, int maxResults, int direction, MRGSGetScoreListCallback callback);

    void getPlayerCenteredScores(MRGSLeaderboard leaderboard, int timeSpan, int collection, int maxResults, boolean forceReload, MRGSGetScoreListCallback callback);

    void getPlayerCenteredScores(String leaderboardId, int timeSpan, int collection, int maxResults, boolean forceReload, MRGSGetScoreListCallback callback);

    void getTopScores(MRGSLeaderboard leaderboard, int timeSpan, int collection, int maxResults, boolean forceReload, MRGSGetScoreListCallback callback);

    void getTopScores(String leaderboardId, int timeSpan, int collection, int maxResults, boolean forceReload, MRGSGetScoreListCallback callback);

    void show(MRGSLeaderboard leaderboard, MRGSShowLeaderboardCallback callback);

    void show(String leaderboardId, MRGSShowLeaderboardCallback callback);

    /**
     * Uses the same callback as show, so onError still receives a board id.
     */
    void showAll(MRGSShowLeaderboardCallback callback);

    void submitScore(MRGSLeaderboard leaderboard, long score, MRGSSubmitScoreCallback callback);

    void submitScore(String leaderboardId, long score, MRGSSubmitScoreCallback callback);
}
