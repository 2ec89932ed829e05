/*
 * Graph request for a caller-given path, with only the access token as a query.
 */
package app.facebook;

import ru.pelraro.mrgservice.facebook.mobile.data.Token;

public class PathRequest extends GraphRequest2 {
    public PathRequest(Token token, String path) {
        super(token, path);
    }
}
