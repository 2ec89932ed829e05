/*
 * Adapts a Play Games Achievement to the MRGSAchievement interface, reading each value from the
 * wrapped object on every call. Step counts are forced to zero for non-incremental achievements,
 * so completionPercent falls back to the unlocked state for those.
 */
package ru.pelraro.mrgservice.googlegames;

import com.google.android.gms.games.achievement.Achievement;

import ru.pelraro.mrgservice.games.MRGSAchievements;

public class GoogleGamesAchievement implements MRGSAchievements.MRGSAchievement {
    public final Achievement achievement;

    public GoogleGamesAchievement(Achievement achievement) {
        this.achievement = achievement;
    }

    @Override
    public String achievementId() {
        return achievement.getAchievementId();
    }

    @Override
    public double completionPercent() {
        // Yields a fraction in 0..1: 3 of 10 steps gives 0.3, and a non-incremental achievement
        // gives 1 when unlocked, else 0. An incremental achievement reporting 0 total steps gives
        // -1 instead of dividing by zero.
        double completion;

        if (!isIncremental()) {
            completion = state() == Achievement.STATE_UNLOCKED ? 1 : 0;

        } else  if (totalSteps() == 0){
            completion = -1;
        } else {
            completion = ((double) currentSteps()) / ((double) totalSteps());
        }
        return completion;
    }

    @Override
    public String name() {
        return achievement.getName();
    }

    @Override
    public String description() {
        return achievement.getDescription();
    }

    @Override
    public int currentSteps() {
        return isIncremental() ? achievement.getCurrentSteps() : 0;
    }

    @Override
    public int totalSteps() {
        return isIncremental() ? achievement.getTotalSteps() : 0;
    }

    @Override
    public boolean isIncremental() {
        return achievement.getType() == Achievement.TYPE_INCREMENTAL;
    }

    @Override
    public int state() {
        return achievement.getState();
    }
}
