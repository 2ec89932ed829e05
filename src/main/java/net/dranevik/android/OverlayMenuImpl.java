/*
 * Connects the overlay menu to native code in both directions. The toggle methods pass a requested
 * state straight to a native function. The on...Toggle methods pass a state coming back from
 * elsewhere to whichever ToggleCallback was last set for that feature. Each feature has one
 * callback slot, so a new setter call replaces the previous callback and passing null clears it.
 */
package net.dranevik.android;

class OverlayMenuImpl implements TwoWayOverlayMenu {
  public OverlayMenuImpl() {
  }

  // ======================================================================
  // OverlayMenu

  public void toggleDebugConsole(boolean is_enabled) {
    // No state is kept on the Java side; native code alone holds the requested value.
    nativeToggleDebugConsole(is_enabled);
  }
  public void toggleVirtualGamepad(boolean is_enabled) {
    nativeToggleVirtualGamepad(is_enabled);
  }
  public void toggleVirtualKeyboard(boolean is_enabled) {
    nativeToggleVirtualKeyboard(is_enabled);
  }

  public void setDebugConsoleToggleCallback(ToggleCallback callback) {
    debugConsoleCallback = callback;
  }

  public void setVirtualGamepadToggleCallback(ToggleCallback callback) {
    gamepadCallback = callback;
  }

  public void setVirtualKeyboardToggleCallback(ToggleCallback callback) {
    keyboardCallback = callback;
  }

  // ======================================================================
  // TwoWayOverlayMenu

  public void onDebugConsoleToggle(boolean is_enabled) {
    // When no callback is set, the notification is dropped and nothing is logged.
    if (debugConsoleCallback != null) {
      Logger.i("onDebugConsoleToggle: enabled=" + is_enabled);
      debugConsoleCallback.onToggle(is_enabled);
    }
  }
  public void onVirtualGamepadToggle(boolean is_enabled) {
    if (gamepadCallback != null) {
      Logger.i("onVirtualGamepadToggle: enabled=" + is_enabled);
      gamepadCallback.onToggle(is_enabled);
    }
  }
  public void onVirtualKeyboardToggle(boolean is_enabled) {
    if (keyboardCallback != null) {
      Logger.i("onVirtualKeyboardToggle: enabled=" + is_enabled);
      keyboardCallback.onToggle(is_enabled);
    }
  }

  // ======================================================================
  // Private:
  private static native void nativeToggleDebugConsole(boolean is_enabled);
  private static native void nativeToggleVirtualGamepad(boolean is_enabled);
  private static native void nativeToggleVirtualKeyboard(boolean is_enabled);

  /**
   * All slots start null, so notifications arriving before the matching setter is called are
   * ignored.
   */
  private ToggleCallback keyboardCallback = null;
  private ToggleCallback debugConsoleCallback = null;
  private ToggleCallback gamepadCallback = null;
}
