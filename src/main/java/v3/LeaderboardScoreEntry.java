/*
 * Adapts a Play Games LeaderboardScore to MRGSScore. The leaderboard id and the user are kept as
 * given, and value and rank are read from the wrapped score on each call.
 */
package v3;

import com.google.android.gms.games.leaderboard.LeaderboardScore;

import ru.pelraro.mrgservice.MRGSUser;
import ru.pelraro.mrgservice.games.MRGSScore;

/** A Play Games leaderboard score as an MRGSScore, tagged with its leaderboard and user. */
public class LeaderboardScoreEntry implements MRGSScore {
    private final String leaderboardId;
    private final LeaderboardScore score;
    private final MRGSUser user;

    public LeaderboardScoreEntry(String leaderboardId, LeaderboardScore score, MRGSUser user) {
        this.leaderboardId = leaderboardId;
        this.score = score;
        this.user = user;
    }

    @Override
    public String leaderboardId() {
        return leaderboardId;
    }

    @Override
    public long value() {
        // The raw long score, not the formatted text.
        return score.getRawScore();
    }

    @Override
    public long rank() {
        return score.getRank();
    }

    @Override
    public MRGSUser user() {
        return user;
    }
}
