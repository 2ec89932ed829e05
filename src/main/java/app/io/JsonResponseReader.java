/*
 * Reads a whole OkHttp response body as text and parses it with one shared Gson instance into a
 * JsonObject, closing the body whether parsing succeeds or throws.
 */
package app.io;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;

import okhttp3.ResponseBody;

import java.io.IOException;

public class JsonResponseReader implements ThrowingFunction {

    public static final Gson gson = new GsonBuilder().create();

    @Override
    public Object convert(Object arg) throws IOException {
        ResponseBody body = (ResponseBody)arg;
        try {
            String jsonStr = body.string();
            return gson.fromJson(jsonStr, JsonObject.class);
        } finally {
            body.close();
        }
    }

}
