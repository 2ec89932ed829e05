/*
 * Exercises MRGSGoogleGames error paths under Robolectric with no signed-in Play Games player,
 * checking the error code each call reports. setUp starts SdkServerActions, resets
 * MRGService.instance and starts the service with Google billing and the server's host. It also
 * sets up a plain Activity through Robolectric. Every test gets its own MRGSGoogleGames from
 * games(), built from a Bundle carrying a client id and the enable flag. Two calls are expected to
 * report their error before returning, and one only after the main looper is idled.
 */
package ru.pelraro.mrgservice.googlegames;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import optional.Optional;
import ru.pelraro.mrgservice.MRGSError;
import ru.pelraro.mrgservice.MRGService;
import ru.pelraro.mrgservice.games.MRGSLeaderBoards;
import sdkserver.SdkServerActions;

/** Play Games through its stand-in, where no player is signed in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MRGSGoogleGamesTest {
    private SdkServerActions server;

    @Before
    public void setUp() throws Exception {
        server = SdkServerActions.start("app1");
        MRGService.instance = null;
        Bundle options = new Bundle();
        options.putString("billing", "google");
        options.putString("host", server.baseUrl());
        MRGService.service(RuntimeEnvironment.getApplication(), null, "app1", "secret", options, new Bundle());
        Robolectric.buildActivity(Activity.class).setup();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Play Games set up with a client id, as the SDK's options enable it. */
    private static MRGSGoogleGames games() {
        Bundle params = new Bundle();
        params.putString("clientId", "games-client");
        params.putString("enable", "true");
        return MRGSGoogleGames.createInstance(new MRGSGoogleGames.InitParams(params));
    }

    @Test
    public void leaderboardListReportsTheServiceError() {
        MRGSGoogleGames games = games();
        AtomicReference<MRGSError> error = new AtomicReference<>();
        // GoogleSignInAccount.createDefault() supplies an account object without any real sign-in,
        // so the leaderboard client is built and getList goes on to report a service error. That
        // error comes through the main looper, hence the idle before asserting code 55.
        new GoogleGamesLeaderBoards(games, Optional.of(GoogleSignInAccount.createDefault()))
                .getList(true, new MRGSLeaderBoards.MRGSLeaderboardListCallback() {
                    @Override
                    public void onSuccess(List<MRGSLeaderBoards.MRGSLeaderboard> leaderboards) {
                        throw new AssertionError("listed");
                    }

                    @Override
                    public void onError(MRGSError e) {
                        error.set(e);
                    }
                });
        ShadowLooper.idleMainLooper();
        assertNotNull(error.get());
        assertEquals(55, error.get().getErrorCode());
    }

    @Test
    public void getCurrentUserWithoutPlayGamesReportsNotLoggedIn() {
        AtomicReference<MRGSError> error = new AtomicReference<>();
        // No looper idling here: the error must arrive synchronously inside getCurrentUser,
        // because error.get() is read straight after the call.
        games().getCurrentUser(
                new ru.pelraro.mrgservice.authentication.MRGSAuthentication.UserCallback() {
                    @Override
                    public void onSuccess(ru.pelraro.mrgservice.MRGSUser user) {
                        throw new AssertionError("signed in");
                    }

                    @Override
                    public void onError(MRGSError e) {
                        error.set(e);
                    }
                });
        assertEquals(52, error.get().getErrorCode());
    }

    @Test
    public void showAllWithoutAPlayerReportsNotLoggedIn() {
        AtomicReference<MRGSError> error = new AtomicReference<>();
        // Also checked without idling: with no player signed in, showAll must report code 53
        // before it returns.
        games().getLeaderBoards().showAll(
                new MRGSLeaderBoards.MRGSShowLeaderboardCallback() {
                    @Override
                    public void onSuccess() {
                        throw new AssertionError("shown");
                    }

                    @Override
                    public void onError(String leaderboardId, MRGSError e) {
                        error.set(e);
                    }
                });
        assertEquals(53, error.get().getErrorCode());
    }
}
