/*
 * Checks the JSON text that OutcomeReport.buildPayload returns from a list of entries and a
 * properties object. The properties' keys appear at the top level beside a timestamp. The entries
 * go into an array whose key follows the constructor's int: 2 gives InterstitialEvents and 3 gives
 * events.
 */
package reporting.outcome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.ironsource.mediationsdk.a.c_2;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** An outcome report carries the general properties, a timestamp and each event with its data. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OutcomeReportTest {
  @Test
  public void payloadHoldsThePropertiesAndEveryEventUnderTheTypesKey() throws Exception {
    JSONObject properties = new JSONObject().put("appKey", "k1");

    // The second entry has null data, yet its object still holds its 41 and 2000 as eventId and
    // timestamp. The first entry's JSON data text adds its placement key.
    JSONObject payload = new JSONObject(new OutcomeReport(2).buildPayload(
        new ArrayList<>(List.of(new c_2(40, 1000L, "{\"placement\":\"p\"}"), new c_2(41, 2000L, null))), properties));

    assertEquals("k1", payload.getString("appKey"));
    assertTrue(payload.getLong("timestamp") > 0);
    JSONArray events = payload.getJSONArray("InterstitialEvents");
    assertEquals(2, events.length());
    assertEquals("p", events.getJSONObject(0).getString("placement"));
    assertEquals(41, events.getJSONObject(1).getInt("eventId"));
    assertEquals(2000L, events.getJSONObject(1).getLong("timestamp"));
    // Null entries and null properties still yield a payload that has the array key.
    assertTrue(new JSONObject(new OutcomeReport(3).buildPayload(null, null)).has("events"));
  }
}
