/*
 * Tracks the keyboards, gamepads and mice attached to the device and reports each arrival and
 * removal to native code. registerInputDeviceListener subscribes to InputManager and then replays
 * every current device id through onInputDeviceAdded. unregisterInputDeviceListener unsubscribes
 * and replays the current ids through onInputDeviceRemoved. Three maps from device id to name
 * record what has been reported, so a device is announced at most once per category and only
 * recorded devices are reported as removed. Helpers also build diagnostic strings, search for key
 * layout files and test a keyboard's character map.
 */
package net.dranevik.android;

import android.content.Context;
import android.hardware.input.InputManager;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.MotionEvent;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

class PlaykeyInput implements InputManager.InputDeviceListener {
  public PlaykeyInput(Context context) {
    super();

    // getSystemService can return null; register and unregister check for that before using the
    // manager.
    input_manager_ = (InputManager) context.getSystemService(Context.INPUT_SERVICE);
  }

  /**
   * Builds a log line with the device id, name, hex source mask and matching source names. Because
   * kSourcesDescription is a HashMap, the order of the names is not fixed.
   */
  public static String getInputDeviceString(InputDevice device) {
    int sources = device.getSources();

    StringBuilder sb = new StringBuilder();
    sb.append(" Device ").append(device.getId()).append(": ").append(device.getName())
        .append("  Sources: 0x").append(Integer.toHexString(sources))
        .append(" (");

    for (Map.Entry<Integer, String> i : kSourcesDescription.entrySet()) {
      appendSourceDescriptionIfApplicable(sb, sources, i.getKey(), i.getValue());
    }
    sb.append(" )");

    return sb.toString();
  }

  /**
   * Returns null when the id no longer resolves to a device. Otherwise the layout directories are
   * searched in array order, and in each existing one the vendor/product file name is tried before
   * the sanitized device name. The first existing .kl file returns at once with the flag set.
   */
  public InputDeviceInfo getInputDeviceInfo(int deviceId) {
    InputDevice input_device = InputDevice.getDevice(deviceId);

    if (null == input_device) {
      return null;
    }

    InputDeviceInfo device_info = new InputDeviceInfo();

    String key_layout_path[] = {
      "/odm/usr/keylayout/",
      "/vendor/usr/keylayout/",
      "/system/usr/keylayout/",
      "/data/system/devices/keylayout/"
    };

    int vendor_id = input_device.getVendorId();
    int product_id = input_device.getProductId();
    // %04x pads to four lowercase hex digits, so vendor id 6860 becomes "1acc".
    String vendor = String.format("%04x", vendor_id);
    String product = String.format("%04x", product_id);
    String name = input_device.getName();

    device_info.setVendor(vendor);
    device_info.setProduct(product);
    device_info.setName(name);

    for (int i = 0; i < key_layout_path.length; ++i) {
      String current_key_layout_path = key_layout_path[i];;
      File folder = new File(current_key_layout_path);
      if (folder.exists() && folder.isDirectory()) {
        String first_variant_path = new StringBuilder(current_key_layout_path)
            .append(device_info.getFirstNameForKeyLayout()).append(".kl").toString();

        String second_variant_path = new StringBuilder(current_key_layout_path)
            .append(device_info.getSecondNameForKeyLayout()).append(".kl").toString();
        
        String key_layout_to_check[] = {first_variant_path, second_variant_path};

        for (String kl: key_layout_to_check) {
          File file = new File(kl);
          if (file.exists() && file.isFile()) {
            device_info.setHasLayoutFlag(true);
            return device_info;
          }
        }
      }
    }

    // Reached only when no file matched in any directory, so the logged flag is always false here.
    Logger.i("Check key layout file for device: Vendor - " + vendor + ", Product - " + product + ", Name - " + name + ". Find - " + device_info.getHasKeyLayoutFlag());

    return device_info;  
  }

  /**
   * Returns false for an unknown device id.
   */
  public boolean isRussianLocale(int device_id) {
    InputDevice device = InputDevice.getDevice(device_id);
    if (null == device) {
      return false;
    }
    
    // Meta state 0 asks for the unshifted character of the A key; on a Russian layout that key
    // produces U+0444 rather than 'a'.
    int c = device.getKeyCharacterMap().get(KeyEvent.KEYCODE_A, 0);
    return c == kUnicodeCyrillicF;
  }

