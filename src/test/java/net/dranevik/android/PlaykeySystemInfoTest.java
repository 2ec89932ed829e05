/*
 * Reads back, field by field, the little-endian byte report that PlaykeySystemInfo.getInfo builds.
 * It holds eight length-prefixed build strings, four ints, a display block, a counted list of
 * audio strings and a counted list of input-device strings. A gamepad is registered and the UI
 * mode is set to television beforehand, so the TV flag and the device list have known values. The
 * final check of zero remaining bytes shows the report has exactly these fields and nothing more.
 */
package net.dranevik.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.UiModeManager;
import android.content.Context;
import android.content.res.Configuration;
import android.hardware.input.InputManager;
import android.os.Build;
import android.view.InputDevice;
import org.robolectric.RuntimeEnvironment;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.InputDeviceBuilder;

/** The system report the player hands to native code, read back field by field. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "w400dp-h700dp")
public class PlaykeySystemInfoTest {
  private final Context context = RuntimeEnvironment.getApplication();

  /**
   * Each string is an int byte count followed by that many UTF-8 bytes. Reading one advances the
   * shared buffer, so calls must follow the report's field order.
   */
  private static String string(ByteBuffer buffer) {
    byte[] bytes = new byte[buffer.getInt()];
    buffer.get(bytes);
    return new String(bytes, StandardCharsets.UTF_8);
  }

  @Test
  public void reportIsExactlySizedAndCarriesTheDeviceFields() {
    shadowOf(context.getSystemService(InputManager.class)).addInputDevice(InputDeviceBuilder
        .newBuilder().setId(3).setName("Pad").setSources(InputDevice.SOURCE_GAMEPAD).build());
    shadowOf(context.getSystemService(UiModeManager.class))
        .setCurrentModeType(Configuration.UI_MODE_TYPE_TELEVISION);

    // Little-endian order is set before any read; with the default big-endian order every length
    // and count would be misread.
    ByteBuffer buffer = ByteBuffer.wrap(new PlaykeySystemInfo(context).getInfo())
        .order(ByteOrder.LITTLE_ENDIAN);

    String[] expected = {Build.VERSION.RELEASE, Build.BOARD, Build.BRAND, Build.DEVICE,
        Build.HARDWARE, Build.MANUFACTURER, Build.MODEL, Build.PRODUCT};
    for (String field : expected) {
      assertEquals(field, string(buffer));
    }
    buffer.getInt(); // memory, MB
    buffer.getInt(); // total storage, GB
    buffer.getInt(); // available storage, GB
    assertEquals("TV flag", 1, buffer.getInt());

    // Only one display block is read, because the count is asserted to be 1. The block holds a
    // name string, then width, height and density ints and two floats.
    int displays = buffer.getInt();
    assertEquals(1, displays);
    assertFalse(string(buffer).isEmpty());
    int width = buffer.getInt();
    int height = buffer.getInt();
    int density = buffer.getInt();
    // The qualifiers fix the screen at 400 by 700 dp, and pixels are dp times density over 160; at
    // 160 dpi that gives 400 by 700 pixels.
    assertEquals(Math.round(400 * density / 160f), width);
    assertEquals(Math.round(700 * density / 160f), height);
    buffer.getFloat();
    buffer.getFloat();

    int audio = buffer.getInt();
    for (int i = 0; i < audio; i++) {
      string(buffer);
    }
    int inputs = buffer.getInt();
    boolean padListed = false;
    for (int i = 0; i < inputs; i++) {
      // Each input string is that device's description line, so the pad is found by the id and
      // name set above among any other devices listed.
      padListed |= string(buffer).startsWith(" Device 3: Pad ");
    }
    assertEquals(true, padListed);
    assertEquals("no bytes left over", 0, buffer.remaining());
  }
}
