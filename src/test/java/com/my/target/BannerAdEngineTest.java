/*
 * Drives BannerAdEngine inside a MyTargetActivity built by Robolectric. It counts listener clicks
 * and dismissals and reads the ad session's started and finished flags. The start helper sets up
 * the activity, gives it a FrameLayout container and creates the engine with a banner config whose
 * id is b1. Each test therefore begins from an engine that is created but not yet resumed.
 */
package com.my.target;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.FrameLayout;

import com.my.target.common.MyTargetActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import ads.FullscreenAd;
import core.AdConfig;

/** The fullscreen banner engine in its activity: clicks, closes and the Open Measurement session. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BannerAdEngineTest {
  /**
   * Counters bumped by the listener below. JUnit makes a new test instance for each test, so they
   * start at zero every time.
   */
  private int clicks;
  private int dismissals;

  private final FullscreenAd.EngineListener listener = new FullscreenAd.EngineListener() {
    @Override
    public void onClick() {
      clicks++;
    }

    @Override
    public void onDismiss() {
      dismissals++;
    }
  };

  private BannerAdEngine start(ActivityController<MyTargetActivity> controller) {
    MyTargetActivity activity = controller.setup().get();
    FrameLayout container = new FrameLayout(activity);
    activity.setContentView(container);
    AdConfig banner = new AdConfig();
    banner.id = "b1";
    BannerAdEngine engine = new BannerAdEngine(banner, listener);
    engine.onCreate(activity, new Intent(), container);
    return engine;
  }

  @Test
  public void closeAndClickDismissTheAdAndFinishTheActivity() {
    ActivityController<MyTargetActivity> controller = Robolectric.buildActivity(MyTargetActivity.class);
    BannerAdEngine engine = start(controller);
    BannerView bannerView = engine.bannerViewRef.get();

    // A click on the banner counts as one click and also dismisses the ad, finishing the activity.
    bannerView.view.performClick();
    assertEquals(1, clicks);
    assertEquals(1, dismissals);
    assertTrue(controller.get().isFinishing());

    // The close button dismisses again without counting a click, bringing dismissals to two.
    bannerView.getCloseButton().performClick();
    assertEquals(1, clicks);
    assertEquals(2, dismissals);
  }

  @Test
  public void sessionStartsOnlyOnceTheResumedBannerIsViewableAndEndsOnDestroy() {
    ActivityController<MyTargetActivity> controller = Robolectric.buildActivity(MyTargetActivity.class);
    BannerAdEngine engine = start(controller);
    assertFalse(engine.adSession.started);

    // Idling the main looper runs pending posted work, which on its own does not start the
    // session; it starts only after onResume.
    shadowOf(Looper.getMainLooper()).idle();
    assertFalse(engine.adSession.started);

    engine.onResume();
    assertTrue(engine.adSession.started);

    engine.onDestroy();
    assertTrue(engine.adSession.finished);
    assertFalse(engine.adSession.started);
  }
}
