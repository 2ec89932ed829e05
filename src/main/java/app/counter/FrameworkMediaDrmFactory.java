/*
 * Serves as an ExoMediaDrm provider that builds a framework DRM session for a scheme UUID and
 * falls back to a dummy session when that fails. It also holds static helpers for integer
 * arithmetic, string building, logging and a single service-factory iterator. The class has no
 * fields, so the shared INSTANCE and any new instance behave the same way.
 */
package app.counter;

import analytics.PlaybackListener;

import android.media.UnsupportedSchemeException;
import android.util.Log;

import com.google.android.exoplayer2.drm.DummyExoMediaDrm;
import com.google.android.exoplayer2.drm.ExoMediaDrm;
import com.google.android.exoplayer2.drm.FrameworkMediaDrm;
import com.google.android.exoplayer2.drm.UnsupportedDrmException;
import com.ironsource.sdk.utils.Logger;

import events.ListenerList;

import java.util.Arrays;
import java.util.Iterator;
import java.util.ServiceConfigurationError;
import java.util.UUID;

import runtime.ServiceFactory;

import services.DefaultServiceFactory;

import source.LoadInfo;

public final class FrameworkMediaDrmFactory
    implements ListenerList.Event, ExoMediaDrm.Provider {

  public static final FrameworkMediaDrmFactory INSTANCE =
      new FrameworkMediaDrmFactory();

  public FrameworkMediaDrmFactory() {}

  // The arguments are not kept; instances carry no state.
  public FrameworkMediaDrmFactory(PlaybackListener.EventTime eventTime, LoadInfo loadInfo, int value) {}

  @Override
  public ExoMediaDrm acquireExoMediaDrm(UUID uuid) {
    // The inner catches wrap any Exception from the constructor in an UnsupportedDrmException:
    // reason 1 for an unsupported scheme and 2 for anything else. The outer catch then logs and
    // returns the dummy, so callers never see these failures. Throwables that are not Exceptions
    // still propagate.
    try {
      try {
        return new FrameworkMediaDrm(uuid);
      } catch (UnsupportedSchemeException e) {
        throw new UnsupportedDrmException(1, e);
      } catch (Exception e) {
        throw new UnsupportedDrmException(2, e);
      }
    } catch (UnsupportedDrmException e) {
      String uuidText = String.valueOf(uuid);
      // Capacity is the 52-character prefix, plus the closing period, plus the UUID text. A
      // standard 36-character UUID gives 89, and a null uuid prints as "null" and gives 57.
      int capacity = uuidText.length() + 53;
      Log.e("FrameworkMediaDrm", new StringBuilder(capacity).append("Failed to instantiate a FrameworkMediaDrm for uuid: ")
          .append(uuidText).append(".").toString());
      return new DummyExoMediaDrm();
    }
  }
  @Override
  public void releaseDrm(Object mediaDrm) {
      ((PlaybackListener)mediaDrm).onDrmReleased();
  }

  public static int scaleAndOffset(int value, int multiplier, int divisor, int offset) {
    // The multiplication runs before the division, so the product can overflow int first, and the
    // division truncates toward zero. For example, (7, 3, 2, 1) gives 21 / 2 = 10, plus 1, which
    // is 11. A zero divisor throws ArithmeticException.
    return value * multiplier / divisor + offset;
  }

  public static int offsetHashTimes(String text, int offset, int multiplier) {
    // Int arithmetic wraps on overflow, and a null text throws NullPointerException.
    return (text.hashCode() + offset) * multiplier;
  }

  public static String concatWithInt(int capacity, String prefix, int value) {
    return new StringBuilder(capacity).append(prefix).append(value).toString();
  }

  public static String concatThree(int capacity, String first, String second, String third) {
    return new StringBuilder(capacity).append(first).append(second).append(third).toString();
  }

  public static String concatObject(String prefix, Object value) {
    return (prefix + value).toString();
  }

  /**
   * Appends to the caller's builder, so the returned string includes whatever the builder already
   * held, and the builder stays changed.
   */
  public static String appendFloatAndChar(StringBuilder builder, float value, char suffix) {
    builder.append(value);
    builder.append(suffix);
    return builder.toString();
  }

  public static String appendThrowableAndChar(StringBuilder builder, Throwable error, char suffix) {
    builder.append(error);
    builder.append(suffix);
    return builder.toString();
  }

  public static StringBuilder buildWithTwoInts(String first, int firstValue, String second, int secondValue, String third) {
    return new StringBuilder().append(first).append(firstValue).append(second).append(secondValue).append(third);
  }

  public static Iterator serviceFactories() {
    try {
      // Any failure while building the one DefaultServiceFactory resurfaces as a
      // ServiceConfigurationError that carries the cause and its message.
      return Arrays.asList(new ServiceFactory[]{new DefaultServiceFactory()}).iterator();
    } catch (Throwable e) {
      throw new ServiceConfigurationError(e.getMessage(), e);
    }
  }

  public static void logInfo(String first, String second, String third, String tag) {
    Logger.i(tag, new StringBuilder(first).append(second).append(third).toString());
  }
}
