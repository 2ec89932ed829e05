/*
 * Implements the leaderboard interface on the Google Play Games leaderboards client, and works
 * only while there is a current activity and a signed-in account. Each score query first asks the
 * authentication object for the current user through a nested UserCallback that holds the request
 * parameters. When the user arrives, that callback calls the platform client, and a matching
 * complete listener turns the result into score entries for the caller's callback. Top,
 * player-centered and more-scores results pass through buildScoreList, which keeps the latest
 * non-empty score buffer for each leaderboard id so a later getMoreScores can page from it. List,
 * show, showAll and submitScore call the client directly.
 */
package ru.pelraro.mrgservice.googlegames;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.games.AnnotatedData;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.LeaderboardsClient.LeaderboardScores;
import com.google.android.gms.games.leaderboard.Leaderboard;
import com.google.android.gms.games.leaderboard.LeaderboardBuffer;
import com.google.android.gms.games.leaderboard.LeaderboardScore;
import com.google.android.gms.games.leaderboard.LeaderboardScoreBuffer;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import optional.Optional;

import ru.pelraro.mrgservice.MRGSError;
import ru.pelraro.mrgservice.MRGSLog;
import ru.pelraro.mrgservice.MRGSUser;
import ru.pelraro.mrgservice.MRGService;
import ru.pelraro.mrgservice.authentication.MRGSAuthentication;
import ru.pelraro.mrgservice.authentication.MRGSAuthentication.UserCallback;
import ru.pelraro.mrgservice.games.MRGSLeaderBoards;
import ru.pelraro.mrgservice.games.MRGSScore;

import v3.LeaderboardScoreEntry;

/**
 * @hide
 */

public class GoogleGamesLeaderBoards implements MRGSLeaderBoards {

    //region Variables

    private final Optional<GoogleSignInAccount> accountSource;
    /**
     * Supplies the current user before each score query; that user is attached to every score
     * entry built from the result.
     */
    private final MRGSAuthentication authentication;
    /**
     * Maps a leaderboard id to the last non-empty score buffer from a top, centered or more-scores
     * load. The buffer is kept unreleased so loadMoreScores can page from it, and buildScoreList
     * releases it when it is replaced.
     */
    private final HashMap<String, LeaderboardScoreBuffer> scoreBuffers;

    //endregion

    //region Construction

    public GoogleGamesLeaderBoards(final MRGSAuthentication authentication, final Optional<GoogleSignInAccount> accountSource) {
        this.authentication = authentication;
        this.accountSource = accountSource;
        // Starts empty, so getMoreScores reports error 55 for an id until a top or centered load
        // has returned at least one score for it.
        this.scoreBuffers = new HashMap<>();
    }

    //endregion

    //region MRGSLeaderBoards

    @Override
    public void getCurrentPlayerScore(String leaderboardId, int timeSpan, int collection, MRGSGetScoreCallback callback) {
        // Every public entry point makes this same check and reports code 53 when it fails. The
        // check requires both a current activity and an account value.
        if (isAvailable()) {
            // The score is loaded only after authentication returns the current user, so the
            // resulting entry carries that user; the result reaches the caller asynchronously.
            final UserCallback receiver = new CurrentPlayerScoreCallback(this, leaderboardId, timeSpan, collection, callback);
            authentication.getCurrentUser(receiver);

        } else {
            // Reported synchronously, on the calling thread, together with the requested id.
            callback.onError(leaderboardId, new MRGSError(53, "Not logged in"));
        }
    }

    @Override
    public void getCurrentPlayerScore(MRGSLeaderboard leaderboard, int timeSpan, int collection, MRGSGetScoreCallback callback) {
        // The overloads that take a leaderboard object read only its id and delegate to the
        // id-based method.
        final String leaderboardId = leaderboard.leaderboardId();
        getCurrentPlayerScore(leaderboardId, timeSpan, collection, callback);
    }