  // InputManager.InputDeviceListener
  public void onInputDeviceAdded(int device_id) {
    // The device may already be gone by the time the callback runs, and then nothing is recorded.
    InputDevice device = InputDevice.getDevice(device_id);
    if (null == device) {
      return; // We should handle only complete information.
    }
    String device_name = device.getName();
    Logger.d("onInputDeviceAdded: adding" + getInputDeviceString(device));
    
    // The containsKey checks stop a device arriving through both the listener and the registration
    // replay from being announced twice.
    if (isKeyboard(device) && !keyboards_.containsKey(device_id)) {
      keyboards_.put(device_id, device_name);
      Logger.i("onInputDeviceAdded (keyboard): " + device_id + " " + device_name);
      nativeOnKeyboardChanged(device_id, true /* added */);
    } // Don't return, keyboards can be also gamepads.
    
    // A device can match several categories and is then reported once for each of them.
    if (isController(device) && !gamepads_.containsKey(device_id)) {
      gamepads_.put(device_id, device_name);
      Logger.i("onInputDeviceAdded (gamepad): " + device_id + " " + device_name);
      nativeOnGamepadChanged(device_id, device.getVendorId(), device.getProductId(), true /* added */);
    }

    if (isMouse(device) && !mouses_.containsKey(device_id)) {
      mouses_.put(device_id, device_name);
      Logger.i("onInputDeviceAdded (mouse): " + device_id + " " + device_name);
      nativeOnMouseChanged(device_id, true /* added */);
    }
  }

  public void onInputDeviceChanged(int device_id) {
    if (keyboards_.containsKey(device_id)) {
      Logger.i("onInputDeviceChanged (keyboard): " + device_id + " " + keyboards_.get(device_id));
    }
    if (gamepads_.containsKey(device_id)) {
      Logger.i("onInputDeviceChanged (gamepad): " + device_id + " " + gamepads_.get(device_id));
    }
    if (mouses_.containsKey(device_id)) {
      Logger.i("onInputDeviceChanged (mouse): " + device_id + " " + mouses_.get(device_id));
    }
  }

  /**
   * remove returns the stored name for the log and drops the entry, so a later add for the same id
   * is reported again.
   */
  public void onInputDeviceRemoved(int device_id) {
    if (keyboards_.containsKey(device_id)) {
      Logger.i("onInputDeviceRemoved (keyboard): " + device_id + " " + keyboards_.remove(device_id));
      nativeOnKeyboardChanged(device_id, false /* removed */);
    }
    if (gamepads_.containsKey(device_id)) {
      Logger.i("onInputDeviceRemoved (gamepad): " + device_id + " " + gamepads_.remove(device_id));
      // The maps keep only names, so zeros are sent in place of vendor and product ids on removal.
      nativeOnGamepadChanged(device_id, 0, 0, false /* removed */);
    }
    if (mouses_.containsKey(device_id)) {
      Logger.i("onInputDeviceRemoved (mouse): " + device_id + " " + mouses_.remove(device_id));
      nativeOnMouseChanged(device_id, false /* removed */);
    }
  }

  public void registerInputDeviceListener() {
    if (input_manager_ != null) {
      // With a null handler, InputManager delivers listener callbacks on the looper of the thread
      // that registers.
      input_manager_.registerInputDeviceListener(this /* InputDeviceListener listener */, null /* handler */);
    }
    int[] device_ids = InputDevice.getDeviceIds();
    for (int device_id: device_ids) {
      onInputDeviceAdded(device_id);
    }
  }

  public void unregisterInputDeviceListener() {
    if (input_manager_ != null) {
      input_manager_.unregisterInputDeviceListener(this);
    }
    // remove every device
    int[] device_ids = InputDevice.getDeviceIds();
    for (int device_id: device_ids) {
      onInputDeviceRemoved(device_id);
    }
  }

  // Private
  
