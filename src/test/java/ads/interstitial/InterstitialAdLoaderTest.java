/*
 * Checks that an interstitial loader built with null as its second argument reports each failure
 * through its error callback. load never reaches its success callback, and show before any load is
 * refused. Both messages name the ad unit id, unit-7.
 */
package ads.interstitial;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import adevents.AdEventListener;
import adunits.AdUnit;

/** The interstitial loader's error paths: no signal to load with, nothing loaded to show. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class InterstitialAdLoaderTest {
  @Test
  public void loadWithoutSignalAndShowBeforeLoadReportErrors() {
    List<String> errors = new ArrayList<>();
    // Ignores every ad event; only the messages passed to the error callback are asserted.
    AdEventListener events = new AdEventListener() {
      @Override public void onAdFailedToLoad(int errorCode, String message) { }
      @Override public void onAdLoaded() { }
      @Override public void onAdOpened() { }
      @Override public void onAdClicked() { }
      @Override public void onAdClosed() { }
    };
    InterstitialAdLoader loader = new InterstitialAdLoader(RuntimeEnvironment.getApplication(), null,
        new AdUnit("unit-7", "ad-string"), error -> errors.add(error.message), events);

    // A successful load would add "loaded" to errors and break the exact list match.
    loader.load(() -> errors.add("loaded"));
    loader.show(Robolectric.buildActivity(Activity.class).setup().get());

    // Order matters: the load error first, then the show error, with no "loaded" entry between
    // them.
    assertEquals(List.of("Missing signal for ad unit unit-7", "Cannot show an ad that is not loaded for ad unit unit-7"), errors);
  }
}