    @Override
    public void getList(boolean forceReload, final MRGSLeaderboardListCallback callback) {
        if (isAvailable()) {
            final Activity activity = MRGService.instance().getCurrentActivity();
            // A client is built on each call from the current activity; isAvailable has just
            // checked hasFirstValue, so get() is reached only when the account source holds a
            // value.
            Games.getLeaderboardsClient(activity, accountSource.get())
                    .loadLeaderboardMetadata(forceReload)
                    .addOnCompleteListener(new OnCompleteListener<AnnotatedData<LeaderboardBuffer>>() {

                        @Override
                        public void onComplete(Task<AnnotatedData<LeaderboardBuffer>> task) {
                            // A failed task and a null result give the same error 55 as a null
                            // buffer further down.
                            if (task.isSuccessful() && task.getResult() != null) {
                                LeaderboardBuffer leaderboards = task.getResult().get();
                                if (leaderboards != null) {
                                    ArrayList<MRGSLeaderboard> list = new ArrayList<>(leaderboards.getCount());

                                    for (int i = 0; i < leaderboards.getCount(); i++) {
                                        // freeze copies each entry out of the buffer, so the
                                        // GoogleLeaderboard wrappers stay usable after the buffer
                                        // is released below.
                                        final Leaderboard leaderboard = leaderboards.get(i).freeze();
                                        list.add(new GoogleLeaderboard(leaderboard));
                                    }
                                    // The buffer is released before the callback runs, because the
                                    // list holds only frozen copies. An empty buffer gives an
                                    // empty list that is still reported as success.
                                    leaderboards.release();
                                    callback.onSuccess(list);
                                } else {
                                    callback.onError(new MRGSError(55, "Can not get leaderboards list"));
                                }

                            } else {
                                callback.onError(new MRGSError(55, "Can not get leaderboards list"));
                            }
                        }
                    });

        } else {
            callback.onError(new MRGSError(53, "Not logged in"));
        }
    }

    @Override
    public void getMoreScores(String leaderboardId, int maxResults, int direction, MRGSGetScoreListCallback callback) {
        if (isAvailable()) {
            // No time span or collection is passed, because paging continues from the buffer
            // already stored for this id.
            final UserCallback receiver = new MoreScoresCallback(this, leaderboardId, maxResults, direction, callback);
            authentication.getCurrentUser(receiver);

        } else {
            callback.onError(leaderboardId, new MRGSError(53, "Not logged in"));
        }
    }

    @Override
    public void getPlayerCenteredScores(MRGSLeaderboard leaderboard, int timeSpan, int collection, int maxResults, boolean forceReload, MRGSGetScoreListCallback callback) {
        final String leaderboardId = leaderboard.leaderboardId();
        getPlayerCenteredScores(leaderboardId, timeSpan, collection, maxResults, forceReload, callback);
    }

    @Override
    public void getPlayerCenteredScores(String leaderboardId, int timeSpan, int collection, int maxResults, boolean forceReload, MRGSGetScoreListCallback callback) {
        if (isAvailable()) {
            // Stores all request parameters; they are passed unchanged to loadPlayerCenteredScores
            // once the user is known.
            final UserCallback receiver = new PlayerCenteredScoresCallback(this, leaderboardId, timeSpan, collection, maxResults, forceReload, callback);
            authentication.getCurrentUser(receiver);

        } else {
            callback.onError(leaderboardId, new MRGSError(53, "Not logged in"));
        }
    }

    @Override
    public void getTopScores(MRGSLeaderboard leaderboard, int timeSpan, int collection, int maxResults, boolean forceReload, MRGSGetScoreListCallback callback) {
        final String leaderboardId = leaderboard.leaderboardId();
        getTopScores(leaderboardId, timeSpan, collection, maxResults, forceReload, callback);
    }

    @Override
    public void getTopScores(String leaderboardId, int timeSpan, int collection, int maxResults, boolean forceReload, MRGSGetScoreListCallback callback) {
        if (isAvailable()) {
            // Stores all request parameters; they are passed unchanged to loadTopScores once the
            // user is known.
            final UserCallback receiver = new TopScoresCallback(this, leaderboardId, timeSpan, collection, maxResults, forceReload, callback);
            authentication.getCurrentUser(receiver);

        } else {
            callback.onError(leaderboardId, new MRGSError(53, "Not logged in"));
        }
    }

    @Override
    public void show(MRGSLeaderboard leaderboard, final MRGSShowLeaderboardCallback callback) {
        final String leaderboardId = leaderboard.leaderboardId();
        show(leaderboardId, callback);
    }

