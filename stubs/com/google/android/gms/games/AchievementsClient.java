// Stand-in for Google Play Games services v1 (play-services-games is not served): no player is signed in.
package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.games.achievement.AchievementBuffer;
import com.google.android.gms.tasks.Task;

/** Achievement calls; loads and immediate updates fail, fire-and-forget updates are dropped. */
public class AchievementsClient {
    public Task<AnnotatedData<AchievementBuffer>> load(boolean forceReload) {
        return NotSignedIn.task();
    }

    public Task<Intent> getAchievementsIntent() {
        return NotSignedIn.task();
    }

    public void increment(String id, int numSteps) {
    }

    public void unlock(String id) {
    }

    public Task<Void> revealImmediate(String id) {
        return NotSignedIn.task();
    }

    public Task<Boolean> setStepsImmediate(String id, int numSteps) {
        return NotSignedIn.task();
    }
}
