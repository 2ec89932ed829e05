/*
 * Graph request for me/apprequests, authorised by the given token.
 */
package app.facebook;

import ru.pelraro.mrgservice.facebook.mobile.data.Token;

public class AppRequestsRequest extends GraphRequest2 {
    public AppRequestsRequest(Token token) {
        super(token, "me/apprequests");
    }
}