    @Override
    public void show(String leaderboardId, final MRGSShowLeaderboardCallback callback) {
        if (isAvailable()) {
            final Activity activity = MRGService.instance().getCurrentActivity();
            // Only a success listener is attached. When the intent task succeeds, the leaderboard
            // UI is started for a result on the captured activity.
            Games.getLeaderboardsClient(activity, accountSource.get())
                    .getLeaderboardIntent(leaderboardId)
                    .addOnSuccessListener(new OnSuccessListener<Intent>() {

                        @Override
                        public void onSuccess(Intent intent) {
                            // showAll uses the same request code 2, so the activity's result
                            // handler cannot tell the two screens apart by code.
                            final int CUSTOM_REQUEST_CODE = 2;
                            activity.startActivityForResult(intent, CUSTOM_REQUEST_CODE);
                        }
                    });

        } else {
            callback.onError(leaderboardId, new MRGSError(53, "Not logged in"));
        }
    }

    @Override
    public void showAll(final MRGSShowLeaderboardCallback callback) {
        if (isAvailable()) {
            final Activity activity = MRGService.instance().getCurrentActivity();
            Games.getLeaderboardsClient(activity, accountSource.get())
                    .getAllLeaderboardsIntent()
                    .addOnSuccessListener(new OnSuccessListener<Intent>() {

                        @Override
                        public void onSuccess(Intent intent) {
                            final int CUSTOM_REQUEST_CODE = 2;
                            activity.startActivityForResult(intent, CUSTOM_REQUEST_CODE);

                            // Success is reported right after the UI is launched, not when the
                            // user closes it.
                            callback.onSuccess();
                        }
                    });

        } else {
            // Logged, and reported as the other calls report it; there is no leaderboard id.
            final String message = "GoogleGamesLeaderBoards showAll";
            MRGSLog.error(message);
            callback.onError(null, new MRGSError(53, "Not logged in"));
        }
    }

    @Override
    public void submitScore(MRGSLeaderboard leaderboard, long score, MRGSSubmitScoreCallback callback) {
        final String leaderboardId = leaderboard.leaderboardId();
        submitScore(leaderboardId, score, callback);
    }

    @Override
    public void submitScore(String leaderboardId, long score, MRGSSubmitScoreCallback callback) {
        if (isAvailable()) {
            final Activity activity = MRGService.instance().getCurrentActivity();
            // The submit call's returned task is not observed, so no result of the submission
            // itself is awaited.
            Games.getLeaderboardsClient(activity, accountSource.get())
                    .submitScore(leaderboardId, score);
            // Success is reported as soon as the request has been handed to the client, echoing
            // the id and score.
            callback.onSuccess(leaderboardId, score);

        } else {
            callback.onError(leaderboardId, new MRGSError(53, "Not logged in"));
        }
    }

    //endregion

    //region Private

    private boolean isAvailable() {
        // The activity is read again later inside each nested callback, which runs after this
        // check has passed.
        return MRGService.instance().getCurrentActivity() != null && accountSource.hasFirstValue();
    }

    /**
     * Replaces the stored buffer for an id with the new one and returns its frozen entries. For
     * example, if "lb1" holds buffer A and a load returns buffer B with 3 scores, A is released, B
     * is stored and 3 entries are returned. If B is empty instead, A is released, "lb1" is
     * removed, B is released and an empty list is returned, so a later getMoreScores for "lb1"
     * fails.
     */
    private List<MRGSScore> buildScoreList(String leaderboardId, LeaderboardScoreBuffer buffer, MRGSUser user) {
        ArrayList<MRGSScore> list = new ArrayList<>(buffer.getCount());
        final LeaderboardScoreBuffer previous = scoreBuffers.get(leaderboardId);
        // The identity check stops the code from releasing a buffer that is about to be stored
        // again, if the client returns the same buffer object that is already held.
        if (previous != null && previous != buffer) {
            previous.release();
        }
        if (buffer.getCount() == 0) {
            scoreBuffers.remove(leaderboardId);
            // An empty buffer is useless for paging, so it is released at once instead of being
            // stored.
            buffer.release();

        } else {
            for (int i = 0; i < buffer.getCount(); i++) {
                // Each entry is frozen so it stays valid after this buffer is released by a later
                // call.
                list.add(new LeaderboardScoreEntry(leaderboardId, buffer.get(i).freeze(), user));
            }

            // Kept unreleased; the next load for the same id releases it through the check above.
            scoreBuffers.put(leaderboardId, buffer);
        }

        return list;
    }

