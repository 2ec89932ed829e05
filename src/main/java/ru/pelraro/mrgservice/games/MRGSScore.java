package ru.pelraro.mrgservice.games;

import ru.pelraro.mrgservice.MRGSUser;

/** One score on a leaderboard. */
public interface MRGSScore {
    String leaderboardId();

    long value();

    long rank();

    MRGSUser user();
}
