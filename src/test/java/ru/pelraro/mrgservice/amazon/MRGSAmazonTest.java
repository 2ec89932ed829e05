/*
 * Checks MRGSAmazon under Robolectric with no Amazon account signed in. A login must end in an
 * error rather than credentials, and logout must drop both the in-memory auth info and the token
 * file. setUp points MRGService.appContext at the Robolectric application before any SDK code
 * runs. It also nulls the static MRGSAmazon.instance, so each test's createInstance builds a new
 * object.
 */
package ru.pelraro.mrgservice.amazon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Application;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.atomic.AtomicReference;

import ru.pelraro.mrgservice.MRGSError;
import ru.pelraro.mrgservice.MRGSUtils;
import ru.pelraro.mrgservice.MRGService;
import ru.pelraro.mrgservice.TokenStorage;
import ru.pelraro.mrgservice.authentication.MRGSAuthInfo;
import ru.pelraro.mrgservice.authentication.MRGSAuthenticationNetwork;
import ru.pelraro.mrgservice.authentication.MRGSCredentials;
import ru.pelraro.mrgservice.authentication.MRGSLoginCallback;

/** Amazon sign-in through the Login with Amazon stand-in, where no one is signed in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MRGSAmazonTest {

    @Before
    public void setUp() {
        MRGService.appContext = RuntimeEnvironment.getApplication();
        MRGSAmazon.instance = null;
    }

    @Test
    public void loginReportsNotSignedIn() {
        AtomicReference<MRGSError> error = new AtomicReference<>();
        MRGSAmazon.createInstance("key").login(new MRGSLoginCallback() {
            @Override
            public void onSuccess(MRGSCredentials credentials) {
                throw new AssertionError("signed in");
            }

            @Override
            public void onError(MRGSError e) {
                error.set(e);
            }
        });
        // Runs whatever was posted to the main looper, since the error may be delivered there
        // rather than synchronously inside login; without it error stays null.
        ShadowLooper.idleMainLooper();
        assertNotNull(error.get());
        assertEquals("No Amazon account is signed in", error.get().getErrorText());
        assertFalse(MRGSAmazon.getInstance().isLoggedIn());
    }

    @Test
    public void logoutRemovesTheStoredToken() {
        // A token valid for another hour is saved first, so logout has a stored file to remove.
        // The last assertion checks that file directly, not only getAuthInfo.
        TokenStorage.forAmazon("key").save(new MRGSAuthInfo(
                MRGSAuthenticationNetwork.MRGSAuthenticationNetworkAmazon, "token", "",
                MRGSUtils.currentUnixTime() + 3600));
        MRGSAmazon amazon = MRGSAmazon.createInstance("key");
        amazon.logout();
        assertNull(amazon.getAuthInfo());
        assertFalse(TokenStorage.forAmazon("key").getFile().exists());
    }
}
