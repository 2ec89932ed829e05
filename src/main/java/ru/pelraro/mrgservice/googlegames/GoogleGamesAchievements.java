/*
 * Runs achievement operations against the Play Games achievements client for one account held in
 * an Optional. Each operation first calls isSignedIn, which needs both a current activity from
 * MRGService and an account value. When that check fails, it reports error 53 "Not logged in"
 * through the callback. The overloads taking an MRGSAchievement only unwrap its id and delegate to
 * the id-based overloads. A new achievements client is built on each call from the current
 * activity and the account, and no state besides the account holder is kept.
 */
package ru.pelraro.mrgservice.googlegames;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.games.AnnotatedData;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.achievement.Achievement;
import com.google.android.gms.games.achievement.AchievementBuffer;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;

import java.util.ArrayList;
import java.util.List;

import optional.Optional;
import ru.pelraro.mrgservice.MRGSError;
import ru.pelraro.mrgservice.MRGService;
import ru.pelraro.mrgservice.games.MRGSAchievements;

public class GoogleGamesAchievements implements MRGSAchievements {

    /**
     * Account used to build every achievements client; whether it holds a value is half of the
     * signed-in check.
     */
    public final Optional<GoogleSignInAccount> accountHolder;

    public GoogleGamesAchievements(Optional<GoogleSignInAccount> holder) {
        this.accountHolder = holder;
    }

    /**
     * Both an attached activity and an account are required, because a client cannot be built
     * without either.
     */
    public final boolean isSignedIn() {
        return MRGService.instance().getCurrentActivity() != null && accountHolder.hasFirstValue();
    }

    @Override
    public void getList(boolean ignoreCache, final MRGSAchievementListCallback callback) {
        // The result is delivered asynchronously from the task listener; ignoreCache set to true
        // makes load skip cached data.
        if (isSignedIn()) {
            final Activity activity = MRGService.instance().getCurrentActivity();
            // The activity is read again after isSignedIn, so this branch covers it going away in
            // between and reports error 56.
            if (activity != null) {
                Games.getAchievementsClient(activity, accountHolder.get())
                        .load(ignoreCache)
                        .addOnCompleteListener(new OnCompleteListener<AnnotatedData<AchievementBuffer>>() {
                            @Override
                            public void onComplete(Task<AnnotatedData<AchievementBuffer>> task) {
                                if (task.isSuccessful()) {
                                    // A successful task can still carry a null buffer, which is
                                    // handled below as the same failure as an unsuccessful task.
                                    AchievementBuffer buffer = task.getResult().get();
                                    if (buffer != null) {
                                        // Capacity is sized to the buffer so the list holds
                                        // exactly one wrapper per entry.
                                        final List<MRGSAchievement> achievements = new ArrayList<>(buffer.getCount());
                                        for (int i = 0; i < buffer.getCount(); ++i) {
                                            // freeze copies the entry out of the data buffer, so
                                            // the wrapper stays usable after the buffer is
                                            // released below.
                                            final Achievement achievement = buffer.get(i).freeze();
                                            achievements.add(new GoogleGamesAchievement(achievement));
                                        }
                                        // Release happens only after every entry has been frozen,
                                        // because releasing earlier would invalidate the entries
                                        // still being read.
                                        buffer.release();
                                        callback.onSuccess(achievements);
                                    } else {
                                        callback.onError(new MRGSError(55,"Error getting achievements"));
                                    }
                                } else {
                                    callback.onError(new MRGSError(55,"Error getting achievements"));
                                }
                            }
                        });
            } else {
                callback.onError(new MRGSError(56, "Error no activity attached"));
            }
        } else {
            callback.onError(new MRGSError(53, "Not logged in"));
        }

    }

    @Override
    public void increment(MRGSAchievement achievement, int numsteps, MRGSAchievementCallback callback) {
        // The id-based overload repeats this check, so the not-logged-in error carries the
        // achievement's id on either path.
        if (isSignedIn()) {
            this.increment(achievement.achievementId(), numsteps, callback);
        } else {
            callback.onError(achievement.achievementId(), new MRGSError(53, "Not logged in"));
        }
    }

    @Override
    public void reveal(MRGSAchievement achievement, MRGSAchievementCallback callback) {
        if (isSignedIn()) {
            this.reveal(achievement.achievementId(), callback);
        } else {
            callback.onError(achievement.achievementId(), new MRGSError(53, "Not logged in"));
        }
    }