    //endregion

    //region Nested

    /*default*/ static class CurrentPlayerScoreCallback implements UserCallback{

        /**
         * The owner gives access to the account source and, for list queries, to the shared buffer
         * map and buildScoreList.
         */
        private final GoogleGamesLeaderBoards owner;
        private final String leaderboardId;
        private final int timeSpan;
        private final int collection;
        private final MRGSGetScoreCallback callback;

        CurrentPlayerScoreCallback(GoogleGamesLeaderBoards owner, String leaderboardId, int timeSpan, int collection, MRGSGetScoreCallback callback) {
            this.owner = owner;
            this.leaderboardId = leaderboardId;
            this.timeSpan = timeSpan;
            this.collection = collection;
            this.callback = callback;
        }

        @Override
        public void onError(MRGSError error) {
            // Any failure from the authentication step is forwarded to the caller with the
            // requested id, and no load is attempted.
            callback.onError(leaderboardId, error);
        }

        @Override
        public void onSuccess(final MRGSUser user) {
            // The activity is read when the user arrives, not when the request was made.
            final Activity activity = MRGService.instance().getCurrentActivity();
            // The complete listener receives this callback as its parent, so it can read the id
            // and the caller's callback.
            Games.getLeaderboardsClient(activity, owner.accountSource.get())
                    .loadCurrentPlayerLeaderboardScore(leaderboardId, timeSpan, collection)
                    .addOnCompleteListener(new CurrentPlayerScoreCompleteListener(this, user));
        }

    }

    /*default*/ static class CurrentPlayerScoreCompleteListener implements OnCompleteListener<AnnotatedData<LeaderboardScore>> {

        private final CurrentPlayerScoreCallback parent;
        private final MRGSUser user;

        CurrentPlayerScoreCompleteListener(CurrentPlayerScoreCallback parent, MRGSUser user) {
            this.parent = parent;
            this.user = user;
        }

        @Override
        public void onComplete(Task<AnnotatedData<LeaderboardScore>> task) {
            // A successful task with a null score is reported as error 55, with its own message.
            if (task.isSuccessful()) {
                final AnnotatedData<LeaderboardScore> data = task.getResult();
                final LeaderboardScore leaderboardScore = data.get();

                if (leaderboardScore != null) {
                    // A single score is wrapped directly; it does not go through a buffer, so
                    // scoreBuffers is not touched.
                    parent.callback.onSuccess(new LeaderboardScoreEntry(parent.leaderboardId, leaderboardScore, user));

                } else {
                    String errorText = "MRGSGoogleGames getCurrentPlayerScore, failed: LeaderboardScore is null";
                    parent.callback.onError(parent.leaderboardId, new MRGSError(55, errorText));
                }

            } else {
                // This default text is kept when the task has no exception.
                String errorText = "getLeaderboardsClient, failed: Couldn't retrieve LeaderboardScore";
                // Any Throwable raised while the exception is read or logged is caught, so the
                // error callback below still runs.
                try {
                    Exception exception = task.getException();
                    if (exception != null) {
                        // The exception's message replaces the default text and becomes the error
                        // text sent to the caller.
                        errorText = exception.getMessage();
                        MRGSLog.error("MRGSGoogleGames getCurrentPlayerScore: " + exception);
                    }

                } catch (Throwable e) {
                    MRGSLog.error("MRGSGoogleGames getCurrentPlayerScore: " + e);
                }

                // Both the null-score path and the failed-task path end in code 55; only the text
                // differs.
                parent.callback.onError(parent.leaderboardId,
                        new MRGSError(55, errorText));
            }
        }

    }

