/*
 * Sets up a request to oauth/access_token asking to extend the given token for the given app id.
 */
package app.facebook;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import ru.pelraro.mrgservice.MRGSLog;
import ru.pelraro.mrgservice.facebook.mobile.data.Token;

public class ExtendTokenRequest extends GraphRequest2 {
    public ExtendTokenRequest(String appId, Token token) {
        super(token, "oauth");
        // Path becomes oauth/access_token
        try {
            pathSegments.add(URLEncoder.encode("access_token", "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            MRGSLog.error(e);
        }
        // The base constructor already added access_token, so the query reads access_token,
        // grant_type, client_id in that order.
        addQuery("grant_type", "fb_extend_sso_token");
        addQuery("client_id", appId);
    }
}
