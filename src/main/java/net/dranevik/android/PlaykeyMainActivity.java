/*
 * Hosts the native application in a NativeActivity and connects Android services to it. onCreate
 * builds the input tracker, the system info holder and the network monitor, hides the pointer
 * icon, and on API 26 or later forwards captured pointer events to native code. onResume reapplies
 * the fullscreen flags and registers the network and input-device listeners, and onPause
 * unregisters them, so those changes reach native code only while the activity is resumed. Toggle
 * notifications from native code are moved to the UI thread before they reach the overlay menu,
 * and window focus drives pointer capture. The static block loads two native libraries when the
 * class is initialized.
 */
package net.dranevik.android;

import android.annotation.TargetApi;
import android.app.NativeActivity;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.PointerIcon;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;

public class PlaykeyMainActivity extends NativeActivity {
  public PlaykeyInput input_manager = null;
  public PlaykeySystemInfo system_info = null;

  public OverlayMenu getMenu() {
    return overlay_menu_;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    input_manager = new PlaykeyInput(getApplicationContext());
    system_info = new PlaykeySystemInfo(getApplicationContext());
    // The monitor reports transport changes through network_callback_, which is a field
    // initializer and so already exists here.
    network_monitor_ = new PlaykeyNetworkMonitor(this /* Activity */, network_callback_);

    // TYPE_NULL is the system's empty icon, which hides the pointer over the decor view.
    update_pointer_icon(get_system_icon_by_type(PointerIcon.TYPE_NULL));

    if (Build.VERSION.SDK_INT >= 26) {
      registerOnCapturedPointerListener();
    }
  }

  @Override
  public void onPause() {
    super.onPause();

    network_monitor_.unregisterNetworkCallback();

    input_manager.unregisterInputDeviceListener();
  }

  @Override
  public void onResume() {
    super.onResume();
    setUIFlags();

    network_monitor_.registerNetworkCallback();

    input_manager.registerInputDeviceListener();
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    int source = event.getSource();

    // BACK events whose source equals a mouse source exactly are consumed here and never reach
    // onBackPressed; a combined source value does not match either comparison.
    if (keyCode == KeyEvent.KEYCODE_BACK && (source == InputDevice.SOURCE_MOUSE || source == InputDevice.SOURCE_MOUSE_RELATIVE)) {
      return true;
    }

    return super.onKeyDown(keyCode, event);
  }

  @Override
  public void onBackPressed() {
    // super is not called, so the default finish on back does not happen and native code decides
    // what to do.
    nativeOnBackPressed();
  }

  /**
   * Posts to the UI thread because the overlay menu's callbacks may touch views, and the caller's
   * thread is not guaranteed.
   */
  public void onDebugConsoleToggle(final boolean is_enabled) {
    runOnUiThread(new Runnable() {
      @Override
      public void run() {
        overlay_menu_.onDebugConsoleToggle(is_enabled);
      }
    });
  }

  private void addOverlayTestButtons() {
    LinearLayout layout = new LinearLayout(this);
    WindowManager.LayoutParams params =
        new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT,
            WindowManager.LayoutParams.WRAP_CONTENT,
            WindowManager.LayoutParams.LAST_APPLICATION_WINDOW,
            WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
            PixelFormat.TRANSPARENT);
    params.gravity = Gravity.START | Gravity.TOP;
    params.y = 40;
    params.verticalMargin = 0;
    params.horizontalMargin = 0;
    layout.setPadding(0, 0, 0, 0);

    // Toggle keyboard
    Button subButton2 = createOverlayButton("VK", new OnClickListener() {
      private boolean keyboardIsVisible = false;
      @Override
      public void onClick(View v) {
        keyboardIsVisible = !keyboardIsVisible;
        overlay_menu_.toggleVirtualKeyboard(keyboardIsVisible);
      }
    });

    // Toggle debug console
    Button subButton3 = createOverlayButton("D", new OnClickListener() {
      private boolean consoleIsEnabled = false;
      @Override
      public void onClick(View v) {
        consoleIsEnabled = !consoleIsEnabled;
        overlay_menu_.toggleDebugConsole(consoleIsEnabled);
      }
    });

    // Toggle gamepad
    Button subButton4 = createOverlayButton("VG", new OnClickListener() {
      private boolean gamepadIsVisible = false;
      @Override
      public void onClick(View v) {
        gamepadIsVisible = !gamepadIsVisible;
        overlay_menu_.toggleVirtualGamepad(gamepadIsVisible);
      }
    });

