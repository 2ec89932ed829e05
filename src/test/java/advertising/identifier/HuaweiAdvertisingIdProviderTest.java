/*
 * Checks how HuaweiAdvertisingIdProvider caches its result under Robolectric. With no id settings
 * present, a first lookup throws IOException and leaves the provider unavailable with no id. Once
 * the test writes pps_oaid and pps_track_limit into Settings.Global, a lookup returns those
 * values. A later call returns the very same object even after pps_oaid has changed.
 */
package advertising.identifier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;
import android.content.Context;
import android.provider.Settings;

import java.io.IOException;

import identifier.AdvertisingIdProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The Huawei advertising id, looked up through HMS Core once it is there, then cached. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HuaweiAdvertisingIdProviderTest {
  private final Context context = RuntimeEnvironment.getApplication();

  @Test
  public void failedLookupCachesNothingAndALaterOneIsCached() throws Exception {
    HuaweiAdvertisingIdProvider provider = new HuaweiAdvertisingIdProvider();
    try {
      provider.getAdvertisingInfo(context);
      fail();
    } catch (IOException expected) {
      assertFalse(provider.isAdvertisingIdAvailable());
      assertNull(provider.getId());
    }

    // These global settings are what let the second lookup succeed. The string "true" must come
    // back as limitAdTrackingEnabled set.
    Settings.Global.putString(context.getContentResolver(), "pps_oaid", "5f1e-oaid");
    Settings.Global.putString(context.getContentResolver(), "pps_track_limit", "true");
    AdvertisingIdProvider.AdvertisingInfo info = provider.getAdvertisingInfo(context);
    // Changing the setting after the lookup proves, through assertSame below, that the next call
    // returns the cached object instead of reading again.
    Settings.Global.putString(context.getContentResolver(), "pps_oaid", "other");

    assertEquals("5f1e-oaid", info.getId());
    assertTrue(((HuaweiAdvertisingIdProvider.HuaweiAdvertisingInfo) info).limitAdTrackingEnabled);
    assertTrue(provider.isAdvertisingIdAvailable());
    assertSame(info, provider.getAdvertisingInfo(context));
  }
}
