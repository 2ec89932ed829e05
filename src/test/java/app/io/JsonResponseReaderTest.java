/*
 * Feeds JsonResponseReader an okhttp ResponseBody over an okio Buffer holding a small JSON
 * document. It checks that convert returns a Gson JsonObject whose nested config.refresh reads as
 * 30.
 */
package app.io;

import static org.junit.Assert.assertEquals;

import com.google.gson.JsonObject;

import okhttp3.MediaType;
import okhttp3.ResponseBody;
import okio.Buffer;

import org.junit.Test;

/** A JSON response body is read to a JSON object. */
public class JsonResponseReaderTest {
  @Test
  public void bodyIsParsedToJson() throws Exception {
    Buffer source = new Buffer().writeUtf8("{\"config\":{\"refresh\":30}}");
    // Passing source.size() gives the body the exact byte count of the buffer as its content
    // length.
    ResponseBody body = ResponseBody.create(source, MediaType.get("application/json"), source.size());

    JsonObject json = (JsonObject) new JsonResponseReader().convert(body);

    assertEquals(30, json.getAsJsonObject("config").get("refresh").getAsInt());
  }
}
