/*
 * Extends OverlayMenu with three callbacks that receive a boolean state: virtual keyboard, virtual
 * gamepad and debug console toggles.
 */
package net.dranevik.android;

interface TwoWayOverlayMenu extends OverlayMenu {
    void onVirtualKeyboardToggle(boolean physical_keyboard_state);
    void onVirtualGamepadToggle(boolean physical_mouse_state);
    void onDebugConsoleToggle(boolean debug_console_state);
}
