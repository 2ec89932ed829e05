/*
 * Checks that QueryInfoSignalCollector, given one id in each of its two placement arrays, reports
 * to its SignalsHandler exactly once. That report must be a JSON object keyed by both ids, and the
 * RequestStore the collector was built with must hold an error for each id. Both handler callbacks
 * append prefixed strings to one list, so the list's size and prefix show which path ran and how
 * often.
 */
package ads.signals2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.unity3d.services.ads.gmascar.handlers.SignalsHandler;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import storage.RequestStore;

/** Signals gathered for two placements report once, after both requests have answered. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class QueryInfoSignalCollectorTest {
  @Test
  public void signalsOfTwoPlacementsAreReportedOnceBothAnswer() throws Exception {
    List<String> reports = new ArrayList<>();
    RequestStore store = new RequestStore();
    new QueryInfoSignalCollector(store).collectSignals(RuntimeEnvironment.getApplication(),
        new String[] {"inter-1"}, new String[] {"rewarded-1"}, new SignalsHandler() {
          @Override public void onSignalsCollected(String signals) { reports.add("ok " + signals); }
          @Override public void onSignalsCollectionFailed(String error) { reports.add("failed " + error); }
        });
    // Polls at most 50 rounds, idling the main looper and sleeping 100 ms each round, so the wait
    // is bounded at about 5 seconds. The sleep gives background work time to finish. The loop
    // stops as soon as any report is in.
    for (int i = 0; i < 50 && reports.isEmpty(); i++) {
      shadowOf(Looper.getMainLooper()).idle();
      Thread.sleep(100);
    }
    // Play services are not on the test device, so each generation fails and its unit maps to null.
    assertEquals(1, reports.size());
    assertTrue(reports.get(0).startsWith("ok "));
    // substring(3) drops the "ok " prefix, and what remains must parse as a JSON object.
    JSONObject signals = new JSONObject(reports.get(0).substring(3));
    assertTrue(signals.has("inter-1"));
    assertTrue(signals.has("rewarded-1"));
    // Entries are cast to SignalEntry. A non-null error for each id shows that both generations
    // failed yet still took part in the single success report.
    assertNotNull(((SignalEntry) store.entries.get("inter-1")).error);
    assertNotNull(((SignalEntry) store.entries.get("rewarded-1")).error);
  }
}