    /*default*/ static class TopScoresCallback implements UserCallback {

        private final GoogleGamesLeaderBoards owner;
        private final String leaderboardId;
        private final int timeSpan;
        private final int collection;
        private final int maxResults;
        private final boolean forceReload;
        private final MRGSGetScoreListCallback callback;

        TopScoresCallback(GoogleGamesLeaderBoards owner, String leaderboardId, int timeSpan, int collection, int maxResults, boolean forceReload, MRGSGetScoreListCallback callback) {
            this.owner = owner;
            this.leaderboardId = leaderboardId;
            this.timeSpan = timeSpan;
            this.collection = collection;
            this.maxResults = maxResults;
            this.forceReload = forceReload;
            this.callback = callback;
        }

        @Override
        public void onError(MRGSError error) {
            callback.onError(leaderboardId, error);
        }

        @Override
        public void onSuccess(final MRGSUser user) {
            final Activity activity = MRGService.instance().getCurrentActivity();
            // forceReload and maxResults pass straight to the platform, and the result goes to
            // TopScoresCompleteListener.
            Games.getLeaderboardsClient(activity, owner.accountSource.get())
                    .loadTopScores(leaderboardId, timeSpan, collection, maxResults, forceReload)
                    .addOnCompleteListener(new TopScoresCompleteListener(this, user));
        }

    }

    /*default*/ static class TopScoresCompleteListener implements OnCompleteListener<AnnotatedData<LeaderboardScores>> {

        private final TopScoresCallback parent;
        private final MRGSUser user;

        TopScoresCompleteListener(TopScoresCallback parent, MRGSUser user) {
            this.parent = parent;
            this.user = user;
        }

        @Override
        public void onComplete(Task<AnnotatedData<LeaderboardScores>> task) {
            // A failed task and a null LeaderboardScores give the same code 55 and message.
            if (task.isSuccessful()) {
                final AnnotatedData<LeaderboardScores> data = task.getResult();
                final LeaderboardScores scores = data.get();

                if (scores != null) {
                    // Stores the new top-scores buffer for this id, releasing the earlier one, so
                    // getMoreScores can page from it.
                    final List<MRGSScore> list = parent.owner.buildScoreList(parent.leaderboardId, scores.getScores(), user);
                    parent.callback.onSuccess(list);

                } else {
                    final String message = "Не удалось загрузить результаты игроков";
                    parent.callback.onError(parent.leaderboardId, new MRGSError(55, message));
                }

            } else {
                final String message = "Не удалось загрузить результаты игроков";
                parent.callback.onError(parent.leaderboardId, new MRGSError(55, message));
            }
        }

    }

    /*default*/ static class PlayerCenteredScoresCallback implements UserCallback {

        private final GoogleGamesLeaderBoards owner;
        private final String leaderboardId;
        private final int timeSpan;
        private final int collection;
        private final int maxResults;
        private final boolean forceReload;
        private final MRGSGetScoreListCallback callback;

        PlayerCenteredScoresCallback(GoogleGamesLeaderBoards owner, String leaderboardId, int timeSpan, int collection, int maxResults, boolean forceReload, MRGSGetScoreListCallback callback) {
            this.owner = owner;
            this.leaderboardId = leaderboardId;
            this.timeSpan = timeSpan;
            this.collection = collection;
            this.maxResults = maxResults;
            this.forceReload = forceReload;
            this.callback = callback;
        }

        @Override
        public void onError(MRGSError error) {
            callback.onError(leaderboardId, error);
        }

        @Override
        public void onSuccess(final MRGSUser user) {
            final Activity activity = MRGService.instance().getCurrentActivity();
            // Same flow as the top-scores callback, except that the platform centers the page on
            // the current player.
            Games.getLeaderboardsClient(activity, owner.accountSource.get())
                    .loadPlayerCenteredScores(leaderboardId, timeSpan, collection, maxResults, forceReload)
                    .addOnCompleteListener(new PlayerCenteredScoresCompleteListener(this, user));
        }

    }

