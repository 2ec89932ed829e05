/*
 * Drives three message handlers with u_2 messages built by a local helper and checks their effect
 * on views. BoundsHandler and VisibilityHandler act on a widget with id 3, and a message naming id
 * 4 must leave that widget alone. AdContainerRemover acts on an m_2 with id 1 that holds one h_2
 * under key 5. A destroy message naming both ids must detach the h_2 and clear the state the test
 * set on it.
 */
package ads.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.adcolony.sdk.h_2;
import com.adcolony.sdk.m_2;
import com.adcolony.sdk.u_2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Ad view messages move, hide and remove only the views they name. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AdViewMessagesTest {
  private final Context context = RuntimeEnvironment.getApplication();

  /**
   * Turns alternating key and value strings into the params of a u_2 of the given type. For
   * example, ("bounds", "id", "3", "x", "10") gives id=3 and x=10. pairs must have even length, or
   * pairs[i + 1] throws.
   */
  private static u_2 message(String type, String... pairs) {
    MessageBuilder builder = new MessageBuilder();
    for (int i = 0; i < pairs.length; i += 2) {
      builder.addParam(pairs[i], pairs[i + 1]);
    }
    return new u_2(type, builder.params);
  }

  @Test
  public void boundsAndVisibilityApplyToTheNamedWidgetOnly() {
    AdWidget widget = new AdWidget(context);
    widget.setId(3);
    // FrameLayout params are set first because the assertions cast getLayoutParams() to
    // FrameLayout.LayoutParams and read its margins.
    widget.setLayoutParams(new FrameLayout.LayoutParams(1, 1));

    new BoundsHandler(widget).onMessage(message("bounds", "id", "3", "x", "10", "y", "20", "width", "300", "height", "250"));
    new VisibilityHandler(widget).onMessage(message("visible", "id", "3", "visible", "false"));
    // Id 4 does not name this widget, so x=99 must not reach leftMargin, which is still expected
    // to be 10.
    new BoundsHandler(widget).onMessage(message("bounds", "id", "4", "x", "99"));

    FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) widget.getLayoutParams();
    assertEquals(10, params.leftMargin);
    assertEquals(20, params.topMargin);
    assertEquals(300, params.width);
    assertEquals(250, params.height);
    assertEquals(View.INVISIBLE, widget.getVisibility());
  }

  @Test
  public void removingAnAdCollapsesAndStopsIt() {
    m_2 container = new m_2(context);
    container.setId(1);
    h_2 ad = new h_2(context);
    // K gets a non-null value so that finding it null after the message shows the removal cleared
    // it.
    ad.K = new Object();
    container.addView(ad);
    // The ad is put under key 5 in both a and g, the key that the destroy message's id names.
    container.a.put(5, ad);
    container.g.put(5, new View(context));

    new AdContainerRemover(container).onMessage(message("destroy", "container_id", "1", "id", "5"));

    assertEquals(0, container.getChildCount());
    assertEquals(null, ad.K);
    assertTrue(ad.M.isShutdown());
    assertFalse(container.a.containsKey(5));
  }
}
