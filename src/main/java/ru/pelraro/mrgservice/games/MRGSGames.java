package ru.pelraro.mrgservice.games;

/** A games service: its achievements and leaderboards. */
public interface MRGSGames {
    MRGSAchievements getAchievements();

    MRGSLeaderBoards getLeaderBoards();
}