    /*default*/ static class PlayerCenteredScoresCompleteListener implements OnCompleteListener<AnnotatedData<LeaderboardScores>> {

        private final PlayerCenteredScoresCallback parent;
        private final MRGSUser user;

        PlayerCenteredScoresCompleteListener(PlayerCenteredScoresCallback parent, MRGSUser user) {
            this.parent = parent;
            this.user = user;
        }

        @Override
        public void onComplete(Task<AnnotatedData<LeaderboardScores>> task) {
            if (task.isSuccessful()) {
                final AnnotatedData<LeaderboardScores> data = task.getResult();
                final LeaderboardScores scores = data.get();

                if (scores != null) {
                    // A centered result also replaces the stored buffer, so getMoreScores after
                    // this call pages from the centered window.
                    final List<MRGSScore> list = parent.owner.buildScoreList(parent.leaderboardId, scores.getScores(), user);
                    parent.callback.onSuccess(list);

                } else {
                    final String message = "Не удалось загрузить результаты игроков";
                    parent.callback.onError(parent.leaderboardId, new MRGSError(55, message));
                }

            } else {
                final String message = "Не удалось загрузить результаты игроков";
                parent.callback.onError(parent.leaderboardId, new MRGSError(55, message));
            }
        }

    }

    /*default*/ static class MoreScoresCallback implements UserCallback {

        /**
         * The owner gives this callback access to the shared buffer map that paging reads.
         */
        private final GoogleGamesLeaderBoards owner;
        private final String leaderboardId;
        /**
         * maxResults and direction are forwarded unchanged to loadMoreScores.
         */
        private final int maxResults;
        private final int direction;
        private final MRGSGetScoreListCallback callback;

        MoreScoresCallback(GoogleGamesLeaderBoards owner, String leaderboardId, int maxResults, int direction, MRGSGetScoreListCallback callback) {
            this.owner = owner;
            this.leaderboardId = leaderboardId;
            this.maxResults = maxResults;
            this.direction = direction;
            this.callback = callback;
        }

        @Override
        public void onError(MRGSError error) {
            callback.onError(leaderboardId, error);
        }

        @Override
        public void onSuccess(final MRGSUser user) {
            final Activity activity = MRGService.instance().getCurrentActivity();
            // Paging continues only from a buffer stored by an earlier top, centered or
            // more-scores load for the same id. With no stored buffer nothing is loaded and the
            // callback gets an error.
            final LeaderboardScoreBuffer buffer = owner.scoreBuffers.get(leaderboardId);
            if (buffer != null) {
                // The stored buffer is handed to the platform, which returns the next page in the
                // given direction.
                Games.getLeaderboardsClient(activity, owner.accountSource.get())
                        .loadMoreScores(buffer, maxResults, direction)
                        .addOnCompleteListener(new MoreScoresCompleteListener(this, user));
            } else {
                final String message = "Не удалось загрузить результаты игроков";
                // Reported without any platform call, with the same code and text as a failed
                // load.
                callback.onError(leaderboardId, new MRGSError(55, message));
            }
        }

    }

    /*default*/ static class MoreScoresCompleteListener implements OnCompleteListener<AnnotatedData<LeaderboardScores>> {

        private final MoreScoresCallback parent;
        private final MRGSUser user;

        MoreScoresCompleteListener(MoreScoresCallback parent, MRGSUser user) {
            this.parent = parent;
            this.user = user;
        }

        @Override
        public void onComplete(Task<AnnotatedData<LeaderboardScores>> task) {
            // Unlike the top and centered listeners, this one also checks for a null task result
            // before reading it.
            if (task.isSuccessful() && task.getResult() != null) {
                final AnnotatedData<LeaderboardScores> data = task.getResult();
                final LeaderboardScores scores = data.get();
                if (scores != null) {
                    // The returned buffer replaces the one used for paging; buildScoreList
                    // releases the earlier buffer unless the platform returned the same object. An
                    // empty page clears the stored entry, which stops further paging.
                    final List<MRGSScore> list = parent.owner.buildScoreList(parent.leaderboardId, scores.getScores(), user);
                    parent.callback.onSuccess(list);

                } else {
                    final String message = "Не удалось загрузить результаты игроков";
                    parent.callback.onError(parent.leaderboardId, new MRGSError(55, message));
                }

            } else {
                final String message = "Не удалось загрузить результаты игроков";
                parent.callback.onError(parent.leaderboardId, new MRGSError(55, message));
            }
        }

    }

    //endregion

}
