/*
 * Checks that BillingDelegate, initialized with billing set to facebook-cloud, delegates to
 * FacebookLoginHandler. It then checks that fetchIdentifier reports the user id of the current
 * Facebook access token while the token is valid, and null once it has expired. Both tokens differ
 * only in their expiry date, so expiry alone decides the answer.
 */
package social.facebook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Bundle;

import com.facebook.AccessToken;
import com.facebook.FacebookSdk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Date;

import ru.pelraro.mrgservice.internal.BillingDelegate;

/** The Facebook cloud push-token source, picked by the "billing" option, gives the signed-in user. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FacebookLoginHandlerTest {

    private String fetch() {
        // Starts as "none", so a callback that never ran shows up differently from one that
        // answered null. The value is read straight after the call, so the callback must run
        // synchronously.
        String[] token = {"none"};
        BillingDelegate.instance.fetchIdentifier(value -> token[0] = value);
        return token[0];
    }

    @Test
    public void givesTheSignedInUserAndNothingOnceTheTokenExpires() {
        FacebookSdk.setApplicationId("fbapp");
        FacebookSdk.sdkInitialize(RuntimeEnvironment.getApplication());
        Bundle options = new Bundle();
        options.putString("billing", "facebook-cloud");
        BillingDelegate.initialize(options);
        assertTrue(BillingDelegate.instance.delegate instanceof FacebookLoginHandler);

        // One hour in milliseconds; the first token expires an hour ahead, the second expired an
        // hour ago.
        long hour = 3600_000L;
        AccessToken.setCurrentAccessToken(new AccessToken("token1", "fbapp", "100", null, null, null, null,
                new Date(System.currentTimeMillis() + hour), null, null));
        assertEquals("100", fetch());

        AccessToken.setCurrentAccessToken(new AccessToken("token1", "fbapp", "100", null, null, null, null,
                new Date(System.currentTimeMillis() - hour), null, null));
        assertNull(fetch());
        // Clears the static current token so it does not linger into later tests.
        AccessToken.setCurrentAccessToken(null);
    }
}
