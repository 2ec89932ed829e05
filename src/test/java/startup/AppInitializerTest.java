/*
 * Three initializers record their create calls in the shared order list. One AppInitializer is
 * then asked for Top, then Base, then Loop, each with a fresh in-progress set, and the test checks
 * the returned values, the creation order and the exception a self-dependency raises.
 */
package startup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;
import android.content.Context;

import androidx.startup.Initializer;
import androidx.startup.StartupException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Start-up tasks run once each, dependencies first; a cycle is refused. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AppInitializerTest {
  /**
   * Static so the initializers, which are handed over as classes rather than instances, can reach
   * it; it is cleared at the test's start so only this run's calls count.
   */
  static final List<String> order = new ArrayList<>();

  public static class Base implements Initializer<String> {
    @Override public String create(Context context) { order.add("base"); return "base"; }
    @Override public List<Class<? extends Initializer<?>>> dependencies() { return Collections.emptyList(); }
  }

  public static class Top implements Initializer<String> {
    @Override public String create(Context context) { order.add("top"); return "top"; }
    @Override public List<Class<? extends Initializer<?>>> dependencies() { return Collections.singletonList(Base.class); }
  }

  public static class Loop implements Initializer<String> {
    @Override public String create(Context context) { return "loop"; }
    /**
     * Listing itself as its own dependency gives the smallest possible cycle.
     */
    @Override public List<Class<? extends Initializer<?>>> dependencies() { return Collections.singletonList(Loop.class); }
  }

  @Test
  public void dependenciesRunFirstAndOnceAndACycleIsRefused() {
    order.clear();
    AppInitializer initializer = new AppInitializer(RuntimeEnvironment.getApplication());
    String top = initializer.initialize(Top.class, new HashSet<>());
    String base = initializer.initialize(Base.class, new HashSet<>());

    assertEquals("top", top);
    // assertSame on interned literals would pass even if create ran again. It is the single "base"
    // entry in order, checked next, that shows Base was created only once, for Top.
    assertSame("base", base);
    assertEquals(List.of("base", "top"), order);
    try {
      initializer.initialize(Loop.class, new HashSet<>());
      // fail throws an AssertionError, which the catch below does not take, so a Loop that raises
      // nothing fails the test.
      fail();
    } catch (StartupException e) {
      assertTrue(e.getCause().getMessage().contains("Cycle detected"));
    }
  }
}