    // Add subbuttons to the overlay
    layout.addView(subButton2);
    layout.addView(subButton3);
    layout.addView(subButton4);

    getWindowManager().addView(layout, params);
  }

  private Button createOverlayButton(String text, OnClickListener listener) {
    Button button = new Button(this);
    button.setOnClickListener(listener);
    button.setText(text);

    return button;
  }

  private PointerIcon get_system_icon_by_type(int type) {
    return PointerIcon.getSystemIcon(getApplicationContext(), type);
  }

  @TargetApi(26)
  private void registerOnCapturedPointerListener() {
    // The decor view is made focusable before capture is requested on it.
    getWindow().getDecorView().setFocusable(true);

    getWindow().getDecorView().setOnCapturedPointerListener(new View.OnCapturedPointerListener() {
         public boolean onCapturedPointer(View view, MotionEvent event) {
           // Returning true marks every captured event as consumed, so none reach other handlers.
           nativeOnCapturedPointer(event);
           return true;
         }
        });
  }

  public void onVirtualGamepadToggle(final boolean is_enabled) {
    runOnUiThread(new Runnable() {
      @Override
      public void run() {
        overlay_menu_.onVirtualGamepadToggle(is_enabled);
      }
    });
  }

  public void onVirtualKeyboardToggle(final boolean is_enabled) {
    runOnUiThread(new Runnable() {
      @Override
      public void run() {
        overlay_menu_.onVirtualKeyboardToggle(is_enabled);
      }
    });
  }
  
  @Override
  public void onWindowFocusChanged(boolean hasFocus) {
    super.onWindowFocusChanged(hasFocus);

    if (Build.VERSION.SDK_INT >= 26) {
      // The flag is set while focus is lost, which stops the retry loop in requestPointerCapture.
      release_pointer_capture_flag_ = !hasFocus;
      if (hasFocus) {
        requestPointerCapture();
      } else {
        getWindow().getDecorView().releasePointerCapture();
      }
    }
  }

  @TargetApi(26)
  private void requestPointerCapture() {
    // Requests capture and rechecks after 500 ms, requesting again until capture is held or focus
    // is lost. Each retry posts a new check, so the loop keeps running as long as capture fails.
    if (release_pointer_capture_flag_) {
      return;
    }
    getWindow().getDecorView().requestPointerCapture();
    // new Handler() binds to the current thread's looper, which here is the UI thread that
    // delivered the focus change.
    final Handler handler = new Handler();
    handler.postDelayed(new Runnable() {
      @Override
      public void run() {
        if (!(getWindow().getDecorView().hasPointerCapture())) {
          requestPointerCapture();
        }
      }
    }, 500);
  }

  /**
   * Applied on every onResume, so the fullscreen state is set again each time the activity comes
   * back to the foreground.
   */
  private void setUIFlags() {
    // Goes into immerse mode, hides navigation bar and status bar.
    getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
        | View.SYSTEM_UI_FLAG_FULLSCREEN
        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
        | View.SYSTEM_UI_FLAG_IMMERSIVE);
    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
  }
  private void update_pointer_icon(final PointerIcon pointer_icon) {
    runOnUiThread(new Runnable() {
      @Override
      public void run() {
        getWindow().getDecorView().setPointerIcon(pointer_icon);
      }
    });
  }

  // JNI functions
  private static native void nativeOnBackPressed();

  @TargetApi(26)
  private static native void nativeOnCapturedPointer(MotionEvent motion_event);

  private static native void nativeOnNetworkTransportChanged(int type, byte[] ip_address);

  private static final String tag_ = "Playkey";
  /**
   * Created with the activity, so native toggle notifications find a menu even before onCreate
   * runs.
   */
  private TwoWayOverlayMenu overlay_menu_ = new OverlayMenuImpl();
  private boolean release_pointer_capture_flag_ = false;

  private PlaykeyNetworkMonitor network_monitor_ = null;
  private PlaykeyNetworkMonitor.NetworkChangeCallback network_callback_ = new PlaykeyNetworkMonitor.NetworkChangeCallback() {
    @Override
    public void onNetworkTransportChanged(int type, byte[] ip) {
      // Passes the transport type and the raw address bytes to native code unchanged.
      nativeOnNetworkTransportChanged(type, ip);
    }
  };

  static {
    System.loadLibrary("openal");
    System.loadLibrary("playkey_android");
  }
}
