/*
 * Percent-encodes one value for a query string as UTF-8 form encoding, so a space becomes +.
 */
package tools;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/** Helpers for the SDK's query strings. */
public class Preconditions {
    public static String urlEncode(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