  private static void appendSourceDescriptionIfApplicable(StringBuilder sb, int sources, int mask, String description) {
    // All bits of the mask must be set, not just any one of them. SOURCE_KEYBOARD (0x101) and
    // SOURCE_DPAD (0x201) share the 0x1 class bit, so an any-bit test would label every keyboard
    // as a dpad.
    if ((sources & mask) == mask) {
      sb.append(" ").append(description);
    }
  }

  /**
   * Counts joystick-class motion ranges, treating HAT_X and HAT_Y as dpad axes. A device needs at
   * least two other axes or one hat axis; one with only AXIS_X gives counts 1 and 0 and is
   * rejected. A passing device must then also report a joystick-class, dpad or gamepad source.
   */
  private boolean isController(InputDevice device) {
    if (null != device && device.getId() >= 0) {
      int num_motion_ranges = 0;
      int num_controller_motion_ranges = 0; // DPAD
      for (InputDevice.MotionRange range : device.getMotionRanges()) {
        if ((range.getSource() & InputDevice.SOURCE_CLASS_JOYSTICK) != 0) {
          if (range.getAxis() == MotionEvent.AXIS_HAT_X || range.getAxis() == MotionEvent.AXIS_HAT_Y) {
            num_controller_motion_ranges += 1;
          } else {
            num_motion_ranges += 1;
          }
        }
      }

      if (num_motion_ranges < 2 && num_controller_motion_ranges < 1) {
        return false;
      } else {
        int source = device.getSources();
        return (source & InputDevice.SOURCE_CLASS_JOYSTICK) != 0 || (source & InputDevice.SOURCE_DPAD) == InputDevice.SOURCE_DPAD
            || (source & InputDevice.SOURCE_GAMEPAD) == InputDevice.SOURCE_GAMEPAD;
      }
    }
    return false;
  }

  /**
   * Any keyboard source bit is enough here, but the device must also report an alphabetic keyboard
   * type; a keyboard-source device of any other type is not counted.
   */
  private boolean isKeyboard(InputDevice device) {
    if (null != device && device.getId() >= 0) {
      int source = device.getSources();
      if ((source & InputDevice.SOURCE_KEYBOARD) == 0) {
        return false;
      }
      return device.getKeyboardType() == InputDevice.KEYBOARD_TYPE_ALPHABETIC;
    }
    return false;
  }

  /**
   * SOURCE_MOUSE combines a pointer class bit with the mouse bit, and both must be present.
   */
  private boolean isMouse(InputDevice device) {
    if (null != device && device.getId() >= 0) {
      int source = device.getSources();
      return (source & InputDevice.SOURCE_MOUSE) == InputDevice.SOURCE_MOUSE;
    }
    return false;
  }

  private static native void nativeOnGamepadChanged(int device_id, int vendor_id, int product_id, boolean added);
  private static native void nativeOnKeyboardChanged(int device_id, boolean added);
  private static native void nativeOnMouseChanged(int device_id, boolean added);

  private static final String tag_ = "Playkey";
  private final InputManager input_manager_;
  /**
   * Keyed by device id; the values are device names used only in log lines.
   */
  private Map<Integer, String> keyboards_ = new HashMap<Integer, String>();
  private Map<Integer, String> gamepads_ = new HashMap<Integer, String>();
  private Map<Integer, String> mouses_ = new HashMap<Integer, String>();
  /**
   * Built as an anonymous HashMap subclass, so iteration does not follow the order of the put
   * calls.
   */
  private static final Map<Integer, String> kSourcesDescription = new HashMap<Integer, String>() {{
    put(InputDevice.SOURCE_KEYBOARD, "keyboard");
    put(InputDevice.SOURCE_DPAD, "dpad");
    put(InputDevice.SOURCE_TOUCHSCREEN, "touchscreen");
    put(InputDevice.SOURCE_MOUSE, "mouse");
    put(InputDevice.SOURCE_STYLUS, "stylus");
    put(InputDevice.SOURCE_TRACKBALL, "trackball");
    put(InputDevice.SOURCE_TOUCHPAD, "touchpad");
    put(InputDevice.SOURCE_JOYSTICK, "joystick");
    put(InputDevice.SOURCE_GAMEPAD, "gamepad");
  }};
  private static final int kUnicodeCyrillicF = 0x444;
}
