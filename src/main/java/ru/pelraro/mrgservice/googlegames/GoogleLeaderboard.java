package ru.pelraro.mrgservice.googlegames;

import com.google.android.gms.games.leaderboard.Leaderboard;

import ru.pelraro.mrgservice.games.MRGSLeaderBoards;

/**
 * @hide
 */

public class GoogleLeaderboard implements MRGSLeaderBoards.MRGSLeaderboard {

    //region Variables

    private final Leaderboard leaderboard;

    //endregion

    //region Construction

    public GoogleLeaderboard(Leaderboard leaderboard) {
        this.leaderboard = leaderboard;
    }

    //endregion

    //region MRGSLeaderboard

    @Override
    public boolean isAscending() {
        // Only a smaller-is-better score order counts as ascending; any other value the platform
        // returns makes this false.
        final int order = leaderboard.getScoreOrder();
        return order == Leaderboard.SCORE_ORDER_SMALLER_IS_BETTER;
    }

    @Override
    public String leaderboardId() {
        return leaderboard.getLeaderboardId();
    }

    @Override
    public String name() {
        return leaderboard.getDisplayName();
    }

    //endregion

}
