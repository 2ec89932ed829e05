/*
 * Checks how PlaykeyInput describes input devices registered through Robolectric's InputManager
 * shadow. addDevice must run first so that lookups by id can find the device. getInputDeviceInfo
 * then reports the hex vendor and product ids and two key-layout file names. The static
 * getInputDeviceString renders one device as a line of text that names its sources.
 */
package net.dranevik.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.hardware.input.InputManager;
import android.view.InputDevice;
import org.robolectric.RuntimeEnvironment;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.InputDeviceBuilder;

/** The game-stream player's device listing, against Robolectric's input devices. */
@RunWith(RobolectricTestRunner.class)
// The native streaming library is not here: instrumenting the package turns its native calls into no-ops.
@Config(application = Application.class, instrumentedPackages = "net.dranevik.android")
public class PlaykeyInputTest {
  private final Context context = RuntimeEnvironment.getApplication();

  /**
   * Every device gets the same vendor 0x45e and product 0x28e. Registering it on the shadow is
   * what makes the id lookups see it, and the device is returned for the static string call.
   */
  private InputDevice addDevice(int id, String name, int sources) {
    InputDevice device = InputDeviceBuilder.newBuilder().setId(id).setName(name)
        .setVendorId(0x45e).setProductId(0x28e).setSources(sources).build();
    shadowOf(context.getSystemService(InputManager.class)).addInputDevice(device);
    return device;
  }

  @Test
  public void deviceInfoNamesTheKeyLayoutFilesOfAPresentDevice() {
    addDevice(7, "Xbox Wireless Pad", InputDevice.SOURCE_GAMEPAD);
    PlaykeyInput input = new PlaykeyInput(context);

    InputDeviceInfo info = input.getInputDeviceInfo(7);

    assertEquals("045e", info.getVendor());
    assertEquals("028e", info.getProduct());
    // The first name is built from the two zero-padded hex ids. The second is the device name with
    // each space turned into an underscore.
    assertEquals("Vendor_045e_Product_028e", info.getFirstNameForKeyLayout());
    assertEquals("Xbox_Wireless_Pad", info.getSecondNameForKeyLayout());
    // This device reports no key layout, and an id with no registered device gives null rather
    // than an empty info.
    assertFalse(info.getHasKeyLayoutFlag());
    assertNull(input.getInputDeviceInfo(99));
  }

  @Test
  public void deviceStringListsOnlySourcesWhoseBitsAreAllPresent() {
    // In Android's constants keyboard is 0x101, gamepad 0x401 and dpad 0x201, so the combo's mask
    // is 0x501. A source is listed only if all its bits are set. Dpad needs 0x200, which 0x501
    // lacks, so dpad stays out even though the low 0x001 bit is shared.
    String keyboard = PlaykeyInput.getInputDeviceString(addDevice(5, "Pad", InputDevice.SOURCE_KEYBOARD));
    String both = PlaykeyInput.getInputDeviceString(
        addDevice(6, "Combo", InputDevice.SOURCE_KEYBOARD | InputDevice.SOURCE_GAMEPAD));

    // The line has the form: a space, Device, the id, the name, two spaces, the mask in hex, then
    // the source names in parentheses.
    assertEquals(" Device 5: Pad  Sources: 0x101 ( keyboard )", keyboard);
    assertTrue(both.startsWith(" Device 6: Combo  Sources: 0x501 ("));
    assertTrue(both.contains(" keyboard") && both.contains(" gamepad"));
    assertFalse(both.contains("dpad"));
  }
}
