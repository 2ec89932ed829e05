/*
 * Declares the overlay menu's three toggles (debug console, virtual gamepad, virtual keyboard) and
 * a setter for each feature's callback that receives the new state.
 */
package net.dranevik.android;

public interface OverlayMenu {
  public interface ToggleCallback {
    public void onToggle(boolean is_enabled);
  }

  public void toggleDebugConsole(boolean is_enabled);
  public void toggleVirtualGamepad(boolean is_enabled);
  public void toggleVirtualKeyboard(boolean is_enabled);

  public void setDebugConsoleToggleCallback(ToggleCallback callback);
  public void setVirtualGamepadToggleCallback(ToggleCallback callback);
  public void setVirtualKeyboardToggleCallback(ToggleCallback callback);
}
