/*
 * A contract for a service's achievements: fetch the list, change progress and open the service's
 * own screen. Each change (increment, reveal, setSteps, unlock) comes in two forms, taking either
 * an achievement object or its id, and reports back through MRGSAchievementCallback.
 */
package ru.pelraro.mrgservice.games;

import java.util.List;

import ru.pelraro.mrgservice.MRGSError;

/** The player's achievements: list, progress and the service's own screen. */
public interface MRGSAchievements {
    interface MRGSAchievement {
        String achievementId();

        double completionPercent();

        String name();

        String description();

        int currentSteps();

        int totalSteps();

        boolean isIncremental();

        int state();
    }

    interface MRGSAchievementListCallback {
        void onSuccess(List<MRGSAchievement> achievements);

        void onError(MRGSError error);
    }

    interface MRGSAchievementCallback {
        void onSuccess(String achievementId);

        /**
         * The id comes with the error, so a caller with several pending changes can tell which one
         * failed.
         */
        void onError(String achievementId, MRGSError error);
    }

    interface MRGSShowAchievementsCallback {
        void onError(MRGSError error);
    }

    /**
     * ignoreCache asks for a fresh list rather than a cached one.
     */
    void getList(boolean ignoreCache, MRGSAchievementListCallback callback);

    /**
     * Adds numsteps to the current progress, whereas setSteps sets the progress to numsteps.
     */
    void increment(MRGSAchievement achievement, int numsteps, MRGSAchievementCallback callback);

    void increment(String achievementId, int numsteps, MRGSAchievementCallback callback);

    void reveal(MRGSAchievement achievement, MRGSAchievementCallback callback);

    void reveal(String achievementId, MRGSAchievementCallback callback);

    void setSteps(MRGSAchievement achievement, int numsteps, MRGSAchievementCallback callback);

    void setSteps(String achievementId, int numsteps, MRGSAchievementCallback callback);

    void unlock(MRGSAchievement achievement, MRGSAchievementCallback callback);

    void unlock(String achievementId, MRGSAchievementCallback callback);

    /**
     * Only failure has a callback method; opening the screen reports no success.
     */
    void showAll(MRGSShowAchievementsCallback callback);
}