    @Override
    public void setSteps(MRGSAchievement achievement, int numsteps, MRGSAchievementCallback callback) {
        if (isSignedIn()) {
            this.setSteps(achievement.achievementId(), numsteps, callback);
        } else {
            callback.onError(achievement.achievementId(), new MRGSError(53, "Not logged in"));
        }
    }

    @Override
    public void showAll(final MRGSShowAchievementsCallback callback) {
        // When the client returns the intent, the achievements screen is opened with
        // startActivityForResult and request code 9003. The callback is called here only for
        // failures.
        if (isSignedIn()) {
            final Activity activity = MRGService.instance().getCurrentActivity();
            Games.getAchievementsClient(activity, accountHolder.get())
                    .getAchievementsIntent()
                    .addOnSuccessListener(new OnSuccessListener() {
                        @Override
                        public void onSuccess(Object obj) {
                            Intent intent = (Intent) obj;
                            activity.startActivityForResult(intent, 9003);
                        }
                    })
                    .addOnFailureListener(new OnFailureListener() {
                        @Override
                        public void onFailure(Exception e) {
                            // The failure message appends the exception's own message so the cause
                            // reaches the caller.
                            callback.onError(new MRGSError(55,
                                    "GoogleGamesAchievements showAll error: " + e.getMessage()));
                        }
                    });
        } else {
            callback.onError(new MRGSError(53,
                    "GoogleGamesAchievements showAll error: not logged in"));
        }
    }

    @Override
    public void unlock(MRGSAchievement achievement, MRGSAchievementCallback callback) {
        if (isSignedIn()) {
            this.unlock(achievement.achievementId(), callback);
        } else {
            callback.onError(achievement.achievementId(), new MRGSError(53, "Not logged in"));
        }
    }

    @Override
    public void increment(String achievementId, int numsteps, MRGSAchievementCallback callback) {
        if (isSignedIn()) {
            Activity activity = MRGService.instance().getCurrentActivity();
            // The increment is handed to the client and success is reported at once, without
            // waiting for the server. onSuccess therefore does not confirm that the steps were
            // applied.
            Games.getAchievementsClient(activity, accountHolder.get()).increment(achievementId, numsteps);
            callback.onSuccess(achievementId);
        } else {
            callback.onError(achievementId, new MRGSError(53, "Not logged in"));
        }
    }

    @Override
    public void reveal(final String achievementId, final MRGSAchievementCallback callback) {
        if (isSignedIn()) {
            Activity activity = MRGService.instance().getCurrentActivity();
            // Unlike increment and unlock, this uses the Immediate variant and calls back only
            // when the task completes. It reports success, or error 55 on failure.
            Games.getAchievementsClient(activity, accountHolder.get())
                    .revealImmediate(achievementId)
                    .addOnCompleteListener(new OnCompleteListener<Void>() {
                        @Override
                        public void onComplete(Task<Void> task) {
                            if (task.isSuccessful()) {
                                callback.onSuccess(achievementId);
                            } else {
                                callback.onError(achievementId,
                                        new MRGSError(55, "Can not reveal achievement"));
                            }
                        }
                    });
        } else {
            callback.onError(achievementId, new MRGSError(53, "Not logged in"));
        }
    }

    @Override
    public void setSteps(final String achievementId, int numsteps, final MRGSAchievementCallback callback) {
        if (isSignedIn()) {
            Activity activity = MRGService.instance().getCurrentActivity();
            // The task's Boolean result is not inspected, so any successful task counts as
            // success. A failed task reports error 55 with the achievement id.
            Games.getAchievementsClient(activity, accountHolder.get())
                    .setStepsImmediate(achievementId, numsteps)
                    .addOnCompleteListener(new OnCompleteListener<Boolean>() {
                        @Override
                        public void onComplete(Task<Boolean> task) {
                            if (task.isSuccessful()) {
                                callback.onSuccess(achievementId);
                            } else {
                                callback.onError(achievementId,
                                        new MRGSError(55,"Can no set achievement step"));
                            }
                        }
                    });

        } else {
            callback.onError(achievementId, new MRGSError(53, "Not logged in"));
        }
    }

    @Override
    public void unlock(String achievementId, MRGSAchievementCallback callback) {
        if (isSignedIn()) {
            Activity activity = MRGService.instance().getCurrentActivity();
            // As with increment, success is reported right after the unlock is handed to the
            // client, not after the server confirms it.
            Games.getAchievementsClient(activity, accountHolder.get())
                    .unlock(achievementId);
            callback.onSuccess(achievementId);
        } else {
            callback.onError(achievementId, new MRGSError(53, "Not logged in"));
        }
    }
}
